package com.syrovio.library;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.utils.ActivityManager;
import com.syrovio.library.utils.PreferencesUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用基类: the application context, the logged-in user's token header and the forced log out.
 */
public class BaseApplication extends Application {

    private static final String TOKEN = "token";
    /**
     * Set while a forced log out is under way, so parallel replies send the user to the login
     * screen once; SplashActivity and LoginSelectActivity clear it.
     */
    private static final String KEY_LOGOUT = "is_logout_configure";

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGo.getInstance().init(this);
        // A login kept from an earlier run sends its token again.
        String token = LoginUserInfo.getInstance().getNowUserToken();
        if (!TextUtils.isEmpty(token)) {
            addHeader(TOKEN, token);
        }
        MyThirdDelegate.mWxApi = WXAPIFactory.createWXAPI(this, MyThirdDelegate.mWxId, true);
        MyThirdDelegate.mWxApi.registerApp(MyThirdDelegate.mWxId);
    }

    /**
     * 保存登录用户; null logs out. The token header follows the user.
     */
    public void saveNowUser(UserModel user) {
        LoginUserInfo.getInstance().saveNowUser(user);
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            addHeader(TOKEN, user.getToken());
        } else if (OkGo.getInstance().getCommonHeaders() != null) {
            OkGo.getInstance().getCommonHeaders().asMap().remove(TOKEN);
        }
    }

    /**
     * 添加公共请求头
     */
    public void addHeader(String key, String value) {
        OkGo.getInstance().addCommonHeaders(new HttpHeaders(key, value));
    }

    /**
     * 处理接口返回的全局错误. "loginOut400" (the login has expired or was used elsewhere) clears the
     * login, closes every screen and starts the app again, which opens the login screen.
     */
    public void handleError(String code) {
        if (!"loginOut400".equals(code) || PreferencesUtils.getBoolean(this, KEY_LOGOUT)) {
            return;
        }
        PreferencesUtils.putBoolean(this, KEY_LOGOUT, true);
        saveNowUser(null);
        Toast.makeText(this, "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
        ActivityManager.getInstance().popAllActivity();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
