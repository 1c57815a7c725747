/*
 * Logs in through StartFlow as a music student and as an art student and checks the home tab. It
 * checks the visible header and module layouts and the first entries of the teacher, news and
 * works lists. It also checks which screen, with which extras, each tile, button and promoted item
 * starts. home must run first, because it sets the main and modules fields that module and the
 * checks read. module scrolls the module list so that the row is bound, and opens clicks a view
 * and takes the next Intent started on the application. Two tests edit backend store records
 * before logging in to set up their case.
 */
package com.sollenia.art.exam.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exercise.ui.RandomPracticeActivity;
import com.google.gson.JsonArray;
import com.quadalin.library.ui.TeacherInfoActivity;
import com.quadalin.library.ui.TeacherListActivity;
import com.quadalin.library.view.ArtMoreCourseActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.sollenia.art.exam.MainActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.StartFlow;
import com.sollenia.art.exam.ui.art.ArtBookActivity;
import com.sollenia.art.exam.ui.curriculum.InformationDetailsActivity;
import com.sollenia.art.exam.ui.curriculum.NewInfoActivity;
import com.sollenia.art.exam.ui.exam.ExamGuideActivity;
import com.sollenia.art.exam.ui.practice.JoinClassActivity;
import com.sollenia.art.exam.ui.practice.SpecialExercisesActivity;
import com.sollenia.art.exam.ui.practice.classlearning.ClassDetailsActivity;
import com.sollenia.art.exam.ui.practice.yearstruth.YearsTruthActivity;
import com.syrovio.circle.library.ui.PublishQuestionActivity;
import com.syrovio.circle.library.ui.PublishWorksActivity;
import com.syrovio.circle.library.ui.StuWorkInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;
import testsupport.Ui;

/** The home tab after logging in from the launcher: its modules by student type, the tiles and buttons, promoted content. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final Backend backend = new Backend();
    @Rule
    public final StartFlow app = new StartFlow();

    /**
     * Set by home, so these fields stay null until a test calls it.
     */
    private MainActivity main;
    private RecyclerView modules;

    /** Logs in from the launcher and waits for the home tab's modules. */
    private void home(String phone, String password) {
        main = StartFlow.logIn(phone, password);
        modules = main.findViewById(R.id.home_recycler_view);
        // The modules can only be looked up once the adapter is attached and holds at least one
        // item.
        Ui.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0);
    }

    /** The row of the home module at position, scrolled into view. */
    private View module(int position) {
        // Scrolling makes the RecyclerView bind the row, since a row off screen has no view
        // holder, and the wait then covers the layout pass.
        modules.scrollToPosition(position);
        Ui.waitFor(() -> modules.findViewHolderForAdapterPosition(position) != null);
        return modules.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps view and returns the screen it starts, which must be of class type. */
    private static Intent opens(View view, Class<? extends Activity> type) {
        StartFlow.click(view);
        // The Intent is taken from the application rather than from main, so starts made from any
        // screen are seen. Taking it also removes it, so each call sees only the start caused by
        // its own click.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened for " + type.getSimpleName(), next);
        // The screen is matched by the full class name of the Intent's component.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void musicStudentSeesTheMusicModulesAndClass() {
        // Removes the creation time from the second promoted work before login, so the time label
        // of works child 1 is expected to be empty.
        Backend.server().store().find("homeConfigs", "home-m-works").getAsJsonArray("items").get(1).getAsJsonObject()
                .getAsJsonObject("stuWorks").remove("gmtCreate");
        home("13800000001", "123456");
        assertEquals("音乐", text(main.getWindow().getDecorView(), R.id.tv_home_title));
        assertEquals("高三音乐一班", text(main.getWindow().getDecorView(), R.id.tv_class_info));
        // This student is in a class, so the add-class entry is gone.
        assertEquals(View.GONE, main.findViewById(R.id.tv_home_add_class).getVisibility());
        View banners = module(0);
        // For a music student the first module shows the music tiles and hides the art tiles.
        assertEquals(View.VISIBLE, banners.findViewById(R.id.layout_music).getVisibility());
        assertEquals(View.GONE, banners.findViewById(R.id.layout_art).getVisibility());
        View teachers = module(1);
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.layout_teacher).getVisibility());
        RecyclerView teacherList = teachers.findViewById(R.id.view_elegant_demeanor);
        assertEquals("周若琳", text(teacherList.getChildAt(0), R.id.tv_name));
        RecyclerView news = module(2).findViewById(R.id.view_art_examination);
        assertEquals("今年音乐类专业统考时间公布", text(news.getChildAt(0), R.id.tv_title));
        RecyclerView works = module(3).findViewById(R.id.view_excellence_works);
        assertEquals("石膏几何体写生", text(works.getChildAt(0), R.id.tv_content));
        assertEquals("", text(works.getChildAt(1), R.id.tv_work_time));
    }

    @Test
    public void musicTilesAndButtonsOpenTheirScreens() {
        home("13800000001", "123456");
        View banners = module(0);
        opens(banners.findViewById(R.id.ly_special_exercises), SpecialExercisesActivity.class);
        opens(banners.findViewById(R.id.ly_random_practice), RandomPracticeActivity.class);
        assertEquals("1", opens(banners.findViewById(R.id.ly_years_truth), YearsTruthActivity.class).getStringExtra("select_type"));
        // The mock-exam tile passes the student's kind as sence_type, in the same way that
        // Screens.guide launches ExamGuideActivity.
        assertEquals("music", opens(banners.findViewById(R.id.ly_mock_exam), ExamGuideActivity.class).getStringExtra("sence_type"));
        opens(main.findViewById(R.id.layout_works), PublishWorksActivity.class);
        opens(main.findViewById(R.id.layout_question), PublishQuestionActivity.class);
        opens(main.findViewById(R.id.tv_class_info), ClassDetailsActivity.class);
        opens(module(1).findViewById(R.id.tv_all_teacher), TeacherListActivity.class);
        opens(module(2).findViewById(R.id.tv_all_info), NewInfoActivity.class);
    }

    @Test
    public void artStudentWithoutAClassGetsTheArtTilesAndJoinClass() {
        // Drops the first student id from class-2 before login. The test expects this to leave the
        // art student without a class, so that the add-class entry opens JoinClassActivity.
        JsonArray members = Backend.server().store().find("classes", "class-2").getAsJsonArray("studentIds");
        members.remove(0);
        home("13800000002", "654321");
        assertEquals("美术", text(main.getWindow().getDecorView(), R.id.tv_home_title));
        View banners = module(0);
        assertEquals(View.VISIBLE, banners.findViewById(R.id.layout_art).getVisibility());
        // Both art book tiles open ArtBookActivity and differ only in select_current, 0 or 1. The
        // default of -1 is returned when the extra is missing, which would fail the check.
        assertEquals(0, opens(banners.findViewById(R.id.ly_high_score_appreciation), ArtBookActivity.class).getIntExtra("select_current", -1));
        assertEquals(1, opens(banners.findViewById(R.id.ly_art_material), ArtBookActivity.class).getIntExtra("select_current", -1));
        assertEquals("arts", opens(banners.findViewById(R.id.ly_art_mock_exam), ExamGuideActivity.class).getStringExtra("sence_type"));
        opens(banners.findViewById(R.id.ly_art_mock_curriculum), ArtMoreCourseActivity.class);
        opens(main.findViewById(R.id.tv_home_add_class), JoinClassActivity.class);
    }

    @Test
    public void promotedContentOpensItsPage() {
        home("13800000001", "123456");
        RecyclerView teachers = module(1).findViewById(R.id.view_elegant_demeanor);
        // Each promoted entry passes its record id, with teachers under stu_id and news, works and
        // the banner under select_id.
        assertEquals("teacher-1", opens(teachers.getChildAt(0), TeacherInfoActivity.class).getStringExtra("stu_id"));
        RecyclerView news = module(2).findViewById(R.id.view_art_examination);
        assertEquals("news-1", opens(news.getChildAt(0), InformationDetailsActivity.class).getStringExtra("select_id"));
        RecyclerView works = module(3).findViewById(R.id.view_excellence_works);
        assertEquals("works-1", opens(works.getChildAt(0), StuWorkInfoActivity.class).getStringExtra("select_id"));
        View banner = module(0).findViewById(R.id.banner_image);
        assertEquals("course-2", opens(banner, CurriculumDetailNewActivity.class).getStringExtra("select_id"));
    }
}
