/*
 * Default view callbacks that show and hide the loading indicator of whichever BaseActivity
 * ActivityManager reports as current, and that show error messages as long toasts on the
 * application context.
 */
package com.syrovio.library.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.utils.ActivityManager;

public interface BaseErrorView {

    /**
     * Does nothing when there is no current activity or when it is already showing loading, so
     * repeated calls do not stack. Any exception is swallowed, including a failed cast when the
     * current activity is not a BaseActivity. The msg arguments are not used.
     */
    default void onLoadingView(String... msg) {
        try {
            BaseActivity act = (BaseActivity) ActivityManager.getInstance().currentActivity();
            if (act == null || act.isShowingLoading()) {
                return;
            }
            act.showLoading();
        } catch (Exception e) {
        }

    }

    /**
     * Only errorMsg is shown; method and other are ignored. A null or empty message shows nothing.
     */
    default void errorView(String method, String errorMsg, String... other) {
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(BaseApplication.getInstance(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    default void oHindingView() {
        try {
            BaseActivity act = (BaseActivity) ActivityManager.getInstance().currentActivity();
            if (act != null) {
                act.hideLoading();
            }
        } catch (Exception e) {
        }
    }

}
