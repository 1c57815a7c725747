/*
 * Covers the exam page's button states and signing up. A free exam signs up through the page and
 * then offers the start, and an off-sale exam shows a disabled buy button. An exam past its end
 * shows as closed to a student not signed up and does not open its paper. The UI tests move
 * through the screens with Screens, while the last test calls ExamInfoPresenter directly with a
 * minimal view and then checks the backend store.
 */
package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamInfoPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamInfoContact;
import com.sollenia.art.exam.model.exam.vo.ExamVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** An exam's page and signing up; the rules of its button (examPaStatus, chargeType, status). */
@RunWith(RobolectricTestRunner.class)
public class ExamSignUpTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void freeExamSignsUpAndThenOffersTheStart() {
        Backend.loginAs("13800000001");
        ExamInfoActivity info = Screens.info("music", R.id.tv_paper_grade3, "音乐联考乐理视唱模拟");
        Screens.waitText(info, R.id.tv_exam_price, "免费报名");
        assertEquals("总分：400分", Screens.text(info, R.id.tv_total_score));

        // signUp taps the buy button and waits until the enter button is shown.
        Screens.signUp(info);

        assertEquals("开始考试", Screens.text(info, R.id.btn_exam_enter));
        assertFalse(info.findViewById(R.id.btn_exam_buy).isShown());
        assertEquals("49人参加", Screens.text(info, R.id.tv_exam_enroll));
        // Exactly one paper record links this student to the exam, so signing up created no
        // duplicate record.
        assertEquals(1, Backend.server().store().where("ykExamPapers", p -> "stu-1".equals(Store.text(p, "userId"))
                && "exam-music-1".equals(Store.text(p, "examId"))).size());
    }

    @Test
    public void offSaleExamCannotBeSignedUpFor() {
        Backend.loginAs("13800000001");
        ExamInfoActivity info = Screens.info("music", R.id.tv_paper_grade1, "高一乐理入门测评");
        // The off-sale label sits on the buy button, and the button is disabled rather than
        // hidden.
        Screens.waitText(info, R.id.btn_exam_buy, "此考试已下架");
        assertFalse(info.findViewById(R.id.btn_exam_buy).isEnabled());
    }

    @Test
    public void examPastItsEndIsClosedToThoseNotSignedUp() {
        Backend.loginAs("13800000002");
        ExamInfoActivity info = Screens.info("arts", R.id.tv_paper_grade2, "高二美术基础测评");
        // For this student the closed label appears on the enter button while the buy button stays
        // hidden.
        Screens.waitText(info, R.id.btn_exam_enter, "考试已关闭");
        assertFalse(info.findViewById(R.id.btn_exam_buy).isShown());
    }

    @Test
    public void closedExamDoesNotOpenItsPaper() {
        Backend.loginAs("13800000002");
        ExamInfoActivity info = Screens.info("arts", R.id.tv_paper_grade2, "高二美术基础测评");
        Screens.waitText(info, R.id.btn_exam_enter, "考试已关闭");
        Ui.tap(() -> info.findViewById(R.id.btn_exam_enter));
        // settle lets the work from the tap run before the test checks that no Intent was started.
        Ui.settle();
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void paidExamIsNotEnrolledWithoutAPaidOrder() {
        Backend.loginAs("13800000002");
        // A one-element array lets the anonymous view store the message that the lambda below
        // reads, since a captured local must be effectively final.
        String[] error = new String[1];
        // Only onExamErrorView is overridden, so every other callback falls through to InfoView's
        // empty methods.
        new ExamInfoPresenter(new InfoView() {
            @Override
            public void onExamErrorView(boolean isRefresh, String messages) {
                error[0] = messages;
            }
        }).enrollExam("exam-art-2");
        // The test polls until the error callback has run, and only then checks the message and
        // that no paper record was made.
        Ui.waitFor(() -> error[0] != null);
        assertEquals("请先购买此考试", error[0]);
        assertTrue(Backend.server().store().where("ykExamPapers", p -> "exam-art-2".equals(Store.text(p, "examId"))).isEmpty());
    }

    /** A view of the exam presenter that only takes what a test asks for. */
    private static class InfoView implements ExamInfoContact.View {
        /**
         * Each callback does nothing, so a test overrides only the ones it checks.
         */
        @Override public void onExamErrorView(boolean isRefresh, String messages) { }
        @Override public void onExamSuccessView(ExamVoModel entity) { }
        @Override public void onListExamSuccessView(List<ExamVoModel> entry, boolean isRefresh, int listSize) { }
        @Override public void onEnrollExamSuccessView(YkExamPaperVoModel entity) { }
    }
}
