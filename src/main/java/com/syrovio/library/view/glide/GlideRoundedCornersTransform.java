/*
 * Centre-crops a Glide bitmap to the requested size, then redraws it into a pooled ARGB_8888
 * bitmap through a rounded-rect path that rounds only the corners chosen by CornerType.
 * roundCorners is static and package-visible and is shared with GlideRoundedFitCenterTransform.
 * equals, hashCode and updateDiskCacheKey are all built from the class ID, radius and cornerType.
 * Instances with equal values therefore count as the same transformation for Glide's caching.
 */
package com.syrovio.library.view.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 圆角裁剪: centre-crops the image, then rounds the chosen corners.
 */
public class GlideRoundedCornersTransform extends CenterCrop {

    public enum CornerType {
        ALL, LEFT, TOP
    }

    private static final String ID = "com.syrovio.library.view.glide.GlideRoundedCornersTransform";
    private final float radius;
    private final CornerType cornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = super.transform(pool, toTransform, outWidth, outHeight);
        // corner order: top-left, top-right, bottom-right, bottom-left
        boolean[] corners = cornerType == CornerType.LEFT ? new boolean[]{true, false, false, true}
                : cornerType == CornerType.TOP ? new boolean[]{true, true, false, false}
                : new boolean[]{true, true, true, true};
        return roundCorners(pool, cropped, radius, corners);
    }

    /**
     * Draws source with the corners marked true rounded by radius.
     */
    static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius, boolean[] corners) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The result matches the source's size and has alpha, so the corners outside the path stay
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP BitmapShader paints each source pixel at its own position inside the path.
        paint.setShader(new android.graphics.BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] radii = new float[8];
        // addRoundRect takes an x and a y radius for each corner, so corner i fills entries 2i and
        // 2i+1. For LEFT with radius 12 the array is {12,12,0,0,0,0,12,12}.
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = corners[i] ? radius : 0;
            radii[i * 2 + 1] = corners[i] ? radius : 0;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        // Drawing happens under Glide's bitmap drawing lock, the same lock TransformationUtils
        // takes for its own canvas work.
        TransformationUtils.getBitmapDrawableLock().lock();
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawPath(path, paint);
            // Detaches the result from the canvas before the bitmap is returned.
            canvas.setBitmap(null);
        } finally {
            TransformationUtils.getBitmapDrawableLock().unlock();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCornersTransform
                && ((GlideRoundedCornersTransform) o).radius == radius
                && ((GlideRoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the disk cache key, so it agrees with equals on radius and
        // cornerType.
        return (ID + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + cornerType).getBytes(StandardCharsets.UTF_8));
    }
}
