/*
 * Stand-in for the app's GlideEngine (androidx.camera.view, a class of the picker's demo app that no artifact
 * holds): the picker's image engine, loading thumbnails with Glide.
 */
package androidx.camera.view;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path.startsWith("content://") ? Uri.parse(path) : path)
                .centerCrop()
                .into(imageView);
    }
}
