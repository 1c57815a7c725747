/*
 * Logs in, goes to the fourth tab and opens settings, then the password change screen. There it
 * requests an SMS code and types the server's last code for that phone together with a new
 * password. It checks the success toast, that the screen finishes, and the student's stored
 * password value.
 */
package com.sollenia.art.exam.ui.login;

import static com.sollenia.art.exam.StartFlow.click;
import static com.sollenia.art.exam.StartFlow.next;
import static com.sollenia.art.exam.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.sollenia.art.exam.MainActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.StartFlow;
import com.sollenia.art.exam.ui.person.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Changing the password from the settings of the "mine" tab, with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @Rule
    public final Backend backend = new Backend();
    @Rule
    public final StartFlow app = new StartFlow();

    @Test
    public void newPasswordIsSetWithTheSmsCode() {
        MainActivity main = StartFlow.logIn("13800000001", "123456");
        // Index 3 of the bottom indicator is the fourth tab, and the settings entry is reached
        // from there.
        click(((FixedIndicatorView) main.findViewById(R.id.main_indicator)).getItemView(3));
        click(main, R.id.layout_set);
        click(next(SettingActivity.class), R.id.change_pwd);
        ForgetPasswordActivity change = next(ForgetPasswordActivity.class);
        // The phone field comes prefilled with the number of the logged-in student.
        assertEquals("13800000001", ((EditText) change.findViewById(R.id.et_phone)).getText().toString());
        click(change, R.id.tv_getcode);
        Ui.waitFor(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read back from the backend server's last OTP for that phone, so the test
        // needs no real SMS.
        type(change, R.id.et_code, Backend.server().lastOtp("13800000001"));
        type(change, R.id.et_password, "778899");
        click(change, R.id.tv_change);
        Ui.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.isFinishing());
        // Compares the password field of the student record in the store with a fixed expected
        // string.
        assertEquals("0822602b30af592e6e98b4a55a159253", Backend.server().store().find("students", "stu-1").get("password").getAsString());
    }
}
