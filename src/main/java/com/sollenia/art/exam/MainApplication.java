/*
 * Replaces OkGo's shared HTTP client at app start with connect, read and write timeouts from
 * ProConfig, read as milliseconds. It also offers exitApp, which MainActivity calls to close all
 * screens when a forced update is refused with back.
 */
package com.sollenia.art.exam;

import com.lzy.okgo.OkGo;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.utils.ActivityManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用入口 (the manifest's application): network timeouts from ProConfig and exiting the app.
 */
public class MainApplication extends BaseApplication {

    public static MainApplication getInstance() {
        // The cast holds only while the manifest's Application is this class; otherwise it throws
        // ClassCastException.
        return (MainApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .connectTimeout(ProConfig.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ProConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(ProConfig.WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .build());
    }

    /**
     * 退出应用: finishes every open screen.
     */
    public void exitApp() {
        ActivityManager.getInstance().popAllActivity();
    }
}
