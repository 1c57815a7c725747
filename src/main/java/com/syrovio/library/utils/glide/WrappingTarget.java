/*
 * Wraps a Glide Target and forwards each lifecycle, size and load callback to it. Every forwarded
 * call is skipped when the wrapped target is null. The wrapper keeps its own copy of the Request
 * passed to setRequest and also hands it on, so getRequest answers from the wrapper.
 * removeCallback is never forwarded, so the wrapped target is never asked to drop a size callback.
 */
package com.syrovio.library.utils.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 本类用于对Target的封装
 */
public class WrappingTarget<Z> implements Target<Z> {
    protected final Target<Z> target;
    /**
     * Request attached by Glide; getRequest reads only this field, never the wrapped target's.
     */
    private Request request;

    public WrappingTarget(Target<Z> target) {
        this.target = target;
    }

    /**
     * 获取View的加载尺寸
     */
    @Override
    public void getSize(SizeReadyCallback cb) {
        // With no wrapped target, the callback is never invoked.
        if (target != null) {
            target.getSize(cb);
        }
    }

    /**
     * 不转发给被封装的Target
     */
    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }

    /**
     * 加载开始
     */
    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (target != null) {
            target.onLoadStarted(placeholder);
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (target != null) {
            target.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        if (target != null) {
            target.onResourceReady(resource, transition);
        }
    }

    /**
     * 加载被清除
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (target != null) {
            target.onLoadCleared(placeholder);
        }
    }

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        // Stored before forwarding, so getRequest returns it even when target is null.
        this.request = request;
        if (target != null) {
            target.setRequest(request);
        }
    }

    /**
     * 开始回调
     */
    @Override
    public void onStart() {
        if (target != null) {
            target.onStart();
        }
    }

    /**
     * 停止回调
     */
    @Override
    public void onStop() {
        if (target != null) {
            target.onStop();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        if (target != null) {
            target.onDestroy();
        }
    }

}
