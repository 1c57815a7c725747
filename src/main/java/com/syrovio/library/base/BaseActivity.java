/*
 * Base activity. onCreate registers it with ActivityManager, creates the loading dialog, sets a
 * white status bar with light-mode icons and passes the intent extras to initBundleData. The event
 * bus is registered in onStart only when isBindEventBus returns true. onDestroy dismisses the
 * dialog, unregisters, cancels OkGo requests tagged with this activity and removes it from
 * ActivityManager without finishing it. The class also provides toast and event helpers, and hides
 * the keyboard when a touch lands outside the focused EditText.
 */
package com.syrovio.library.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.syrovio.library.ProConfig;
import com.syrovio.library.R;
import com.syrovio.library.dialog.LoadingDialog;
import com.syrovio.library.event.BaseEvent;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.ActivityManager;
import com.syrovio.library.utils.KeyboardUtils;
import com.syrovio.library.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this before super.onCreate, so it is ready for subclass code from onCreate onward.
     */
    protected AppCompatActivity context;
    private LoadingDialog mLoadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        context = this;
        ActivityManager.getInstance().pushActivity(this);
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog();
        initSystemBarTint();
        // getExtras returns null when the intent carries none, so initBundleData can receive null.
        Bundle bundle = getIntent().getExtras();
        initBundleData(bundle);
    }

    protected void initSystemBarTint() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.color_ffffff), 0);
        StatusBarUtils.setLightMode(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isBindEventBus()) {
            BusProvider.getEventBus().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isVisible()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
        // Unregisters unconditionally, whether or not isBindEventBus registered it.
        BusProvider.getEventBus().unregister(this);
        // Cancels only OkGo requests whose tag is this activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
        // Removed from the manager after super.onDestroy, only taking it off the stack.
        ActivityManager.getInstance().popActivityNotFinish(this);
    }

    public void showLoading() {
        if (mLoadingDialog != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A dialog not yet added is added through a plain transaction that allows state loss,
            // committed at once: a queued add (while the fragment manager runs a transaction, e.g.
            // a pager creating a page that loads) would let a second call queue the add again.
            // One being removed goes through show instead; one already added (its window may not
            // exist yet, before onStart) is left as it is.
            if (!mLoadingDialog.isAdded() && !mLoadingDialog.isRemoving() && !mLoadingDialog.isVisible()) {
                transaction.add(mLoadingDialog, mLoadingDialog.getClass().getName());
                transaction.commitNowAllowingStateLoss();
            } else if (!mLoadingDialog.isAdded()) {
                mLoadingDialog.show(transaction, mLoadingDialog.getClass().getName());
            }
        }
        // Also runs every other transaction still pending in the support fragment manager.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Dismisses only an added dialog, allowing state loss so it also works after the state is
     * saved.
     */
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isAdded()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Checks the Dialog window rather than the fragment state, so it stays false until the
     * DialogFragment has created and shown its Dialog.
     */
    public boolean isShowingLoading() {
        return mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing();
    }


    /**
     * Receives the intent extras, possibly null.
     */
    protected void initBundleData(Bundle extras) {

    }

    /**
     * 显示吐司
     *
     * @param msg
     */
    public void showToast(String msg) {
        ToastUtils.show(msg, this);
    }

    public void showToast(@StringRes int res) {
        ToastUtils.show(res, this);
    }

    public void showLongToast(String msg) {
        ToastUtils.showLong(msg, this);
    }

    public void showLongToast(@StringRes int res) {
        ToastUtils.showLong(res, this);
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
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Acts only on ACTION_DOWN and always passes the event on, so the touch still reaches the
        // views while the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchHideInput()) {
                View v = getCurrentFocus();
                if (isHideInput(v, ev)) {
                    KeyboardUtils.HideSoftInput2(v);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸屏幕时候的时候是否隐藏输入法
     */
    protected boolean touchHideInput() {
        return true;
    }

    /**
     * 判断键盘是否可以隐藏
     *
     * @param v
     * @param ev
     * @return
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // True only when the focused view is an EditText and the touch lies outside its window
        // bounds. The comparisons are strict, so for a view at left 100 with width 200, x = 100 or
        // x = 300 counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     *
     * @param v
     */
    public void HideSoftInput(View v) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED, as
        // showSoftInput below does.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏键盘
     */

    public void HideSoftInput() {
        // Needs a focused view for its window token and does nothing without one.
        View v = getCurrentFocus();
        if (v != null) {
            HideSoftInput(v);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInput() {
        View v = this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }


    /**
     * Only in debug builds, this looks up the debug-database class by name through reflection, so
     * the build needs no compile-time dependency on it. Any failure, including the class being
     * absent, is ignored.
     */
    protected void showDebugDBAddressLog() {
        if (ProConfig.DEBUG) {
            try {
                Class<?> debugDB = Class.forName("com.amitshekhar.DebugDB");
                Method getAddressLog = debugDB.getMethod("getAddressLog");
                Object value = getAddressLog.invoke(null);
                Log.d("debug", "debugDB: " + value);
            } catch (Exception ignore) {

            }
        }
    }


}
