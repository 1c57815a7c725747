/*
 * Startup screen: it registers itself with the shared activity stack, resets a stored logout flag,
 * asks for phone-state and storage permissions, then opens the login choice screen or the main
 * screen depending on whether a user is logged in, and closes itself. Granting and refusing both
 * lead to the same launch, so a refusal never stops startup.
 */
package com.sollenia.art.exam;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.utils.ActivityManager;
import com.syrovio.library.utils.PreferencesUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.sollenia.art.exam.ui.login.LoginSelectActivity;

/**
 * 启动界面
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ActivityManager.getInstance().pushActivity(this);
        // 缓存普通注销开关
        PreferencesUtils.putBoolean(BaseApplication.getInstance(), "is_logout_configure", false);
        // 屏蔽退出之后点击
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        next();
    }

    private void next() {
        // The app name fills the format placeholder in the storage-permission rationale text.
        String message = String.format(getString(R.string.permission_storage), getString(R.string.app_name));
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.requestPermission(this, permissions, message, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                launchApp();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                // A denial still continues into the app, exactly like a grant.
                launchApp();
            }
        });
    }

    private void launchApp() {
        if (!LoginUserInfo.getInstance().isUserLogin()) {
            startActivity(new Intent(SplashActivity.this, LoginSelectActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
