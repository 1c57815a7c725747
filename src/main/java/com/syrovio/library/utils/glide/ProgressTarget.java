package com.syrovio.library.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * A Target that reports download progress of its model (the URL). Glide's default loader gives no
 * byte counts on the way, so progress is reported when the load starts and when it is done.
 */
public abstract class ProgressTarget<T, Z> extends WrappingTarget<Z> {

    private final T model;

    public ProgressTarget(T model, Target<Z> target) {
        super(target);
        this.model = model;
    }

    /**
     * @param expectedLength total bytes, or -1 while unknown
     */
    public abstract void onProgress(long bytesRead, long expectedLength);

    @Override
    public void onLoadStarted(@Nullable android.graphics.drawable.Drawable placeholder) {
        super.onLoadStarted(placeholder);
        onProgress(0, -1);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        long length = resource instanceof File ? ((File) resource).length() : 1;
        onProgress(length, length);
        super.onResourceReady(resource, transition);
    }

    @Override
    public String toString() {
        return "ProgressTarget{" + model + "}";
    }
}
