/*
 * Opens the exam list from a plain host activity, finds a scored exam's row, and follows its
 * result button to the achievement page. There it checks score, ranking and the per-subject rows.
 * Each new screen is built from the intent the previous one started. The row helper finds a list
 * row by its title text, laying out the RecyclerView itself, and text reads a TextView's content
 * by id.
 */
package com.sollenia.art.exam.ui.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.exam.ExamAchievementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** My exams, as the personal centre opens them, and a scored exam's achievement. */
@RunWith(RobolectricTestRunner.class)
public class MyExamTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void scoredExamShowsScoreRankAndSubjects() {
        Backend.loginAs("13800000001");
        Activity centre = Robolectric.setupActivity(Activity.class);
        MyExamActivity.launch(centre);
        // Builds the list screen from the intent that launch started, so the screen receives
        // whatever extras launch put on it.
        MyExamActivity mine = Robolectric.buildActivity(MyExamActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        View row = row(mine.findViewById(R.id.recycler_view), "2023届音乐联考模拟");
        // A scored exam shows its score and a button offering the result.
        assertEquals("312", text(row, R.id.tv_exam_score));
        assertEquals("查看结果", text(row, R.id.btn_get_exam_paper));

        Ui.tap(() -> row.findViewById(R.id.btn_get_exam_paper));
        ExamAchievementActivity achievement = Robolectric.buildActivity(ExamAchievementActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The achievement page fills in after loading, so the test waits until the score appears.
        Ui.waitFor(() -> text(achievement.getWindow().getDecorView(), R.id.tv_exam_result_score).equals("312"));
        View page = achievement.getWindow().getDecorView();
        assertEquals("考生姓名:林音", text(page, R.id.tv_exam_user_name));
        assertEquals("/400", text(page, R.id.tv_exam_total_score));
        // Ranking reads as place over candidates, here second of three.
        assertEquals("2/3", text(page, R.id.tv_exam_ranking_total));
        Ui.waitFor(() -> text(page, R.id.tv_exam_ranking_info3).equals("2/"));
        assertEquals("336", text(page, R.id.tv_exam_top_score));
        View theory = row(achievement.findViewById(R.id.rv_exam_subject_list), "乐理");
        assertEquals("90", text(theory, R.id.tv_exam_result_sub_score));
        assertEquals("2", text(theory, R.id.tv_exam_result_ranking));
        // A subject without a score shows a question mark.
        assertEquals("?", text(row(achievement.findViewById(R.id.rv_exam_subject_list), "器乐"), R.id.tv_exam_result_sub_score));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric lays nothing out by itself. Each attempt therefore measures the list 480 px wide
     * and up to 4000 px tall, lays it out, and scans the attached rows for a title equal to the
     * given text; exam rows and subject rows keep their titles under different ids. The scan
     * repeats inside Ui.waitFor so that rows appearing after loading are found. The one-slot array
     * lets the lambda hand the row out, and when several rows match, the last one wins.
     */
    private static View row(RecyclerView list, String title) {
        View[] found = new View[1];
        Ui.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_exam_title_info2) != null
                        ? list.getChildAt(i).findViewById(R.id.tv_exam_title_info2)
                        : list.getChildAt(i).findViewById(R.id.tv_exam_result_title_sub);
                if (t != null && t.getText().toString().equals(title)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
