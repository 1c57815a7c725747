/*
 * Creates a gallery look. Pages beyond one page width on either side shrink to 95% scale and fade
 * to MIN_ALPHA. Closer pages interpolate scale and alpha linearly toward full size and full
 * opacity at the centre.
 */
package com.sollenia.art.exam.view.gallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Description：画廊效果+缩放效果
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.95f;
    private static final float MAX_SCALE = 1.0f;
    /**
     * Defaults to 1.0, which keeps every page fully opaque.
     */
    private float MIN_ALPHA = 1.0f;

    public ZoomPageTransformer() {
    }

    /**
     * @param minAlpha 0 - 1.0 越小透明度越低
     */
    public ZoomPageTransformer(float minAlpha) {
        this.MIN_ALPHA = minAlpha;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
        } else if (position < 1) {
            // For example, position 0.5 gives 0.95 + 0.05 * 0.5 = 0.975.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            if (position > 0) {
                // The page shifts toward the centre by scaleFactor pixels: left for a page on the
                // right, right for a page on the left.
                page.setTranslationX(-scaleFactor);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor);
            }
            page.setScaleY(scaleFactor);
            page.setScaleX(scaleFactor);
            // Full opacity comes from MAX_SCALE (1.0); e.g. minAlpha 0.5 at position 0.5 gives 0.5
            // + 0.5 * 0.5 = 0.75.
            page.setAlpha(MIN_ALPHA + (MAX_SCALE - MIN_ALPHA) * (1 - Math.abs(position)));
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
        }
    }

}
