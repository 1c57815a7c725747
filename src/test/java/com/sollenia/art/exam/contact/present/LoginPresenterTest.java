/*
 * Drives LoginPresenter directly against the Backend server, with a recording view in place of the
 * login screen. Callbacks come back asynchronously, so each test polls the view's fields with
 * Ui.waitFor. The password, SMS code and WeChat paths each end in one of three callbacks: the
 * logged-in user, an error code, or an unbound id sent to phone binding.
 */
package com.sollenia.art.exam.contact.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sollenia.art.exam.contact.present.contacts.LoginContact;
import com.syrovio.library.model.UpdateInfoModel;
import com.syrovio.library.model.UserModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Login by password, SMS code and WeChat through LoginPresenter against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    @Rule
    public final Backend backend = new Backend();

    private final View view = new View();
    private final LoginPresenter presenter = new LoginPresenter(view);

    @Test
    public void rightPasswordLogsTheStudentIn() {
        // loginInfo takes phone, code key, code, password and one more value; a password login
        // leaves both code fields empty.
        presenter.loginInfo("13800000001", "", "", "123456", "");
        Ui.waitFor(() -> view.user != null);
        assertEquals("music", view.user.getStudent().getType());
        // The returned token must name a stored session for the same student.
        assertEquals(view.user.getStudent().getStudentId(),
                Backend.server().store().find("sessions", view.user.getToken()).get("studentId").getAsString());
    }

    @Test
    public void wrongPasswordReachesTheViewAsBusinessError() {
        // The second account with the first account's password is refused with the business error
        // password400.
        presenter.loginInfo("13800000002", "", "", "123456", "");
        Ui.waitFor(() -> view.errorCode != null);
        assertEquals("password400", view.errorCode);
        assertEquals("密码错误", view.errorMessage);
        assertNull(view.user);
    }

    @Test
    public void smsCodeSentThenLogsIn() {
        presenter.geCode("13800000002");
        Ui.waitFor(() -> view.codeKey != null);
        // lastOtp reads the code the backend generated for that phone, paired with the key sent
        // back by geCode.
        presenter.loginInfo("13800000002", view.codeKey, Backend.server().lastOtp("13800000002"), "", "");
        Ui.waitFor(() -> view.user != null);
        assertEquals("art", view.user.getStudent().getType());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        presenter.geCode("13800000002");
        Ui.waitFor(() -> view.codeKey != null);
        // Chooses a code certain to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        String wrong = Backend.server().lastOtp("13800000002").equals("000000") ? "111111" : "000000";
        presenter.loginInfo("13800000002", view.codeKey, wrong, "", "");
        Ui.waitFor(() -> view.errorCode != null);
        assertEquals("code400", view.errorCode);
    }

    @Test
    public void unknownPhoneIsToldToRegister() {
        // An unknown phone ends in a toast only; errorView is not called, so errorCode stays null.
        presenter.loginInfo("13912345678", "", "", "123456", "");
        Ui.waitFor(() -> "手机号不存在,请注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(view.errorCode);
    }

    @Test
    public void weChatCodeLogsInTheStudentBoundToIt() {
        // The WeChat code "wx-art" is bound to stu-2 in the seeded store.
        presenter.getAccess_token("wx-art");
        Ui.waitFor(() -> view.user != null);
        assertEquals("stu-2", view.user.getStudent().getStudentId());
    }

    @Test
    public void unboundWeChatAccountIsSentToBindAPhone() {
        // An unbound WeChat code leads to weiXinBind with its unionid rather than to a login.
        presenter.getAccess_token("wx-new");
        Ui.waitFor(() -> view.bindUnionid != null);
        assertEquals("unionid-wx-new", view.bindUnionid);
    }

    /** The login screen's side of LoginContact, recording what reaches it. */
    static class View implements LoginContact.View {
        /**
         * The fields are volatile so that values written by callbacks are seen by the test
         * thread's polling.
         */
        volatile String codeKey, errorCode, errorMessage, bindUnionid;
        volatile UserModel user;

        @Override
        public void onCodeSuccessView(String codeKey) {
            this.codeKey = codeKey;
        }

        @Override
        public void loginSuccessView(UserModel userModel) {
            user = userModel;
        }

        /**
         * Version updates don't matter to these tests and are ignored.
         */
        @Override
        public void onlistVersionSuccessView(UpdateInfoModel model, String channel) {
        }

        @Override
        public void weiXinBind(String unionid) {
            bindUnionid = unionid;
        }

        @Override
        public void errorView(String code, String message, String... other) {
            errorCode = code;
            errorMessage = message;
        }
    }
}
