/*
 * Checks joining a class through the number pad of the join screen. The student's classes are read
 * back through a real HomePresenter with a stub view that keeps only the practice-home callback.
 * Setup empties class-1 in the store first, so the list starts empty, the join visibly adds the
 * one class, and the class desk counts a single student.
 */
package com.sollenia.art.exam.ui.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.quadalin.library.Screens;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.home.HomePresenter;
import com.sollenia.art.exam.contact.home.contacts.HomeContact;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.HomeClassListInfoModel;
import com.sollenia.art.exam.model.home.HomeModel;
import com.sollenia.art.exam.ui.practice.classlearning.ClassDetailsActivity;
import com.sollenia.art.exam.ui.practice.classlearning.ClassScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Backend;
import testsupport.Ui;

/** Joining a class by its number from the home header; the class home then shows its learning desk. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassTest {
    @Rule
    public final Backend backend = new Backend();

    /** The music student, in no class yet. */
    @Before
    public void signIn() {
        Backend.loginAs("13800000001");
        // Replaces the seeded member list with an empty one and zeroes the count, so the join
        // below is the only membership and the desk shows one student.
        Backend.server().store().find("classes", "class-1").add("studentIds", new JsonArray());
        Backend.server().store().find("classes", "class-1").addProperty("studentNum", 0);
    }

    private static JoinClassActivity typeClassNumber(String number) {
        JoinClassActivity join = Robolectric.buildActivity(JoinClassActivity.class,
                new Intent(Screens.host(), JoinClassActivity.class)).setup().get();
        // Maps each digit to its key: keys[c - '0'] turns '7' into index 7 and so into tv_view07.
        // The number must therefore hold only the digits 0 to 9.
        int[] keys = {R.id.tv_view00, R.id.tv_view01, R.id.tv_view02, R.id.tv_view03, R.id.tv_view04,
                R.id.tv_view05, R.id.tv_view06, R.id.tv_view07, R.id.tv_view08, R.id.tv_view09};
        for (char c : number.toCharArray()) join.findViewById(keys[c - '0']).performClick();
        // The establish button submits the typed number; each caller checks the outcome itself.
        Ui.tap(() -> join.findViewById(R.id.tv_establish));
        return join;
    }

    /** The student's classes as the home screen's presenter reads them. */
    private static List<HomeClassListInfoModel> homeClasses() {
        // The callback runs later and from inside the anonymous view, so the list travels in a
        // holder whose null means no answer has come yet.
        AtomicReference<List<HomeClassListInfoModel>> classes = new AtomicReference<>();
        new HomePresenter(new HomeContact.View() {
            @Override
            public void onHomeSuccessView(List<HomeModel> data) {
            }

            @Override
            public void onPracticeHomeSuccessView(List<HomeClassListInfoModel> classList, List<GradeListInfoModel> gradeList) {
                classes.set(classList);
            }

            @Override
            public void errorCourse() {
            }
        }).getClassInfo();
        Ui.waitFor(() -> classes.get() != null);
        return classes.get();
    }

    @Test
    public void aClassJoinedByItsNumberShowsItsDesk() {
        assertTrue(homeClasses().isEmpty());
        JoinClassActivity join = typeClassNumber("100001");
        Ui.waitFor(join::isFinishing);
        // The success toast uses a custom view, so its text is read from that view's hint field
        // rather than from the toast text.
        assertEquals("加入班级成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_hint_content)).getText().toString());

        List<HomeClassListInfoModel> classes = homeClasses();
        assertEquals(1, classes.size());
        ClassDetailsActivity claxx = ClassScreen.open(classes.get(0).getClaxx());
        Screens.waitText(claxx, "高三音乐一班");
        Screens.waitText(claxx, "周若琳老师，1位学生");
        Screens.waitText(claxx, "音程识别作业");
        Screens.waitText(claxx, "视唱录音作业");
        Screens.waitText(claxx, "乐理基础讲义.pdf");
    }

    @Test
    public void anUnknownClassNumberIsRefused() {
        JoinClassActivity join = typeClassNumber("999999");
        Ui.waitFor(() -> "班级不存在，请核对班级号".equals(ShadowToast.getTextOfLatestToast()));
        // A refused number keeps the join screen open and adds no class.
        assertFalse(join.isFinishing());
        assertTrue(homeClasses().isEmpty());
    }
}
