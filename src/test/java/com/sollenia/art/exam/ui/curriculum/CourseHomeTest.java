/*
 * Hosts the course fragment in a bare activity after signing in and waits for its module and live
 * labels. It then checks the intent each tap starts: the course detail screen with the course id,
 * the catalogue screen, and the search screen with its search flag.
 */
package com.sollenia.art.exam.ui.curriculum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.quadalin.library.Screens;
import com.quadalin.library.view.ArtMoreCourseActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.quadalin.library.view.MoreCourseActivity;
import com.sollenia.art.exam.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** The course tab shows the configured course modules and leads to a course, the catalogue and search. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        Backend.loginAs("13800000001");
    }

    @Test
    public void courseModulesLeadToACourseTheCatalogueAndSearch() {
        AppCompatActivity main = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment at once, before the waits look for its views.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CurriculumFragment2.newInstance()).commitNow();
        Screens.waitText(main, "精品课程");
        Screens.waitText(main, "直播中...");
        Screens.click(Screens.waitText(main, "视唱练耳精讲"));
        // Each click's started intent goes to assertCourse, which checks the detail screen and the
        // course id.
        assertCourse(Screens.next(main), "course-2");

        Screens.click(Screens.waitText(main, "艺考声乐公开直播课"));
        assertCourse(Screens.next(main), "course-4");

        // The catalogue link is already on screen, so find is used without waiting.
        Screens.click(Screens.find(main.getWindow().getDecorView(), "全部课程"));
        assertEquals(ArtMoreCourseActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        Screens.click(main.findViewById(R.id.layout_to_search));
        Intent search = Screens.next(main);
        assertEquals(MoreCourseActivity.class.getName(), search.getComponent().getClassName());
        // The false default makes a missing is_search extra fail the check.
        assertEquals(true, search.getBooleanExtra("is_search", false));
    }

    private static void assertCourse(Intent intent, String courseId) {
        assertEquals(CurriculumDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(courseId, intent.getStringExtra("select_id"));
    }
}
