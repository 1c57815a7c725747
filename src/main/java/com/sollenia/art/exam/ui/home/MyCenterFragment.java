/*
 * Builds the personal-center screen: the user's profile header, today's study figures, credit
 * level, a horizontal list of recent courses and a four-column grid of shortcut tiles. initData
 * creates the MinePresenter with this fragment as its view, looks up and wires the views, then
 * calls refresh, which asks the presenter for the first page of courses and the credit level;
 * results arrive through the MineContact.View callbacks below. Pull-to-refresh is enabled only
 * while the app bar is fully expanded, through an offset listener that the lazy lifecycle hooks
 * attach and detach. EventBus events for a course purchase or a revised profile run refresh again.
 */
package com.sollenia.art.exam.ui.home;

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

import com.syrovio.library.BaseApplication;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.PreferencesUtils;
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
import com.sollenia.art.exam.model.ClassListInfoModel;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.LearningReportModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;
import com.sollenia.art.exam.ui.center.MyExamActivity;
import com.sollenia.art.exam.ui.login.RevisedInformationActivity;
import com.sollenia.art.exam.ui.person.CouponActivity;
import com.sollenia.art.exam.ui.person.MyArtCollectionActivity;
import com.sollenia.art.exam.ui.person.MyHomeworkActivity;
import com.sollenia.art.exam.ui.person.MyLearningReportActivity;
import com.sollenia.art.exam.ui.person.MyMusicCollectionActivity;
import com.sollenia.art.exam.ui.person.MyOrderActivity;
import com.sollenia.art.exam.ui.person.MyRegimentActivity;
import com.sollenia.art.exam.ui.person.SettingActivity;
import com.sollenia.art.exam.ui.person.WishListActivity;
import com.sollenia.art.exam.ui.person.integral.MyPointsActivity;
import com.sollenia.art.exam.ui.practice.JoinClassActivity;
import com.sollenia.art.exam.ui.practice.classlearning.ClassDetails2Activity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:我的
 */

public class MyCenterFragment extends BaseFragment implements View.OnClickListener, MineContact.View {

    /**
     * Tapping the avatar opens RevisedInformationActivity; the listener is set in initView.
     */
    private UserHeadView ivHeadPortrait;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mLayoutSet;
    private LinearLayout mLayoutMoreCourse;
    private TextView mTvLearningReport;
    private TextView mTvMoreCourses;
    private RecyclerView mViewRecentLearning;
    /**
     * Filled by onStuMyCourseDtoSuccessView with each new first page of courses.
     */
    private RecentLearningListAdapter mRecentLearningListAdapter;
    private RecyclerView mLayoutViewType;
    /**
     * Created in initData before refresh runs, because refresh dereferences it.
     */
    private MinePresenter mMinePresenter;
    private TextView mTvName;
    private TextView mTvDay;
    private View mViewInviteCode;
    private AppBarLayout mAppbar;
    private TextView mTvTitle;
    private TextView mTvToday;
    private TextView mTvTitleTwo;
    private TextView mTvUnitTwo;
    private TextView mTvUnit;
    private TextView mTvNum;
    private TextView mTvNumTwo;
    private TextView mTvTime;
    private TextView mTvStage;


    /**
     * Takes no arguments and sets no Bundle, so every instance starts identically.
     */
    public static MyCenterFragment newInstance() {
        return new MyCenterFragment();
    }

    /**
     * Must run after the layout from getViewLayout is inflated, since every field here comes from
     * findViewById on it.
     */
    private void initView() {
        mAppbar = findViewById(R.id.appbar);
        ivHeadPortrait = findViewById(R.id.iv_head_portrait);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        mLayoutSet = findViewById(R.id.layout_set);
        mLayoutMoreCourse = findViewById(R.id.layout_more_course);
        mViewRecentLearning = findViewById(R.id.view_recent_learning);
        // With nested scrolling off, this list does not pass its horizontal scrolls up to the
        // enclosing scrolling parent.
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
        // Four columns, so the nine tiles below lay out as rows of 4, 4 and 1.
        mLayoutViewType.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        TypeListAdapter typeListAdapter = new TypeListAdapter();
        mLayoutViewType.setAdapter(typeListAdapter);

        // Each tile's key, "1" to "9", picks both its icon and its click target in
        // TypeListAdapter; its value is the label shown.
        List<ItemData> list = new ArrayList<>();

        // Student type "2" and "1" get the same nine tiles; any other type leaves the list empty
        // and the grid shows no tiles.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            list.add(new ItemData("1", "我的作业"));
            list.add(new ItemData("2", "我的考试"));
            list.add(new ItemData("3", "我的拼团"));
            list.add(new ItemData("4", "我的订单"));
            list.add(new ItemData("5", "我的心愿单"));

            list.add(new ItemData("6", "优惠券"));

            list.add(new ItemData("7", "我的积分"));
            list.add(new ItemData("8", "收藏夹"));

            list.add(new ItemData("9", "我的班级"));
        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
            list.add(new ItemData("1", "我的作业"));
            list.add(new ItemData("2", "我的考试"));
            list.add(new ItemData("3", "我的拼团"));
            list.add(new ItemData("4", "我的订单"));
            list.add(new ItemData("5", "我的心愿单"));

            list.add(new ItemData("6", "优惠券"));

            list.add(new ItemData("7", "我的积分"));
            list.add(new ItemData("8", "收藏夹"));

            list.add(new ItemData("9", "我的班级"));
        }
        // Replaces the adapter's contents with the tiles built above.
        typeListAdapter.setNewData(list);

        //初始化刷新控件进度条颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.color_4799ff);
        //设置刷新回调
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by this gesture is stopped in onStuMyCourseDtoSuccessView or
                // onStuMyCourseDtoErrorView.
                refresh();
            }
        });
        ivHeadPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RevisedInformationActivity.launch(getActivity());
            }
        });
    }


    @Override
    public int getViewLayout() {
        return R.layout.my_center_fragment;
    }


    /**
     * Order matters: the presenter must exist before refresh, initView must assign the views the
     * callbacks write to, and setCollapsingToolbar builds the listener that the lazy start and
     * resume hooks attach.
     */
    @Override
    public void initData(Bundle bundle) {
        mMinePresenter = new MinePresenter(this);

        initView();
        refresh();
        setCollapsingToolbar();
        mLayoutSet.setOnClickListener(this);
        mTvLearningReport.setOnClickListener(this);
        mTvMoreCourses.setOnClickListener(this);
        mViewInviteCode.setOnClickListener(this);
    }

    /**
     * Requests page 1 with 20 items and loadMode false, plus the credit level; both answers come
     * back through the view callbacks.
     */
    public void refresh() {
        mMinePresenter.stuMyCourseDto(false, 1, 20);
        mMinePresenter.getCreditLevel();
    }

    @Override
    public void onStuCreditSuccessView(CreditLeveInfoModel model) {
        // Shows the level string from the credit response as is.
        mTvStage.setText(model.getLevel());
    }

    @Override
    public void onStuMyCourseDtoSuccessView(List<CourseListModel> list, boolean loadMode, int totalPage) {
        // Stops the pull-to-refresh spinner whether or not courses came back.
        swipeRefreshLayout.setRefreshing(false);
        // An empty result hides both the recent-learning list and its "more courses" row instead
        // of showing an empty strip.
        if (!ListUtils.isEmpty(list)) {
            mLayoutMoreCourse.setVisibility(View.VISIBLE);
            mViewRecentLearning.setVisibility(View.VISIBLE);
            mRecentLearningListAdapter.setNewData(list);
        } else {
            mLayoutMoreCourse.setVisibility(View.GONE);
            mViewRecentLearning.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStuMyCourseDtoErrorView() {
        // On failure only the spinner stops; the previously shown courses stay visible.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onUserInfoSuccessView(UserInfoModel userInfoModel, LearningReportModel bean, StudyTimeInfoModel studyTimeInfoModel) {
        // Only the profile model is null-checked; the report and study-time models are read below
        // without a check.
        if (userInfoModel != null) {
            ivHeadPortrait.setHead(userInfoModel.getName(), userInfoModel.getAvatar());
            mTvName.setText("爱学习的" + userInfoModel.getName());
            mTvDay.setText(getString(R.string.join_day, userInfoModel.formatSiLing()));
        }

        mTvToday.setText("今日学习");
        // The hour and minute characters in the time string are drawn at 11 dp. For a string such
        // as "1时30分", indexOf("时") is 1, so the first span covers [1, 2) and only that character
        // shrinks.
        String timeStr = JodaTimeUtils.toTimeStr(studyTimeInfoModel.getMinutesOfToday());
        SpannableStringBuilder spanTimeStr = new SpannableStringBuilder(timeStr);
        spanTimeStr.setSpan(new AbsoluteSizeSpan(11,true), timeStr.indexOf("时"), timeStr.indexOf("时")+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanTimeStr.setSpan(new AbsoluteSizeSpan(11,true), timeStr.indexOf("分"), timeStr.indexOf("分")+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTime.setText(spanTimeStr);

        // Type "2" shows art counts (works viewed, total viewing times) and type "1" shows
        // practice counts; for type "1" the top number is today's questions from the study-time
        // model and the second is the total from the report.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            mTvTitle.setText("赏析作品");
            mTvTitleTwo.setText("已赏析总数");
            mTvUnitTwo.setText("次");
            mTvUnit.setText("幅");
            // Appending "" makes a String, so setText(CharSequence) is called rather than the int
            // overload that would treat the count as a resource id.
            mTvNum.setText(bean.getSeenArtCnt()+"");
            mTvNumTwo.setText(bean.getStudyArtTimes()+"");
        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
            mTvTitle.setText("今日练习");
            mTvTitleTwo.setText("已练习题数");
            mTvUnitTwo.setText("道");
            mTvUnit.setText("道");
            mTvNumTwo.setText(bean.getAskCnt()+"");
            mTvNum.setText(studyTimeInfoModel.getAskCntOfDay()+"");
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered in initData; ids not listed here do nothing.
        if (v.getId() == R.id.tv_learning_report) {   //我的-学习报告
            startActivity(new Intent(getActivity(), MyLearningReportActivity.class));
        } else if (v.getId() == R.id.tv_more_courses) {   //我的-更多课程
            // Opens the more-courses screen with an empty string as its second argument.
            MoreCoursesActivity.launch(getActivity(), "");
        } else if (v.getId() == R.id.layout_set) {   //我的-设置
            SettingActivity.launch(getActivity());
        } else if (v.getId() == R.id.view_invite_code) {   //我的-邀请码

            // The logged-in user's invite code is appended as the invCode query parameter of the
            // shared registration link.
            String url = "http://h5.invite-share.example/share/#/pages/register/register?invCode=" + LoginUserInfo.getInstance().getNowUser().getInviteCode();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // Shares the link with the launcher icon as its thumbnail; a false result shows the
            // wexin_install_hint string as a toast.
            boolean isSuccess = WechatShareManager.getInstance(getActivity()).shareUrl(url, "邀请注册", bmp, "您的好友发起了邀请注册~", 0);
            if (!isSuccess) {
                showToast(getString(R.string.wexin_install_hint));
            }
        }
    }


    /**
     * Stays null until setCollapsingToolbar runs; the lazy hooks below add and remove this same
     * instance.
     */
    AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;

    private void setCollapsingToolbar() {
        onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the app bar is fully expanded and any negative offset means
                // it is partly or fully collapsed, so a downward pull can start a refresh only at
                // the very top.
                if (i >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        };
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurriculumInfoEvent(CurriculumInfoEvent event) {
        // Tags are compared with enum ordinals; only a course-purchase event reloads courses and
        // level.
        if (event.getTag() == CurriculumInfoEvent.Event.CURRICULUM_BUY.ordinal()) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonInfoEvent(PersonInfoEvent event) {
        // Only a revised-profile event triggers refresh; other PersonInfoEvent tags are ignored.
        if (event.getTag() == PersonInfoEvent.Event.REVISED_INFO.ordinal()) {
            refresh();
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Attaches the offset listener when the fragment becomes visible; onPauseLazy and
        // onFragmentStopLazy remove it again.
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
        // Detaching while paused stops the listener from toggling pull-to-refresh while the
        // fragment is in the background.
        mAppbar.removeOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        mAppbar.removeOnOffsetChangedListener(onOffsetChangedListener);
    }


    /**
     * An inner class, so its click handlers can call the fragment's getActivity and startActivity.
     */
    public class TypeListAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {
        public TypeListAdapter() {
            super(R.layout.item_mine_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemData item) {
            // A key outside "1" to "9" sets no icon, so a recycled holder keeps whatever
            // background it had before.
            helper.setText(R.id.tv_my_homework, item.getValue());
            ImageView view = helper.getView(R.id.img_view);
            if (item.getKey().equals("1")) {
                view.setBackgroundResource(R.drawable.icon_me_zuoye);
            } else if (item.getKey().equals("2")) {
                view.setBackgroundResource(R.drawable.icon_me_kaoshi);
            } else if (item.getKey().equals("3")) {
                view.setBackgroundResource(R.drawable.icon_me_pintuan);
            } else if (item.getKey().equals("4")) {
                view.setBackgroundResource(R.drawable.icon_me_order);
            } else if (item.getKey().equals("5")) {
                view.setBackgroundResource(R.drawable.icon_me_xinyuan);
            } else if (item.getKey().equals("6")) {
                view.setBackgroundResource(R.drawable.icon_me_youhuiqaun);
            } else if (item.getKey().equals("7")) {
                view.setBackgroundResource(R.drawable.icon_me_points);
            } else if (item.getKey().equals("8")) {
                view.setBackgroundResource(R.drawable.icon_me_collection);
            } else if (item.getKey().equals("9")) {
                view.setBackgroundResource(R.drawable.icon_me_bangji);
            }
            // A new listener is set on every bind so a recycled item view always acts on the item
            // it currently shows.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getKey().equals("1")) {   //我的作业
                        MyHomeworkActivity.launch(getActivity());
                    } else if (item.getKey().equals("2")) {   //我的考试
                        MyExamActivity.launch(getActivity());

                    } else if (item.getKey().equals("3")) {   //我的拼团
                        MyRegimentActivity.launch(getActivity());
                    } else if (item.getKey().equals("4")) {   //我的订单
                        MyOrderActivity.launch(getActivity());

                    } else if (item.getKey().equals("5")) {   //我的心愿单
                        WishListActivity.launch(getActivity());

                    } else if (item.getKey().equals("6")) {   //优惠券
                        CouponActivity.launch(getActivity());

                    } else if (item.getKey().equals("7")) {   //我的积分
                        MyPointsActivity.launch(getActivity());

                    } else if (item.getKey().equals("8")) {   //收藏夹
                        // The collection tile opens the art collection for student type "2" and
                        // the music collection for type "1"; other types do nothing.
                        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
                            MyArtCollectionActivity.launch(getActivity());   //收藏夹
                        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
                            MyMusicCollectionActivity.launch(getActivity());   //收藏夹
                        }

                    } else if (item.getKey().equals("9")) {   //我的班级
                        // Reads the class saved under "select_class_no"; when one is stored its
                        // details open, otherwise the join-class screen starts.
                        ClassListInfoModel bean = (ClassListInfoModel) PreferencesUtils.getObject(BaseApplication.getInstance(), "select_class_no");
                        if (bean != null) {
                            ClassDetails2Activity.launch(getActivity(), bean);
                        } else {
                            Intent intent = new Intent(getActivity(), JoinClassActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
