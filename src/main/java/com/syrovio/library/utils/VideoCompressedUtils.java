/*
 * Transcodes a local video into a smaller MP4 under LOCAL_PATH and reports progress and completion
 * to one listener. A shared instance from getmInstance holds the context. startCompressed reads
 * the source's width and height, asks CaptureConfigurations for a target size and bitrate, and
 * starts PLShortVideoTranscoder. Transcoder callbacks post codes 100, 101 and 103 to handler,
 * which turns them into listener calls; failures instead show a toast on the current BaseActivity.
 * The static isCompressing flag allows one run at a time and is cleared on success, cancel,
 * failure or a metadata error.
 */
package com.syrovio.library.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrovio.library.base.BaseActivity;
import com.lzy.okgo.utils.HttpUtils;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;

/**
 * @describe：短视频工具类
 */
public class VideoCompressedUtils {
    /**
     * Nine bitrate choices from 500,000 to 8,000,000, picked by position through
     * getEncodingBitrateLevel.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = new int[]{500 * 1000,
            800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000,
            2000 * 1000, 2500 * 1000, 4000 * 1000, 8000 * 1000};
    /**
     * Output folder on external storage; each run writes its startTime followed by .mp4 here.
     */
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/compress/";
    private static VideoCompressedUtils mInstance;
    private static Context mContext;
    /**
     * isCompressing blocks overlapping runs; isPubLish makes OnFinish fire once per run.
     */
    private static boolean isCompressing, isPubLish;
    /**
     * Last progress value, already scaled by onProgressUpdate, passed with every listener call.
     */
    private float percentage;
    private long startTime;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Built without a Looper, so messages are delivered on the thread that created the singleton.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs before the switch for any message, so the first message of a run, usually a
            // progress update, also triggers OnFinish; the flag keeps it from firing again until
            // cancel, success or failure clears it.
            if (mOnItemClickListener != null && !isPubLish) {
                isPubLish = true;
                mOnItemClickListener.OnFinish(percentage);
            }
            switch (message.what) {
                case 100://视频压缩进度
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnCompressProgress(percentage);
                    }
                    break;
                case 101://取消视频压缩
                    // A cancel reports nothing to the listener; it only frees the guard for the
                    // next run.
                    isCompressing = false;
                    isPubLish = false;
                    break;
                case 103://视频压缩完成

                    isCompressing = false;
                    isPubLish = false;

                    // Rebuilt from the startTime field rather than taken from destFile;
                    // isCompressing keeps a second run from changing startTime before this runs.
                    String path = LOCAL_PATH + startTime + ".mp4";
                    Log.e("ssssss进度", "压缩用时： 秒");
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnCompressSuccess(path, percentage);
                    }
                    break;
                default:

                    break;
            }
            // Returning false lets Handler.handleMessage run too, which does nothing here.
            return false;
        }
    });

    /**
     * Every call replaces the context. The flags are cleared only when no run is in progress,
     * so a later startCompressed is still blocked while an earlier one runs.
     */
    public static VideoCompressedUtils getmInstance(Context context) {
        mContext = context;
        if (!isCompressing) {
            isPubLish = false;
            isCompressing = false;
        }
        if (mInstance == null) {
            synchronized (VideoCompressedUtils.class) {
                if (mInstance == null) {
                    mInstance = new VideoCompressedUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only one listener is held; a new call replaces the previous one, even during a run.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void startCompressed(String path) {
        // A second call while a run is active returns silently, with no callback.
        if (isCompressing) return;

        isCompressing = true;
        // Millisecond timestamp that names the output file and is exposed by getStartTime.
        startTime = System.currentTimeMillis();

        final PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(mContext, path, LOCAL_PATH + startTime + ".mp4");

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String height;
        String width;
        CaptureConfigurations.CaptureConfig config;
        try {
            mmr.setDataSource(path);
            height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            // A missing metadata key gives null, and Integer.valueOf then throws before transcoding
            // starts, after isCompressing is cleared.
            config = CaptureConfigurations.getCaptureTranscode(Integer.valueOf(width), Integer.valueOf(height), "HIGH");
        } catch (RuntimeException e) {
            isCompressing = false;
            throw e;
        } finally {
            // The retriever is released on both paths; an exception from release is ignored so it
            // cannot replace the original result or exception.
            try {
                mmr.release();
            } catch (Exception e) {
            }
        }
        Log.e("src size:", "height:" + height + " ,width:" + width);
        Log.e("dst size:", config.toString());

        // Target width, height and bitrate come from the HIGH config for the source dimensions;
        // the callbacks below drive handler and the flags.
        transcoder.transcode(config.getDstWidth(), config.getDstHeight(), config.getDstBitrate(), new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String destFile) {
                Log.e("ssssssss2", destFile + "");
                handler.sendEmptyMessage(103);
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
                // Failure clears both flags directly, without going through handler, so a new run
                // can start at once.
                isCompressing = false;
                isPubLish = false;

                Log.e("snow", "save failed: " + errorCode);

                // Toasts and activity calls are posted to the main thread; any exception there,
                // such as a current activity that is not a BaseActivity, is swallowed.
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Codes 13, 14 and 15 each get their own message and only hide the
                            // loading view; any other code also finishes the activity.
                            switch (errorCode) {
                                case 13:
                                    BaseActivity activity13 = (BaseActivity) ActivityManager.getInstance().currentActivity();
                                    if (activity13 != null) {
                                        activity13.showToast("该文件没有视频信息！");
                                        activity13.hideLoading();
                                    }
                                    break;
                                case 14:
                                    BaseActivity activity14 = (BaseActivity) ActivityManager.getInstance().currentActivity();
                                    if (activity14 != null) {
                                        activity14.showToast("源文件路径和目标路径不能相同！");
                                        activity14.hideLoading();
                                    }
                                    break;
                                case 15:
                                    BaseActivity activity15 = (BaseActivity) ActivityManager.getInstance().currentActivity();
                                    if (activity15 != null) {
                                        activity15.showToast("手机内存不足，无法对该视频进行时光倒流！");
                                        activity15.hideLoading();
                                    }
                                    break;
                                default:
                                    BaseActivity activity = (BaseActivity) ActivityManager.getInstance().currentActivity();
                                    if (activity != null) {
                                        activity.showToast("视频压缩异常" + errorCode + ",请重新编辑");
                                        activity.hideLoading();
                                        activity.finish();
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                // Routed through handler so the flags are cleared on the same thread as the other
                // messages.
                handler.sendEmptyMessage(101);
            }

            @Override
            public void onProgressUpdate(float percentComplete) {
                Log.e("ssssssss", percentComplete + "");
                // Scales the transcoder's value by 50, so 0.5 becomes 25.0; it reaches the
                // listener through message 100.
                percentage = percentComplete * 50;
                handler.sendEmptyMessage(100);
            }
        });
    }

    public long getStartTime() {
        return startTime;
    }

    private int getEncodingBitrateLevel(int index) {
        // index must be 0 to 8; anything else throws ArrayIndexOutOfBoundsException.
        return ENCODING_BITRATE_LEVEL_ARRAY[index];
    }

    /**
     * 取得文件大小
     */
    private static long getFileSize(File f) {
        // Takes available() on a fresh stream as the size; a missing file is created empty and
        // gives 0, and any exception also gives 0.
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fileInputStream = new FileInputStream(f);
                size = fileInputStream.available();
            } else {
                f.createNewFile();
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 per step and stops at the first unit below 1024, rounding half up to two
     * places; 500 gives 500.0B and 5,242,880 gives 5.00MB, while sizes from 1 KB up to 1 MB also
     * land in MB, so 1536 gives 0.00MB.
     */
    public String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * OnFinish comes once at a run's first message, OnCompressProgress for each update and
     * OnCompressSuccess with the output path; failures and cancels call none of them.
     */
    public interface OnItemClickListener {

        void OnCompressProgress(float percentage);

        void OnCompressSuccess(String path, float percentage);

        void OnFinish(float percentage);
    }
}
