/*
 * Drives the student sign-in screen: it checks for an app update, requests a one-time code for a
 * phone number and posts the login form, reporting each outcome to the LoginContact.View held as
 * mView. WeChat sign-in is a three-step chain. getAccess_token exchanges an authorization code for
 * an access token and openid, getUserMesg fetches the WeChat profile with them, and its success
 * calls loginInfo with only the unionid. Every result arrives through an OkGo callback, so the
 * view is updated after the request returns, never inside the calling method.
 */
package com.sollenia.art.exam.contact.present;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.robotpen.utils.StringUtil;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.kit.Codec;
import com.syrovio.library.model.UpdateInfoModel;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.LoginContact;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginContact.View> implements LoginContact.Presenter {

    /**
     * Profile values from the WeChat user-info reply. getUserMesg is their only writer here, and
     * only unionid is passed on, to loginInfo.
     */
    String unionid, nickname, headimgurl;

    public LoginPresenter(LoginContact.View rootView) {
        super(rootView);
    }

    /**
     * Posts the installed version code and channel for the student app. On success the decoded
     * update info and the same channel go to the view; on failure the server code and message do.
     * Unlike the other requests, this check shows no loading view.
     */
    public void getVersionInfo(int verisonCode, final String channel) {
        PostRequest<DataResponse<UpdateInfoModel>> request = OkGo.<DataResponse<UpdateInfoModel>>post("http://api.artexam.example/fs/android.version.check")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("versionCode", verisonCode)
                .params("channel", channel)
                .params("appName", "yk_student");
        request.execute(new JsonCallback<DataResponse<UpdateInfoModel>>() {
            @Override
            public void onStart(Request<DataResponse<UpdateInfoModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<UpdateInfoModel>> response) {
                super.onSuccess(response);
                mView.onlistVersionSuccessView(response.body().data, channel);
            }

            @Override
            public void onFailed(Response<DataResponse<UpdateInfoModel>> response, String code, String message) {
                mView.errorView(code, message);
            }

        });
    }

    /**
     * Asks the server to send a one-time code to the given phone number. The loading view shows
     * from onStart until either outcome hides it, and the server's data string reaches the view
     * unchanged.
     */
    @Override
    public void geCode(String mobile) {
        PostRequest<DataResponse<String>> request = OkGo.<DataResponse<String>>post("http://api.artexam.example/account/commom/sendOtpCode")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("sendTo", mobile)
                .params("sendToType", "phone");
        request.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.onCodeSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String code, String message) {
                mView.oHindingView();
                mView.errorView(code, message);
            }
        });

    }


    @Override
    public void loginInfo(final String mobile, String codeKey, String code, String password, final String unionid) {
        // The login mode comes from which credential is present, checked with unionid first: a
        // unionid gives 4, otherwise a password gives 3, otherwise 2. For example, the WeChat
        // chain passes an empty mobile, code and password with a unionid, so it sends 4.
        int loginCode;
        if (!StringUtil.isEmpty(unionid)) {
            loginCode = 4;
        } else if (!StringUtil.isEmpty(password)) {
            loginCode = 3;
        } else {
            loginCode = 2;
        }
        // All five form fields are sent whatever the mode is. The password is sent as the MD5
        // string from Codec, not as it was typed.
        PostRequest<DataResponse<UserModel>> request = OkGo.<DataResponse<UserModel>>post("http://api.artexam.example/school/stu/login")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("mobile", mobile)//手机号
                .params("codeKey", codeKey)
                .params("code", code)//验证码
                .params("unionid", unionid)//微信识别码
                .params("loginCode", loginCode)
                .params("password", Codec.MD5.getMD5Str(password));//密码
        request.execute(new JsonCallback<DataResponse<UserModel>>() {
            @Override
            public void onStart(Request<DataResponse<UserModel>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<UserModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.loginSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<UserModel>> response, String code, String message) {
                mView.oHindingView();
                // account404 means no account matched. If a mobile number was given, the user is
                // told to register. Without one, as in the WeChat chain, the user is asked to bind
                // a phone, and the view gets the unionid to use for that binding.
                if ("account404".equals(code)) {
                    if (!TextUtils.isEmpty(mobile)) {
                        Toast.makeText(BaseApplication.getInstance(), "手机号不存在,请注册", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(BaseApplication.getInstance(), "请先绑定手机号", Toast.LENGTH_LONG).show();
                        mView.weiXinBind(unionid);
                    }
                } else {
                    // Every other failure code goes to the generic error view.
                    mView.errorView(code, message);
                }

            }
        });
    }

    //微信登录

    @Override
    public void getAccess_token(String code) {
        // First WeChat step. It puts the app id and secret from MyThirdDelegate and the
        // authorization code into the query string. The reply is read as raw JSON text, not
        // through JsonCallback.
        OkGo.<String>get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + MyThirdDelegate.mWxId + "&secret=" + MyThirdDelegate.mWxAppSecret + "&code=" + code + "&grant_type=authorization_code")
                .tag(this)
                .cacheKey("getAccess_token")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response.body());
                            // getString throws JSONException when openid or access_token is
                            // missing, as in an error reply, and the catch reports this with an
                            // empty code. The profile request starts only when both fields were
                            // found.
                            String mOpenId = jsonObj.getString("openid").toString().trim();
                            String accessToken = jsonObj.getString("access_token").toString().trim();
                            getUserMesg(accessToken, mOpenId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.errorView("", e.getMessage());
                        }
                    }

                    // A network failure here ends the WeChat chain without any view call.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });

    }

    /**
     * Second WeChat step: it loads the profile for the access token and openid that
     * getAccess_token found.
     */
    private void getUserMesg(String accessToken, String mOpenId) {
        OkGo.<String>get("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + mOpenId)
                .tag(this)
                .cacheKey("getAccess_token")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response.body());
                            // Stores the three profile fields and then logs in with only the
                            // unionid, so loginInfo picks mode 4. If any field is missing, the
                            // exception comes before the login call and is reported with an empty
                            // code.
                            unionid = jsonObj.getString("unionid");
                            nickname = jsonObj.getString("nickname");
                            headimgurl = jsonObj.getString("headimgurl");
                            Log.e("ssss", unionid + "\n" + nickname + "\n" + headimgurl);
                            loginInfo("", "", "", "", unionid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.errorView("", e.getMessage());
                        }
                    }

                    // As with the token step, a network failure ends the chain silently.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }
}
