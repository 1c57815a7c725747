/*
 * Builds the personal-center screen: a header with avatar, name and days since joining, today's
 * study time and counters, a credit level, a horizontal row of recent courses and a four-column
 * grid of feature entries. initData creates the MinePresenter first, then binds the views, calls
 * refresh and prepares the app-bar listener. refresh asks the presenter for recent courses and the
 * credit level, and the results come back through the MineContact.View callbacks. Both the grid
 * entries and the header labels depend on the student type in LoginUserInfo, "1" or "2". Event-bus
 * messages for a course purchase or an edited profile trigger refresh again, and pull-to-refresh
 * is enabled only while the app bar is fully expanded.
 */
package com.sollenia.art.exam.ui.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.model.CourseListModel;
import com.quadalin.library.view.MoreCoursesActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.RecentLearningListAdapter;
import com.sollenia.art.exam.contact.personPresent.MinePresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.MineContact;
import com.sollenia.art.exam.event.PersonInfoEvent;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.LearningReportModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;
import com.sollenia.art.exam.ui.login.RevisedInformationActivity;
import com.sollenia.art.exam.ui.person.integral.MyPointsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc : 我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener, MineContact.View {



    //头像
    private UserHeadView ivHeadPortrait;

    //标语
    private TextView mTvName;

    //学习报告
    private TextView mTvLearningReport;

    //加入天数
    private TextView mTvDay;

    //邀请码
    private View mViewInviteCode;

    //今日练习/赏析作品
    private TextView mTvTitle;

    //今日学习
    private TextView mTvToday;

    //已练习题数/已赏析总数
    private TextView mTvTitleTwo;

    //次/道
    private TextView mTvUnitTwo;

    //道/幅
    private TextView mTvUnit;

    //今日学习时长
    private TextView mTvTime;

    //等级
    private TextView mTvStage;

    //数量／场次
    private TextView mTvNum;

    //场次／次数
    private TextView mTvNumTwo;

    //更多课程
    private TextView mTvMoreCourses;

    //设置
    private LinearLayout mLayoutSet;

    //更多课程
    private LinearLayout mLayoutMoreCourse;

    //功能入口列表
    private RecyclerView mLayoutViewType;

    //最近学习
    private RecyclerView mViewRecentLearning;



    //最近学习adapter
    private RecentLearningListAdapter mRecentLearningListAdapter;

    //APPbar
    private AppBarLayout mAppbar;

    /**
     * Created in initData before initView and refresh run, because refresh and the pull-to-refresh
     * listener both call into it.
     */
    private MinePresenter mMinePresenter;

    //折叠融合
    AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;

    //下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;



    /**
     * Takes no arguments; all content is loaded later, in initData.
     */
    public static MineFragment newInstance(){
        return new MineFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.mine_fragment;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Binds every view field and sets up both lists; it has to run before refresh so the callbacks
     * find the adapter and the refresh layout already assigned.
     */
    private void initView() {
        mAppbar = findViewById(R.id.appbar);
        ivHeadPortrait = findViewById(R.id.iv_head_portrait);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        mLayoutSet = findViewById(R.id.layout_set);
        mLayoutMoreCourse = findViewById(R.id.layout_more_course);


        mViewRecentLearning = findViewById(R.id.view_recent_learning);
        // Nested scrolling is switched off on both lists so they do not take part in the scroll of
        // the enclosing collapsing layout.
        mViewRecentLearning.setNestedScrollingEnabled(false);
        mViewRecentLearning.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecentLearningListAdapter = new RecentLearningListAdapter();
        mViewRecentLearning.setAdapter(mRecentLearningListAdapter);

        mTvName = findViewById(R.id.tv_name);
        mTvLearningReport = findViewById(R.id.tv_learning_report);
        mTvMoreCourses = findViewById(R.id.tv_more_courses);
        mTvDay = findViewById(R.id.tv_day);
        mViewInviteCode = findViewById(R.id.view_invite_code);
        mTvTitle = findViewById(R.id.tv_title);
        mTvToday = findViewById(R.id.tv_today);
        mTvTitleTwo = findViewById(R.id.tv_title_two);
        mTvUnitTwo = findViewById(R.id.tv_unit_two);
        mTvUnit = findViewById(R.id.tv_unit);
        mTvNum = findViewById(R.id.tv_num);
        mTvNumTwo = findViewById(R.id.tv_num_two);
        mTvTime = findViewById(R.id.tv_time);
        mTvStage = findViewById(R.id.tv_stage);
        mLayoutViewType = findViewById(R.id.layout_view_type);

        mLayoutViewType.setNestedScrollingEnabled(false);
        // Four columns, so the eight entries for type "1" fill two full rows and the seven for
        // type "2" leave one cell of the second row empty.
        mLayoutViewType.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        TypeListAdapter typeListAdapter = new TypeListAdapter();
        mLayoutViewType.setAdapter(typeListAdapter);


        // Keys "1" to "8" are what TypeListAdapter matches for icons and click targets; type "2"
        // leaves out key "2", and any other type value leaves the grid empty.
        List<ItemData> itemDatas = new ArrayList<>();


        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            itemDatas.add(new ItemData("1", "我的作业"));
            itemDatas.add(new ItemData("3", "我的拼团"));
            itemDatas.add(new ItemData("4", "我的订单"));
            itemDatas.add(new ItemData("5", "我的心愿单"));
            itemDatas.add(new ItemData("6", "优惠券"));
            itemDatas.add(new ItemData("7", "我的积分"));
            itemDatas.add(new ItemData("8", "收藏夹"));


        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
            itemDatas.add(new ItemData("1", "我的作业"));
            itemDatas.add(new ItemData("2", "错题本"));
            itemDatas.add(new ItemData("3", "我的拼团"));
            itemDatas.add(new ItemData("4", "我的订单"));
            itemDatas.add(new ItemData("5", "我的心愿单"));
            itemDatas.add(new ItemData("6", "优惠券"));
            itemDatas.add(new ItemData("7", "我的积分"));
            itemDatas.add(new ItemData("8", "收藏夹"));

        }
        typeListAdapter.setNewData(itemDatas);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_4799ff);
        // A pull calls refresh; the spinner is stopped in the course success and error callbacks,
        // not here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        ivHeadPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RevisedInformationActivity.launch(MineFragment.this.getActivity());

            }
        });

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter must exist before refresh below or the refresh listener set in initView
        // can call it.
        mMinePresenter = new MinePresenter(this);

        initView();
        refresh();
        // Only builds the offset listener; it is attached and detached by the lazy lifecycle
        // methods at the end of the class.
        setCollapsingToolbar();
        mLayoutSet.setOnClickListener(this);
        mTvLearningReport.setOnClickListener(this);
        mTvMoreCourses.setOnClickListener(this);
        mViewInviteCode.setOnClickListener(this);
    }

    public void refresh(){
        // Requests the first page of 20 recent courses, then the credit level; each answer arrives
        // through its own callback below.
        mMinePresenter.stuMyCourseDto(false, 1, 20);
        mMinePresenter.getCreditLevel();
    }

    @Override
    public void onStuCreditSuccessView(CreditLeveInfoModel model) {
        mTvStage.setText((model.getLevel())); //白银
    }

    @Override
    public void onStuMyCourseDtoSuccessView(List<CourseListModel> dataList, boolean refresh, int currentPage) {
        // Stops the pull-to-refresh spinner on success; onStuMyCourseDtoErrorView does the same on
        // failure.
        swipeRefreshLayout.setRefreshing(false);
        // An empty list hides both the more-courses header and the recent row, and leaves the
        // adapter's earlier data in place.
        if (!ListUtils.isEmpty(dataList)){
            mLayoutMoreCourse.setVisibility(View.VISIBLE);
            mViewRecentLearning.setVisibility(View.VISIBLE);
            mRecentLearningListAdapter.setNewData(dataList);

        }else {
            mLayoutMoreCourse.setVisibility(View.GONE);
            mViewRecentLearning.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStuMyCourseDtoErrorView() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onUserInfoSuccessView(UserInfoModel userInfoModel, LearningReportModel learningReportModel, StudyTimeInfoModel studyTimeInfoModel) {
        // A null user model only skips the header fields; the study time and counters below are
        // still filled.
        if(userInfoModel!= null){
            ivHeadPortrait.setHead(userInfoModel.getName(), userInfoModel.getAvatar());
            mTvName.setText("爱学习的"+ userInfoModel.getName());
            mTvDay.setText(getString(R.string.join_day,userInfoModel.formatSiLing()));
        }

        //今日学习
        mTvToday.setText("今日学习");
        // toTimeStr formats today's minutes as text, then the single characters marking hours and
        // minutes are shrunk to 11 dip so the digits stand out; each span covers just that one
        // character.
        String s = JodaTimeUtils.toTimeStr(studyTimeInfoModel.getMinutesOfToday());
        SpannableStringBuilder spanStr = new SpannableStringBuilder(s);
        spanStr.setSpan(new AbsoluteSizeSpan(11, true), s.indexOf("时"), s.indexOf("时") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(11, true), s.indexOf("分"), s.indexOf("分") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTime.setText(spanStr);

        // Labels and counters depend on student type: type "2" shows the seen-artwork count and
        // art-study times, type "1" shows today's answered questions and the total answered; any
        // other type keeps the layout's defaults.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {

            mTvTitle.setText("赏析作品");
            mTvTitleTwo.setText("已赏析总数");
            mTvUnitTwo.setText("次");
            mTvUnit.setText("幅");

            mTvNum.setText(learningReportModel.getSeenArtCnt() + ""); //数量
            mTvNumTwo.setText(learningReportModel.getStudyArtTimes() + ""); //场次



        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {

            mTvTitle.setText("今日练习");
            mTvTitleTwo.setText("已练习题数");
            mTvUnitTwo.setText("道");
            mTvUnit.setText("道");

            // Here mTvNumTwo gets the running total and mTvNum today's count, while in the type
            // "2" branch mTvNum holds the seen-artwork count.
            mTvNumTwo.setText(learningReportModel.getAskCnt() + ""); //已练习题数
            mTvNum.setText(studyTimeInfoModel.getAskCntOfDay() + ""); //今日练习题数
        }

    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in initData route here; the avatar and the grid items
        // have their own listeners.
        if (v.getId() == R.id.tv_learning_report){
            //个人学习报告
            Intent intent = new Intent(getActivity(), MyLearningReportActivity.class);
            startActivity(intent);

        }else if (v.getId() == R.id.tv_more_courses){
            //我的课程
            MoreCoursesActivity.launch(getActivity(),"");

        }else if (v.getId() == R.id.layout_set){
            //设置
            SettingActivity.launch(getActivity());

        }else if (v.getId() == R.id.view_invite_code){
            //微信分享邀请注册链接
            String face = "http://h5.share.example/share/#/pages/register/register?invCode=" + LoginUserInfo.getInstance().getNowUser().getInviteCode();
            // The launcher icon serves as the share thumbnail; when shareUrl returns false a toast
            // shows the install-hint string instead.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            if (!WechatShareManager.getInstance(getActivity()).shareUrl(face, "邀请注册", bm, "您的好友发起了邀请注册~", 0)) {
                showToast(getString(R.string.wexin_install_hint));
            }

        }
    }



    /**
     * 功能入口列表
     */

    public class TypeListAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {

        /**
         * Sets the label from the item value, chooses the icon by key and attaches a click
         * listener bound to this item; a key outside "1" to "8" sets no icon and opens nothing.
         */
        @Override
        protected void convert(BaseViewHolder helper, final ItemData model) {
            helper.setText(R.id.tv_my_homework,model.getValue());



            ImageView viewById = helper.getView(R.id.img_view);


            if (model.getKey().equals("1")) {

                //我的作业
                viewById.setBackgroundResource(R.drawable.ico_zuoye);


            }else if (model.getKey().equals("2")){
                //错题本
                viewById.setBackgroundResource(R.drawable.ico_cuotiben);


            }else if (model.getKey().equals("3")){
                //我的拼团
                viewById.setBackgroundResource(R.drawable.icon_pintuan);


            }else if (model.getKey().equals("4")){
                //我的订单
                viewById.setBackgroundResource(R.drawable.icon_order);


            }else if (model.getKey().equals("5")){
                //我的心愿单
                viewById.setBackgroundResource(R.drawable.ico_xinyuan);


            }else if (model.getKey().equals("6")){
                //优惠券
                viewById.setBackgroundResource(R.drawable.ico_youhuiqaun);

            }else if (model.getKey().equals("7")){
                //我的积分
                viewById.setBackgroundResource(R.drawable.icon_my_points);

            }else if (model.getKey().equals("8")){
                //收藏夹
                viewById.setBackgroundResource(R.drawable.icon_person_collection);


            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Key "8" opens a different collection screen per student type, matching the
                    // type-dependent list built in initView.
                    if (model.getKey().equals("1")) {

                        //我的作业
                        MyHomeworkActivity.launch(MineFragment.this.getActivity());

                    }else if (model.getKey().equals("2")){
                        //错题本

                        Intent intent = new Intent(getActivity(), WrongQuestionsActivity.class);
                        startActivity(intent);


                    }else if (model.getKey().equals("3")){
                        //我的拼团
                        MyRegimentActivity.launch(MineFragment.this.getActivity());


                    }else if (model.getKey().equals("4")){
                        //我的订单
                        MyOrderActivity.launch(MineFragment.this.getActivity());


                    }else if (model.getKey().equals("5")){
                        //我的心愿单
                        WishListActivity.launch(MineFragment.this.getActivity());


                    }else if (model.getKey().equals("6")){
                        //优惠券
                        CouponActivity.launch(MineFragment.this.getActivity());

                    }else if (model.getKey().equals("7")){
                        //我的积分
                        MyPointsActivity.launch(MineFragment.this.getActivity());

                    }else if (model.getKey().equals("8")){
                        //收藏夹
                        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")){
                            MyCollectionCircleActivity.launch(MineFragment.this.getActivity());

                        }else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
                            MyMusicCollectionActivity.launch(MineFragment.this.getActivity());
                        }


                    }
                }
            });


        }
        /**
         * Each grid cell is inflated from item_mine_type, which holds the tv_my_homework label and
         * the img_view icon used in convert.
         */
        public TypeListAdapter(){
            super(R.layout.item_mine_type);
        }
    }


    /**
     * 折叠
     */
    private void setCollapsingToolbar() {
        // i is the app bar's vertical offset: 0 when fully expanded and negative once it starts
        // collapsing, so pull-to-refresh is allowed only at the very top and the swipe gesture
        // does not compete with the bar's collapse.
        onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                if (i >= 0){
                    swipeRefreshLayout.setEnabled(true);
                }else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurriculumInfoEvent(CurriculumInfoEvent event) {
        // Tags are compared with enum ordinals, so only a course-purchase event reloads; other
        // tags on this event are ignored.
        if (event.getTag() == CurriculumInfoEvent.Event.CURRICULUM_BUY.ordinal()) {
            refresh();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonInfoEvent(PersonInfoEvent event) {
        if (event.getTag() == PersonInfoEvent.Event.REVISED_INFO.ordinal()) {
            refresh();
        }
    }


    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // The listener is added when the fragment becomes visible and removed on pause and stop,
        // so offset changes are tracked only while the screen is shown.
        mAppbar.addOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        mAppbar.addOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        mAppbar.removeOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        mAppbar.removeOnOffsetChangedListener(onOffsetChangedListener);
    }
}
