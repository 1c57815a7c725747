/*
 * Plays one audio source from a URL in a dialog docked to the bottom of the screen, with a
 * play/pause control, a seek bar, elapsed and total time labels and an optional memo. The URL and
 * memo go into the fragment arguments, and onCreateDialog reads them back before init wires the
 * views. init schedules player creation and starts a main-thread runnable that keeps the labels
 * and seek bar in step with the player. Play taps are honoured only after asynchronous preparation
 * has finished. The end button and onDestroy both stop polling and release the player, and release
 * nulls the shared mediaPlayer field.
 */
package com.sollenia.art.exam.dialog;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.ToastUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.sollenia.art.exam.R;

public class AudioDialog extends DialogFragment implements View.OnClickListener {
    private TextView mTvAudioEnd;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Source URL. It is passed through EncodingUtils.toURLSpace before setDataSource, and a null
     * or empty value makes a status tap show a toast instead of creating a player.
     */
    private String mdUrls;
    private String mMemo;
    private TextView mTvMusicTotal;
    private TextView mTvMusicTime;
    private SeekBar mMusicSeekBar;
    private TextView mTvStatus;
    private ImageView mIvStatus;
    private TextView mTvQuMemo;
    private MediaPlayer mediaPlayer;
    // Set once the source is loaded; play taps before then are ignored.
    private boolean mPrepared;

    /**
     * Set only by the three-argument constructor and not kept in the arguments, so it stays null
     * when the framework re-creates the dialog through the no-argument constructor; it is used
     * only for the toast.
     */
    private BaseActivity mActivity;

    /**
     * Used by the framework when it re-creates the dialog; the URL and memo come back from the
     * arguments.
     */
    public AudioDialog() {
    }

    public AudioDialog(BaseActivity activity, String mdUrls, String memo) {
        this.mdUrls = mdUrls;
        this.mMemo = memo;
        this.mActivity = activity;
        // Both values go into the arguments because onCreateDialog reads them from there on first
        // creation and on re-creation alike.
        Bundle args = new Bundle();
        args.putString("mdUrls", mdUrls);
        args.putString("memo", memo);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_play_audio, null);
        mdUrls = getArguments().getString("mdUrls");
        mMemo = getArguments().getString("memo");
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height and bottom gravity make the dialog a sheet along the bottom
        // edge.
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);
        return dialog;
    }

    private void init(View view) {
        mIvStatus = view.findViewById(R.id.iv_status_ear);
        mTvStatus = view.findViewById(R.id.tv_status_ear);
        mTvMusicTotal = view.findViewById(R.id.tv_music_total);
        mTvMusicTime = view.findViewById(R.id.tv_music_time);
        mMusicSeekBar = view.findViewById(R.id.music_seek_bar);
        mTvQuMemo = view.findViewById(R.id.tv_qu_memo);
        mTvAudioEnd = view.findViewById(R.id.tv_play_end);
        // The player is created 30 ms later on the main looper, so mediaPlayer is still null when
        // init returns.
        mHandler.postDelayed(() -> {
            initPlayer(mdUrls);
        }, 30);
        mTvAudioEnd.setOnClickListener(this);
        mIvStatus.setOnClickListener(this);
        mTvStatus.setOnClickListener(this);
        if (!StringUtils.isEmpty(mMemo)) {
            mTvQuMemo.setText(mMemo);
        }

        mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check stops the runnable's own setProgress calls from seeking. A
                // drag seeks only while playing; when paused, the next refresh pulls the bar back
                // to the real position within 200 ms.
                if (fromUser) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // Progress is in milliseconds, because the bar's max is set to
                        // getDuration().
                        mediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This post runs before the 30 ms delayed player creation, so its first run finds no
        // player and does not reschedule. Polling restarts on the first play tap through
        // isPlayAudio.
        mHandler.post(mRunnable);
    }

    /**
     * prepareAsync() loads the source in the background; any exception is printed and mediaPlayer
     * keeps the new instance.
     */
    private void initPlayer(String name) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(EncodingUtils.toURLSpace(name));
            mediaPlayer.setOnPreparedListener(mp -> mPrepared = true);
            mediaPlayer.prepareAsync();
            // With looping off, the completion listener fires once the end of the track is
            // reached.
            mediaPlayer.setLooping(false);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After completion the controls return to the play state. The next tap then
                    // calls start(), and MediaPlayer replays from the beginning after playback
                    // completes.
                    mIvStatus.setImageResource(R.drawable.icon_suspend);
                    mTvStatus.setText("播放");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放暂停
     */
    private void playAudio() {
        // 当前长度
        if (mediaPlayer != null) {
            mMusicSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            //总长度
            mMusicSeekBar.setMax(mediaPlayer.getDuration());
        }
        // The label text stands in for the play state, and its pause text means audio is playing.
        // playOrPause decides on its own from isPlaying(); the label only flips alongside it.
        if (mTvStatus.getText().toString().equals("暂停")) {
            mIvStatus.setImageResource(R.drawable.icon_suspend);
            mTvStatus.setText("播放");
            playOrPause();
        } else {
            mIvStatus.setImageResource(R.drawable.icon_play_status);
            mTvStatus.setText("暂停");
            playOrPause();
        }

        // Re-posts the refresh runnable once, on the first play tap, to resume the polling that
        // stopped when the initial run found no player.
        if (!isPlayAudio) {
            mHandler.post(mRunnable);
            isPlayAudio = true;
        }

    }

    /**
     * 音频播放
     */
    public void playOrPause() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    private void onPlayStop() {
        // The stop runs 30 ms later, but dismiss follows at once, so onDestroy may release first.
        // The null check in stop makes the second call do nothing.
        mHandler.postDelayed(() -> {
            stop(mdUrls);
        }, 30);
    }

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 停止播放
     */
    public void stop(String name) {
        if (mediaPlayer != null) {
            try {
                // stop() can throw in some player states, so it is guarded; release and nulling
                // still run afterwards.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Becomes true on the first play tap and is never reset.
     */
    boolean isPlayAudio = false;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // However the dialog closed (end button, back or a touch outside), the player is released.
        mHandler.removeCallbacks(mRunnable);
        stop(mdUrls);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_play_end) {
            onPlayStop();
            mHandler.removeCallbacks(mRunnable);
            dismiss();
        } else if (v.getId() == R.id.iv_status_ear || v.getId() == R.id.tv_status_ear) {
            // While preparation is pending, taps are ignored. When no player exists (not yet
            // created, or released), a non-empty URL creates a new one.
            if (mediaPlayer != null) {
                if (mPrepared) {
                    playAudio();
                }
            } else {
                if (mdUrls != null && !TextUtils.isEmpty(mdUrls)) {
                    initPlayer(mdUrls);
                    mIvStatus.setImageResource(R.drawable.icon_play_status);
                    mTvStatus.setText("暂停");
                    mMusicSeekBar.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show("无音频文件", mActivity);
                }


            }
        }
    }

    /**
     * Refreshes the time labels and seek bar every 200 ms while mediaPlayer is non-null; the end
     * button and onDestroy remove it.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    mTvMusicTime.setText(DateUtils.formatDurationTime(mediaPlayer.getCurrentPosition()));
                    mMusicSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    mMusicSeekBar.setMax(mediaPlayer.getDuration());
                    mTvMusicTotal.setText(DateUtils.formatDurationTime(mediaPlayer.getDuration()));
                    // Only a run that finds a player schedules the next one, so once mediaPlayer
                    // is null the loop ends until the runnable is posted again.
                    mHandler.postDelayed(mRunnable, 200);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Joins the two parts with a hyphen, so "10" and "30" give "10-30", passes the result to the
     * listener if one is set, and then dismisses.
     */
    private void onTimeItemClick(String hours, String minutes) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(hours + "-" + minutes);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String sex);
    }

}
