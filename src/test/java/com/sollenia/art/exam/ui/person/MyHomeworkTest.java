/*
 * Opens my homework for student 13800000002 from a plain host activity and checks one handed-in
 * sketch homework. It checks the count and rate line, the hand-in time and the hidden late mark,
 * then opens the feedback screen. The row is found by climbing two parents up from its title text,
 * so the item layout's depth matters. Times are formatted by at with the default locale and time
 * zone, so the expected strings follow the zone of the run rather than a fixed one.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.quadalin.library.Screens;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.practice.classlearning.HomeWorkDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import testsupport.Backend;

/** My homework across classes, from the centre's grid, with when each was handed in; a reviewed one opens its feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeworkTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void handedInHomeworkIsListedAndAReviewedOneOpensItsFeedback() {
        Backend.loginAs("13800000002");
        Activity centre = Screens.host();
        MyHomeworkActivity.launch(centre);
        MyHomeworkActivity mine = Screens.openNext(centre, MyHomeworkActivity.class);
        View row = (View) Screens.waitText(mine, "速写练习作业").getParent().getParent();
        Screens.waitText(mine, "共7次 | 已完成7/7次 | 正确率 0%");
        long handedIn = 1632240000000L;
        // The list shows the time as MM/dd HH:mm followed by " 提交 " with both spaces, while the
        // feedback screen uses yyyy/MM/dd HH:mm before 截止.
        assertEquals(at("MM/dd HH:mm", handedIn) + " 提交 ", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_late).getVisibility());
        Screens.click(row.findViewById(R.id.layout_job_report));

        HomeWorkDetailsActivity feedback = Screens.openNext(mine, HomeWorkDetailsActivity.class);
        Screens.waitText(feedback, "线条流畅，人物比例准确，注意手部刻画。");
        Screens.waitText(feedback, "88");
        Screens.waitText(feedback, at("yyyy/MM/dd HH:mm", handedIn) + "截止");
    }

    private static String at(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
