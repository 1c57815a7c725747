/*
 * Shows one of four child views in a FrameLayout and sets the others to GONE, chosen by a state
 * field that starts as content. After inflation, children are sorted by tag into the loading,
 * empty and error slots, and the first untagged child becomes content. The loadingView, emptyView
 * and errorView setters swap a slot at runtime: they remove the old view and add the new one full
 * size when it has no parent. Each state change or swap reruns updateVisibility over all four
 * slots.
 */
package com.syrovio.library.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import android.widget.FrameLayout;

/**
 * 状态切换容器: shows one of content, loading, empty and error. The state views are set with
 * loadingView/emptyView/errorView, or given as XML children tagged android:tag="loading", "empty"
 * or "error"; the untagged child is the content. Content shows first.
 */
public class XStateController extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    /**
     * One of the STATE_ constants, picking which slot updateVisibility keeps VISIBLE.
     */
    private int state = STATE_CONTENT;

    public XStateController(Context context) {
        super(context);
    }

    public XStateController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XStateController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if ("loading".equals(tag)) {
                loadingView = child;
            } else if ("empty".equals(tag)) {
                emptyView = child;
            } else if ("error".equals(tag)) {
                errorView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        // Applies the current state once the XML children exist; until then they keep their
        // declared visibility.
        updateVisibility();
    }

    public XStateController loadingView(View view) {
        // The old view is removed only when it differs from the new one, so passing the same view
        // again keeps it in place.
        detach(loadingView, view);
        loadingView = attach(view);
        updateVisibility();
        return this;
    }

    public XStateController emptyView(View view) {
        detach(emptyView, view);
        emptyView = attach(view);
        updateVisibility();
        return this;
    }

    public XStateController errorView(View view) {
        detach(errorView, view);
        errorView = attach(view);
        updateVisibility();
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    private void setState(int newState) {
        state = newState;
        updateVisibility();
    }

    private void detach(View old, View view) {
        if (old != null && old != view) {
            removeView(old);
        }
    }

    private View attach(View view) {
        // A view that already has a parent is stored in its slot without being added again.
        if (view != null && view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private void updateVisibility() {
        updateVisibility(contentView);
        updateVisibility(loadingView);
        updateVisibility(emptyView);
        updateVisibility(errorView);
    }

    private void updateVisibility(View view) {
        if (view == null) {
            return;
        }
        // If the slot for the current state is null, for example showEmpty with no empty view,
        // nothing matches and all four views become GONE.
        View shown = state == STATE_LOADING ? loadingView : state == STATE_EMPTY ? emptyView
                : state == STATE_ERROR ? errorView : contentView;
        view.setVisibility(view == shown ? VISIBLE : GONE);
    }
}
