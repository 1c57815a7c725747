/*
 * Drives registration end to end under Robolectric against the server held by the Backend rule,
 * with StartFlow starting the app and handing over each activity it reaches. phoneStep opens the
 * login selector and passes the register screen to fillPhoneStep. fillPhoneStep asks for a code,
 * reads the code the server issued for that phone, sets password and consent, and confirms. Later
 * tests either go on through the major and profile steps to MainActivity, or check that the phone
 * step stays put. The tests rely on a stored student with phone 13800000001, id stu-1, named 林音.
 */
package com.sollenia.art.exam.ui.login;

import static com.sollenia.art.exam.StartFlow.click;
import static com.sollenia.art.exam.StartFlow.launch;
import static com.sollenia.art.exam.StartFlow.next;
import static com.sollenia.art.exam.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.StartFlow;
import com.sollenia.art.exam.MainActivity;
import com.syrovio.library.data.LoginUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Registering a new student from the login screen's "register", in three steps, to the main screen; binding a WeChat account to a phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Its server is what Backend.server() reaches; its store is read afterwards to check what the
     * screens wrote.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * Needed by the static StartFlow helpers launch, next, click and type used throughout.
     */
    @Rule
    public final StartFlow app = new StartFlow();

    /** The login screen's toolbar "注册", then the phone step filled in and confirmed. */
    private RegisterActivity phoneStep(String phone, boolean agree) {
        launch(true);
        LoginSelectActivity login = next(LoginSelectActivity.class);
        // On the login selector the toolbar's right text is the entry to registration.
        click(login, R.id.common_toolbar_right_text);
        return fillPhoneStep(next(RegisterActivity.class), phone, agree);
    }

    /**
     * Takes any RegisterActivity, so the WeChat bind screen, which the login selector opens by
     * itself, can reuse the same phone step.
     */
    private static RegisterActivity fillPhoneStep(RegisterActivity register, String phone, boolean agree) {
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_getcode);
        // The code is read only after the sent toast, so lastOtp holds the code from this request
        // and not an earlier one.
        Ui.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_code, Backend.server().lastOtp(phone));
        type(register, R.id.et_password, "112233");
        ((android.widget.CheckBox) register.findViewById(R.id.cb_agreement_consent)).setChecked(agree);
        // Returns without waiting; each caller waits for the outcome it expects.
        click(register, R.id.tv_register_login);
        return register;
    }

    @Test
    public void newStudentRegistersAndReachesTheMainScreen() {
        // 13900000009 is not a stored phone, so confirming moves on to the major choice instead of
        // the already-registered toast.
        RegisterActivity register = phoneStep("13900000009", true);
        Ui.waitFor(() -> register.findViewById(R.id.layout_major).getVisibility() == View.VISIBLE);
        ((RadioButton) register.findViewById(R.id.radio_music)).setChecked(true);
        click(register, R.id.tv_register_next);
        type(register, R.id.et_name, "赵琴");
        type(register, R.id.et_school, "第二中学");
        click(register, R.id.tv_sex);
        pick("女");
        click(register, R.id.tv_grade);
        pick("高二");
        // Province, city and area are each confirmed as the dialog first offers them, without
        // scrolling; the area then reads 东城区.
        for (int id : new int[]{R.id.tv_laction_province, R.id.tv_laction_city, R.id.tv_laction_area}) {
            click(register, id);
            // The dialog is awaited until its confirm button exists and it shows, since it can
            // appear after the tap returns.
            Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null && ShadowDialog.getLatestDialog().isShowing());
            click(Ui.dialog().findViewById(R.id.confirm));
        }
        assertEquals("东城区", ((TextView) register.findViewById(R.id.tv_laction_area)).getText().toString());
        click(register, R.id.tv_register_finish);
        MainActivity main = next(MainActivity.class);
        assertEquals("音乐", ((TextView) main.findViewById(R.id.tv_home_title)).getText().toString());
        assertEquals("赵琴", LoginUserInfo.getInstance().getUseName());
        JsonObject saved = Backend.server().store().findBy("students", "mobile", "13900000009");
        assertEquals("music", saved.get("type").getAsString());
        // Picking 高二 is expected to be stored as grade lv "11".
        assertEquals("11", saved.getAsJsonObject("grade").get("lv").getAsString());
    }

    @Test
    public void registrationWaitsForTheAgreement() {
        RegisterActivity register = phoneStep("13900000009", false);
        // Asserted right after the tap with no wait, so the missing consent must be caught on the
        // device before any request.
        assertEquals("请先阅读并同意用户协议和隐私声明", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, register.findViewById(R.id.layout_register).getVisibility());
    }

    @Test
    public void aRegisteredPhoneIsSentToLogIn() {
        RegisterActivity register = phoneStep("13800000001", true);
        Ui.waitFor(() -> "手机号已存在,请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, register.findViewById(R.id.layout_register).getVisibility());
        // No next started activity means the screen neither logged in nor moved on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void weChatAccountWithoutAPhoneIsBoundToAnExistingStudent() {
        launch(true);
        LoginSelectActivity login = next(LoginSelectActivity.class);
        StartFlow.weChatAnswers("wx-new");
        // After the WeChat answer for wx-new has been set, comeBack returns to the login selector,
        // which should find no phone and ask for binding.
        StartFlow.comeBack(login);
        Ui.waitFor(() -> "请先绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        RegisterActivity bind = next(RegisterActivity.class);
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        fillPhoneStep(bind, "13800000001", true);
        next(MainActivity.class);
        assertEquals("林音", LoginUserInfo.getInstance().getUseName());
        // The bound student stu-1 now carries the union id derived from the wx-new answer.
        assertEquals("unionid-wx-new", Backend.server().store().find("students", "stu-1").get("wxUnionId").getAsString());
    }

    /** Taps the row with this text in the open pick-list dialog. */
    private static void pick(String text) {
        // The pick list is awaited until it shows its list, since it can open after the tap
        // returns.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        Dialog dialog = Ui.dialog();
        RecyclerView list = dialog.findViewById(R.id.list_view);
        View row = null;
        // Only rows already laid out are children, so a text further down an unscrolled list fails
        // the assert; when several rows match, the last one is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.txt_info);
            if (label != null && text.equals(label.getText().toString())) row = list.getChildAt(i);
        }
        assertNotNull("no row " + text, row);
        click(row);
    }
}
