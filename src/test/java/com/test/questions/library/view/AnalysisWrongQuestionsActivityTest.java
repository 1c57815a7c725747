/*
 * Hands in a practice paper over HTTP with two of its four questions answered. It then opens the
 * analysis screen as its caller does and steps through it, reading the counter, the right answer,
 * the accuracy rate and each option row's mark.
 */
package com.test.questions.library.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.test.questions.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Going through a handed-in paper question by question, with the student's marks, the right answer and everyone's statistics. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisWrongQuestionsActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void answersAreReviewedQuestionByQuestion() {
        // Question 1 gets option "1" and question 2 options "1" and "4"; the indexes are
        // one-based, so they land on rows 0, and rows 0 and 3.
        Answering.handIn(Backend.loginAs(Answering.PHONE).getToken(), "practice", "practice-theory-1",
                "ask-p1", "\"answer\":{\"type\":\"radio\",\"indexs\":[\"1\"]}",
                "ask-p2", "\"answer\":{\"type\":\"multi\",\"indexs\":[\"1\",\"4\"]}");
        Activity host = Answering.host();
        AnalysisWrongQuestionsActivity.launch(host, "practice", "practice-theory-1");
        AnalysisWrongQuestionsActivity analysis = Answering.start(AnalysisWrongQuestionsActivity.class, Answering.started(host));

        TextView number = analysis.findViewById(R.id.tv_number_view), answered = analysis.findViewById(R.id.tv_answer_number);
        // Loading is asynchronous, so wait for the counter 1/4 and the answered count 2 together
        // before reading anything.
        Ui.waitFor(() -> "1/4".equals(number.getText().toString()) && "2".equals(answered.getText().toString()));
        assertEquals("正确答案：A", Answering.text(analysis.findViewById(R.id.tv_right_answer), 0));
        assertEquals("100%", Answering.text(analysis.findViewById(R.id.accuracy_rate), 0));
        assertEquals("√", mark(analysis, R.id.view_single_choice, 0));

        Answering.tap(analysis.findViewById(R.id.tv_next));
        Ui.waitFor(() -> "2/4".equals(number.getText().toString()) && "0%".equals(Answering.text(analysis.findViewById(R.id.accuracy_rate), 0)));
        assertEquals("正确答案：A、C", Answering.text(analysis.findViewById(R.id.tv_right_answer), 0));
        // On question 2 the picks were A and D against A、C: row 3 (D) shows ×, while the right but
        // unpicked C keeps its letter.
        assertEquals("×", mark(analysis, R.id.view_multiple_choice, 3));
        assertEquals("C", mark(analysis, R.id.view_multiple_choice, 2));

        Answering.tap(analysis.findViewById(R.id.tv_last_question));
        // The second tap comes when the screen is already on question 1, so the counter stays at
        // 1/4 and a toast appears instead.
        Answering.tap(analysis.findViewById(R.id.tv_last_question));
        assertEquals("1/4", number.getText().toString());
        assertEquals("当前已是第一题", ShadowToast.getTextOfLatestToast());
    }

    /** The letter or mark shown on the option row at position. */
    private static String mark(Activity screen, int listId, int position) {
        // Idling the main looper lets the RecyclerView lay out its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = screen.findViewById(listId);
        return Answering.text(options.findViewHolderForAdapterPosition(position).itemView, R.id.tv_choice);
    }
}
