/*
 * Hands an exam paper in over HTTP with three answers, then opens the exam report as the
 * past-paper list does. It reads the title, the objective and subjective scores and the per-type
 * list.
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

import testsupport.Backend;
import testsupport.Ui;

/** The report of an exam paper handed in, opened as the past-paper list opens it: score, objective and subjective parts, each type. */
@RunWith(RobolectricTestRunner.class)
public class ExaminationReportActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Signs in afresh on each call and returns the session token the HTTP hand-in needs.
     */
    private static String token() {
        return Backend.loginAs(Answering.PHONE).getToken();
    }

    @Test
    public void examReportShowsTheScore() {
        // Only e1, e3 and e7 are answered; e7 is a subjective cell marked with "right": 1 and an
        // empty sub answer.
        Answering.handIn(token(), "exam", "paper-exam-1",
                "ask-e1", "\"answer\":{\"type\":\"radio\",\"indexs\":[\"2\"]}",
                "ask-e3", "\"answer\":{\"type\":\"judge\",\"indexs\":[\"2\"]}",
                "ask-e7", "\"right\":1,\"answer\":{\"type\":\"sub\",\"sub\":{}}");
        Activity host = Answering.host();
        ExaminationReportActivity.launch(host, "音乐联考乐理模拟卷", "exam", "paper-exam-1", true, 90, "乐理");
        ExaminationReportActivity report = Answering.start(ExaminationReportActivity.class, Answering.started(host));
        TextView objective = report.findViewById(R.id.tv_obj);
        // The report loads asynchronously; a non-empty name shows the data has arrived.
        Ui.waitFor(() -> Answering.text(report.findViewById(R.id.tv_name), 0).length() > 0);
        assertEquals("音乐联考乐理模拟卷", Answering.text(report.findViewById(R.id.tv_name), 0));
        assertEquals("客观题   10分", objective.getText().toString());
        assertEquals("主观题   15分", Answering.text(report.findViewById(R.id.tv_sub), 0));
        RecyclerView byType = report.findViewById(R.id.view_report);
        // Idling lays the per-type rows out for getChildAt; the third laid-out row shows 0.0 of
        // 10.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, byType.getAdapter().getItemCount());
        assertEquals("0.0/10", Answering.text(byType.getChildAt(2), R.id.tv_num));
    }
}
