/*
 * Scales a Glide bitmap with FitCenter so it fits inside the requested size, then rounds its
 * top-left and top-right corners through GlideRoundedCornersTransform.roundCorners. The corner
 * choice is fixed in transform. cornerType only takes part in equals, hashCode and the disk cache
 * key, together with radius and the class ID.
 */
package com.syrovio.library.view.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 圆角缩放: fits the whole image in the view, then rounds the chosen corners.
 */
public class GlideRoundedFitCenterTransform extends FitCenter {

    public enum CornerType {
        TOP_LEFT_TOP_RIGHT
    }

    private static final String ID = "com.syrovio.library.view.glide.GlideRoundedFitCenterTransform";
    private final float radius;
    private final CornerType cornerType;

    public GlideRoundedFitCenterTransform(float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap fitted = super.transform(pool, toTransform, outWidth, outHeight);
        // The corners are rounded on the fitted bitmap's own bounds, which can be smaller than the
        // view when the aspect ratios differ. The flags are in the order top-left, top-right,
        // bottom-right, bottom-left.
        return GlideRoundedCornersTransform.roundCorners(pool, fitted, radius, new boolean[]{true, true, false, false});
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedFitCenterTransform
                && ((GlideRoundedFitCenterTransform) o).radius == radius
                && ((GlideRoundedFitCenterTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (ID + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key changes with radius, so results cached for one radius are not reused for
        // another.
        messageDigest.update((ID + radius + cornerType).getBytes(StandardCharsets.UTF_8));
    }
}
