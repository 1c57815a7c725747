/*
 * Shows one course's detail screen. onCreate asks the presenter for the course named by the
 * "select_id" extra, and the presenter answers through onCurriculumDetailsSuccessView, which
 * builds the tab pager, the pay and wish bar and the cover state of the player. A click on the
 * cover either enters a live room through presenter.enterRoom, whose callback opens a meeting room
 * after a permission request or a web page, or starts toPlayVideo. toPlayVideo rebuilds the player
 * view and starts a one-second timer; the main-thread handler then enforces free-preview minutes
 * and reports learning time. The current chapter is held in the path, pathType, limit, buy, isFree
 * and chaptNum fields, taken from the first chapter on the first load or from toCurrPlayAuth. The
 * pay and group buttons set isTeam, ask whether the course is already owned, and isHaveCourse then
 * opens the confirm screen.
 */
package com.quadalin.library.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.CleanLeakUtils;
import com.aliyun.vodplayerview.ScreenStatusController;
import com.aliyun.vodplayerview.VideoXStateController;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.syrovio.library.ProConfig;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.ui.web.WebSimpleActivity;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.widget.DragFloatActionButton;
import com.quadalin.library.R;
import com.quadalin.library.contact.curriculum.CurriculumDetailsPresenter;
import com.quadalin.library.contact.curriculum.contacts.CurriculumDetailsContact;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.model.CourseGroupActListModel;
import com.quadalin.library.model.CourseListModel;
import com.quadalin.library.model.CourseModel;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.quadalin.library.model.LiveEnterTypeModel;
import com.github.dfqin.grantor.PermissionListener;
import com.inpor.fastmeetingcloud.sdk.HstLoginManager;
import com.luck.picture.lib.tools.DateUtils;
import com.orhanobut.logger.Logger;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * @description 课程详情
 */
public class CurriculumDetailNewActivity extends BaseActivity implements View.OnClickListener,
        CurriculumDetailsContact.View {

    // 详情下架
    private LinearLayout mLayoutXiaxian;

    /**
     * Floating button that opens the comment screen. toEvaluate shows it only when the evaluate
     * tab is current and the course is not a paid course the user has not enrolled in.
     */
    private DragFloatActionButton mImgEvaluateBtn;

    /**
     * Top bar, padded down by the status bar height on API 19+ and hidden in landscape by
     * updatePlayerViewMode.
     */
    private RelativeLayout mLayoutTopContent;

    /**
     * Null until the first successful details load. The share, pay and group clicks check it for
     * null, but the tab adapter, toEvaluate, the timer handler and the orientation code read it
     * directly, so they assume a load has already succeeded.
     */
    private CurriculumDetailsModel model;

    private ImageView mIvBack;

    private ImageView mIvShare;

    /**
     * Price button; its label depends on whether the course is live, and a click starts the
     * ownership check with isTeam false.
     */
    private TextView mTvpay;

    /**
     * Group-buy button, visible only when the group-activity callback delivered a non-null model;
     * its text carries the member price.
     */
    private TextView mTvInitiateGroup;

    /**
     * Bottom purchase bar, visible only for a paid course with enter == 0, and only in portrait.
     */
    private LinearLayout mLayoutActionBottom;

    /**
     * Wish-list button; its text and click behaviour follow the wished field.
     */
    private TextView mTvAddWish;

    /**
     * Tab strip container, hidden in landscape so the player can fill the screen.
     */
    private LinearLayout layout_tab_content;

    /**
     * 是否是团队报名 true:团队报名 false：个人报名
     */
    private boolean isTeam;

    /**
     * Tab indicator, paired with mViewPager through mIndicatorViewPager.
     */
    private ScrollIndicatorView mIndicatorView;

    /**
     * Pager whose height is set from its current page by setParentViewpagerHeight, so the nested
     * scroll view can size it.
     */
    private AutofitHeightViewPager mViewPager;

    /**
     * Pull-to-refresh wrapper; the scroll listener enables it only while the scroll view is at the
     * very top.
     */
    private SwipeRefreshLayout mSwipeRefresh;

    private NestedScrollView mScorllView;

    /**
     * Group-buy activity from onGetCourseGroupActSuccessView, possibly null; isHaveCourse reads
     * its member price when isTeam is true.
     */
    CourseGroupActListModel courseGroupActListModel;

    /**
     * Main content, shown in place of mLayoutXiaxian only while the course's onlineStatus is not
     * 0.
     */
    private RelativeLayout mLayoutContent;

    /**
     * 是否有直播
     */
    private boolean isHaveLive = false;

    /**
     * 直播是否已结束
     */
    private boolean isLiveEnd = false;

    /**
     * 直播是否未开始
     */
    private boolean isLiveNoStart = false;

    //文件地址
    private String path;

    //文件类型
    private String pathType;

    //音频时间记录
    private int totalAudioMinute;

    //章节序号
    private String chaptNum;

    //是否已加入心愿单
    private int wished;

    //是否是直播课程
    private boolean isLiveCourse;

    /**
     * Set once the over-95% completion report has been sent for the current playback;
     * onFirstFrameStart clears it so the next playback can report again.
     */
    private boolean isLearningAudio;

    /**
     * Latch that stops the two-minute report from firing on several ticks in a row; the handler
     * clears it as soon as the trigger condition stops holding.
     */
    private boolean isRecordMin;

    /**
     * Opens the screen with only the course id, so is_live_course reads as false and no automatic
     * room entry happens.
     */
    public static void launch(Activity activity, String selectId) {
        Intent intent = new Intent(activity, CurriculumDetailNewActivity.class);
        intent.putExtra("select_id", selectId);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for result with live data. The start and end times are read back and
     * multiplied by 1000, so callers pass seconds. The back arrow returns RESULT_OK to the caller.
     */
    public static void launch(Activity activity, String selectId, boolean isLiveCourse, String roomId, long liveStartTime, long liveEndTime, int requestCode) {
        Intent intent = new Intent(activity, CurriculumDetailNewActivity.class);
        intent.putExtra("select_id", selectId);
        intent.putExtra("is_live_course", isLiveCourse);
        intent.putExtra("room_id", roomId);
        intent.putExtra("live_start_time", liveStartTime);
        intent.putExtra("live_end_time", liveEndTime);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Supplies tab titles and fragments. Both are chosen again from model.getEnter() and the
     * course price on every call, so model must be loaded, and notifyDataSetChanged after a reload
     * picks up a changed enrolment or price.
     */
    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Reuses convertView when the indicator passes one and inflates the arrow tab layout only
         * when it is null.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            if (null == convertView) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape, container, false);
            }

            TextView textView = convertView.findViewById(R.id.tv_menu);
            textView.setText(getTitle(position));
            return convertView;
        }

        /**
         * Indexes the title array directly, so position must be below getCount().
         */
        public String getTitle(int position) {
            String[] titles = getTabTitlesAdapter();
            return titles[position];
        }

        /**
         * Tab count is the length of the chosen title array, or 0 if the array is null.
         */
        @Override
        public int getCount() {
            String[] titles = getTabTitlesAdapter();
            return titles == null ? 0 : titles.length;
        }

        /**
         * An unenrolled (enter == 0) paid course uses curriculum_tab_titles. A free course, or any
         * course with enter != 0, uses curriculum_tab_titles_two. For example, enter 0 with price
         * 0 gives the second array, and enter 0 with price 99 gives the first.
         */
        private String[] getTabTitlesAdapter() {
            if (model.getEnter() == 0) {
                // 免费课程
                if (model.getCourse().getPrice() == 0) {
                    return getResources().getStringArray(R.array.curriculum_tab_titles_two);
                } else {
                    return getResources().getStringArray(R.array.curriculum_tab_titles);
                }
            } else {
                return getResources().getStringArray(R.array.curriculum_tab_titles_two);
            }
        }

        /**
         * Builds the fragment for a page using the same enrolment and price split as
         * getTabTitlesAdapter, so the fragment order matches the title order. Each fragment gets
         * the pager and an index through setViewPager.
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            if (model.getEnter() == 0) {
                // 免费课程
                if (model.getCourse().getPrice() == 0) {
                    // Free course: 0 intro, 1 syllabus, 2 evaluations, 3 coursewares, 4 tasks, 5
                    // live syllabus; any higher position falls back to a syllabus page.
                    if (position == 0) {
                        BriefIntroductionFragment fragment = BriefIntroductionFragment.newInstance(getIntent().getStringExtra("select_id"), false);
                        fragment.setViewPager(mViewPager, position);
                        return fragment;
                    } else if (position == 1) {
                        //目录
                        SyllabusFragment fragment = SyllabusFragment.newInstance(getIntent().getStringExtra("select_id"));
                        fragment.setViewPager(mViewPager, position);
                        return fragment;
                    } else if (position == 2) {
                        EvaluateFragment fragment = EvaluateFragment.newInstance(getIntent().getStringExtra("select_id"));
                        fragment.setViewPager(mViewPager, position);
                        return fragment;
                    } else if (position == 3) {
                        // 课件
                        CoursewaresFragment fragment = CoursewaresFragment.newInstance(model.getCourse().getCoursewares());
                        fragment.setViewPager(mViewPager, position);
                        return fragment;
                    } else if (position == 4) {
                        // 作业
                        TasksFragment fragment = TasksFragment.newInstance(model.getCourse().getTasks(), true);
                        fragment.setViewPager(mViewPager, position);
                        return fragment;
                    } else if (position == 5) {
                        SyllabusLiveFragment fragment = SyllabusLiveFragment.newInstance(getIntent().getStringExtra("select_id"));
                        fragment.setViewPager(mViewPager, 1);
                        return fragment;
                    } else {
                        SyllabusFragment fragment = SyllabusFragment.newInstance(getIntent().getStringExtra("select_id"));
                        fragment.setViewPager(mViewPager, 1);
                        return fragment;
                    }
                } else {
                    // Paid course without enrolment: 0 intro, 1 syllabus, and every higher
                    // position gives the evaluation page.
                    if (position == 0) {
                        BriefIntroductionFragment fragment = BriefIntroductionFragment.newInstance(getIntent().getStringExtra("select_id"), false);
                        fragment.setViewPager(mViewPager, position);
                        return fragment;
                    } else if (position == 1) {
                        //目录
                        SyllabusFragment fragment = SyllabusFragment.newInstance(getIntent().getStringExtra("select_id"));
                        fragment.setViewPager(mViewPager, position);
                        return fragment;
                    } else {
                        EvaluateFragment fragment = EvaluateFragment.newInstance(getIntent().getStringExtra("select_id"));
                        fragment.setViewPager(mViewPager, 2);
                        return fragment;
                    }
                }
            } else {
                // Enrolled course: the same six pages as the free case, with a tasks page as the
                // fallback for higher positions.
                if (position == 0) {
                    BriefIntroductionFragment fragment = BriefIntroductionFragment.newInstance(getIntent().getStringExtra("select_id"), false);
                    fragment.setViewPager(mViewPager, position);
                    return fragment;
                } else if (position == 1) {
                    //目录
                    SyllabusFragment fragment = SyllabusFragment.newInstance(getIntent().getStringExtra("select_id"));
                    fragment.setViewPager(mViewPager, position);
                    return fragment;
                } else if (position == 2) {
                    EvaluateFragment fragment = EvaluateFragment.newInstance(getIntent().getStringExtra("select_id"));
                    fragment.setViewPager(mViewPager, position);
                    return fragment;
                } else if (position == 3) {
                    // 课件
                    CoursewaresFragment fragment = CoursewaresFragment.newInstance(model.getCourse().getCoursewares());
                    fragment.setViewPager(mViewPager, position);
                    return fragment;
                } else if (position == 4) {
                    // 作业
                    TasksFragment fragment = TasksFragment.newInstance(model.getCourse().getTasks(), true);
                    fragment.setViewPager(mViewPager, position);
                    return fragment;
                } else if (position == 5) {
                    SyllabusLiveFragment fragment = SyllabusLiveFragment.newInstance(getIntent().getStringExtra("select_id"));
                    fragment.setViewPager(mViewPager, 1);
                    return fragment;
                } else {
                    TasksFragment fragment = TasksFragment.newInstance(model.getCourse().getTasks(), true);
                    fragment.setViewPager(mViewPager, 4);
                    return fragment;
                }
            }
        }
    }

    /**
     * Recreated on every successful load that finds the course online; refreshUi checks it for
     * null to tell whether a load has built the tabs yet.
     */
    private IndicatorViewPager mIndicatorViewPager;

    private TabBarFragmentAdapter mTabBarFragmentAdapter;

    /**
     * Created in onCreate before the first request. Every network call goes through it, and
     * results come back through this class's CurriculumDetailsContact.View callbacks.
     */
    private CurriculumDetailsPresenter mCurriculumDetailsPresenter;

    /**
     * Replaced by a new instance each time clearCreateAliyunVodPlayerView runs, and set to null in
     * onDestroy; code that uses it checks for null.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;

    /**
     * Overlay over the player that shows the cover with an icon and text, a loading state, or
     * nothing. Its cover click arrives in onClick as R.id.img_bg_opt.
     */
    private VideoXStateController mVideoXStateController;

    //封面地址
    private String imgPath;

    /**
     * Room of the first chapter found live during the first load, used for entry when the screen
     * was not opened with a room_id extra.
     */
    private String roomId;

    /**
     * Name of that live chapter, passed to enterRoom and shown on the cover.
     */
    private String liveInfo;

    //可观看时间（分钟）
    private int limit;

    /**
     * Chapter purchase flag; a non-zero value lets a paid, non-free chapter play in onClick and
     * turns off the preview cutoff in the handler.
     */
    private int buy;

    /**
     * Chapter preview marker; only the exact value "Y" counts as free.
     */
    private String isFree;

    /**
     * Runs on the main thread. It reloads only for the CURRICULUM_BUY tag, so a purchase made on
     * another screen updates enrolment, prices and tabs here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurriculumInfoEvent(CurriculumInfoEvent event) {
        if (event.getTag() == CurriculumInfoEvent.Event.CURRICULUM_BUY.ordinal()) {
            // isRefresh is left unchanged here, so unless a swipe refresh has already set it, the
            // reload also re-initialises the cover and the default chapter.
            refreshUi();
        }
    }

    /**
     * Always sends a new details request. If the tabs exist, it also re-selects the current tab
     * without animation and asks an intro fragment on screen to reload its own data. Before the
     * first load it stops after the request.
     */
    private void refreshUi() {
        mCurriculumDetailsPresenter.curriculumDetails(getIntent().getStringExtra("select_id"));
        if (mIndicatorViewPager == null) {
            return;
        }
        mIndicatorView.setCurrentItem(mIndicatorView.getCurrentItem(), false);
        mIndicatorViewPager.setCurrentItem(mIndicatorViewPager.getCurrentItem(), false);
        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        // Asks the pager adapter for the fragment at the current position, so only the visible
        // page is told to refresh.
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        if (fragment instanceof BriefIntroductionFragment) {
            ((BriefIntroductionFragment) fragment).refershData();
        }
    }

    /**
     * Order matters here: initView must run before initVideoView because the player view is looked
     * up in initView, and the presenter must exist before the details request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_details_new);
        loginManager = HstLoginManager.getInstance();
        isLiveCourse = getIntent().getBooleanExtra("is_live_course", false);
        initView();
        initVideoView();
        //防止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The details request at the end starts the whole flow; nothing in the tabs or the
        // purchase bar is set up until its success callback runs.
        mCurriculumDetailsPresenter = new CurriculumDetailsPresenter(this);
        mCurriculumDetailsPresenter.curriculumDetails(getIntent().getStringExtra("select_id"));
    }

    private void initView() {
        mLayoutXiaxian = findViewById(R.id.layout_xiaxian);
        mLayoutContent = findViewById(R.id.layout_content);
        mLayoutTopContent = findViewById(R.id.layout_top_content);
        // The top bar gets the status bar height as top padding so it sits below a status bar
        // drawn over the content, as set up in initSystemBarTint.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            int statusHeight = StatusBarUtils.getStatusBarHeight(this);
            mLayoutTopContent.setPadding(0, statusHeight, 0, 0);
        }
        mSwipeRefresh = findViewById(R.id.swipe_refresh);
        mScorllView = findViewById(R.id.scorll_view);
        mIvBack = findViewById(R.id.iv_back_finish);
        mIvShare = findViewById(R.id.iv_share);
        mTvpay = findViewById(R.id.tv_pay);
        mTvInitiateGroup = findViewById(R.id.tv_initiate_group);
        mLayoutActionBottom = findViewById(R.id.layout_action_bottom);
        mTvAddWish = findViewById(R.id.tv_add_wish);
        mImgEvaluateBtn = findViewById(R.id.img_evaluate_btn);
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvpay.setOnClickListener(this);
        mTvInitiateGroup.setOnClickListener(this);

        mIndicatorView = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.content_viewPager);
        mSwipeRefresh.setColorSchemeResources(R.color.color_4799ff);
        // Marks the load as a refresh, so the success callback skips resetting the cover, the
        // default chapter and the live flags while a video may be playing.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                refreshUi();
            }
        });
        layout_tab_content = findViewById(R.id.layout_tab_content);
        mVideoXStateController = findViewById(R.id.videoXStateController);
        mAliyunVodPlayerView = findViewById(R.id.video_view_pay);
        audio_view = findViewById(R.id.audio_view);
        // Enables pull-to-refresh only at scrollY 0, so dragging back up inside scrolled content
        // does not start a reload.
        mScorllView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    Log.e("=====", "滑倒顶部");
                    mSwipeRefresh.setEnabled(true);
                } else {
                    mSwipeRefresh.setEnabled(false);
                }
            }
        });

    }

    /**
     * Stores the model. If the course is online (onlineStatus not 0), it rebuilds the pager,
     * requests group-buy data, and on a non-refresh load sets the cover, the default chapter and
     * the live state. It then sets the pay and wish texts and the listeners. An offline course
     * shows only the delisted layout and skips everything else.
     */
    @Override
    public void onCurriculumDetailsSuccessView(CurriculumDetailsModel data) {
        mSwipeRefresh.setRefreshing(false);
        model = data;
        if (model.getCourse().getOnlineStatus() == 0) {
            mLayoutXiaxian.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
        } else {
            mLayoutXiaxian.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
            // A new IndicatorViewPager is made on each load, but the adapter is created once;
            // later loads only call notifyDataSetChanged so the fragment manager keeps its pages.
            mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
            // 初始化Adapter
            if (mTabBarFragmentAdapter == null) {
                mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
                // 设置Adapter
                mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
            } else {
                mTabBarFragmentAdapter.notifyDataSetChanged();
            }
            // 防止界面销毁 切换重新被刷新
            mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
            // 添加自适应高度方法
            setParentViewpagerHeight();
            // On each tab change, updates the evaluate button for the new page and resizes the
            // pager to the new page's content.
            mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                    toEvaluate();
                    setParentViewpagerHeight();
                }
            });
            // The group-buy result decides whether the bottom bar and the group button are
            // visible.
            mCurriculumDetailsPresenter.courseGroupAct(getIntent().getStringExtra("select_id"));
            wished = data.getWished();

            //如果刷新，就不必再初始化播放视频信息
            if (!isRefresh) {
                // The details image serves as the player cover and as the still picture shown
                // behind audio playback.
                imgPath = data.getCourse().getDetailsUrl();
                mAliyunVodPlayerView.setCoverUri(imgPath);
                ImageUtils.loadImageView(imgPath, R.drawable.img_pic_error, audio_view);
                // The first chapter becomes the default target of a cover click. With no chapters,
                // path stays null and the enrolled and free paths show the "not updated" toast.
                if (!ListUtils.isEmpty(data.getCourse().getChapters())) {
                    path =EncodingUtils.toURLSpace( data.getCourse().getChapters().get(0).getFileUrl());
                    chaptNum = data.getCourse().getChapters().get(0).getSortNum();
                    limit = data.getCourse().getChapters().get(0).getLimit();
                    buy = data.getCourse().getChapters().get(0).getBuy();
                    isFree = data.getCourse().getChapters().get(0).getIsFree();
                    pathType = data.getCourse().getChapters().get(0).getFileType();
                }
                // Scans chapters in order. The first one not yet started sets not-started and
                // stops the scan; an ended one sets ended and the scan goes on; the first running
                // one sets isHaveLive, liveInfo and roomId and stops. Example, chapters [ended,
                // running, future]: ended is set at index 0, then index 1 sets isHaveLive and
                // breaks, leaving isLiveEnd true as well.
                if (data.getCourse().getLive() == 1) {
                    for (int i = 0; i < data.getCourse().getChapters().size(); i++) {
                        DateTime startTime = new DateTime(data.getCourse().getChapters().get(i).getLiveStart()); //获取开始时间
                        DateTime nowTime = DateTime.now(); //当前时间
                        DateTime endTime = new DateTime(data.getCourse().getChapters().get(i).getLiveEnd()); //获取课程的结束时间
                        if (startTime.isAfter(nowTime)) {
                            //直播未开始
                            isLiveNoStart = true;
                            isLiveEnd = false;
                            break;
                        } else {
                            if (nowTime.isAfter(endTime)) {
                                //直播已结束
                                isLiveEnd = true;
                                isLiveNoStart = false;
                            } else {
                                //直播中(有直播)
                                isHaveLive = true;
                                liveInfo = data.getCourse().getChapters().get(i).getName();
                                roomId = data.getCourse().getChapters().get(i).getRoomId();
                                break;
                            }
                        }
                    }
                    // isHaveLive is checked first, so a running chapter outranks any ended flag.
                    // With an empty chapter list no flag is set and the cover text is left as it
                    // was.
                    if (isHaveLive) {
                        //直播中(有直播)
                        mVideoXStateController.showContentViewTwo(imgPath, R.drawable.video_play_normal, liveInfo, this);
                    } else {
                        if (isLiveEnd) {
                            //直播已结束
                            mVideoXStateController.showContentViewTwo(imgPath, R.drawable.icon_live, "直播已结束", this);
                        } else if (isLiveNoStart) {
                            //直播未开始
                            mVideoXStateController.showContentViewTwo(imgPath, R.drawable.icon_live, "直播未开始", this);
                        }
                    }
                    // Automatic entry when the screen was opened by the live overload and the user
                    // is enrolled. With both time extras missing they default to 0 (the epoch),
                    // the start is not after now and now is after the end, so the toast says the
                    // live has ended. The early returns also skip the pay text and wish setup
                    // below.
                    if (data.getEnter() != 0 && isLiveCourse) {
                        DateTime startTime = new DateTime(getIntent().getLongExtra("live_start_time", 0) * 1000); //获取开始时间
                        DateTime nowTime = DateTime.now(); //当前时间
                        DateTime endTime = new DateTime(getIntent().getLongExtra("live_end_time", 0) * 1000); //获取课程的结束时间
                        if (startTime.isAfter(nowTime)) {
                            //直播未开始
                            showToast("直播未开始");
                            return;
                        } else {
                            if (nowTime.isAfter(endTime)) {
                                //直播已结束
                                showToast("直播已结束");
                                return;
                            } else {
                                //直播中(有直播)
                                mCurriculumDetailsPresenter.enterRoom(model.getCourse().getId(), liveInfo, getIntent().getStringExtra("room_id"));
                            }
                        }
                    }
                } else {
                    // A course that is not live gets a plain play icon with no text.
                    mVideoXStateController.showContentViewTwo(imgPath, R.drawable.video_play_normal, "", this);
                }
            }
            // The label differs between live and recorded courses, with the price shown as model's
            // raw price value.
            if (data.getCourse().getLive() == 1) {
                mTvpay.setText("¥" + data.getCourse().getPrice() + " 立即报名");
            } else {
                mTvpay.setText("¥" + data.getCourse().getPrice() + " 立即购买");
            }
            if (wished == 0) {
                mTvAddWish.setText("加入心愿单");
            } else {
                mTvAddWish.setText("已加入心愿单");
            }
            // When wished is 0, asks the presenter to add the course, and the success callback
            // shows the dialog. Otherwise it shows the dialog directly in its "already added"
            // form.
            mTvAddWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wished == 0) {
                        mCurriculumDetailsPresenter.addStuWish(getIntent().getStringExtra("select_id"));
                    } else {
                        wishSuccess(false);
                    }
                }
            });

            // Captures this load's data, so the comment screen receives that load's course id.
            mImgEvaluateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToCommentActivity.launch(CurriculumDetailNewActivity.this, data.getCourse().getId());
                }
            });
        }
    }

    /**
     * Only stops the refresh spinner; the screen keeps whatever a previous load showed.
     */
    @Override
    public void onCurriculumDetailsErrorView() {
        mSwipeRefresh.setRefreshing(false);
    }

    /**
     * 设置视频封面信息
     */
    public void setLiveHint(boolean exist, String liveId, String liveTitle, String nickName) {
        // Sets the cover from an external live lookup: the live title with a play icon when exist
        // is true, otherwise a "no live" message.
        if (exist) {
            //直播中(有直播)
            mVideoXStateController.showContentViewTwo(imgPath, R.drawable.video_play_normal, liveTitle, this);
        } else {
            mVideoXStateController.showContentViewTwo(imgPath, R.drawable.icon_live, "暂无直播", this);
        }
    }


    /**
     * Stores the group-buy model, then shows the bottom bar only for a paid course with enter ==
     * 0. In every other case the bar is hidden and toEvaluate decides the evaluate button.
     */
    @Override
    public void onGetCourseGroupActSuccessView(CourseGroupActListModel courseGroupActListModel) {
        this.courseGroupActListModel = courseGroupActListModel;
        if (model.getEnter() == 0) {
            if (model.getCourse().getPrice() != 0) {
                mLayoutActionBottom.setVisibility(View.VISIBLE);
                mImgEvaluateBtn.setVisibility(View.GONE);
                // 是否有拼团
                if (courseGroupActListModel == null) {
                    mTvInitiateGroup.setVisibility(View.GONE);
                } else {
                    mTvInitiateGroup.setVisibility(View.VISIBLE);
                    // 设置团长价格
                    mTvInitiateGroup.setText("¥" + courseGroupActListModel.getAct().getMemberPrice() + " 发起拼团");
                }
            } else {
                mLayoutActionBottom.setVisibility(View.GONE);
                toEvaluate();
            }
        } else {
            mLayoutActionBottom.setVisibility(View.GONE);
            toEvaluate();
        }
    }

    private ImageView audio_view;

    /**
     * For a paid course with enter == 0 the button stays hidden. Otherwise it appears only when
     * the current page is an EvaluateFragment. The pager adapter must already be set, which
     * happens in the success callback.
     */
    private void toEvaluate() {
        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        if (model.getEnter() == 0 && model.getCourse().getPrice() != 0d) {
            mImgEvaluateBtn.setVisibility(View.GONE);
        } else {
            if (fragment instanceof EvaluateFragment) {
                mImgEvaluateBtn.setVisibility(View.VISIBLE);
            } else {
                mImgEvaluateBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the ownership check. If the first record's myCourse has courseOrChapter equal to
     * "course", the course is owned and a toast is shown. Otherwise the confirm screen opens: a
     * team buy uses the group member price and "0", a single buy uses the course price and "".
     * Both branches of the live check pass the same arguments.
     */
    @Override
    public void isHaveCourse(List<CourseListModel> courseListModels) {
        if (courseListModels != null
                && !ListUtils.isEmpty(courseListModels)
                && !StringUtils.isEmpty(courseListModels.get(0).getMyCourse().getCourseOrChapter())
                && courseListModels.get(0).getMyCourse().getCourseOrChapter().equals("course")) {
            showToast("课程已购买，无需重新下单");
        } else {
            if (model.getCourse() != null && model.getCourse().getLive() == 1) {
                ConfirmPurchaseActivity.launch(this, model, courseGroupActListModel,
                        isTeam ? courseGroupActListModel.getAct().getMemberPrice() : model.getCourse().getPrice(),
                        isTeam ? "0" : "", isTeam);
            } else {
                ConfirmPurchaseActivity.launch(this, model, courseGroupActListModel,
                        isTeam ? courseGroupActListModel.getAct().getMemberPrice() : model.getCourse().getPrice(),
                        isTeam ? "0" : "", isTeam);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cover click, delivered by the state controller because this activity is passed as its
        // listener in showContentViewTwo.
        if (v.getId() == R.id.img_bg_opt) {
            // Live course. Unenrolled paid users only get a toast. Enrolled users, and everyone on
            // a free live course, go through the same time-window check as the success callback
            // when opened by the live overload, then through the room found by the chapter scan.
            if (model.getCourse().getLive() == 1) {
                //直播课程
                if (model.getCourse().getPrice() > 0) {
                    if (model.getEnter() == 0) {
                        //未报名
                        if (isHaveLive) {
                            showToast("请先报名直播课程");
                        } else {
                            showToast("暂无直播，无法播放");
                        }
                    } else {
                        //报名了
                        if (isLiveCourse) {
                            // Extras are in seconds, so multiplying by 1000 gives the milliseconds
                            // DateTime expects; the room id also comes from the extras, not from
                            // the scan.
                            DateTime startTime = new DateTime(getIntent().getLongExtra("live_start_time", 0) * 1000); //获取开始时间
                            DateTime nowTime = DateTime.now(); //当前时间
                            DateTime endTime = new DateTime(getIntent().getLongExtra("live_end_time", 0) * 1000); //获取课程的结束时间
                            if (startTime.isAfter(nowTime)) {
                                //直播未开始
                                showToast("直播未开始");
                                return;
                            } else {
                                if (nowTime.isAfter(endTime)) {
                                    //直播已结束
                                    showToast("直播已结束");
                                    return;
                                } else {
                                    //直播中(有直播)
                                    mCurriculumDetailsPresenter.enterRoom(model.getCourse().getId(), liveInfo, getIntent().getStringExtra("room_id"));
                                    return;
                                }
                            }
                        }
                        // Reached only when the screen was not opened by the live overload; it
                        // uses the room found by the first-load chapter scan.
                        if (isHaveLive) {
                            mCurriculumDetailsPresenter.enterRoom(model.getCourse().getId(), liveInfo, roomId);
                        } else {
                            showToast("暂无直播");
                        }
                    }
                } else {
                    //免费直播
                    if (isLiveCourse) {
                        DateTime startTime = new DateTime(getIntent().getLongExtra("live_start_time", 0) * 1000); //获取开始时间
                        DateTime nowTime = DateTime.now(); //当前时间
                        DateTime endTime = new DateTime(getIntent().getLongExtra("live_end_time", 0) * 1000); //获取课程的结束时间
                        if (startTime.isAfter(nowTime)) {
                            //直播未开始
                            showToast("直播未开始");
                            return;
                        } else {
                            if (nowTime.isAfter(endTime)) {
                                //直播已结束
                                showToast("直播已结束");
                                return;
                            } else {
                                //直播中(有直播)
                                mCurriculumDetailsPresenter.enterRoom(model.getCourse().getId(), liveInfo, getIntent().getStringExtra("room_id"));
                                return;
                            }
                        }
                    }
                    if (isHaveLive) {
                        mCurriculumDetailsPresenter.enterRoom(model.getCourse().getId(), liveInfo, roomId);
                    } else {
                        showToast("暂无直播");
                    }
                }
            } else {
                // Recorded course. Enrolled users and free courses play any chapter that has a
                // path. A paid course without enrolment plays a chapter only when isFree is "Y",
                // which the timer then cuts off after limit minutes, or when buy is non-zero.
                if (model.getEnter() != 0) {
                    if (StringUtils.isEmpty(path)) {
                        showToast("该章节未更新");
                        return;
                    }
                    toPlayVideo(path);
                } else {
                    if (model.getCourse().getPrice() == 0d) {
                        if (StringUtils.isEmpty(path)) {
                            showToast("该章节未更新");
                            return;
                        }
                        toPlayVideo(path);
                    } else {
                        if ("Y".equals(isFree)) {
                            if (StringUtils.isEmpty(path)) {
                                showToast("该章节未更新");
                                return;
                            }
                            toPlayVideo(path);
                        } else {
                            if (buy != 0) {
                                toPlayVideo(path);
                            } else {
                                showToast("课程未购买，无法播放");
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.iv_back_finish) {
            // Returns RESULT_OK so a caller using the for-result launch knows the screen closed
            // through its own back arrow.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (v.getId() == R.id.iv_share) {
            // Shares a link built from the select_id extra. The course title and summary are used
            // once the model has loaded, otherwise fixed text. A false result from shareUrl shows
            // the install hint.
            String title;
            String content;
            String url;
            if (model != null) {
                title = model.getCourse().getTitle();
                content = model.getCourse().getSummarize();
            } else {
                title = "分享课程";
                content = "您的好友给您推荐了好课~";
            }
            url = "http://h5.courses.example/share/#/pages/course/detail?courseId=" + getIntent().getStringExtra("select_id");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // 默认分享到好友
            if (!WechatShareManager.getInstance(this).shareUrl(url, title, bitmap, content, 0)) {
                showToast(getString(R.string.wexin_install_hint));
            }
        } else if (v.getId() == R.id.tv_pay) {
            // isTeam must be set before the ownership request, because isHaveCourse reads it when
            // the answer arrives to choose price and mode.
            isTeam = false;
            if (model != null) {
                mCurriculumDetailsPresenter.stuMyCourseDto(model.getCourse().getId());
            }
        } else if (v.getId() == R.id.tv_initiate_group) {
            isTeam = true;
            if (model != null) {
                mCurriculumDetailsPresenter.stuMyCourseDto(model.getCourse().getId());
            }
        }
    }

    /**
     * Forwards a share-trace call for the current course id to the presenter.
     */
    public void traceShareCourse() {
        mCurriculumDetailsPresenter.traceShareCourse(getIntent().getStringExtra("select_id"));
    }

    /**
     * Makes the given chapter the current one. It copies the chapter's fields into the shared
     * fields read by onClick and the timer handler, then starts playback at once without the
     * purchase checks in onClick.
     */
    public void toCurrPlayAuth(CourseModel.ChaptersModel chaptersModel) {
        chaptNum = chaptersModel.getSortNum();
        isFree = chaptersModel.getIsFree();
        limit = chaptersModel.getLimit();
        buy = chaptersModel.getBuy();
        path =EncodingUtils.toURLSpace( chaptersModel.getFileUrl());
        pathType = chaptersModel.getFileType();
        toPlayVideo(path);
    }

    /**
     * Rebuilds the player, picks the audio or video layout from pathType, shows the loading
     * overlay, hands the path to the player with autoplay, and restarts the one-second progress
     * ticker.
     */
    private void toPlayVideo(String path) {
        // A fresh player view per playback means the previous source is stopped and destroyed
        // before the new one is set.
        clearCreateAliyunVodPlayerView();
        // audio 音频
        if (pathType != null && "audio".equals(pathType)) {
            audio_view.setVisibility(View.VISIBLE);
            mAliyunVodPlayerView.setBackgroundColor(getResources().getColor(R.color.transparent));
            mAliyunVodPlayerView.getmControlView().getmScreenModeBtn().setVisibility(View.INVISIBLE);
        } else if (pathType != null && "video".equals(pathType)) {
            audio_view.setVisibility(View.GONE);
            mAliyunVodPlayerView.getmControlView().getmScreenModeBtn().setVisibility(View.VISIBLE);
        } else {
            audio_view.setVisibility(View.GONE);
            mAliyunVodPlayerView.getmControlView().getmScreenModeBtn().setVisibility(View.VISIBLE);
        }
        // The loading overlay stays until onFirstFrameStart hides the state controller.
        mVideoXStateController.showLoadingView();
        mAliyunVodPlayerView.setVisibility(View.VISIBLE);
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setTitle("");
        alsb.setSource(path);
        AliyunLocalSource localSource = alsb.build();
        // Forces small mode before the source is set, so a new playback never starts in full
        // screen.
        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setLocalSource(localSource);

        // 实例化对象
        if (timer == null) {
            // The timer is only null after onDestroy has cancelled it, because a cancelled Timer
            // cannot schedule again.
            timer = new Timer();
        }
        // 停止之前的定时任务
        if (timerTask != null) {
            // Cancelling the previous task keeps a single ticker per activity even though the one
            // Timer is reused across playbacks.
            timerTask.cancel();
        }
        // 创建新的定时任务
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message and leaves all
                // player and view work to the main-thread handler.
                Message message = new Message();
                message.what = 0;
                mHandlers.sendMessage(message);
            }
        };
        // Zero delay and a 1000 ms period mean the first check runs immediately and then once a
        // second.
        if (timer != null) {
            if (timerTask != null) {
                // 定时间隔器,每1000毫秒执行一次定时任务
                timer.schedule(timerTask, 0, 1000);
            }
        }


    }

    //销毁旧的播放器实例并创建新的实例
    private void clearCreateAliyunVodPlayerView() {
        // Stops and destroys the current player, removes it, and inserts a new one at index 0 of
        // video_content with the 200 dimension height. addView converts the plain LayoutParams to
        // LinearLayout.LayoutParams, which updatePlayerViewMode later casts to.
        LinearLayout videoContent = findViewById(R.id.video_content);
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
            mAliyunVodPlayerView.onDestroy();
            videoContent.removeView(mAliyunVodPlayerView);
            //重新创建
            mAliyunVodPlayerView = new AliyunVodPlayerView(this);
            // initVideoView must run again because the listeners and cache settings belonged to
            // the discarded instance.
            initVideoView();
            int height = getResources().getDimensionPixelSize(R.dimen.course_video_height_200);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mAliyunVodPlayerView.setLayoutParams(layoutParams);
            videoContent.addView(mAliyunVodPlayerView, 0);
        }
    }

    /**
     * Enters the room of a given chapter directly, using that chapter's name and room id rather
     * than the scan result.
     */
    public void toCurrLiveBroadcast(CourseModel.ChaptersModel courseModel) {
        mCurriculumDetailsPresenter.enterRoom(model.getCourse().getId(), courseModel.getName(), courseModel.getRoomId());
    }

    /**
     * Created on the main thread as an activity field, so its messages are handled on the main
     * looper. Each tick applies the preview cutoff, then the two-minute learning report, then the
     * completion report.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // 视频播放
                if (mAliyunVodPlayerView != null) {
                    int position = mAliyunVodPlayerView.getCurrentPosition();
                    int duration = mAliyunVodPlayerView.getDuration();
                    // Preview cutoff applies only when enter == 0, isFree is "Y", limit > 0 and
                    // buy == 0. Elapsed minutes use integer division: with limit 3, position
                    // 179,999 ms gives 2 and playback goes on, while 180,000 ms gives 3 and the
                    // player leaves full screen, stops and shows a message for the type.
                    if (model.getEnter() == 0) {
                        if ("Y".equals(isFree)) {
                            if (limit > 0) {
                                if (buy == 0) {
                                    if (limit <= position / 1000 / 60) {
                                        if (mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                                            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
                                        }
                                        mAliyunVodPlayerView.stop();
                                        if (pathType.equals("audio")) {
                                            mVideoXStateController.showContentViewTwo(imgPath, R.drawable.video_play_normal, "免费试听已结束，听完整版本需购买课程", CurriculumDetailNewActivity.this);
                                        } else if (pathType.equals("video")) {
                                            mVideoXStateController.showContentViewTwo(imgPath, R.drawable.video_play_normal, "免费试看已结束，观看整版本需购买课程", CurriculumDetailNewActivity.this);
                                        }
                                    }
                                }
                            }
                        }
                    }


                    //分钟
                    int nowTime = (int) DateUtils.timeParse(position);
                    //秒
                    long second = position / 1000 % 60;
                    // Fires when the minute value is a non-zero even number at second 0 of that
                    // minute. For example, 120,000 ms gives second 0, and with a minute value of 2
                    // it adds 2 to totalAudioMinute and reports 2 minutes. The latch blocks a
                    // second report from another tick inside the same second.
                    if (nowTime != 0 && nowTime % 2 == 0 && second == 0 && !isRecordMin) {
                        if (!isLearningAudio) {
                            isRecordMin = true;
                            totalAudioMinute = totalAudioMinute + 2;
                            mCurriculumDetailsPresenter.learningMinute(2);
                        }
                    } else {
                        isRecordMin = false;
                    }


                    // Example: duration 600,000 ms and position 576,000 ms give 96, which is over
                    // 95. It reports the duration's minutes minus the minutes already reported,
                    // marks the chapter learned, and sets isLearningAudio so this and the
                    // two-minute report stop until the next first frame.
                    if ((int) (((double) position / (double) duration) * 100) > 95 && !isLearningAudio) {
                        //总分钟-已记录分钟
                        //如果已经记录过一次学习时长，则不继续调用
                        mCurriculumDetailsPresenter.learningMinute(DateUtils.timeParse(duration) - totalAudioMinute);
                        mCurriculumDetailsPresenter.chapterLearned(getIntent().getStringExtra("select_id"), chaptNum);
                        isLearningAudio = true;
                    }
                }
            }
        }
    };

    /**
     * Meeting-room login manager from the SDK, taken in onCreate and used only for private live
     * rooms.
     */
    private HstLoginManager loginManager;

    /**
     * vipType 1 asks for storage, camera and microphone permissions and enters the given room only
     * once they are granted. Any other type opens the returned URL in a web page, with the entry
     * code and the user's name appended as query parameters.
     */
    @Override
    public void onEnterRoomSuccessView(LiveEnterTypeModel enterTypeModel, String roomType, String roomId) {
        //vipType: 1私有直播 2公共直播
        if (enterTypeModel.getVipType() == 1) {
            String message = String.format(getString(R.string.permission_storage), getString(com.test.questions.library.R.string.app_name));
            //申请存储、相机和录音权限
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO};
            PermissionManager.requestPermission(this, permissions, message, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    loginManager.enterRoom(CurriculumDetailNewActivity.this, "a.hst.com".trim(), "1089", LoginUserInfo.getInstance().getUserId(), "000000", roomId);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    showToast(com.syrovio.circle.library.R.string.permission_denied);
                }
            });
        } else {
            //公共直播
            WebSimpleActivity.launch(CurriculumDetailNewActivity.this, enterTypeModel.getUrl() + "&code=" + enterTypeModel.getInCode() + "&name=" + LoginUserInfo.getInstance().getUseName(), roomType, true);
        }
    }

    /**
     * Shows the dialog in its "added" form, then sets wished to 1 so later clicks go straight to
     * the "already added" dialog without another request.
     */
    @Override
    public void onAddStuWishSuccessView() {
        wishSuccess(true);
        wished = 1;
        mTvAddWish.setText("已加入心愿单");
    }

    /**
     * Builds a full-window dialog whose title depends on isAdd. The close button dismisses it, and
     * the continue button opens the pay-for-others screen with the current model and course price.
     */
    private void wishSuccess(boolean isAdd) {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_homework_submit);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        if (isAdd) {
            tv_title.setText("成功加入心愿单啦");
        } else {
            tv_title.setText("已加入心愿单啦");
        }
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText("赶紧告诉你的爸爸妈妈，让他们帮你实现愿望吧~");

        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        tv_continue.setText("好友代付");
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PaymentOthersInfoActivity.launch(CurriculumDetailNewActivity.this, model, model.getCourse().getPrice(), true);
            }
        });
        dialog.show();

    }

    /**
     * Payment callbacks required by the view interface; this screen hands payment to
     * ConfirmPurchaseActivity, so they do nothing here.
     */
    @Override
    public void aLiSubmitSuccess(String orderId, AliPayModel msg) {
    }

    @Override
    public void submitSuccess(String orderId, WeiXinPayModel msg) {
    }

    /**
     * Created with the activity and shared by every toPlayVideo call; onDestroy cancels it and
     * sets it to null.
     */
    private Timer timer = new Timer();

    /**
     * The ticker currently scheduled, cancelled before a new one is made and in onDestroy.
     */
    private TimerTask timerTask;

    /**
     * Set true by the first swipe refresh and never reset in this class, so every later load,
     * including event-triggered ones, skips the player and cover setup.
     */
    private boolean isRefresh = false;

    /**
     * Configures whichever player instance mAliyunVodPlayerView holds: screen kept on, cache
     * settings, theme, no title bar and weak-reference event listeners. It also replaces the
     * screen status listener, stopping the previous one first so only one stays registered.
     */
    private void initVideoView() {
        mAliyunVodPlayerView.setKeepScreenOn(true);
        //设置播放缓存
        String dir = ProConfig.getInstance().getVideoPath();
        mAliyunVodPlayerView.setPlayingCache(false, dir, 60 * 60, 300);
        //设置皮肤
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Green);

        mAliyunVodPlayerView.setTitleBarCanShow(false);
        //设置播放准备事件
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        //设置第一帧显示事件
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        //设置完成事件
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        //设置停止事件
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        //设置播放错误事件
        mAliyunVodPlayerView.setOnErrorListener(new MyErrorListener(this));
        //设置拖动完成事件
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));

        if (mScreenStatusController != null) {
            mScreenStatusController.stopListen();
        }
        mScreenStatusController = new ScreenStatusController(this);
        mScreenStatusController.setScreenStatusListener(new ScreenStatusController.ScreenStatusListener() {
            @Override
            public void onScreenOn() {
                Logger.d("---------onScreenOn---------");
            }

            @Override
            public void onScreenOff() {
                Logger.d("---------onScreenOff---------");
            }
        });
        mScreenStatusController.startListen();

    }

    /**
     * 准备成功事件
     */
    private class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        /**
         * The weak reference keeps the player's listener from holding the activity alive after it
         * is destroyed; each listener here follows the same pattern.
         */
        private WeakReference<CurriculumDetailNewActivity> activityWeakReference;

        public MyPrepareListener(CurriculumDetailNewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            CurriculumDetailNewActivity activity = activityWeakReference.get();
            if (activity != null) {
                Logger.d("---------onPrepared---------");
            }

        }
    }

    /**
     * 播放错误事件
     */
    private class MyErrorListener implements IAliyunVodPlayer.OnErrorListener {

        private WeakReference<CurriculumDetailNewActivity> activityWeakReference;

        public MyErrorListener(CurriculumDetailNewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(int i, int i1, String msg) {
            // Reaches the outer instance directly, so the overlay is updated even before the
            // weak-reference check; only the log waits for that check.
            mVideoXStateController.showStateController(false);
            CurriculumDetailNewActivity activity = activityWeakReference.get();
            if (activity != null) {
                Logger.e("---------onError---------" + msg);
            }
        }
    }

    /**
     * 第一帧显示事件
     */
    private class MyFrameInfoListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<CurriculumDetailNewActivity> activityWeakReference;

        public MyFrameInfoListener(CurriculumDetailNewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFirstFrameStart() {
            // Forwards to the activity method, which resets the learning counters for the new
            // playback.
            CurriculumDetailNewActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    /**
     * 播放完成事件
     */
    private class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<CurriculumDetailNewActivity> activityWeakReference;

        public MyCompletionListener(CurriculumDetailNewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            CurriculumDetailNewActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * 停止成功事件
     */
    private class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<CurriculumDetailNewActivity> activityWeakReference;

        public MyStoppedListener(CurriculumDetailNewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onStopped() {
            CurriculumDetailNewActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    /**
     * 拖动成功事件
     */
    private class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {
        private WeakReference<CurriculumDetailNewActivity> activityWeakReference;

        public MySeekCompleteListener(CurriculumDetailNewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {
            CurriculumDetailNewActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    /**
     * The first frame marks a new playback, so the completion latch, the reported minutes and the
     * two-minute latch are reset and the loading overlay is hidden.
     */
    private void onFirstFrameStart() {
        Logger.d("---------onFirstFrameStart---------");
        isLearningAudio = false;
        totalAudioMinute = 0;
        isRecordMin = false;
        mVideoXStateController.showStateController(false);
    }

    private void onCompletion() {
        Logger.d("---------onCompletion---------");
    }


    /**
     * Called from MyStoppedListener and passes the stop on to the player view through onStop.
     */
    protected void onStopped() {
        Logger.d("---------onStopped---------");
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    private void onSeekComplete() {
        Logger.d("---------onSeekComplete---------");
    }

    private ScreenStatusController mScreenStatusController = null;

    /**
     * Sizes the pager to the page it is showing; it runs after each load and each tab change.
     */
    public void setParentViewpagerHeight() {
        mViewPager.updateHeight(mViewPager.getCurrentItem());
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true opts this screen into EventBus binding, which onCurriculumInfoEvent
        // relies on.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Stops the player whenever the activity leaves the screen.
        Logger.d("onStop");
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, then cancels both the Timer and the task so no further ticks post
        // to the handler. It also stops the screen listener and clears the input-method leak.
        super.onDestroy();
        //释放播放器
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mScreenStatusController != null) {
            mScreenStatusController.stopListen();
        }
        CleanLeakUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out the player and the surrounding bars for the new orientation.
        updatePlayerViewMode();
    }

    /**
     * 更新播放器显示模式,切换横竖屏
     */
    private void updatePlayerViewMode() {
        // Reads the orientation from the current resources, which already reflect the new
        // configuration.
        int orientation = getResources().getConfiguration().orientation;
        updatePlayerViewMode(orientation);

    }

    /**
     * 更新播放器显示模式,切换横竖屏
     */
    private void updatePlayerViewMode(int orientation) {
        Logger.d("DEVICE: " + Build.DEVICE);
        // Does nothing after onDestroy has released the player. Below API 21 it also changes
        // nothing, because all the work is inside the LOLLIPOP check.
        if (mAliyunVodPlayerView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Portrait restores the bottom bar and evaluate button by the same enrolment and price
            // rules as the group callback, shows the top bar and tabs, resets the player and
            // overlay to the 200 dimension height, and clears the full-screen flags.
            if (Integer.compare(orientation, Configuration.ORIENTATION_PORTRAIT) == 0) {
                if (model.getEnter() == 0) {
                    if (model.getCourse().getPrice() != 0) {
                        mLayoutActionBottom.setVisibility(View.VISIBLE);
                        mImgEvaluateBtn.setVisibility(View.GONE);
                    } else {
                        mLayoutActionBottom.setVisibility(View.GONE);
                        toEvaluate();
                    }
                } else {
                    mLayoutActionBottom.setVisibility(View.GONE);
                    toEvaluate();
                }
                mLayoutTopContent.setVisibility(View.VISIBLE);
                layout_tab_content.setVisibility(View.VISIBLE);
                // exit full screen
                if (!CleanLeakUtils.isStrangePhone()) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                    }
                }
                mAliyunVodPlayerView.setSystemUiVisibility(View.VISIBLE);
                LinearLayout.LayoutParams requestedParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                int height = getResources().getDimensionPixelSize(R.dimen.course_video_height_200);
                requestedParams.height = height;
                requestedParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                if (!CleanLeakUtils.isStrangePhone()) {
                    requestedParams.topMargin = 0;
                }

                ViewGroup.LayoutParams params = mVideoXStateController.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.course_video_height_200);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;

                WindowManager.LayoutParams attrs = window.getAttributes();
                // Removes only FLAG_FULLSCREEN and leaves the other window flags alone.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setAttributes(attrs);
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            } else if (Integer.compare(orientation, Configuration.ORIENTATION_LANDSCAPE) == 0) {
                // Landscape hides every bar and button, stretches the player and overlay to match
                // the parent, and sets the full-screen and no-limits window flags.
                mLayoutActionBottom.setVisibility(View.GONE);
                mLayoutTopContent.setVisibility(View.GONE);
                layout_tab_content.setVisibility(View.GONE);
                mImgEvaluateBtn.setVisibility(View.GONE);
                if (!CleanLeakUtils.isStrangePhone()) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                }

                LinearLayout.LayoutParams requestedParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                requestedParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                requestedParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // modify player's layout
                if (!CleanLeakUtils.isStrangePhone()) {
                    requestedParams.topMargin = 0;
                }

                ViewGroup.LayoutParams params = mVideoXStateController.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;

                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(attrs);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }


    }

    @Override
    protected void initSystemBarTint() {
        // Makes the status bar transparent with light content, which is why initView pads the top
        // bar by the status bar height.
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, 0, 0);
        StatusBarUtils.setLightMode(this);
    }
}
