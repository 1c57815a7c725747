/*
 * Checks that tapping the third grade in the music exam guide lists that grade's exams with their
 * enrol-button labels and leaves out an exam of another grade. It also checks that tapping a row
 * opens that exam's page.
 */
package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** The exam guide opens the list of a grade's exams of the student's kind. */
@RunWith(RobolectricTestRunner.class)
public class ExamListTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void gradeShowsItsExamsWithTheirButtons() {
        Backend.loginAs("13800000001");
        ExamGuideActivity guide = Screens.guide("music");
        Ui.tap(() -> guide.findViewById(R.id.tv_paper_grade3));
        ExamListActivity list = Screens.open(guide);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Each of the three exams gets a different label: free sign-up, sign up now for the paid
        // exam, and exam finished.
        assertEquals("免费报名", button(Screens.row(rows, "音乐联考乐理视唱模拟")));
        assertEquals("立即报名", button(Screens.row(rows, "音乐校考声乐器乐模拟（付费）")));
        assertEquals("考试完成", button(Screens.row(rows, "2023届音乐联考模拟")));
        // This grade-one exam is reached from grade one in ExamSignUpTest, so it must not appear
        // under grade three.
        assertFalse(Screens.holds(rows, "高一乐理入门测评"));

        Ui.tap(() -> Screens.row(rows, "音乐联考乐理视唱模拟"));
        ExamInfoActivity info = Screens.open(list);
        Screens.waitText(info, R.id.tv_exam_title, "音乐联考乐理视唱模拟");
    }

    /**
     * Reads the label of the enrol button inside one list row, and the cast requires that view to
     * be a Button.
     */
    private static String button(View row) {
        return ((Button) row.findViewById(R.id.btn_exam_enroll)).getText().toString();
    }
}
