/*
 * Resets a password through a phone verification code, using a presenter for the network calls.
 * Tapping "get code" checks the phone and asks the presenter for a code; the presenter's
 * onCodeSuccessView stores the returned key and starts a 60-second countdown on the button.
 * Tapping "change" checks phone, password, key and code, then submits them; changeSuccess closes
 * the screen. The IS_LOGIN extra retitles the screen and prefills the phone saved under
 * "last_phone".
 */
package com.sollenia.art.exam.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.library.adapter.SmsCodeCount;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.utils.PreferencesUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.ForgetPasswordPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.ForgetPasswordContact;

public class ForgetPasswordActivity extends ToolbarActivity implements View.OnClickListener, ForgetPasswordContact.View {
    /**
     * Intent extra key for the boolean that launch writes and initView reads.
     */
    private static String IS_LOGIN = "is_login";
    private String password;
    private String phone;
    private String code;
    /**
     * Set only by onCodeSuccessView, so a code must be requested in this screen instance before a
     * change can be submitted.
     */
    private String codeKey;
    private SmsCodeCount sms;
    private EditText mEtPassword;
    private TextView mTvChange;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetcode;
    private TextView mTvTitle;
    private ForgetPasswordPresenter mForgetPasswordPresenter;

    public static void launch(Activity activity, boolean login) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra(IS_LOGIN, login);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_forget_login_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mForgetPasswordPresenter = new ForgetPasswordPresenter(this);
        mCommonToolbar.setBarNavIcon(R.drawable.icon_fanhui);
        mTvTitle = findViewById(R.id.tv_title);
        mTvChange = findViewById(R.id.tv_change);
        mTvGetcode = findViewById(R.id.tv_getcode);
        mEtPassword = findViewById(R.id.et_password);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        // When launched with login true, the title and button read "修改密码" and the phone field is
        // prefilled.
        if (getIntent().getBooleanExtra(IS_LOGIN, false)) {
            mTvTitle.setText("修改密码");
        }
        if (getIntent().getBooleanExtra(IS_LOGIN, false)) {
            mTvChange.setText("修改密码");
        }
        if (getIntent().getBooleanExtra(IS_LOGIN, false)) {
            String phoneNumber = PreferencesUtils.getString(this, "last_phone");
            mEtPhone.setText(phoneNumber);
            // Moves the cursor to the end of the prefilled number.
            mEtPhone.setSelection(mEtPhone.getText().length());
        }
        // The button colour is recomputed only when the keyboard hides, reflecting the three
        // fields at that moment.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                code = mEtCode.getText().toString().trim();
                phone = mEtPhone.getText().toString().trim();
                password = mEtPassword.getText().toString().trim();
                // The highlighted background is used only when password, phone and code are all
                // non-empty after trimming.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    mTvChange.setBackgroundResource(R.drawable.shape_wathet_blue_gradient);
                } else {
                    mTvChange.setBackgroundResource(R.drawable.shape_wathet_gradient);
                }

            }
        });
        mTvGetcode.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
    }

    @Override
    protected boolean touchHideInput() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_getcode) {
            phone = mEtPhone.getText().toString().trim();

            if (StringUtils.isBlank(phone)) {
                showToast("请输入手机号");
                return;
            }

            if (!StringUtils.isPhone(phone)) {
                showToast("手机号格式不正确");
                return;
            }

            // Only a non-blank phone that passes StringUtils.isPhone reaches the presenter.
            mForgetPasswordPresenter.geCode(phone);
        } else if (v.getId() == R.id.tv_change) {
            password = mEtPassword.getText().toString().trim();
            phone = mEtPhone.getText().toString().trim();
            code = mEtCode.getText().toString().trim();
            if (StringUtils.isBlank(phone)) {
                showToast(R.string.login_please_phone_number);
                return;
            }

            if (StringUtils.isBlank(password)) {
                showToast(R.string.login_please_input_password);
                return;
            }

            // Checked before the typed code, so a user who typed a code but never requested one is
            // told to fetch it first.
            if (StringUtils.isBlank(codeKey)) {
                showToast("请先获取验证码");
                return;
            }

            if (StringUtils.isBlank(code)) {
                showToast("请输入验证码");
                return;
            }

            // Argument order is password, code, key, phone.
            mForgetPasswordPresenter.changeSelfPwd(password, code, codeKey, phone);
        }
    }

    @Override
    public void onCodeSuccessView(String key) {
        codeKey = key;
        showToast("验证码获取成功");
        setTimer();
    }

    @Override
    public void changeSuccess(UserModel info) {
        showToast("密码修改成功");
        finish();
    }

    /**
     * 验证码倒计时
     */
    private void setTimer() {
        // 每隔1s更新一下获取验证码按钮的状态
        if (sms == null) {
            // 60000 ms in 1000 ms steps gives 60 ticks; the counter is built once and reused, so a
            // later request restarts the same one.
            sms = new SmsCodeCount(60000L, 1000L, this, mTvGetcode);
        }
        sms.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sms != null) {
            // Cancels the countdown so it stops updating the button after the screen is gone.
            sms.cancel();
        }
    }
}
