/*
 * Before each test, all four questions of a practice paper are handed in. Each test then opens the
 * practice report from a host screen and checks its bar graph, its wrong-question tab and the
 * Intents its two buttons start. Tab pages are fragments, found by their select_position argument.
 */
package com.test.questions.library.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.shizhefei.view.indicator.ScrollIndicatorView;

import com.test.questions.library.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** The report of a practice paper handed in, opened as the practice list opens it; its buttons lead on. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseReportActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Questions 1, 3 and 4 are answered right and question 2, with options 1 and 4, wrong; the
     * report below shows this as 3 and 1.
     */
    @Before
    public void handIn() {
        Answering.handIn(Backend.loginAs(Answering.PHONE).getToken(), "practice", "practice-theory-1",
                "ask-p1", "\"answer\":{\"type\":\"radio\",\"indexs\":[\"1\"]}",
                "ask-p2", "\"answer\":{\"type\":\"multi\",\"indexs\":[\"1\",\"4\"]}",
                "ask-p3", "\"answer\":{\"type\":\"judge\",\"indexs\":[\"1\"]}",
                "ask-p4", "\"answer\":{\"type\":\"blank\",\"blanks\":[{\"num\":1,\"text\":\"E\"},{\"num\":2,\"text\":\"G\"}]}");
    }

    @Test
    public void reportCountsAnswersAndListsTheWrongOne() {
        ExerciseReportActivity report = openReport();
        RecyclerView bars = report.findViewById(R.id.view_two);
        assertEquals("1题", Answering.text(bars.getChildAt(0), R.id.tv_amount_bar_graph));
        assertEquals("3题", Answering.text(bars.getChildAt(1), R.id.tv_amount_bar_graph));
        assertEquals("重新作答", Answering.text(report.findViewById(R.id.tv_again), 0));

        ScrollIndicatorView tabs = report.findViewById(R.id.indicator_view);
        assertEquals("错题", Answering.text(tabs.getItemView(1), R.id.tv_menu));
        // Tab 1 is the wrong-question tab; its page lists only the multiple-choice question.
        Answering.tap(tabs.getItemView(1));
        RecyclerView wrong = tab(report, 1).findViewById(R.id.view_music_theory);
        assertEquals(1, wrong.getAdapter().getItemCount());
        assertEquals("1、下列哪些是大三和弦？", Answering.text(wrong.getChildAt(0), R.id.tv_title));

        // Each button's Intent is taken before the next button is tapped, so each check reads the
        // Intent of its own button.
        Answering.tap(report.findViewById(R.id.tv_view_parsing));
        Intent analysis = Answering.started(report);
        assertEquals(AnalysisWrongQuestionsActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals("practice-theory-1", analysis.getStringExtra("select_id"));
        Answering.tap(report.findViewById(R.id.tv_again));
        Intent again = Answering.started(report);
        assertEquals(DoTheHomeworkActivity.class.getName(), again.getComponent().getClassName());
        // Answering again reopens the answering screen with the paper id under stu_id.
        assertEquals("practice-theory-1", again.getStringExtra("stu_id"));
    }

    @Test
    public void aBlankWithOnlyItsLastBlankRightIsListedAsWrong() {
        // A second hand-in on the same paper answers only the blank: F is wrong for the first
        // blank and G right for the second. The wrong tab then lists 2 questions.
        Answering.handIn(Backend.loginAs(Answering.PHONE).getToken(), "practice", "practice-theory-1",
                "ask-p4", "\"answer\":{\"type\":\"blank\",\"blanks\":[{\"num\":1,\"text\":\"F\"},{\"num\":2,\"text\":\"G\"}]}");
        ExerciseReportActivity report = openReport();
        Answering.tap(((ScrollIndicatorView) report.findViewById(R.id.indicator_view)).getItemView(1));
        RecyclerView wrong = tab(report, 1).findViewById(R.id.view_music_theory);
        assertEquals(2, wrong.getAdapter().getItemCount());
    }

    /** Opens the report of practice-theory-1 from a host screen and waits for its bar graph. */
    private static ExerciseReportActivity openReport() {
        Activity host = Answering.host();
        ExerciseReportActivity.launch(host, "practice", "practice-theory-1", true, "乐理");
        ExerciseReportActivity report = Answering.start(ExerciseReportActivity.class, Answering.started(host));
        RecyclerView bars = report.findViewById(R.id.view_two);
        // The adapter is set once the report data arrives; idling after that lays the bars out so
        // getChildAt finds them.
        Ui.waitFor(() -> bars.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return report;
    }

    /** The page of the report's tab at position. */
    private static android.view.View tab(ExerciseReportActivity report, int position) {
        // Returns the view of the fragment whose select_position matches position; a missing tab
        // fails the test.
        for (androidx.fragment.app.Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("select_position") == position) return f.getView();
        }
        throw new AssertionError("no tab " + position);
    }
}
