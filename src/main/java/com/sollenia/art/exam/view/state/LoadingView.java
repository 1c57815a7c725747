/*
 * A frame that holds an AVLoadingIndicatorView and ties its animation to this view's visibility
 * and attachment. The null checks cover the layout editor, where inflation is skipped and the
 * indicator field stays null.
 */
package com.sollenia.art.exam.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sollenia.art.exam.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingView extends FrameLayout {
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
        if (isInEditMode()) {
            return;
        }

        View view = View.inflate(context, R.layout.view_default_loading, this);
        mLoadingView = (AVLoadingIndicatorView)view.findViewById(R.id.avi_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE){
            if(mLoadingView != null)mLoadingView.smoothToShow();
        } else {
            if(mLoadingView != null)mLoadingView.smoothToHide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mLoadingView != null)mLoadingView.hide();
    }
}
