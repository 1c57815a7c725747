/*
 * Records microphone audio into a folder and plays recordings back. getmInstance keeps one shared
 * instance per folder. prepareAudio and prepareAacAudio both go through prepare, which releases
 * any current recorder or player, names a new file by timestamp, starts recording and then calls
 * the listener. mCurrentFilePath is set before recording starts and kept after release, so callers
 * read it to find the file just recorded. playSound uses the same instance and replaces any
 * earlier player.
 */
package com.syrovio.library.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

/**
 * 录音与回放: records into the folder given to getmInstance and plays a recording back.
 */
public class AudioManager {

    /**
     * 录音准备完成的回调 (recording has started)
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private static AudioManager mInstance;

    private final String mDir;
    private String mCurrentFilePath;
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private AudioStateListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManager getmInstance(String dir) {
        // A call with another folder replaces the shared instance, so the listener and path set on
        // the old one do not carry over.
        if (mInstance == null || !mInstance.mDir.equals(dir)) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    public String getmCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * The next prepare overwrites any path set here.
     */
    public void setmCurrentFilePath(String path) {
        mCurrentFilePath = path;
    }

    /**
     * Starts recording AMR voice into a new .amr file.
     */
    public void prepareAudio() {
        prepare(MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB, ".amr");
    }

    /**
     * Starts recording AAC sound (for singing answers) into a new .m4a file.
     */
    public void prepareAacAudio() {
        prepare(MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC, ".m4a");
    }

    private void prepare(int format, int encoder, String suffix) {
        // Releasing first means starting a new recording stops one already running and ends any
        // playback.
        release();
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Named by the current time in milliseconds, so recordings started in different
            // milliseconds never share a file.
            File file = new File(dir, System.currentTimeMillis() + suffix);
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order (source, format, encoder, output file, prepare,
            // start); another order throws IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(format);
            mMediaRecorder.setAudioEncoder(encoder);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The listener runs only after start succeeds; on failure the recorder is released and
            // mCurrentFilePath still names the file that was not recorded.
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * Stops recording (the file stays) and any playback.
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop throws when almost nothing was recorded; catching it lets the recorder
                // still be released and cleared.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void playSound(String filePath) {
        // Any earlier player is freed so only one sound plays at a time.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(filePath);
            // The player frees itself when the sound ends.
            mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
