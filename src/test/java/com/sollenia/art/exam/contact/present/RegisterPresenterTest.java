/*
 * Takes RegisterPresenter through the code request, the code check, registration and a
 * WeChat-bound login, and also fetches the grade and area lists. The presenter reports each result
 * through a callback on the nested View, which stores it in a volatile field that the test then
 * waits on. Calls must come in order: geCode runs first because it hands a key to
 * onCodeSuccessView, and checkCode and registerInfo both need that key. The code itself is read
 * back from the server.
 */
package com.sollenia.art.exam.contact.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sollenia.art.exam.contact.present.contacts.RegisterContact;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.UserModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;
import testsupport.Ui;

/** Registration through RegisterPresenter against the backend stand-in: code, wheels, register, log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPresenterTest {
    private static final String PHONE = "13900000009";

    @Rule
    public final Backend backend = new Backend();

    private final View view = new View();
    /**
     * The presenter is built around this view, so every presenter callback lands in it. JUnit
     * creates a fresh test instance for each test method, so each test gets a new view and a new
     * presenter.
     */
    private final RegisterPresenter presenter = new RegisterPresenter(view);

    @Test
    public void checkedCodeRegistersAStudentWhoIsThenLoggedIn() {
        presenter.geCode(PHONE);
        Ui.waitFor(() -> view.codeKey != null);
        // The test cannot know which code was sent, so it reads the last one-time code the server
        // issued for that number.
        String code = Backend.server().lastOtp(PHONE);
        // Here the last two arguments are null and true, and the test expects
        // checkCodeSuccessView. The WeChat test below passes an id and false and expects a
        // logged-in user instead.
        presenter.checkCode(PHONE, view.codeKey, code, null, true);
        Ui.waitFor(() -> view.codeChecked != null);

        UserModel.StudentModel.GradeModel grade = new UserModel.StudentModel.GradeModel();
        grade.setLv("10");
        grade.setName("高一");
        // Reuses the key and code already checked. The student returned through
        // registerSuccessView must carry the name and the art type given here.
        presenter.registerInfo(new ArrayList<>(), "art", PHONE, "张新", "male", "第二中学", grade,
                new ArrayList<>(), "440000", null, view.codeKey, code, "secret1");
        Ui.waitFor(() -> view.user != null);
        assertEquals("张新", view.user.getStudent().getName());
        assertEquals("art", view.user.getStudent().getType());
    }

    @Test
    public void wrongCodeStopsTheRegistration() {
        presenter.geCode(PHONE);
        Ui.waitFor(() -> view.codeKey != null);
        // Picks a code that is sure to differ from the real one: if the server sent 000000 the
        // test sends 111111, otherwise it sends 000000.
        String wrong = Backend.server().lastOtp(PHONE).equals("000000") ? "111111" : "000000";
        presenter.checkCode(PHONE, view.codeKey, wrong, null, true);
        // The rejection is expected only as a toast. checkCodeSuccessView must not fire, so
        // codeChecked stays null.
        Ui.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(view.codeChecked);
    }

    @Test
    public void weChatAccountBoundToARegisteredPhoneLogsIn() {
        presenter.geCode("13800000001");
        Ui.waitFor(() -> view.codeKey != null);
        presenter.checkCode("13800000001", view.codeKey, Backend.server().lastOtp("13800000001"), "unionid-wx-new", false);
        Ui.waitFor(() -> view.user != null);
        assertEquals("stu-1", view.user.getStudent().getStudentId());
    }

    @Test
    public void wheelsListGradesAndTheAreasUnderTheChosenParent() {
        // Both requests go out before any wait, and the wait ends only once both callbacks have
        // stored their lists.
        presenter.listGrades();
        presenter.listAear("440000", "city");
        Ui.waitFor(() -> view.grades != null && view.areas != null);
        assertEquals("高三", view.grades.get(view.grades.size() - 1).getName());
        assertEquals(2, view.areas.size());
        assertEquals("广州市", view.areas.get(0).getName());
    }

    /** The registration screen's side of RegisterContact, recording what reaches it. */
    static class View implements RegisterContact.View {
        /**
         * Marked volatile so that a value a callback writes on another thread is visible to the
         * test thread's waits.
         */
        volatile String codeKey;
        volatile Boolean codeChecked;
        volatile UserModel user;
        volatile List<GradeListInfoModel> grades;
        volatile List<AearInfoListModel> areas;

        @Override
        public void onCodeSuccessView(String codeKey) {
            this.codeKey = codeKey;
        }

        @Override
        public void checkCodeSuccessView(Boolean ok) {
            codeChecked = ok;
        }

        @Override
        public void listArearSuccessView(List<AearInfoListModel> data, String type) {
            areas = data;
        }

        @Override
        public void listGradesSuccessView(List<GradeListInfoModel> data) {
            grades = data;
        }

        @Override
        public void registerSuccessView(UserModel userModel) {
            user = userModel;
        }

        @Override
        public void errorView(String code, String message, String... other) {
            // Any error the presenter reports here becomes an AssertionError naming its code and
            // message.
            throw new AssertionError(code + " " + message);
        }
    }
}
