package com.syrovio.library.view.glide;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 视频封面: shows a frame of a (remote) video in the image view, read off the main thread.
 */
public class ImageLoaderBitmap {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ImageView imageView;

    public ImageLoaderBitmap(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * @param second the time of the frame, in seconds
     */
    public void loadAsync(final String videoUrl, final int second) {
        if (videoUrl == null) {
            return;
        }
        imageView.setTag(videoUrl);
        new Thread(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (videoUrl.startsWith("http")) {
                    retriever.setDataSource(videoUrl, new HashMap<>());
                } else {
                    retriever.setDataSource(videoUrl);
                }
                frame = retriever.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignore) {
                }
            }
            final Bitmap bitmap = frame;
            MAIN.post(() -> {
                // The view may have been recycled for another video meanwhile.
                if (bitmap != null && videoUrl.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }).start();
    }
}
