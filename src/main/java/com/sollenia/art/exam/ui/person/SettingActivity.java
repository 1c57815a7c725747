/*
 * Settings screen that routes taps to password change, feedback, the privacy page, about, version
 * info, cache clearing and account cancellation. Logging out and cancelling the account both ask
 * for confirmation first. Both then end with the same three steps: the saved user is cleared,
 * every tracked activity is popped, and the login selection screen is started. Account
 * cancellation only runs those steps after the server reports success. Cache clearing runs on a
 * worker thread and reports back on the UI thread.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.ProConfig;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.ui.web.WebSimpleActivity;
import com.syrovio.library.utils.ActivityManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.login.ForgetPasswordActivity;
import com.sollenia.art.exam.ui.login.LoginSelectActivity;

/**
 * 设置
 */
public class SettingActivity extends ToolbarActivity {

    /**
     * Logout button, wired in initView rather than through viewClick.
     */
    private TextView mBtnLoginOut;

    public static void launch(final Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnLoginOut = (TextView) findViewById(R.id.btn_login_out);

        mBtnLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout takes effect only after the user confirms in this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确认退出？");

                builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The user is cleared first and the activity stack emptied next. The login
                        // screen is started last, so it is not among the activities just popped.
                        BaseApplication.getInstance().saveNowUser(null);
                        ActivityManager.getInstance().popAllActivity();
                        Intent intent = new Intent(SettingActivity.this,LoginSelectActivity.class);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() { // 当选择Negative按钮时触发
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog ad = builder.create();
                ad.show();
            }
        });
    }

    /**
     * Uses the tapped view's id to pick one action. The password check is a separate if, but the
     * ids differ, so at most one branch runs for a tap.
     */
    public void viewClick(View view) {
        if (view.getId() == R.id.change_pwd) {
            ForgetPasswordActivity.launch(this, true);
        }
        if (view.getId() == R.id.rl_feedback) {
            FeedBackActivity.launch(this);
        } else if (view.getId() == R.id.rl_privacy_policy) {
            // Opens the user agreement and privacy statement in the shared web screen with its
            // page title.
            WebSimpleActivity.launch(this, "http://h5.example/share/#/pages/html/privacy", "用户协议以及隐私声明", true);
        } else if (view.getId() == R.id.rl_about) {
            AboutAsActivity.launch(this);
        } else if (view.getId() == R.id.rl_version_information) {
            VersionInformationActivity.launch(this);
        } else if (view.getId() == R.id.rl_clear) {
            // The cache is cleared only if the user confirms.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getString(R.string.clear_cache));

            builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearCache();
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() { // 当选择Negative按钮时触发
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog ad = builder.create();
            ad.show();
        } else if (view.getId() == R.id.rl_cance_account) {
            // Cancelling the account asks for confirmation. The dialog is closed before the
            // request is sent.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确认注销账号？");

            builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    writeOffAccount();
                }
            });

            builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() { // 当选择Negative按钮时触发
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog ad = builder.create();
            ad.show();
        }
    }
    public void writeOffAccount(){
        // Posts to the cancellation endpoint with no parameters. The request is tagged with this
        // activity so OkGo can cancel it by tag, and NO_CACHE makes every call reach the server.
        OkGo.<DataResponse<Void>>post("http://api2.example/school/stu/writeOffAccount")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<Void>>() {
                    @Override
                    public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Void>> response) {
                        // On success the user sees a toast and then goes through the same logout
                        // steps as the logout button.
                        super.onSuccess(response);
                        showToast("注销成功");
                        BaseApplication.getInstance().saveNowUser(null);
                        ActivityManager.getInstance().popAllActivity();
                        Intent intent = new Intent(SettingActivity.this,LoginSelectActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Void>> response, String errorCode, String errorMsg) {
                        // On failure the server's message is shown, and the user stays logged in
                        // on this screen.
                        showToast(errorMsg);
                    }
                });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Clearing runs off the main thread so the screen does not stall. The toast is posted back
        // with runOnUiThread because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProConfig.getInstance().clearCache();
                runOnUiThread(() -> showToast(R.string.clear_cache_tips));
            }
        }).start();
    }
}
