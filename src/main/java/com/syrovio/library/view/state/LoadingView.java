/*
 * Provides a loading-state panel that wraps an animated indicator from the AVLoadingIndicatorView
 * library. The indicator follows visibility: it animates in when this view or an ancestor becomes
 * visible and animates out otherwise. It is hidden at once when the view is detached. The
 * setVisibility and onAttachedToWindow overrides only call the base class.
 */
package com.syrovio.library.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.syrovio.library.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingView extends FrameLayout {
    /**
     * Null until initView finishes, and for good in the layout editor; every use below checks for
     * that.
     */
    private AVLoadingIndicatorView mLoadingView;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (isInEditMode())
            return;

        View view = inflate(context, R.layout.view_default_loading, this);
        mLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Fires for changes on this view or any ancestor, with that view's new value; for example, a
     * parent set to GONE passes GONE here and starts smoothToHide, and INVISIBLE does the same.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            if(mLoadingView != null)
                mLoadingView.smoothToShow();
        }else {
            if(mLoadingView != null)
                mLoadingView.smoothToHide();
        }
    }

    /**
     * Stops the indicator at once, without the animated hide, when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(mLoadingView != null)
            mLoadingView.hide();
    }
}
