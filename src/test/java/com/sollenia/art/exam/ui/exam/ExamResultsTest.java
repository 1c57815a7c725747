/*
 * Answers only the first question of a four-question music theory subject and hands it in. It then
 * checks the confirm prompt, the results screen and its answer card. Last, it goes on to the paper
 * and checks that the subject's page now reports that its result is out.
 */
package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** A handed-in subject's result, and on to the paper's next subject. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultsTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void handInWithUnansweredQuestionsShowsTheResultThenThePaper() {
        Backend.loginAs("13800000001");
        ExamQuActivity qu = Screens.start(Screens.freeSubject("music", "音乐联考乐理视唱模拟", "乐理"));
        // Tapping the option row holding that text answers question 1, which leaves questions 2 to
        // 4 unanswered for the prompt below.
        Ui.tap(() -> Screens.row(qu.findViewById(R.id.rv_paper_subject), "a小调"));
        Ui.tap(() -> qu.findViewById(R.id.tv_anawer_submit));
        // The prompt lists the unanswered question numbers, each followed by a comma, including
        // the last one.
        ExamAnswerTest.confirm("第2,3,4,题未答，是否要提交此科目试卷！");

        ExamResultsActivity results = Screens.open(qu);
        assertEquals("总计 4 题", Screens.text(results, R.id.tv_submit_qu_count));
        // The hand-in follows right after the start, so the elapsed time shown is 0 minutes.
        Screens.waitText(results, R.id.tv_submit_qu_time, "用时 0分");
        RecyclerView cells = results.findViewById(R.id.rv_answer_card_list);
        // There is one answer-card cell per question, which matches the total of 4.
        assertEquals(4, cells.getAdapter().getItemCount());

        Ui.tap(() -> results.findViewById(R.id.btn_paper_subject));
        ExamPaperActivity paper = Screens.open(results);
        Screens.waitText(paper, R.id.tv_exam_paper_title, "音乐联考乐理视唱模拟");
        Ui.tap(() -> Screens.row(paper.findViewById(R.id.rv_paper_subject), "乐理"));
        ExamSubjectActivity subject = Screens.open(paper);
        Screens.waitText(subject, R.id.btn_subject_enter, "科目试卷已出成绩");
    }
}
