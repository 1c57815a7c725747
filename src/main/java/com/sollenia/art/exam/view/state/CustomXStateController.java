/*
 * A state container that, once its layout has finished inflating, installs this package's loading,
 * empty and error views and then shows one of them or the content. The getters cast the base
 * class's views to these types, so the setters and show methods need initXStateController to have
 * run first; onFinishInflate runs it for controllers built from XML. Each show method fills in the
 * chosen view's icon, message or tips and then switches the base class to that state.
 */
package com.sollenia.art.exam.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sollenia.art.exam.R;
import com.syrovio.library.view.state.XStateController;

public class CustomXStateController extends XStateController {

    public CustomXStateController(Context context) {
        this(context, null);
    }

    public CustomXStateController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomXStateController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initXStateController();
    }

    public void initXStateController() {
        Context context = getContext();

        LoadingView loadingView = new LoadingView(context);
        loadingView(loadingView);

        EmptyView emptyView = new EmptyView(context);
        emptyView(emptyView);
        // The default empty view has no icon (0 hides it) and no tips (null hides them).
        setEmptyView(0, context.getString(R.string.empty_data_tips), null);

        ErrorView errorView = new ErrorView(context);
        errorView(errorView);
        // The default error view shows the network-failure image and message, but no tips until
        // showNetErrorView or a setter adds them.
        setErrorView(R.drawable.img_net_failure, context.getString(R.string.net_failure), null);
    }

    @Override
    public LoadingView getLoadingView() {
        return (LoadingView)super.getLoadingView();
    }

    @Override
    public EmptyView getEmptyView() {
        return (EmptyView)super.getEmptyView();
    }

    @Override
    public ErrorView getErrorView() {
        return (ErrorView)super.getErrorView();
    }

    /**
     * A 0 icon hides the icon, and a null or empty message or tips hides that line.
     */
    public void setEmptyView(int iconResId, String message, String tips) {
        EmptyView emptyView = getEmptyView();

        emptyView.setIconResource(iconResId);
        emptyView.setMessage(message);
        emptyView.setTips(tips);
    }

    public void setErrorView(int iconResId, String message, String tips) {
        ErrorView errorView = getErrorView();

        errorView.setIconResource(iconResId);
        errorView.setMessage(message);
        errorView.setTips(tips);
    }

    // show contentView emptyView errorView loadingView
    public void showEmptyView() {
        showEmpty();
    }

    public void showContentView() {
        showContent();
    }

    public void showLoadingView() {
        showLoading();
    }

    /**
     * Changes only the message; the icon and tips keep whatever they were last set to.
     */
    public void showEmptyView(String message) {
        EmptyView emptyView = getEmptyView();
        emptyView.setMessage(message);

        showEmpty();
    }

    public void showEmptyView(int iconResId, String message) {
        EmptyView emptyView = getEmptyView();

        emptyView.setIconResource(iconResId);
        emptyView.setMessage(message);

        showEmpty();
    }

    public void showEmptyView(int iconResId, String message, String tips) {
        setEmptyView(iconResId, message, tips);

        showEmpty();
    }

    public void showErrorView(String message) {
        ErrorView errorView = getErrorView();
        errorView.setMessage(message);

        showError();
    }

    public void showErrorView(int iconResId, String message) {
        ErrorView errorView = getErrorView();

        errorView.setIconResource(iconResId);
        errorView.setMessage(message);

        showError();
    }

    public void showErrorView(int iconResId, String message, String tips) {
        setErrorView(iconResId, message, tips);
        showError();
    }

    /**
     * Unlike the default set in initXStateController, this also fills in the tips line.
     */
    public void showNetErrorView() {
        setErrorView(R.drawable.img_net_failure, getResources().getString(R.string.net_failure),
                getResources().getString(R.string.net_check_tips));
        showError();
    }

    public void showErrorRetryBtn(boolean show) {
        ErrorView errorView = getErrorView();
        errorView.showErrorRetryBtn(show);
    }

    public void setErrorViewOnClickListener(View.OnClickListener listener) {
        ErrorView errorView = getErrorView();
        // ErrorView routes this listener to its retry button only, not to the whole view.
        errorView.setOnClickListener(listener);
    }
}
