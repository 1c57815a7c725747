/*
 * Stand-in for PictureSelector's image engine type (com.luck.picture.lib): what the picker uses to show a
 * thumbnail; the app hands in androidx.camera.view.GlideEngine.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String path, ImageView imageView);
}
