package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import testsupport.Backend;

/** C2: an exam's page and signing up; the rules of its button (examPaStatus, chargeType, status). */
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

        Screens.signUp(info);

        assertEquals("开始考试", Screens.text(info, R.id.btn_exam_enter));
        assertFalse(info.findViewById(R.id.btn_exam_buy).isShown());
        assertEquals("49人参加", Screens.text(info, R.id.tv_exam_enroll));
        assertEquals(1, Backend.server().store().where("ykExamPapers", p -> "stu-1".equals(Store.text(p, "userId"))
                && "exam-music-1".equals(Store.text(p, "examId"))).size());
    }
}
