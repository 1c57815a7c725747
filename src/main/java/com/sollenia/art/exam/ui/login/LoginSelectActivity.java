/*
 * Signs a user in by phone number with either an SMS code or a password, or through WeChat, after
 * the agreement checkbox is ticked. Input checks happen here, and each request goes to
 * LoginPresenter. Results come back through the LoginContact.View callbacks, which store the code
 * key, save the user and open MainActivity, or send a WeChat token on to registration. The code
 * key from a code request must arrive before a code login can be sent. A WeChat sign-in is
 * finished in onResume from values left in WXEntryActivity's static fields, and a version check at
 * startup may show an update dialog.
 */
package com.sollenia.art.exam.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.adapter.SmsCodeCount;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.model.UpdateInfoModel;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.ui.web.WebSimpleActivity;
import com.syrovio.library.utils.ApkDownload;
import com.syrovio.library.utils.AppUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.PreferencesUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.sollenia.art.exam.MainActivity;
import com.sollenia.art.exam.MainApplication;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.LoginPresenter;
import com.sollenia.art.exam.contact.present.contacts.LoginContact;
import com.sollenia.art.exam.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginSelectActivity extends ToolbarActivity implements View.OnClickListener, LoginContact.View {

    private TextView mTvForgetPassword;

    private TextView mTvUserAgreement;

    @Override
    protected boolean touchHideInput() {
        return true;
    }

    private CheckBox mCbAgreementConsent;

    private TextView mTvUserPrivacyAgreement;

    private EditText mEtCode;

    private EditText mEtPhone;

    private TextView mTvLogin;

    private TextView mTvGetcode;

    private EditText mEtPassword;

    private String phone;

    private String code;

    /**
     * Key returned by the presenter when an SMS code is sent; it stays null until
     * onCodeSuccessView runs, and code login is refused while it is blank.
     */
    private String codeKey;

    private String password;

    private LoginPresenter mLoginPresenter;

    /**
     * Created lazily on the first successful code request and reused afterwards, so the countdown
     * timer for the get-code button is never duplicated.
     */
    private SmsCodeCount sms;

    private LinearLayout mLayoutWeixin;

    /**
     * Whichever of mLayoutCode and mLayoutPassword is visible picks the login mode; keyBoardHide
     * and onClick both test mLayoutCode's visibility rather than keeping a separate flag.
     */
    private LinearLayout mLayoutCode;

    private LinearLayout mLayoutPassword;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Resets this stored flag to false every time the screen is built, before any login
        // happens.
        PreferencesUtils.putBoolean(BaseApplication.getInstance(), "is_logout_configure", false);
        mLoginPresenter = new LoginPresenter(this);
        // The toolbar's right-hand text opens RegisterActivity with an empty token and true, while
        // weiXinBind opens it with a WeChat token and false.
        mCommonToolbar.setRightText(getString(R.string.login_register));
        mCommonToolbar.getmCommonRightText().setTextColor(getResources().getColor(R.color.color_606266));
        mCommonToolbar.setBarNavIcon(R.drawable.icon_fanhui);
        mCommonToolbar.getmCommonRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.launch(LoginSelectActivity.this, "",true);
            }
        });

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvGetcode = (TextView) findViewById(R.id.tv_getcode);
        mEtCode = (EditText) findViewById(R.id.et_code);

        mEtPassword = (EditText) findViewById(R.id.et_password);
        mTvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mLayoutWeixin = (LinearLayout) findViewById(R.id.layout_weixin);
        mLayoutCode = (LinearLayout) findViewById(R.id.layout_code);
        mLayoutPassword = (LinearLayout) findViewById(R.id.layout_password);
        // Prefills the phone saved by loginSuccessView and puts the cursor at the end so the user
        // can keep typing.
        String lastPhone = PreferencesUtils.getString(this, "last_phone");
        mEtPhone.setText(lastPhone);
        mEtPhone.setSelection(mEtPhone.getText().length());
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Rereads all three fields when the keyboard closes and only restyles the login
                // button; the blue gradient shows that the fields for the current mode are filled,
                // but the button stays clickable either way.
                code = mEtCode.getText().toString().trim();
                phone = mEtPhone.getText().toString().trim();
                password = mEtPassword.getText().toString().trim();
                if (mLayoutCode.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)) {
                        mTvLogin.setBackgroundResource(R.drawable.shape_wathet_blue_gradient);
                    } else {
                        mTvLogin.setBackgroundResource(R.drawable.shape_wathet_gradient);
                    }
                } else {
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                        mTvLogin.setBackgroundResource(R.drawable.shape_wathet_blue_gradient);
                    } else {
                        mTvLogin.setBackgroundResource(R.drawable.shape_wathet_gradient);
                    }
                }

            }
        });
        mCbAgreementConsent = (CheckBox) findViewById(R.id.cb_agreement_consent);
        mTvUserPrivacyAgreement = (TextView) findViewById(R.id.tv_user_privacy_agreement);
        mTvUserPrivacyAgreement.setOnClickListener(this);
        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        mTvUserAgreement.setOnClickListener(this);
        mTvGetcode.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mLayoutWeixin.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        // Starts the update check at once, with the local version number and channel; the reply
        // arrives in onlistVersionSuccessView.
        mLoginPresenter.getVersionInfo(AppUtils.getVersionNameInt(this), AppUtils.getChannelName(this));
    }

    @Override
    public void onClick(View v) {
        // The phone is checked twice, first for blank input and then for format, so each case gets
        // its own toast before any request is sent.
        if (v.getId() == R.id.tv_getcode) {//获取验证码
            phone = mEtPhone.getText().toString().trim();
            if (StringUtils.isBlank(phone)) {
                showToast(R.string.login_please_phone_number);
                return;
            }
            if (!StringUtils.isPhone(phone)) {
                showToast(getString(R.string.hint_error_phone_is_wrong));
                return;
            }
            mLoginPresenter.geCode(phone);
        } else if (v.getId() == R.id.tv_login) {//登录
            // The agreement checkbox gates both password or code login and WeChat login, but not
            // the code request.
            if (!mCbAgreementConsent.isChecked()) {
                showToast(R.string.login_agree_rule);
                return;
            }
            // Copies the current code key so password mode can blank the copy without losing the
            // stored key for a later switch back to code mode.
            String loginCodeKey = codeKey;
            phone = mEtPhone.getText().toString().trim();
            if (StringUtils.isBlank(phone)) {
                showToast(R.string.login_please_phone_number);
                return;
            }
            if (mLayoutCode.getVisibility() == View.VISIBLE) {
                code = mEtCode.getText().toString().trim();
                // The field not used by the chosen mode is sent as an empty string, so loginInfo
                // always receives every argument, with blanks for the other mode.
                password = "";
                if (StringUtils.isBlank(codeKey)) {
                    showToast(R.string.login_please_get_code);
                    return;
                }
                if (StringUtils.isBlank(code)) {
                    showToast(R.string.login_input_verification_code);
                    return;
                }
            } else {
                code = "";
                loginCodeKey = "";
                password = mEtPassword.getText().toString().trim();
                if (StringUtils.isBlank(password)) {
                    showToast(R.string.login_please_input_password);
                    return;
                }
            }

            mLoginPresenter.loginInfo(phone, loginCodeKey, code, password, "");
        } else if (v.getId() == R.id.layout_weixin) {//微信登录
            if (!mCbAgreementConsent.isChecked()) {
                showToast(R.string.login_agree_rule);
                return;
            }
            wxLogin();
        } else if (v.getId() == R.id.tv_forget_password) {//切换验证码/密码登录
            if (mLayoutCode.getVisibility() == View.VISIBLE) {
                mLayoutCode.setVisibility(View.GONE);
                mLayoutPassword.setVisibility(View.VISIBLE);
                mTvForgetPassword.setText("手机验证码登录");
            } else {
                mLayoutCode.setVisibility(View.VISIBLE);
                mLayoutPassword.setVisibility(View.GONE);
                mTvForgetPassword.setText("密码登录");
            }
        } else if (v.getId() == R.id.tv_user_privacy_agreement) {
            WebSimpleActivity.launch(this, "http://h5.appsite.example/share/#/pages/html/privacy", "隐私声明", true);
        } else if (v.getId() == R.id.tv_user_agreement) {
            WebSimpleActivity.launch(this, "http://h5.appsite.example/share/#/pages/html/agreement/agreement", "用户协议", true);
        }
    }


    /**
     * Sends a WeChat auth request only when the shared API object exists and the app is installed;
     * the answer comes back later through WXEntryActivity and is handled in onResume.
     */
    public void wxLogin() {


        if (MyThirdDelegate.mWxApi != null && MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            MyThirdDelegate.mWxApi.sendReq(req);
        } else {
            showToast(getString(R.string.wexin_install_hint));
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // type 1 is a WeChat auth (SendAuth) response
        if (WXEntryActivity.resp != null && WXEntryActivity.resp.getType() == 1) {
            // Hands the auth code that WXEntryActivity stored to the presenter for token exchange.
            // This runs on every resume while a type-1 response is present, not only right after
            // wxLogin.
            mLoginPresenter.getAccess_token(WXEntryActivity.code);
        }
    }

    @Override
    public void onCodeSuccessView(String codeKey) {
        // Stores the key needed by the next code login, then starts the resend countdown.
        this.codeKey = codeKey;
        showToast(getString(R.string.get_code_success));
        setTimer();
    }


    @Override
    public void loginSuccessView(UserModel userModel) {

        // Saves the phone sent with the successful login so the next launch can prefill it.
        PreferencesUtils.putString(this, "last_phone", phone);
        BaseApplication.getInstance().saveNowUser(userModel);
        startActivity(new Intent(this, MainActivity.class));
    }


    @Override
    public void weiXinBind(String accessToken) {

        RegisterActivity.launch(this, accessToken, false);

    }


    private void setTimer() {
        if (sms == null) {
            // 60000 ms total with a 1000 ms interval gives 60 one-second ticks.
            sms = new SmsCodeCount(60000, 1000, this, mTvGetcode);//验证码60秒计时
        }
        sms.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer may never have been made if no code was requested, so it is null-checked
        // before being cancelled.
        if (sms != null) {
            sms.cancel();
        }
    }

    @Override
    public void onlistVersionSuccessView(final UpdateInfoModel updateInfoModel, final String channel) {
        // Last time the update prompt ran, in milliseconds; both it and the current time are
        // reduced to a yyyy-MM-dd day before comparing.
        long mUpdateVersionTime = PreferencesUtils.getLong(BaseApplication.getInstance(), "key_version");
        if (null != updateInfoModel) {
            // The prompt runs at most once per calendar day unless forceUpdate is 1. For example,
            // if the stored time formats to yesterday, the check goes on. If it formats to today
            // and forceUpdate is 0, nothing is shown.
            if (!(JodaTimeUtils.formatMillsecondsTime(mUpdateVersionTime, "yyyy-MM-dd").equals(JodaTimeUtils.formatMillsecondsTime(System.currentTimeMillis(), "yyyy-MM-dd"))) ||
                    updateInfoModel.getForceUpdate() == 1) {
                // The time is saved before the version comparison, so an up-to-date reply still
                // uses up the day's check.
                PreferencesUtils.putLong(BaseApplication.getInstance(), "key_version", System.currentTimeMillis());
                // A dialog appears only when the server's version code is greater than the local
                // one, such as 12 against 11.
                if (updateInfoModel.getVersionCode() > AppUtils.getVersionNameInt(this)) {
                    final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
                    dialog.setContentView(R.layout.dialog_update_edition);
                    // Taps outside cannot close the dialog; the close icon is hidden for forced
                    // updates, so the update button or the back key are the only ways out.
                    dialog.setCanceledOnTouchOutside(false);
                    TextView tvContentView = dialog.findViewById(R.id.tv_edition_hint);
                    TextView versionCode = dialog.findViewById(R.id.version_code);
                    versionCode.setText("版本号:" + updateInfoModel.getVersionName());
                    tvContentView.setText(updateInfoModel.getUpdateContent());
                    ImageView close_view = dialog.findViewById(R.id.close_view);
                    if (updateInfoModel.getForceUpdate() == 1) {
                        close_view.setVisibility(View.GONE);
                    } else {
                        close_view.setVisibility(View.VISIBLE);
                    }
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (updateInfoModel.getForceUpdate() == 1) {
                                // The repeat count of 0 lets only the first back-key event of a
                                // press exit the app. The listener returns false, so the dialog
                                // still handles the key as usual.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                    MainApplication.getInstance().exitApp();
                                    finish();
                                }
                            }
                            return false;
                        }
                    });
                    dialog.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {  //取消更新
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {  //立即更新
                        @Override
                        public void onClick(View v) {
                            // The "android_01" channel downloads the APK from the official URL
                            // with ApkDownload, and every other channel opens the store URL in
                            // whatever app handles it.
                            if (channel.equals("android_01")) {
                                if (StringUtils.isUrl(updateInfoModel.getOfficialUrl())) {
                                    new ApkDownload(getApplicationContext(), updateInfoModel.getOfficialUrl(), "android_release_" + updateInfoModel.getVersionName() + ".apk", getString(R.string.app_name), "版本升级").execute();
                                } else {
                                    showToast("下载地址无效");
                                }
                            } else {
                                try {
                                    // An empty store URL returns before dismissing, which leaves
                                    // the dialog open.
                                    if (TextUtils.isEmpty(updateInfoModel.getStoreUrl())) return;
                                    Uri uri = Uri.parse(updateInfoModel.getStoreUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast("未找到可打开更新地址的应用");
                                    // When no app can open the URL and the update is forced, this
                                    // returns before the dismiss below, so the dialog stays up. A
                                    // non-forced update falls through and closes it.
                                    if (updateInfoModel.getForceUpdate() == 1) return;
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        }

    }

    @Override
    public void onNavigationClick() {
        // The toolbar back icon takes the same path as the system back key, so it also exits the
        // app.
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Back on this screen ends the whole app, not just this activity, by calling exitApp after
        // the default back handling.
        super.onBackPressed();
        MainApplication.getInstance().exitApp();
        finish();
    }


}
