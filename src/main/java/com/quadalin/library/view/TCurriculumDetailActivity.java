/*
 * Shows one course's detail screen: an embedded video or audio player above a tabbed pager of
 * course sections, with back, share and recommendation actions. The course id comes in the launch
 * intent. onCreate builds the views and the player, then asks the presenter for details; the
 * success callback stores the course model, takes the first chapter's media and builds the tab
 * adapter. Playing a chapter tears down and recreates the player view. For viewers who are not the
 * course's teacher, it then starts a one-second timer whose ticks reach a main-thread handler that
 * stops playback once the trial minutes run out. Orientation changes resize the player and hide
 * the surrounding panels, and lifecycle callbacks forward to the player and release the timer,
 * queued handler messages and screen listener.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import cn.robotpen.utils.StringUtil;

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
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.quadalin.library.R;
import com.quadalin.library.contact.curriculum.TCurriculumDetailsPresenter;
import com.quadalin.library.contact.curriculum.contacts.TCurriculumDetailsContact;
import com.quadalin.library.model.CourseModel;
import com.orhanobut.logger.Logger;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程详情
 */

public class TCurriculumDetailActivity extends BaseActivity implements View.OnClickListener, TCurriculumDetailsContact.View {
    /**
     * Request codes checked in onActivityResult: a comment result refreshes the evaluation tab,
     * and an order result reloads the course and the introduction tab.
     */
    private final static int KEY_COMMENT_REQUEST_CODE = 2001;
    private final static int KEY_SUBMIT_ORDER_CODE = 2000;
    private ImageView mIvBack;
    private AutofitHeightViewPager mViewPager;
    private LinearLayout mLayoutTabContent;
    private ScrollIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    /**
     * Intent extra key for the course id; the same id is read again for loading details, sharing,
     * recommendations and each tab fragment.
     */
    private static final String SELECT_ID = "select_id";
    /**
     * Created eagerly; onDestroy cancels and nulls it, and toPlayVideo creates a new one when it
     * finds null.
     */
    private Timer timer = new Timer();
    /**
     * Holds only the latest trial-check task, so replaying cancels the previous one before a new
     * one is scheduled.
     */
    private TimerTask timerTask;
    /**
     * 阿里云播放器
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;

    private TCurriculumDetailsPresenter mCurriculumDetailsPresenter;
    /**
     * Compared with "Y" in onClick; set only from the first chapter in the details callback, never
     * by toCurrPlayAuth.
     */
    private String isFree;
    /**
     * 播放路径
     */
    private String path;
    /**
     * Cover image from the course details, reused as the overlay background when a trial ends.
     */
    private String imgPath;
    /**
     * Checked against "audio" and "video"; any other value leaves the screen-mode button as it was
     * and shows no end-of-trial message.
     */
    private String pathType;
    /**
     * 试看时长(分钟)
     */
    private int limit;
    private RelativeLayout mLayoutTopContent;
    private LinearLayout mLayoutActionBottom;
    /**
     * Null until the details callback runs, while onClick, toPlayVideo and the trial handler all
     * read it.
     */
    private CourseModel model;
    private VideoXStateController mVideoXStateController;
    private ImageView mIvShare;
    /**
     * 屏幕状态监听
     */
    private ScreenStatusController mScreenStatusController = null;
    private TextView mTvRecommendh;
    private TextView mTvShare;

    /**
     * Entry point for other screens; the course id is the only extra passed.
     */
    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, TCurriculumDetailActivity.class);
        intent.putExtra(SELECT_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_curriculum_details);
        // The presenter gets this activity as its view, so its results come back through
        // onCurriculumDetailsSuccessView.
        mCurriculumDetailsPresenter = new TCurriculumDetailsPresenter(this);
        // Views must be found before initVideoView, which configures the player view looked up
        // here.
        initView();
        initVideoView();
        //禁止截屏录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The request is sent last, so the success callback finds all views and the player already
        // set up.
        mCurriculumDetailsPresenter.curriculumDetails(getIntent().getStringExtra(SELECT_ID));
    }

    private void initView() {
        mLayoutTopContent = findViewById(R.id.layout_top_content);
        // Pads the top bar by the status bar height so its content is not drawn under the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            mLayoutTopContent.setPadding(0, statusBarHeight, 0, 0);
        }
        mIvBack = findViewById(R.id.iv_back_finish);
        mIvShare = findViewById(R.id.iv_share);
        mTvRecommendh = findViewById(R.id.tv_recommendh);
        mTvShare = findViewById(R.id.tv_share);
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvRecommendh.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mLayoutActionBottom = findViewById(R.id.layout_action_bottom);
        mLayoutTabContent = findViewById(R.id.layout_tab_content);
        mVideoXStateController = findViewById(R.id.videoXStateController);
        mAliyunVodPlayerView = findViewById(R.id.video_view_pay);
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);
        mViewPager = (AutofitHeightViewPager) findViewById(R.id.content_viewPager);
    }

    /**
     * Configures whatever player view the field currently holds and registers its callbacks.
     * clearCreateAliyunVodPlayerView calls it again for each new player view, so every listener
     * has to be set here rather than once in onCreate.
     */
    private void initVideoView() {
        // 保持屏幕的敞亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        String videoPath = ProConfig.getInstance().getVideoPath();//关闭边播边缓存
        // Passing false turns play-while-caching off; the cache directory comes from ProConfig.
        mAliyunVodPlayerView.setPlayingCache(false, videoPath, 60 * 60, 300);
        //设置主题
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Green);
        //隐藏titlebar
        mAliyunVodPlayerView.setTitleBarCanShow(false);

        //视频准备成功
        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            // Each listener reaches the activity only through a weak reference, so the player's
            // callbacks do not keep a finished activity reachable.
            private WeakReference<TCurriculumDetailActivity> activityWeakReference = new WeakReference<>(TCurriculumDetailActivity.this);

            @Override
            public void onPrepared() {
                TCurriculumDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    Logger.d("---------onPrepared---------");
                }
            }
        });
        //第一帧显示
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            private WeakReference<TCurriculumDetailActivity> activityWeakReference = new WeakReference<>(TCurriculumDetailActivity.this);

            @Override
            public void onFirstFrameStart() {
                // 清除黑屏
                TCurriculumDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onFirstFrameStart();
                }
            }
        });
        //播放完成
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            private WeakReference<TCurriculumDetailActivity> activityWeakReference = new WeakReference<>(TCurriculumDetailActivity.this);

            @Override
            public void onCompletion() {
                TCurriculumDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onCompletion();
                }
            }
        });
        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            private WeakReference<TCurriculumDetailActivity> activityWeakReference = new WeakReference<>(TCurriculumDetailActivity.this);

            @Override
            public void onStopped() {
                TCurriculumDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onStopped();
                }
            }
        });
        //如果播放过程中出错，错误回调
        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            private WeakReference<TCurriculumDetailActivity> activityWeakReference = new WeakReference<>(TCurriculumDetailActivity.this);

            @Override
            public void onError(int i, int i1, String s) {
                // The overlay is hidden on every error, before and regardless of the
                // weak-reference check.
                mVideoXStateController.showStateController(false);
                TCurriculumDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    Logger.e("---------onError---------" + s);
                }
            }
        });
        //拖动完成监听器
        mAliyunVodPlayerView.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            private WeakReference<TCurriculumDetailActivity> activityWeakReference = new WeakReference<>(TCurriculumDetailActivity.this);

            @Override
            public void onSeekComplete() {
                TCurriculumDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onSeekComplete();
                }
            }
        });

        // 屏幕状态改变监听器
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

    //当视频第一帧加载完成事件，可以记录加载完成时间
    private void onFirstFrameStart() {
        Logger.d("---------onFirstFrameStart---------");
        // Hiding the state overlay here removes the loading or cover view once the first frame is
        // on screen.
        mVideoXStateController.showStateController(false);
    }

    private void onCompletion() {
        Logger.d("---------onCompletion---------");
    }

    private void onStopped() {
        Logger.d("---------onStopped---------");
    }

    private void onSeekComplete() {
        Logger.d("---------onSeekComplete---------");
    }

    /**
     * 课程详情返回
     */
    @Override
    public void onCurriculumDetailsSuccessView(CourseModel model) {
        // Stores the model, then sets the cover. A live course (getLive() == 1) gets the live icon
        // and no media path, so path stays null. Otherwise the first chapter supplies path, limit,
        // type and the free flag. An empty chapter list leaves them unset, and the play click then
        // shows the not-updated toast.
        this.model = model;
        imgPath = model.getDetailsUrl();
        mAliyunVodPlayerView.setCoverUri(imgPath);
        if (model.getLive() == 1) {
            mVideoXStateController.showContentViewTwo(imgPath, R.drawable.icon_live, "", this);
        } else {
            mVideoXStateController.showContentViewTwo(imgPath, R.drawable.video_play_normal, "", this);
            if (!ListUtils.isEmpty(model.getChapters())) {
                path = model.getChapters().get(0).getFileUrl();
                limit = model.getChapters().get(0).getLimit();
                pathType = model.getChapters().get(0).getFileType();
                isFree = model.getChapters().get(0).getIsFree();
            }
        }
        // The adapter is built here instead of in initView because pages 3 and onward read
        // coursewares and tasks from the model, which exists only after this callback.
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        //预加载全部页面
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
        // The pager's height follows the current page, so it is recomputed now and again on every
        // page change.
        setParentViewpagerHeight();
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                setParentViewpagerHeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // img_bg_opt is the play trigger on the state overlay, which was given this activity as
        // its click listener. Example: a course that is not live, a viewer who is not its teacher,
        // path set, isFree "N" and price 0 plays; the same case with price 10 shows the
        // not-updated toast.
        if (v.getId() == R.id.img_bg_opt) {
            if (model.getLive() == 1) {
                showToast("暂无权限查看");
            } else if (model.getTeacherId().equals(LoginUserInfo.getInstance().getUserId())) {
                if (!StringUtil.isEmpty(path)) {
                    toPlayVideo(path);
                } else {
                    showToast("该章节未更新");
                }
            } else if (!StringUtil.isEmpty(path)) {//章节isFree为Y时免费
                if (isFree.equals("Y")) {
                    toPlayVideo(path);
                } else {
                    if (model.getPrice() > 0) {
                        showToast("该章节未更新");
                    } else {
                        toPlayVideo(path);
                    }
                }
            } else {
                showToast("该章节未更新");
            }
        } else if (v.getId() == R.id.iv_back_finish) {
            finish();
        } else if (v.getId() == R.id.iv_share || v.getId() == R.id.tv_share) {
            // Uses the course title and summary once the details are loaded, and generic text
            // before that.
            String title;
            String content;
            if (model != null) {
                title = model.getTitle();
                content = model.getSummarize();
            } else {
                title = "分享课程";
                content = "您的好友给您推荐了好课~";
            }
            // The shared page is keyed by the same course id that came in the intent.
            String shareUrl = "http://h5.app.example/share/#/pages/course/detail?courseId=" + getIntent().getStringExtra(SELECT_ID);
            Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // A false return from the share call shows the hint string telling the user the
            // messaging app is not installed.
            if (!WechatShareManager.getTeacherInstance(this).shareUrl(shareUrl, title, bitmap, content, 0)) {
                showToast(getString(R.string.wexin_install_hint));
            }

        } else if (v.getId() == R.id.tv_recommendh) {
            RecommendhCourseActivity.launch(this, getIntent().getStringExtra(SELECT_ID));
        }
    }

    /**
     * 切换播放地址
     */
    public void toCurrPlayAuth(CourseModel.ChaptersModel tasksModel) {
        // Called with a chosen chapter; it replaces path, type and limit but keeps isFree from the
        // first chapter.
        path = tasksModel.getFileUrl();
        pathType = tasksModel.getFileType();
        limit = tasksModel.getLimit();
        toPlayVideo(path);
    }

    /**
     * Rebuilds the player and sets the screen-mode button by media type. It shows the loading
     * overlay, plays the path as a local source in the small screen mode, and for non-teacher
     * viewers with a positive limit starts the trial check.
     */
    private void toPlayVideo(String path) {
        // The player view is recreated before each play, so after this call the field points at a
        // new view, not the one from the layout.
        clearCreateAliyunVodPlayerView();
        if (pathType.equals("audio")) {
            mAliyunVodPlayerView.getmControlView().getmScreenModeBtn().setVisibility(View.GONE);
        } else if (pathType.equals("video")) {
            mAliyunVodPlayerView.getmControlView().getmScreenModeBtn().setVisibility(View.VISIBLE);
        }
        mVideoXStateController.showLoadingView();//显示加载中
        mAliyunVodPlayerView.setVisibility(View.VISIBLE);

        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        //设置标题 标题
        alsb.setTitle("");
        alsb.setSource(path);
        AliyunLocalSource localSource = alsb.build();

        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
        // 设置要播放的视频
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setLocalSource(localSource);
        // The trial timer runs only for viewers who are not the teacher and only when limit > 0;
        // otherwise playback continues to the end.
        if (!model.getTeacherId().equals(LoginUserInfo.getInstance().getUserId())) {
            if (limit > 0) {
                if (timer == null) {
                    timer = new Timer();
                }
                // Cancelling the previous task leaves one tick stream per play, however many times
                // a chapter is started.
                if (timerTask != null) {
                    timerTask.cancel();
                }
                // The task runs on the Timer's background thread and only posts message 0; the
                // player itself is touched in mHandlers on the main thread.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandlers.sendMessage(message);
                    }
                };
                // The first tick fires immediately, then one follows every 1000 ms.
                if (timer != null && timerTask != null)
                    timer.schedule(timerTask, 0, 1000);
                // 播放开始计时
            }
        }
    }

    // 试看时长检查，到时停止播放
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only case handled; every other code is ignored.
            switch (msg.what) {
                case 0:
                    if (mAliyunVodPlayerView != null) {
                        // The position is in milliseconds and is floored to whole minutes. Example
                        // with limit 3: 179999 ms gives 2, so playback continues; 180000 ms gives
                        // 3, and 3 <= 3 stops it.
                        int playCur = mAliyunVodPlayerView.getCurrentPosition();
                        mAliyunVodPlayerView.getDuration();
                        // The stop applies only when the course price is not positive; priced
                        // courses are never cut off by this check.
                        if (!(model.getPrice() > 0)) {
                            if (limit > 0) {
                                if (limit <= playCur / 1000 / 60) {
                                    // Leaves fullscreen before stopping, so the end-of-trial
                                    // overlay appears in the small layout.
                                    if (mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                                        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
                                    }
                                    mAliyunVodPlayerView.stop();
                                    if (pathType.equals("audio")) {
                                        mVideoXStateController.showContentViewTwo(imgPath, R.drawable.video_play_normal, "免费试听已结束", TCurriculumDetailActivity.this);
                                    } else if (pathType.equals("video")) {
                                        mVideoXStateController.showContentViewTwo(imgPath, R.drawable.video_play_normal, "免费试看已结束", TCurriculumDetailActivity.this);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces the player view in video_content. It stops and destroys the current player, removes
     * it, creates a fresh one, configures it through initVideoView, sizes it to the fixed course
     * video height and adds it back.
     */
    private void clearCreateAliyunVodPlayerView() {
        LinearLayout video_content = (LinearLayout) findViewById(R.id.video_content);
        // Nothing is recreated once onDestroy has set the field to null.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
            mAliyunVodPlayerView.onDestroy();
            video_content.removeView(mAliyunVodPlayerView);
            // The new view is built in code, so it has none of the listeners until initVideoView
            // runs again on it.
            mAliyunVodPlayerView = new AliyunVodPlayerView(this);
            initVideoView();
            int playerHeight = getResources().getDimensionPixelSize(R.dimen.course_video_height_200);
            ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, playerHeight);
            mAliyunVodPlayerView.setLayoutParams(vlp);
            // Index 0 places the new player as the first child of video_content.
            video_content.addView(mAliyunVodPlayerView, 0);
        }
    }

    /**
     * Supplies tab views and fragments. Tab count and titles come from the curriculum_tab_titles
     * string array, which is read from resources on every call.
     */
    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflates the tab layout only when no recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_menu);
            textView.setText(getTitle(position));
            return convertView;
        }

        public String getTitle(int position) {
            // A position past the end of the title array throws ArrayIndexOutOfBoundsException.
            return getTabTitlesAdapter()[position];
        }

        @Override
        public int getCount() {
            String[] strings = getTabTitlesAdapter();
            if (strings == null) {
                return 0;
            }
            return strings.length;
        }

        private String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.curriculum_tab_titles);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each fragment receives the pager and its own page index. Positions 0 to 3 get their
            // own fragment types, and any other position gets TasksFragment with index 4, so with
            // five titles each tab has a distinct fragment.
            if (position == 0) {
                BriefIntroductionFragment fragment = BriefIntroductionFragment.newInstance(getIntent().getStringExtra(SELECT_ID), true);
                fragment.setViewPager(mViewPager, 0);
                return fragment;
            } else if (position == 1) {
                TSyllabusFragment fragment = TSyllabusFragment.newInstance(getIntent().getStringExtra(SELECT_ID));
                fragment.setViewPager(mViewPager, 1);
                return fragment;
            } else if (position == 2) {
                EvaluateFragment fragment = EvaluateFragment.newInstance(getIntent().getStringExtra(SELECT_ID));
                fragment.setViewPager(mViewPager, 2);
                return fragment;
            } else if (position == 3) {
                CoursewaresFragment fragment = CoursewaresFragment.newInstance(model.getCoursewares());
                fragment.setViewPager(mViewPager, 3);
                return fragment;
            } else {
                TasksFragment fragment = TasksFragment.newInstance(model.getTasks(), false);
                fragment.setViewPager(mViewPager, 4);
                return fragment;
            }
        }

    }

    public void setParentViewpagerHeight() {
        // Passes the current page index so the pager can size itself to that page.
        mViewPager.updateHeight(mViewPager.getCurrentItem());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when the configuration change is delivered to this activity instead of recreating
        // it, so the player keeps playing while it is resized.
        updatePlayerViewMode();
    }

    /**
     * 根据屏幕方向，重新设置播放器的大小。
     */
    private void updatePlayerViewMode() {
        // Reads the orientation from resources after the change has been applied.
        int orientation = getResources().getConfiguration().orientation;
        updatePlayerViewMode(orientation);
    }

    private void updatePlayerViewMode(int orientation) {
        String device = Build.DEVICE;
        Logger.d("DEVICE: " + device);
        // On SDKs below Lollipop, or with no player view, nothing is adjusted.
        if (mAliyunVodPlayerView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Portrait brings back the bottom actions, top bar and tabs, shows the action bar and
            // sets the player and overlay to the fixed course video height.
            if (Integer.compare(orientation, Configuration.ORIENTATION_PORTRAIT) == 0) {//竖屏模式设置
                mLayoutActionBottom.setVisibility(View.VISIBLE);
                mLayoutTopContent.setVisibility(View.VISIBLE);
                mLayoutTabContent.setVisibility(View.VISIBLE);
                // Devices for which isStrangePhone is true skip the action bar toggle and the
                // top-margin reset in both orientations.
                if (!CleanLeakUtils.isStrangePhone() && getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.course_video_height_200);
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                if (!CleanLeakUtils.isStrangePhone()) {
                    params.topMargin = 0;
                }
                ViewGroup.LayoutParams vlp = mVideoXStateController.getLayoutParams();
                vlp.height = getResources().getDimensionPixelSize(R.dimen.course_video_height_200);
                vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                final WindowManager.LayoutParams attrs = window.getAttributes();
                // Clearing FLAG_FULLSCREEN through the attributes and then FLAG_LAYOUT_NO_LIMITS
                // undoes exactly what the landscape branch sets.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setAttributes(attrs);
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


            } else if (Integer.compare(orientation, Configuration.ORIENTATION_LANDSCAPE) == 0) {//横屏模式设置
                // Landscape hides the bottom actions, top bar and tabs, and lets the player and
                // overlay fill the screen.
                mLayoutActionBottom.setVisibility(View.GONE);
                mLayoutTopContent.setVisibility(View.GONE);
                mLayoutTabContent.setVisibility(View.GONE);
                if (!CleanLeakUtils.isStrangePhone() && getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (!CleanLeakUtils.isStrangePhone()) {
                    params.topMargin = 0;
                }
                ViewGroup.LayoutParams vlp = mVideoXStateController.getLayoutParams();
                vlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                //全屏
                final WindowManager.LayoutParams attrs = window.getAttributes();
                // Both flags are added so the player also covers the status bar area.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(attrs);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            // Forwards the resume to the player so it can carry on from where onStop paused it.
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        Logger.d("onStop");
        super.onStop();
        //停止播放器
        if (mAliyunVodPlayerView != null) {
            // Forwards the stop to the player while the screen is hidden.
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: the player is destroyed and nulled, the screen listener is stopped,
        // the timer is cancelled, and queued ticks are dropped.
        super.onDestroy();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        //释放屏幕监听
        if (mScreenStatusController != null) {
            mScreenStatusController.stopListen();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removing all messages keeps a tick already posted by the timer from touching the player
        // after destroy.
        mHandlers.removeCallbacksAndMessages(null);
        CleanLeakUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a comment, only the evaluation page is refreshed, and only if it is the page now
        // shown.
        if (requestCode == KEY_COMMENT_REQUEST_CODE && resultCode == RESULT_OK) {
            PagerAdapter adapter = mViewPager.getAdapter();
            // Asks the adapter for the fragment at the current page; the type check skips the
            // refresh on any other tab.
            Fragment lookfragment = (Fragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (lookfragment instanceof EvaluateFragment) {
                ((EvaluateFragment) lookfragment).refershData();
            }
        } else if (requestCode == KEY_SUBMIT_ORDER_CODE && resultCode == RESULT_OK) {
            // Re-requesting the details runs the success callback again, which also rebuilds the
            // pager adapter.
            mCurriculumDetailsPresenter.curriculumDetails(getIntent().getStringExtra(SELECT_ID));
            PagerAdapter adapter = mViewPager.getAdapter();
            Fragment lookfragment = (Fragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (lookfragment instanceof BriefIntroductionFragment) {
                ((BriefIntroductionFragment) lookfragment).refershData();
            }
        }
    }

    @Override
    protected void initSystemBarTint() {
        // Makes the status bar transparent with light-mode icons, so the top bar padded in
        // initView shows beneath it.
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, 0, 0);
        StatusBarUtils.setLightMode(this);
    }
}
