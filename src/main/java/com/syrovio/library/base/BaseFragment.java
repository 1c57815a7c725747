/*
 * Base for LazyFragment. onCreate passes non-null arguments to initBundleData and creates the
 * loading dialog. View work waits for onCreateViewLazy, which sets the layout, binds ButterKnife,
 * optionally registers the event bus, calls initData and marks isInitView. onDestroyViewLazy
 * clears the flag, dismisses the dialog, unregisters, cancels OkGo requests tagged with this
 * fragment and unbinds. The loading dialog lives in the child fragment manager.
 */
package com.syrovio.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrovio.library.dialog.LoadingDialog;
import com.syrovio.library.event.BaseEvent;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.shizhefei.fragment.LazyFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends LazyFragment {
    /**
     * 是否调用onCreateViewLazy
     */
    protected boolean isInitView = false;
    /**
     * Set in onAttach only when the Context is an Activity; the toast helpers use it, so it is
     * null before attach.
     */
    protected Activity context;
    private LoadingDialog mLoadingDialog;
    private Unbinder mUnbinder;

    public abstract void initData(Bundle savedInstanceState);

    public abstract int getViewLayout();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unlike the activity version, initBundleData is never called with null.
            initBundleData(arguments);
        }
        mLoadingDialog = new LoadingDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    protected void initBundleData(Bundle bundle) {

    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        int viewLayout = getViewLayout();
        // Zero skips setContentView, and the binding below uses whatever content view LazyFragment
        // already holds.
        if (viewLayout != 0) {
            setContentView(viewLayout);
        }
        // Binds after the content view is set so the views can be found, and keeps the Unbinder
        // for onDestroyViewLazy.
        mUnbinder = ButterKnife.bind(this, getContentView());
        if (isBindEventBus()) {
            BusProvider.getEventBus().register(this);
        }
        // Runs after binding and any bus registration; isInitView turns true only once it returns.
        initData(savedInstanceState);
        isInitView = true;
    }

    public void showLoading() {
        if (mLoadingDialog != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The add is committed asynchronously here, and executePendingTransactions below runs
            // it at once. Every other state goes through show.
            if (!mLoadingDialog.isAdded() && !mLoadingDialog.isRemoving() && !mLoadingDialog.isVisible()) {
                transaction.add(mLoadingDialog, mLoadingDialog.getClass().getName());
                transaction.commitAllowingStateLoss();
            } else {
                mLoadingDialog.show(transaction, mLoadingDialog.getClass().getName());
            }
        }
        getChildFragmentManager().executePendingTransactions();
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isAdded()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    public boolean isShowingLoading() {
        return mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing();
    }


    /**
     * 显示吐司
     *
     * @param msg
     */
    public void showToast(String msg) {
        ToastUtils.show(msg, context);
    }

    public void showToast(@StringRes int res) {
        ToastUtils.show(res, context);
    }

    public void showLongToast(String msg) {
        ToastUtils.showLong(msg, context);
    }

    public void showLongToast(@StringRes int res) {
        ToastUtils.showLong(res, context);
    }

    /**
     * 是否注册事件
     *
     * @return boolean
     */
    protected boolean isBindEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@Nullable BaseEvent event) {

    }

    /**
     * 发送事件
     *
     * @param action 事件类型
     */
    protected void postEvent(int action) {
        BusProvider.getEventBus().post(new BaseEvent(action));
    }

    /**
     * 发送事件
     *
     * @param action 事件类型
     * @param object 事件对象
     */
    protected void postEvent(int action, Object object) {
        BusProvider.getEventBus().post(new BaseEvent(action, object));
    }

    /**
     * 发送事件
     *
     * @param action  事件类型
     * @param object1 事件对象
     * @param object2 事件对象
     */
    protected void postEvent(int action, Object object1, Object object2) {
        BusProvider.getEventBus().post(new BaseEvent(action, object1, object2));
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    protected void onDestroyViewLazy() {
        isInitView = false;
        if (mLoadingDialog != null && mLoadingDialog.isVisible()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
        // Mirrors the registration condition in onCreateViewLazy.
        if (isBindEventBus()) {
            BusProvider.getEventBus().unregister(this);
        }
        OkGo.getInstance().cancelTag(this);
        super.onDestroyViewLazy();
        // Set to null after unbinding so a later destroy does not unbind a second time.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * False when the fragment is detached (getActivity is null) or the activity is finishing.
     */
    protected boolean isFragmentValid() {
        FragmentActivity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

}
