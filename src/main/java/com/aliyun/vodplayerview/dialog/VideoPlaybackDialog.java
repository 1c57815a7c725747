/*
 * Full-screen dialog that plays one video URL in an Aliyun player view under a loading overlay.
 * onCreateDialog reads the URL from the arguments, and init wires the views and calls toPlayVideo,
 * which swaps in a fresh player, starts it (auto-play only on Wi-Fi) and schedules a one-second
 * timer whose ticks pass through mHandlers to report progress to OnItemListener. The first frame
 * or an error hides the overlay; completion and dismissal go to the listener. onStop stops the
 * player, and onDismiss destroys it and cancels the timer.
 */
package com.aliyun.vodplayerview.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.VideoXStateController;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.aliyun.vodplayerview.widget.R;
import com.syrovio.library.ProConfig;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.utils.NetWorkUtils;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放
 */
public class VideoPlaybackDialog extends DialogFragment {

    /**
     * Overwritten in onCreateDialog from the "mdUrls" argument before playback starts.
     */
    private String mdUrls;
    private ImageView img_close;
    private AliyunVodPlayerView mAliyunVodPlayerView;
    private VideoXStateController mVideoXStateController;
    private boolean isPlay;
    /**
     * Created with the dialog and set to null on dismiss; toPlayVideo makes a new one when it is
     * null, since a cancelled Timer accepts no new tasks.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private OnItemListener onItemListener;
    private RelativeLayout video_content;
    /**
     * Read only by updateViewMode to force portrait orientation.
     */
    private BaseActivity mActivity;

    /**
     * Used by the framework when it re-creates the dialog; the URL comes back from the arguments.
     */
    public VideoPlaybackDialog() {
    }

    public VideoPlaybackDialog(BaseActivity mActivity,String mdUrls) {
        this(mdUrls);
        this.mActivity = mActivity;
    }

    /**
     * Arguments are set here, before the fragment is attached, under the key "mdUrls" that
     * onCreateDialog reads back.
     */
    public VideoPlaybackDialog(String mdUrls) {
        this.mdUrls = mdUrls;
        Bundle args = new Bundle();
        args.putString("mdUrls", mdUrls);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_play, null);
        // The URL must be read before init, because init starts playback with mdUrls at once.
        mdUrls = getArguments().getString("mdUrls");

        init(dialogView);
        // Touching outside or pressing back cancels the dialog, which dismisses it and runs the
        // cleanup in onDismiss.
        final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretching the window in onStart, once the dialog window exists, makes the
                // dialog cover the whole screen instead of wrapping its layout.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }


    /**
     * The returned instance changes: toPlayVideo replaces the inflated player with a new one, and
     * after dismissal this returns null.
     */
    public AliyunVodPlayerView getmAliyunVodPlayerView() {
        return mAliyunVodPlayerView;
    }

    private void init(View view) {
        mVideoXStateController = (VideoXStateController) view.findViewById(R.id.videoXStateController);
        mAliyunVodPlayerView = (AliyunVodPlayerView) view.findViewById(R.id.video_view_pay);
        img_close = (ImageView) view.findViewById(R.id.img_close);
        video_content = (RelativeLayout) view.findViewById(R.id.video_content);
        // initVideoView configures the inflated player, but toPlayVideo replaces it right away,
        // and the replacement is configured again inside clearCreateAliyunVodPlayerView.
        initVideoView();
        toPlayVideo(mdUrls);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orientation is reset before dismissing so the host activity returns to portrait.
                updateViewMode();
                dismiss();
            }
        });


    }


    /**
     * 切换为默认的竖屏模式
     */
    public void updateViewMode(){
        // 仅有 url 的构造方法不会设置 mActivity
        if (mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private void toPlayVideo(String videoPath) {

        clearCreateAliyunVodPlayerView();
        mVideoXStateController.showLoadingView();
        mAliyunVodPlayerView.setVisibility(View.VISIBLE);
        // Playback starts automatically only when the network type name is exactly "wifi";
        // otherwise the source is set but not started automatically.
        boolean isWIFI = NetWorkUtils.getNetworkTypeName(getContext()).equals("wifi");

        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setTitle("");
        asb.setSource(videoPath);

        AliyunLocalSource source = asb.build();
        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
        mAliyunVodPlayerView.setAutoPlay(isWIFI ? true : false);
        mAliyunVodPlayerView.setLocalSource(source);
        if (timer == null) {
            timer = new Timer();
        }
        // A previous progress task is cancelled first so repeated calls do not leave two tasks
        // ticking.
        if (timerTask != null) {
            timerTask.cancel();
        }

        // 每秒通知一次播放进度
        timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    mHandlers.sendMessage(msg);
                }
            };

        if (timer != null && timerTask != null) {
            // First tick at once, then every 1000 ms; the task runs on the timer thread, so it
            // only posts message 0, and mHandlers reads the player on the handler's thread.
            timer.schedule(timerTask, 0, 1000);
        }


    }


    /**
     * Stops, destroys and removes the current player from video_content, then inserts a newly
     * configured one at index 0, so it draws beneath the container's other children. Does nothing
     * while no player has been found.
     */
    private void clearCreateAliyunVodPlayerView() {
        if (mAliyunVodPlayerView != null) {
            // 1、释放播放器
            mAliyunVodPlayerView.onStop();
            mAliyunVodPlayerView.onDestroy();
            // 2、释放view
            video_content.removeView(mAliyunVodPlayerView);
            mAliyunVodPlayerView = new AliyunVodPlayerView(getContext());

            initVideoView();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mAliyunVodPlayerView.setLayoutParams(params);

            // 3、新建、添加新view
            video_content.addView(mAliyunVodPlayerView, 0);
        }


    }


    /**
     * Configures whatever instance mAliyunVodPlayerView holds. Each listener keeps a weak
     * reference to getContext() cast to BaseActivity, so the host context must be a BaseActivity
     * or the cast throws when the listeners are created.
     */
    private void initVideoView() {
        //keep screen on
        mAliyunVodPlayerView.setKeepScreenOn(true);

        String path = ProConfig.getInstance().getVideoPath();
        mAliyunVodPlayerView.setPlayingCache(false, path, 60 * 60, 300L);


        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Green);

        mAliyunVodPlayerView.setTitleBarCanShow(false);

        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            private WeakReference<BaseActivity> activityWeakReference = new WeakReference<BaseActivity>((BaseActivity) getContext());

            public void onPrepared() {
            }
        });

        //See the first frame
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            private WeakReference<BaseActivity> activityWeakReference = new WeakReference<BaseActivity>((BaseActivity) getContext());

            public void onFirstFrameStart() {
                // The overlay is hidden only while the activity is still reachable through the
                // weak reference.
                if (activityWeakReference.get() != null) {
                    onFirstFrameStartView();
                }
            }
        });
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {

            private WeakReference<BaseActivity> activityWeakReference = new WeakReference<BaseActivity>((BaseActivity) getContext());

            public void onCompletion() {
                final BaseActivity activity = activityWeakReference.get();

                // Completion reaches the listener whether or not the activity is still alive.
                if (onItemListener != null) {
                    onItemListener.onProgressFinish();
                }


            }
        });
        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            private WeakReference<BaseActivity> activityWeakReference = new WeakReference<BaseActivity>((BaseActivity) getContext());

            public void onStopped() {

            }
        });


        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            private WeakReference<BaseActivity> activityWeakReference = new WeakReference<BaseActivity>((BaseActivity) getContext());

            public void onError(int ints, int i1, String s) {
                // On error the loading overlay is hidden rather than replaced by an error view;
                // the message is only logged.
                mVideoXStateController.showStateController(false);
                BaseActivity activity = activityWeakReference.get();
                if (activity != null) {
                    Logger.e("---------onError---------" + s);
                }
            }
        });

        mAliyunVodPlayerView.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            private WeakReference<BaseActivity> activityWeakReference = new WeakReference<BaseActivity>((BaseActivity) getContext());

            public void onSeekComplete() {
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        updatePlayerViewMode();
    }


    /**
     * 根据当前屏幕方向重新设置窗口的显示模式
     */
    private void updatePlayerViewMode() {
        updatePlayerViewMode(getResources().getConfiguration().orientation);
    }

    private void updatePlayerViewMode(int orientation) {
        Logger.d("DEVICE: " + Build.DEVICE);
        // Window changes run only on API 21 and above and while a player exists; getDialog() is
        // expected to be non-null here.
        if (mAliyunVodPlayerView != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Integer.compare equal to 0 is a plain equality test. Portrait clears FULLSCREEN and
            // LAYOUT_NO_LIMITS so the system bars come back; landscape sets both so the video uses
            // the whole screen.
            if (Integer.compare(orientation, Configuration.ORIENTATION_PORTRAIT) == 0) { // 竖屏
                mAliyunVodPlayerView.setSystemUiVisibility(View.VISIBLE);
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setAttributes(attr);
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else if (Integer.compare(orientation, Configuration.ORIENTATION_LANDSCAPE) == 0) { // 横屏
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(attr);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Nulling the player makes the progress handler skip any message already queued.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;

        }

        // Timer and task are both cancelled and nulled; toPlayVideo would create a new Timer if
        // playback started again.
        if (timer != null) {
            timer.cancel();
            timer = null;

        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // The listener hears of the dismissal only after the player and timer are released.
        if (onItemListener != null) {
            onItemListener.onDimmis();
        }

        isPlay = false;
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that created
     * the dialog. Only what == 0 is acted on; it sends the player's current position and duration
     * to the listener.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //处理接收到的消息
            switch (msg.what) {
                case 0:
                    if (mAliyunVodPlayerView != null) {
                        int currentPosition = mAliyunVodPlayerView.getCurrentPosition();
                        int duration = mAliyunVodPlayerView.getDuration();

                        if (onItemListener != null) {
                            onItemListener.onProgress(currentPosition, duration);
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    };


    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    /**
     * Host callbacks: onProgress about once a second with position and duration, onDimmis after
     * dismissal cleanup, onProgressFinish when playback completes.
     */
    public interface OnItemListener {
        void onProgress(int progress, int max);

        void onDimmis();

        void onProgressFinish();

    }

    /**
     * Called from the first-frame listener; hides the overlay so the video shows through.
     */
    private void onFirstFrameStartView() {
        Logger.d("---------onFirstFrameStart---------");
        mVideoXStateController.showStateController(false);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Only stops the player; it is released in onDismiss.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }
}
