/*
 * Sets up a state controller with custom loading, empty and error views, and offers shortcuts that
 * fill in their icon, message and tips before switching state. The views are registered in
 * initXStateController, which runs after XML inflation. The typed getters then cast whatever the
 * base class returns, so the setters and show methods work only once those views are in place.
 * Icon, message and tips persist between calls, so the show methods that change only some parts
 * reuse whatever the last call left.
 */
package com.syrovio.library.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.syrovio.library.R;

/**
 * 自定义加载状态控制view
 */
public class CustomXStateController extends XStateController {
    public CustomXStateController(Context context) {
        this(context, null);
    }

    public CustomXStateController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomXStateController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for XML-inflated instances; a controller built in code needs an explicit
        // initXStateController call before any setter or show method, since these use the
        // registered views.
        initXStateController();
    }

    public void initXStateController() {
        Context context = getContext();
        // Each view is registered before its set call below, because setEmptyView and setErrorView
        // read it back through the getters.
        loadingView(new LoadingView(context));
        emptyView(new EmptyView(context));
        // Icon id 0 hides the empty icon and null tips hide the tips line, so the default shows
        // the message alone.
        setEmptyView(0, context.getString(R.string.empty_data_tips), null);
        errorView(new ErrorView(context));
        // The default error shows the network-failure icon and message but no tips;
        // showNetErrorView adds the check-network tips.
        setErrorView(R.drawable.img_net_failure, context.getString(R.string.net_failure), null);
    }

    @Override
    public LoadingView getLoadingView() {
        // The cast succeeds only while the registered view is a LoadingView, as set in
        // initXStateController; any other type throws ClassCastException.
        return (LoadingView) super.getLoadingView();
    }

    @Override
    public EmptyView getEmptyView() {
        return (EmptyView) super.getEmptyView();
    }

    @Override
    public ErrorView getErrorView() {
        return (ErrorView) super.getErrorView();
    }

    /**
     * Overwrites all three parts: a null or empty message or tips hides that line, and 0 hides the
     * icon.
     */
    public void setEmptyView(int drawableId, String message, String tips) {
        EmptyView emptyView = getEmptyView();

        emptyView.setIconResource(drawableId);
        emptyView.setMessage(message);
        emptyView.setTips(tips);
    }

    public void setErrorView(int drawableId, String message, String tips) {
        ErrorView errorView = getErrorView();

        errorView.setIconResource(drawableId);
        errorView.setMessage(message);
        errorView.setTips(tips);
    }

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
     * Only the message changes, so the icon and tips keep whatever the last setup left, such as
     * the hidden icon and tips of the default.
     */
    public void showEmptyView(String message) {
        getEmptyView().setMessage(message);
        showEmpty();
    }

    /**
     * Tips are left as they were, unlike the three-argument overload.
     */
    public void showEmptyView(int drawableId, String message) {
        EmptyView emptyView = getEmptyView();
        emptyView.setIconResource(drawableId);
        emptyView.setMessage(message);
        showEmpty();
    }

    public void showEmptyView(int drawableId, String message, String tips) {
        setEmptyView(drawableId, message, tips);
        showEmpty();
    }

    /**
     * Icon and tips stay from the previous setup, so after showNetErrorView the check-network tips
     * remain visible here.
     */
    public void showErrorView(String message) {
        getErrorView().setMessage(message);
        showError();
    }

    public void showErrorView(int drawableId, String message) {
        ErrorView errorView = getErrorView();
        errorView.setIconResource(drawableId);
        errorView.setMessage(message);
        showError();
    }

    public void showErrorView(int drawableId, String message, String tips) {
        setErrorView(drawableId, message, tips);
        showError();
    }

    /**
     * Replaces all three parts, so the tips set here stay for later calls that change only the
     * message.
     */
    public void showNetErrorView() {
        setErrorView(R.drawable.img_net_failure, getResources().getString(R.string.net_failure), getResources().getString(R.string.net_check_tips));
        showError();
    }

    /**
     * Only toggles the retry button; it does not switch the state to error.
     */
    public void showErrorRetryBtn(boolean isShow) {
        getErrorView().showErrorRetryBtn(isShow);
    }

    /**
     * ErrorView routes this listener to its retry button, so taps elsewhere on the error view are
     * not delivered to it.
     */
    public void setErrorViewOnClickListener(View.OnClickListener listener) {
        getErrorView().setOnClickListener(listener);
    }
}
