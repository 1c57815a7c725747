// Stand-in for shizhefei LargeImageView (com.shizhefei.view.largeimage), which no registry serves: shows an image decoded at about screen size.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import java.io.IOException;

/** Fits the whole image in the view; no tiling, zoom or pan. */
public class LargeImageView extends ImageView {
    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(BitmapDecoderFactory factory) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        try {
            setImageBitmap(factory.decode(dm.widthPixels, dm.heightPixels));
        } catch (IOException e) {
            Log.w("LargeImageView", "image not shown", e);
            setImageDrawable(null);
        }
    }
}
