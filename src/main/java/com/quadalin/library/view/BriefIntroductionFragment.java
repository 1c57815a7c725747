/*
 * Shows the introduction tab of a course detail screen. A presenter fetches the course by the id
 * stored in the fragment arguments, and the success callback fills the title, price, teacher card
 * and HTML details, then requests the group-buy teams. For non-teacher viewers of a live course it
 * picks the first chapter whose live window is upcoming or in progress, counts down to its start,
 * and lets the hint banner enter the room through the presenter. Group-buy teams are listed by an
 * inner adapter whose single Timer decrements each team's remaining seconds every second on the UI
 * thread. onDestroy stops both the live countdown and that adapter timer.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.utils.CountDownUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.contact.curriculum.CurriculumDetailsPresenter;
import com.quadalin.library.contact.curriculum.contacts.CurriculumDetailsContact;
import com.quadalin.library.model.CourseGroupActListModel;
import com.quadalin.library.model.CourseListModel;
import com.quadalin.library.model.CourseModel;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.quadalin.library.model.LiveEnterTypeModel;
import com.quadalin.library.ui.TeacherInfoActivity;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * 课程简介Fragment
 */
public class BriefIntroductionFragment extends BaseFragment implements CurriculumDetailsContact.View {
    private CurriculumDetailsPresenter mCurriculumDetailsPresenter;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private LinearLayout mLayoutTeacher;
    private TextView mTvTeacherName;
    private UserHeadView mIvExpertPortrait;
    private RecyclerView mViewChapters;
    private WebView web_details_view;
    private TextView mTvName;
    private TextView tv_profile;
    private TextView mTvRankName;
    private TextView mTvStudy;
    private AutofitHeightViewPager contentViewPager;
    private RelativeLayout layout_live_hint;
    private LinearLayout teacher_info;
    private TextView tv_live_title;
    private TextView tv_day;
    private TextView tv_time;
    private LinearLayout mLayoutInfoAct;
    private TextView tv_title_act;
    private RecyclerView mViewAct;
    private NestedScrollView mScrollView;
    /**
     * Latest group-buy response. Both adapters read the act member price from it when binding
     * rows, and onGetCourseGroupActSuccessView stores it before attaching any adapter.
     */
    private CourseGroupActListModel courseGroupActListModel;
    /**
     * Page index handed to the host pager's setViewPosition together with the scroll view.
     */
    private int position;
    /**
     * Set by onCurriculumDetailsSuccessView before the group-buy request goes out. The group-buy
     * callback, the banner click and the row buttons read getEnter() from it, and the code treats
     * 0 as not yet enrolled: paid live courses then show a register-first toast.
     */
    private CurriculumDetailsModel curriculumDetailsModel;
    /**
     * isHaveLive is true when the chosen chapter's window contains now, or once the countdown
     * finishes; isHaveingLive is true when the chosen chapter has not started yet. Both are reset
     * to false on each details load.
     */
    boolean isHaveLive = false;
    boolean isHaveingLive = false;
    /**
     * Millisecond bounds of the chosen chapter, fed to DateTime. The banner click reuses them to
     * recheck the window at click time.
     */
    long  liveEndDate,liveStartDate;
    /**
     * True when the response carries a team the user already joined. Row binding then disables
     * every join button.
     */
    boolean isJoinTeam;
    /**
     * Chapter name and room id of the chosen chapter, passed to enterRoom and to the activity's
     * setLiveHint.
     */
    String liveInfo,roomId;
    /**
     * The previous adapter's timer is cancelled before each replacement and in onDestroy.
     */
    private CountDownAdapter mActInfoListAdapter;
    private ChaptersListAdapter mChaptersListAdapter;
    /**
     * Cancelled before each reload and in onDestroy, so an old countdown stops writing to the
     * banner.
     */
    private CountDownTimer mLiveCountDownTimer;
    private static final int MAX_LINE = 7;
    private boolean isOpen;

    public BriefIntroductionFragment() {

    }

    /**
     * Must be called before initData runs. initData registers the scroll view with the pager only
     * if contentViewPager is already set.
     */
    public void setViewPager(AutofitHeightViewPager contentViewPager, int position) {
        this.contentViewPager = contentViewPager;
        this.position = position;
    }

    /**
     * Stores the course id under select_id and the teacher flag under is_teacher. initData,
     * refershData, the success callback and the teacher click read them back through
     * getArguments(), so a fragment created without them has no id to load.
     */
    public static BriefIntroductionFragment newInstance(String id, boolean isTeacher) {
        BriefIntroductionFragment briefIntroductionFragment = new BriefIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("select_id", id);
        bundle.putBoolean("is_teacher", isTeacher);
        briefIntroductionFragment.setArguments(bundle);
        return briefIntroductionFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.curriculum_brief_introduction;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The views are bound before the request is sent, so the success callback finds them
        // populated.
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mCurriculumDetailsPresenter = new CurriculumDetailsPresenter(this);
        initView();
        // The reply arrives in onCurriculumDetailsSuccessView, which chains the group-buy request.
        mCurriculumDetailsPresenter.curriculumDetails(getArguments().getString("select_id"));

        // Skipped when setViewPager was not called beforehand.
        if (contentViewPager != null)
            contentViewPager.setViewPosition(mScrollView, position);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvStudy = (TextView) findViewById(R.id.tv_study);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        web_details_view = (WebView) findViewById(R.id.web_details_view);
        mLayoutTeacher = (LinearLayout) findViewById(R.id.layout_teacher);
        mViewChapters = (RecyclerView) findViewById(R.id.view_chapters);
        teacher_info = (LinearLayout)findViewById(R.id.teacher_info);
        mTvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        mIvExpertPortrait = (UserHeadView) findViewById(R.id.iv_expert_portrait);
        mTvRankName = (TextView) findViewById(R.id.tv_rankName);
        mTvName = (TextView) findViewById(R.id.tv_name);
        tv_profile = (TextView) findViewById(R.id.tv_profile);
        layout_live_hint = (RelativeLayout) findViewById(R.id.layout_live_hint);
        tv_live_title = (TextView) findViewById(R.id.tv_live_title);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mLayoutInfoAct = (LinearLayout) findViewById(R.id.layout_info_act);
        tv_title_act = (TextView) findViewById(R.id.tv_title_act);
        mViewAct = (RecyclerView) findViewById(R.id.view_act);
        // Only the activity list gets a layout manager here. The countdown adapter later attached
        // to it needs this vertical layout to show its rows.
        mViewAct.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) mViewAct.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onCurriculumDetailsSuccessView(CurriculumDetailsModel model) {
        // Stored first because the group-buy reply, requested next, and the row bindings read
        // getEnter() from this model.
        this.curriculumDetailsModel = model;
        // Every details load, including one started by refershData, repeats this request. That
        // rebuilds the team list and its timer.
        mCurriculumDetailsPresenter.courseGroupAct(getArguments().getString("select_id"));
        mTvTitle.setText(model.getCourse().getTitle());
        // 课程价格
        if (model.getCourse().getPrice() == 0) {
            mTvPrice.setVisibility(View.GONE);
        } else {
            // Shows the price with a yuan sign, e.g. a price of 199 reads ¥199.
            mTvPrice.setVisibility(View.VISIBLE);
            String price = model.getCourse().getPrice() == 0 ? "免费" : "¥" + model.getCourse().getPrice();
            mTvPrice.setText(price);
        }
        // 教师
        if (model.getTeacher() != null) {
            teacher_info.setVisibility(View.VISIBLE);
            // With an empty rank name the line is left blank instead of showing the teacher name
            // alone. Otherwise it reads the rank name, two spaces, then the teacher name.
            mTvTeacherName.setText(TextUtils.isEmpty(model.getTeacher().getRankName()) ?
                    "" : model.getTeacher().getRankName() + "  " + model.getTeacher().getTeacherName());
            mIvExpertPortrait.setHead(model.getTeacher().getTeacherName(), 12, model.getTeacher().getAvatar());
            mTvName.setText(model.getTeacher().getTeacherName());
            mTvRankName.setText(model.getTeacher().getRankName());
            // StringUtils.delHTMLTag strips the HTML tags from the profile before it is shown as
            // plain text.
            tv_profile.setText(StringUtils.delHTMLTag(model.getTeacher().getProfile()));
        } else {
            teacher_info.setVisibility(View.GONE);
        }
        // 课程详情
        web_details_view.getSettings().setDefaultTextEncodingName("UTF-8");
        // The appended style removes the body margin and caps images at the view width. The HTML
        // is loaded with no base URL and an explicit UTF-8 encoding.
        web_details_view.loadDataWithBaseURL(null, model.getCourse().getDetails() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);

        //直播课程逻辑
        if (!getArguments().getBoolean("is_teacher"))
        if (model.getCourse().getLive() == 1) {
            // Teachers skip this whole block. The last else below belongs to the is_teacher check
            // and only hides the banner, while the else before it handles non-live courses.
            mTvStudy.setText(model.getCourse().getOrderCnt() + "人已报名");
            isHaveLive = false;
            isHaveingLive = false;
            // Both flags and any earlier countdown are cleared, so a reload starts from a clean
            // live state.
            if (mLiveCountDownTimer != null) mLiveCountDownTimer.cancel();
            // Scans chapters in list order and stops at the first one that is upcoming or in
            // progress, skipping chapters that already ended. E.g. chapters that ended yesterday,
            // are live now and start tomorrow select the second one and set isHaveLive. An empty
            // list leaves both flags false, and the banner is then hidden.
            for (int i = 0; i < model.getCourse().getChapters().size(); i++) {
                DateTime mStartDate = new DateTime(model.getCourse().getChapters().get(i).getLiveStart());    //开始时间
                DateTime mNowDate = DateTime.now();                                                                //当前时间
                DateTime mEndDate = new DateTime(model.getCourse().getChapters().get(i).getLiveEnd());    //结束时间
                // The upcoming check runs first, so a chapter that has not started sets
                // isHaveingLive, never isHaveLive. Both branches record liveStartDate and
                // liveEndDate.
                if (mStartDate.isAfter(mNowDate)) {
                    isHaveingLive = true;
                    liveStartDate =  model.getCourse().getChapters().get(i).getLiveStart();
                    liveEndDate= model.getCourse().getChapters().get(i).getLiveEnd();
                    liveInfo = model.getCourse().getChapters().get(i).getName();
                    roomId = model.getCourse().getChapters().get(i).getRoomId();
                    break;
                }else if (!mNowDate.isAfter(mEndDate)) {
                    isHaveLive = true;
                    liveStartDate =  model.getCourse().getChapters().get(i).getLiveStart();
                    liveEndDate= model.getCourse().getChapters().get(i).getLiveEnd();
                    liveInfo = model.getCourse().getChapters().get(i).getName();
                    roomId = model.getCourse().getChapters().get(i).getRoomId();
                    break;
                }
            }
            if (isHaveingLive) {
                // The remaining time is measured again from the wall clock. If the start passed
                // between the scan and this line, countMilliSeconds is zero or negative and the
                // banner is hidden.
                long startTime = new DateTime(liveStartDate).getMillis();
                long currentTime = System.currentTimeMillis();
                long countMilliSeconds = startTime - currentTime;
                tv_live_title.setText("距离直播开始");
                if (countMilliSeconds > 0) {
                    layout_live_hint.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    // Ticks every 1000 ms from the remaining time down to zero. onFinish then
                    // switches the banner to the started state.
                    mLiveCountDownTimer = new CountDownTimer(countMilliSeconds, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Splits the remaining milliseconds into days, hours, minutes and
                            // seconds, each with the larger units subtracted. E.g. 90,061,000 ms
                            // gives 1 day, 1 hour, 1 minute and 1 second, shown as 还剩01天 and
                            // 01时01分01秒.
                            long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                            long hours = (millisUntilFinished / (1000 * 60 * 60)) - (days * 24);
                            long minutes = ((millisUntilFinished / (1000 * 60)) - (days * 24 * 60) - (hours * 60));
                            long seconds = (millisUntilFinished / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
                            if (days < 10) {
                                tv_day.setText("还剩0" + days + "天");
                            } else {
                                tv_day.setText("还剩" + days + "天");
                            }
                            String hours2 = (hours < 10 ? "0" + hours : hours + "");
                            String minutes2 = (minutes < 10 ? "0" + minutes : minutes + "");
                            String seconds2 = (seconds < 10 ? "0" + seconds : seconds + "");
                            tv_time.setText(hours2 + "时" + minutes2 + "分" + seconds2 + "秒");
                        }

                        @Override
                        public void onFinish() {
                            // Marks the live as started, so a later banner click passes the flag
                            // check, and tells the host activity through setLiveHint. The activity
                            // is null-checked because the fragment may be detached when the timer
                            // fires.
                            isHaveLive = true;
                            CurriculumDetailNewActivity liveCurriculumActivity = (CurriculumDetailNewActivity) getActivity();
                            if (liveCurriculumActivity != null)
                                liveCurriculumActivity.setLiveHint(isHaveLive, curriculumDetailsModel.getCourse().getId(), liveInfo, roomId);
                            tv_live_title.setText("直播已开始");
                            tv_day.setText("快去上课吧 →");
                            tv_time.setVisibility(View.GONE);
                        }
                    }.start();
                } else {
                    layout_live_hint.setVisibility(View.GONE);
                }
            } else {
                if(isHaveLive){
                    layout_live_hint.setVisibility(View.VISIBLE);
                    tv_live_title.setText("直播已开始");
                    tv_day.setText("快去上课吧 →");
                    tv_time.setVisibility(View.GONE);
                }else {

                    layout_live_hint.setVisibility(View.GONE);
                }
            }

            // The listener rechecks the stored window at click time instead of relying only on the
            // flags, so a chapter that ended while the page was open shows 直播已结束.
            layout_live_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isHaveLive || isHaveingLive) {
                        // Paid courses also require a non-zero getEnter() before the window check,
                        // and free courses go straight to it. A passing check asks the presenter
                        // to enter the room, and the reply arrives in onEnterRoomSuccessView.
                        if (curriculumDetailsModel.getCourse().getPrice() > 0) {
                            if (curriculumDetailsModel.getEnter() == 0) {
                                showToast("请先报名直播课程");
                            } else {
                                DateTime mStartDate = new DateTime(liveStartDate);    //开始时间
                                DateTime mNowDate = DateTime.now();     //当前时间 年/月/日 小时：分钟：秒
                                DateTime mEndDate = new DateTime(liveEndDate);    //结束时间
                                if (mStartDate.isAfter(mNowDate)) {
                                    //直播未开始
                                    showToast("直播未开始");
                                } else if (mNowDate.isAfter(mEndDate)) {
                                    //直播已结束
                                    showToast("直播已结束");
                                } else {
                                    mCurriculumDetailsPresenter.enterRoom(curriculumDetailsModel.getCourse().getId(), liveInfo, roomId);
                                }
                            }
                        } else {
                            DateTime mStartDate = new DateTime(liveStartDate);    //开始时间
                            DateTime mNowDate = DateTime.now();     //当前时间 年/月/日 小时：分钟：秒
                            DateTime mEndDate = new DateTime(liveEndDate);    //结束时间
                            if (mStartDate.isAfter(mNowDate)) {
                                //直播未开始
                                showToast("直播未开始");
                            } else if (mNowDate.isAfter(mEndDate)) {
                                //直播已结束
                                showToast("直播已结束");
                            } else {
                                mCurriculumDetailsPresenter.enterRoom(curriculumDetailsModel.getCourse().getId(), liveInfo, roomId);
                            }
                        }
                    } else {
                        showToast("暂无直播，无法播放");
                    }
                }
            });
        } else {
            // Non-live courses show the study count instead of the enrolment count, and no banner.
            mTvStudy.setText(model.getCourse().getStudyCount() + "人已学习");
            layout_live_hint.setVisibility(View.GONE);
        }else {
            // Reached only for teacher viewers, who get no banner and no live state.
            layout_live_hint.setVisibility(View.GONE);
        }

        // Opens the teacher page with the course's teacher id and the same teacher flag this
        // fragment was created with.
        mLayoutTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherInfoActivity.launch(getActivity(), model.getCourse().getTeacherId(),getArguments().getBoolean("is_teacher"));
            }
        });
    }

    @Override
    public void onGetCourseGroupActSuccessView(CourseGroupActListModel model) {
        // Stored even when null. Rows, and therefore price reads, exist only when a non-null model
        // installs an adapter.
        courseGroupActListModel = model;
        if (model != null) {
            // A joined team takes priority and is shown as a one-row list. Otherwise open teams
            // are listed only to users whose getEnter() is 0, and only when that list is
            // non-empty.
            if (model.getJoinedTeam() != null) {
                isJoinTeam = true;
                tv_title_act.setText("您已参与以下拼团");
                mLayoutInfoAct.setVisibility(View.VISIBLE);
                if (mActInfoListAdapter != null) mActInfoListAdapter.cancelTimer();
                // Arrays.asList wraps the single joined team in a fixed-size list. The adapter
                // only updates elements in place, so the fixed size does not matter.
                mActInfoListAdapter = new CountDownAdapter(getContext(), Arrays.asList(model.getJoinedTeam()));
                mViewAct.setAdapter(mActInfoListAdapter);
            } else {
                isJoinTeam = false;
                // curriculumDetailsModel is set before this request is sent, so it is available
                // when the reply arrives.
                if(curriculumDetailsModel.getEnter() == 0) {
                    if (!ListUtils.isEmpty(model.getTeams())) {
                        tv_title_act.setText("以下小伙伴正在发起拼团，您可以直接参与");
                        mLayoutInfoAct.setVisibility(View.VISIBLE);
                        if (mActInfoListAdapter != null) mActInfoListAdapter.cancelTimer();
                        mActInfoListAdapter = new CountDownAdapter(getContext(), model.getTeams());
                        mViewAct.setAdapter(mActInfoListAdapter);
                    }
                }
            }
        }
    }

    @Override
    public void onCurriculumDetailsErrorView() {

    }

    /**
     * 刷新数据
     */
    public void refershData() {
        // Reloads the details. The success callback then cancels the running live countdown,
        // recomputes the banner and requests the teams again, which replaces the adapter and its
        // timer.
        mCurriculumDetailsPresenter.curriculumDetails(getArguments().getString("select_id"));
    }

    @Override
    public void submitSuccess(String string, WeiXinPayModel model) {

    }

    @Override
    public void aLiSubmitSuccess(String string, AliPayModel model) {

    }

    @Override
    public void onEnterRoomSuccessView(LiveEnterTypeModel model, String title, String roomId) {
        // Hands the room-entry result to the host activity. Nothing happens while the fragment is
        // detached.
        CurriculumDetailNewActivity liveCurriculumActivity = (CurriculumDetailNewActivity) getActivity();
        if (liveCurriculumActivity != null)
            liveCurriculumActivity.onEnterRoomSuccessView(model, title, roomId);
    }

    @Override
    public void isHaveCourse(List<CourseListModel> list) {

    }

    @Override
    public void onAddStuWishSuccessView() {

    }

    @Override
    public void onDestroy() {
        // Both timers update this fragment's views, so they are stopped before the fragment goes
        // away.
        if (mLiveCountDownTimer != null) mLiveCountDownTimer.cancel();
        if (mActInfoListAdapter != null) mActInfoListAdapter.cancelTimer();
        super.onDestroy();
    }


    /**
     * Lists group-buy teams with a shared countdown. One Timer for the whole list decrements each
     * team's getLeftTime() inside the model objects and asks for a rebind of that row, and binding
     * formats the new value.
     */
    public class CountDownAdapter extends RecyclerView.Adapter {

        /**
         * Holds the caller's list, not a copy. The countdown writes the decremented left time back
         * into these elements.
         */
        private List<CourseGroupActListModel.ActTeamsListModel> mTimeDownBeanList;
        private Context mContext;
        private Timer mTimer;

        /**
         * Starts the timer immediately, so each instance needs cancelTimer later. The fragment
         * does this before replacing the adapter and in onDestroy.
         */
        public CountDownAdapter(Context context, List<CourseGroupActListModel.ActTeamsListModel> timeDownBeanList) {
            mContext = context;
            mTimeDownBeanList = timeDownBeanList;
            startTime();
        }

        private void startTime() {
            mTimer = new Timer();
            // Runs first with no delay and then every 1000 ms on the Timer's background thread.
            // The work is posted to the UI thread because the list and notifyItemChanged must be
            // touched there, and that requires mContext to be an Activity.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Teams already at zero are left alone and not rebound, so the count
                            // stops at 0. E.g. a team with 2 seconds left becomes 1, then 0, and
                            // its row then shows 拼团已结束.
                            for (int i = 0; i < mTimeDownBeanList.size(); i++) {
                                int leftTime = mTimeDownBeanList.get(i).getLeftTime();
                                if (leftTime > 0) {
                                    leftTime--;
                                    mTimeDownBeanList.get(i).setLeftTime(leftTime);
                                    notifyItemChanged(i);
                                }
                            }
                        }
                    });
                }
            }, 0, 1000);
        }

        /**
         * Timer.cancel stops future runs. A runnable already posted to the UI thread can still run
         * once.
         */
        private void cancelTimer() {
            if (mTimer != null) {
                mTimer.cancel();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout parameters on the item's root element are not
            // applied.
            View view = View.inflate(mContext, R.layout.item_curriculum_act_info, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                final CourseGroupActListModel.ActTeamsListModel timeDownBean = mTimeDownBeanList.get(position);
                ((ViewHolder) holder).mTvAvatar.setHead("", timeDownBean.getHeaderAvatar(), R.drawable.ic_user_portrait);
                // A team counts as full only on exact equality. E.g. with a minimum of 3, 3 joined
                // shows 拼团已成功, while 2 joined shows 还差1人成团.
                if(timeDownBean.getJoinedCnt() == timeDownBean.getMinCnt()){
                    ((ViewHolder) holder).tv_cunt.setText("拼团已成功");
                    ((ViewHolder) holder).tvTime.setText("拼团已结束");
                    ((ViewHolder) holder).tv_go_act.setEnabled(false);
                    if(!isJoinTeam){
                        ((ViewHolder) holder).tv_go_act.setBackgroundResource(R.drawable.shape_corners_gray_deep_bg);
                    }
                    ((ViewHolder) holder).tv_go_act.setText("已成功");
                }else {
                    if (timeDownBean.getLeftTime() > 0) {
                        try {
                            // setTime formats the left seconds through CountDownUtils.initData.
                            // The ParseException it declares is only logged.
                            setTime(((ViewHolder) holder), position);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((ViewHolder) holder).tvTime.setText("拼团已结束 ");
                    }
                    ((ViewHolder) holder).tv_cunt.setText("还差" + (timeDownBean.getMinCnt() - timeDownBean.getJoinedCnt()) + "人成团");
                    // Once the user is in a team, every join button is disabled and grey. Its text
                    // then depends on getEnter().
                    if(isJoinTeam) {
                        ((ViewHolder) holder).tv_go_act.setEnabled(false);
                        ((ViewHolder) holder).tv_go_act.setBackgroundResource(R.drawable.shape_corners_gray_deep_bg);
                        if(curriculumDetailsModel.getEnter()==0){
                            ((ViewHolder) holder).tv_go_act.setText("待拼团");
                        }else {
                            ((ViewHolder) holder).tv_go_act.setText("已成功");
                        }
                    }else {
                        ((ViewHolder) holder).tv_go_act.setEnabled(true);
                        if (timeDownBean.getLeftTime() > 0) {
                            // The team leader sees 待拼团 on their own team instead of a join button,
                            // and the click handler below refuses that case as well.
                            if (timeDownBean.getHeader().equals(LoginUserInfo.getInstance().getUserId())) {
                                ((ViewHolder) holder).tv_go_act.setBackgroundResource(R.drawable.shape_corners_gray_deep_bg);
                                ((ViewHolder) holder).tv_go_act.setText("待拼团");
                            } else {
                                ((ViewHolder) holder).tv_go_act.setBackgroundResource(R.drawable.shape_corners_blue_bg_two);
                                ((ViewHolder) holder).tv_go_act.setText("去拼团");
                            }
                        } else {
                            ((ViewHolder) holder).tv_go_act.setBackgroundResource(R.drawable.shape_corners_gray_deep_bg);
                            ((ViewHolder) holder).tv_go_act.setText("已结束");
                        }
                    }
                }

                ((ViewHolder) holder).tv_price.setText("¥" + courseGroupActListModel.getAct().getMemberPrice());
                ((ViewHolder) holder).tv_go_act.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the purchase screen in group mode only when the user has not
                        // enrolled, the team still has time and the user does not lead it. It is
                        // started from getActivity(), so the result goes to the activity under
                        // request code 2000.
                        if (timeDownBean != null) {
                            if (curriculumDetailsModel.getEnter() == 0 && timeDownBean.getLeftTime() > 0 && !timeDownBean.getHeader().equals(LoginUserInfo.getInstance().getUserId())) {
                                Intent intent = new Intent(getActivity(), ConfirmPurchaseActivity.class);
                                intent.putExtra("select_model", curriculumDetailsModel);
                                intent.putExtra("select_amount", courseGroupActListModel.getAct().getMemberPrice());
                                intent.putExtra("select_act_model", courseGroupActListModel);
                                intent.putExtra("act_team_id", timeDownBean.getId());
                                intent.putExtra("is_act", true);
                                getActivity().startActivityForResult(intent, 2000);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Repeats the left-time check, so it shows the ended text when called for a team at zero.
         */
        private void setTime(ViewHolder holder, int position) throws ParseException {
            CourseGroupActListModel.ActTeamsListModel model = mTimeDownBeanList.get(position);
            if (model.getLeftTime() > 0) {
                holder.tvTime.setText(CountDownUtils.initData(model.getLeftTime()));
            } else {
                holder.tvTime.setText("拼团已结束 ");
            }
        }

        @Override
        public int getItemCount() {
            return mTimeDownBeanList != null ? mTimeDownBeanList.size() : 0;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTime;
            private UserHeadView mTvAvatar;
            private TextView tv_cunt;
            private TextView tv_go_act;
            private TextView tv_price;

            private ViewHolder(View itemView) {
                super(itemView);
                init(itemView);
            }

            private void init(View itemView) {
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                mTvAvatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
                tv_cunt = (TextView) itemView.findViewById(R.id.tv_cunt);
                tv_go_act = (TextView) itemView.findViewById(R.id.tv_go_act);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * BaseQuickAdapter variant that gives each bound row its own Timer and counts down a local
     * copy of the left time, leaving the model unchanged. cancelAllTimers stops the timers it
     * recorded.
     */
    public class ActInfoListAdapter extends BaseQuickAdapter<CourseGroupActListModel.ActTeamsListModel, BaseViewHolder> {
        /**
         * Timers are keyed by the hash code of the row's time view, so rebinding the same view
         * replaces its map entry with the new timer.
         */
        private SparseArray<Timer> countDownMap;

        public ActInfoListAdapter() {
            super(R.layout.item_curriculum_act_info);
            countDownMap = new SparseArray<>();
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CourseGroupActListModel.ActTeamsListModel item) {
            final Timer timer = new Timer();
            final TextView tvTime = helper.getView(R.id.tv_time);
            UserHeadView tv_avatar = (UserHeadView) helper.getView(R.id.tv_avatar);
            tv_avatar.setHead("", item.getHeaderAvatar(), R.drawable.ic_user_portrait);
            TextView tv_cunt = (TextView) helper.getView(R.id.tv_cunt);
            TextView tv_go_act = (TextView) helper.getView(R.id.tv_go_act);
            if(item.getJoinedCnt() == item.getMinCnt()){
                tv_cunt.setText("拼团已成功");
                tvTime.setText("拼团已结束");
                tv_go_act.setEnabled(false);
                if(!isJoinTeam){
                    tv_go_act.setBackgroundResource(R.drawable.shape_corners_gray_deep_bg);
                }
                tv_go_act.setText("已成功");
            }else {
                // A one-element array lets the TimerTask change the captured count. Each bind
                // starts again from item.getLeftTime().
                final int[] betweenDate = {item.getLeftTime()};
                if (item.getLeftTime() > 0) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //倒数的秒数减一
                            if (betweenDate[0] > 0) {
                                betweenDate[0] = betweenDate[0] - 1;
                                tvTime.setText("剩余时间: " + CountDownUtils.initData(betweenDate[0]));
                            } else {
                                tvTime.setText("拼团已结束 ");
                                // This is TimerTask.cancel, which stops this task after it shows
                                // the ended text.
                                cancel();
                            }
                        }
                    }, 0, 1000);
                    countDownMap.put(tvTime.hashCode(), timer);
                } else {
                    tvTime.setText("拼团已结束 ");
                }
                tv_cunt.setText("还差" + (item.getMinCnt() - item.getJoinedCnt()) + "人成团");
                // Same button rules as CountDownAdapter: disabled and grey once the user has
                // joined a team, otherwise chosen by the remaining time and whether the user leads
                // the team.
                if(isJoinTeam) {
                    tv_go_act.setEnabled(false);
                    tv_go_act.setBackgroundResource(R.drawable.shape_corners_gray_deep_bg);
                    if(curriculumDetailsModel.getEnter()==0){
                        tv_go_act.setText("待拼团");
                    }else {
                        tv_go_act.setText("已成功");
                    }
                }else {
                    tv_go_act.setEnabled(true);
                    if (item.getLeftTime() > 0) {
                        if (item.getHeader().equals(LoginUserInfo.getInstance().getUserId())) {
                            tv_go_act.setBackgroundResource(R.drawable.shape_corners_gray_deep_bg);
                            tv_go_act.setText("待拼团");
                        } else {
                            tv_go_act.setBackgroundResource(R.drawable.shape_corners_blue_bg_two);
                            tv_go_act.setText("去拼团");
                        }
                    } else {
                        tv_go_act.setBackgroundResource(R.drawable.shape_corners_gray_deep_bg);
                        tv_go_act.setText("已结束");
                    }
                }
            }
            helper.setText(R.id.tv_price, "¥" + courseGroupActListModel.getAct().getMemberPrice());

            tv_go_act.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        // Same purchase rule as CountDownAdapter's button, with the same extras
                        // and request code.
                        if (curriculumDetailsModel.getEnter() == 0 && item.getLeftTime() > 0 && !item.getHeader().equals(LoginUserInfo.getInstance().getUserId())) {
                            // 支付页面（报名页面）
                            Intent intent = new Intent(getActivity(), ConfirmPurchaseActivity.class);
                            intent.putExtra("select_model", curriculumDetailsModel);
                            intent.putExtra("select_amount", courseGroupActListModel.getAct().getMemberPrice());
                            intent.putExtra("select_act_model", courseGroupActListModel);
                            intent.putExtra("act_team_id", item.getId());
                            intent.putExtra("is_act", true);
                            getActivity().startActivityForResult(intent, 2000);
                        }
                    }
                }
            });
        }

        /**
         * Cancels every timer still recorded in the map. The map itself is not cleared.
         */
        public void cancelAllTimers() {
            if (countDownMap == null) {
                return;
            }
            Timer timer;
            int size = countDownMap.size();
            for (int i = 0; i < size; i++) {
                timer = countDownMap.get(countDownMap.keyAt(i));
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    /**
     * Binds each chapter's name to the title view of the item_chapters_info row.
     */
    public class ChaptersListAdapter extends BaseQuickAdapter<CourseModel.ChaptersModel, BaseViewHolder> {
        public ChaptersListAdapter() {
            super(R.layout.item_chapters_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseModel.ChaptersModel item) {
            helper.setText(R.id.tv_title, item.getName());
        }
    }
}
