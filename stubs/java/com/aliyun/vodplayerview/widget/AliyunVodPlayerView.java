/*
 * Stand-in for the Aliyun player demo's AliyunVodPlayerView (com.aliyun.vodplayerview.widget) and the old VOD
 * SDK under it; a player is a device, so this is a plain stand-in: a FrameLayout that plays its local source
 * with android.media.MediaPlayer on a SurfaceView, shows a cover image until the first frame, and has a
 * control bar. It calls each listener the app sets: prepared, first frame (when playback first starts),
 * seek complete, completion, stopped and error. Under Robolectric no decoder runs, so a source that its
 * shadow player doesn't know plays on the clock instead, for the length MediaMetadataRetriever gives or
 * FALLBACK_DURATION. Full screen asks the hosting activity for landscape, small screen for portrait.
 */
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;

import java.util.Locale;

public class AliyunVodPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    /** Length in milliseconds of a source played on the clock when nothing tells its real length. */
    public static final int FALLBACK_DURATION = 5 * 60 * 1000;
    private static final boolean ROBOLECTRIC = "robolectric".equals(Build.FINGERPRINT);

    public enum Theme {
        Green
    }

    private enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED }

    private final ImageView cover;
    private final ControlView controlView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolder holder;
    private MediaPlayer player;
    private State state = State.IDLE;
    private long clockStart;
    private int clockPosition;
    private int duration;
    private boolean firstFrameSent;
    private boolean playWhenPrepared;
    private boolean resumeOnResume;
    private AliyunLocalSource source;
    private boolean autoPlay;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private Theme theme;
    private boolean titleBarCanShow = true;
    private boolean cacheEnabled;
    private String cacheDir;
    private int cacheMaxDuration;
    private long cacheMaxSize;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnStoppedListener onStoppedListener;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;
    private IAliyunVodPlayer.OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state == State.STARTED && player == null && getCurrentPosition() >= duration) {
                complete();
                return;
            }
            updateControls();
            if (state == State.STARTED) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setVisibility(GONE);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlView = new ControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controlView.playButton.setOnClickListener(v -> {
            if (state == State.STARTED) {
                pause();
            } else {
                start();
            }
        });
        controlView.screenModeButton.setOnClickListener(v -> changeScreenMode(
                screenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full));
        controlView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updateControls();
    }

    public ControlView getmControlView() {
        return controlView;
    }

    public void setLocalSource(AliyunLocalSource source) {
        release();
        this.source = source;
        playWhenPrepared = autoPlay;
        prepare();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCoverUri(String uri) {
        cover.setVisibility(VISIBLE);
        Glide.with(getContext()).load(uri).into(cover);
    }

    /**
     * The theme is stored and never read again, and the play and screen-mode buttons get one fixed
     * accent colour whatever theme is passed, unlike the demo's view, which restyles its controls
     * for the theme given.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
        int accent = Color.rgb(0x3A, 0xC2, 0x72);
        controlView.playButton.setTextColor(accent);
        controlView.screenModeButton.setTextColor(accent);
    }

    /**
     * Only stored: this stub has no title bar, so the flag changes nothing, whereas in the demo's
     * view it decides whether the title bar may be shown.
     */
    public void setTitleBarCanShow(boolean titleBarCanShow) {
        this.titleBarCanShow = titleBarCanShow;
    }

    /** Kept only: this player streams without a cache. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        cacheEnabled = enable;
        cacheDir = saveDir;
        cacheMaxDuration = maxDuration;
        cacheMaxSize = maxSize;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) { onPreparedListener = listener; }
    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) { onFirstFrameStartListener = listener; }
    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) { onCompletionListener = listener; }
    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) { onStoppedListener = listener; }
    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) { onErrorListener = listener; }
    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) { onSeekCompleteListener = listener; }

    private void prepare() {
        if (source == null || source.getSource() == null) {
            return;
        }
        String path = source.getSource();
        firstFrameSent = false;
        duration = 0;
        state = State.PREPARING;
        MediaPlayer mp = new MediaPlayer();
        try {
            if (path.startsWith("content:") || path.startsWith("file:") || path.startsWith("android.resource:")) {
                mp.setDataSource(getContext(), Uri.parse(path));
            } else {
                mp.setDataSource(path);
            }
        } catch (Exception e) {
            mp.release();
            if (ROBOLECTRIC) {
                int length = clockLength(path);
                handler.post(() -> prepared(length));
            } else {
                fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, String.valueOf(e.getMessage()));
            }
            return;
        }
        player = mp;
        mp.setOnPreparedListener(p -> prepared(p.getDuration()));
        mp.setOnCompletionListener(p -> complete());
        mp.setOnSeekCompleteListener(p -> seekCompleted());
        mp.setOnErrorListener((p, what, extra) -> {
            fail(what, extra, getContext().getString(R.string.stub_player_error));
            return true;
        });
        if (holder != null) {
            mp.setDisplay(holder);
        }
        mp.prepareAsync();
    }

    private int clockLength(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return FALLBACK_DURATION;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private void prepared(int length) {
        if (state != State.PREPARING) {
            return;
        }
        state = State.PREPARED;
        duration = Math.max(0, length);
        clockPosition = 0;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (playWhenPrepared) {
            start();
        }
        updateControls();
    }

    /** Starts or resumes playback; a stopped or failed source is prepared again first. */
    public void start() {
        if (state == State.IDLE || state == State.STOPPED) {
            release();
            playWhenPrepared = true;
            prepare();
            return;
        }
        if (state == State.PREPARING) {
            playWhenPrepared = true;
            return;
        }
        if (state == State.COMPLETED) {
            clockPosition = 0;
        }
        if (player != null) {
            player.start();
        } else {
            clockStart = SystemClock.uptimeMillis() - clockPosition;
        }
        state = State.STARTED;
        if (!firstFrameSent) {
            firstFrameSent = true;
            // Audio has no picture, so its cover stays.
            if (player == null || player.getVideoWidth() > 0) {
                cover.setVisibility(GONE);
            }
            if (onFirstFrameStartListener != null) {
                onFirstFrameStartListener.onFirstFrameStart();
            }
        }
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (state != State.STARTED) {
            return;
        }
        if (player != null) {
            player.pause();
        } else {
            clockPosition = getCurrentPosition();
        }
        state = State.PAUSED;
        updateControls();
    }

    public void seekTo(int position) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED && state != State.COMPLETED) {
            return;
        }
        position = Math.max(0, Math.min(position, duration));
        if (player != null) {
            player.seekTo(position);
        } else {
            clockPosition = position;
            clockStart = SystemClock.uptimeMillis() - position;
            handler.post(this::seekCompleted);
        }
    }

    private void seekCompleted() {
        updateControls();
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    private void complete() {
        state = State.COMPLETED;
        handler.removeCallbacks(tick);
        updateControls();
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    private void fail(int what, int extra, String message) {
        release();
        updateControls();
        if (onErrorListener != null) {
            onErrorListener.onError(what, extra, message);
        }
    }

    /** Stops playback; the position goes back to 0 and the stopped listener is told. */
    public void stop() {
        if (state == State.IDLE || state == State.STOPPED) {
            return;
        }
        if (player != null) {
            if (state == State.PREPARING) {
                player.reset();
            } else {
                player.stop();
            }
        }
        state = State.STOPPED;
        handler.removeCallbacks(tick);
        updateControls();
        if (onStoppedListener != null) {
            onStoppedListener.onStopped();
        }
    }

    /** Milliseconds played. */
    public int getCurrentPosition() {
        switch (state) {
            case STARTED:
                return player != null ? player.getCurrentPosition()
                        : (int) Math.min(duration, SystemClock.uptimeMillis() - clockStart);
            case PREPARED:
            case PAUSED:
                return player != null ? player.getCurrentPosition() : clockPosition;
            case COMPLETED:
                return duration;
            default:
                return 0;
        }
    }

    /** Length in milliseconds, 0 until the source is prepared. */
    public int getDuration() {
        return duration;
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        if (mode == screenMode) {
            return;
        }
        screenMode = mode;
        controlView.screenModeButton.setText(mode == AliyunScreenMode.Full ? R.string.stub_player_small : R.string.stub_player_full);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Goes on with playback that onStop paused. */
    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            start();
        }
    }

    /** Pauses while the screen is not shown. */
    public void onStop() {
        if (state == State.STARTED) {
            pause();
            resumeOnResume = true;
        }
    }

    public void onDestroy() {
        release();
        source = null;
    }

    private void release() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        state = State.IDLE;
        duration = 0;
        clockPosition = 0;
    }

    private void updateControls() {
        int position = getCurrentPosition();
        controlView.playButton.setText(state == State.STARTED ? R.string.stub_player_pause : R.string.stub_player_play);
        controlView.seekBar.setMax(duration);
        controlView.seekBar.setProgress(position);
        controlView.timeText.setText(String.format(Locale.ROOT, "%02d:%02d/%02d:%02d",
                position / 60000, position / 1000 % 60, duration / 60000, duration / 1000 % 60));
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
