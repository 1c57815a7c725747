/*
 * Walks the teacher screens, each launched from a bare host activity, after signing in before
 * every test. The more-teacher list leads to a lecturer's page and then to one of their courses.
 * The teacher list leads to a teacher's info page: there an unused review opens the publish form,
 * and buying a review goes through a price dialog and a payment sheet. Results are read from the
 * started Intents, shown texts, the latest toast and the orders in the backend store.
 */
package com.quadalin.library.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.quadalin.library.R;
import com.quadalin.library.Screens;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.quadalin.library.view.LecturerDemeanorActivity;
import com.sollenia.art.exam.ui.curriculum.MoreTeacherActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Teachers and a lecturer's page; a teacher's review bought or used. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        // Runs before each test, so every screen loads for a signed-in student.
        Backend.loginAs("13800000001");
    }

    @Test
    public void aLecturersPageListsTheirCourses() {
        Activity host = Screens.host();
        // launch only starts the activity from the host; openNext picks up that Intent, checks its
        // class and builds the screen.
        MoreTeacherActivity.launch(host);
        MoreTeacherActivity teachers = Screens.openNext(host, MoreTeacherActivity.class);
        // Waiting for the first teacher confirms the list has loaded before the second name is
        // searched, which waitText may scroll to.
        Screens.waitText(teachers, "陈远航");
        Screens.click(Screens.waitText(teachers, "周若琳"));

        LecturerDemeanorActivity page = Screens.openNext(teachers, LecturerDemeanorActivity.class);
        Screens.waitText(page, "周若琳");
        Screens.click(Screens.waitText(page, "视唱练耳精讲"));
        // The course Intent is only inspected, not opened; its select_id carries the course id.
        Intent course = Screens.next(page);
        assertEquals(CurriculumDetailNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("course-2", course.getStringExtra("select_id"));
    }

    @Test
    public void anUnusedReviewOpensThePublishForm() {
        TeacherInfoActivity teacher = teacherFromList("陈远航");
        // The remaining-count text shows this teacher still has one unused review, so btn_discuss
        // opens the publish form rather than a purchase.
        Screens.waitText(teacher, "点评服务还剩1次");
        Screens.click(teacher.findViewById(R.id.btn_discuss));
        Intent publish = Screens.next(teacher);
        assertEquals(PublishDiscussActivity.class.getName(), publish.getComponent().getClassName());
        // Here select_id holds the id of the review order, not a teacher or course id.
        assertEquals("order-2", publish.getStringExtra("select_id"));
    }

    @Test
    public void buyingAReviewMakesAnUnpaidOrder() {
        TeacherInfoActivity teacher = teacherFromList("周若琳");
        // The buy layout only becomes visible after the teacher's data loads, so the test polls
        // for it.
        Ui.waitFor(() -> teacher.findViewById(R.id.ly_discuss_buy).getVisibility() == View.VISIBLE);
        Screens.click(teacher.findViewById(R.id.btn_discuss_buy));
        AlertDialog price = (AlertDialog) Ui.dialog();
        assertEquals("此周若琳特级教师点评服务价格为￥39.9", ((TextView) price.findViewById(android.R.id.message)).getText().toString());
        // Confirming the price opens a second dialog, the payment sheet, whose texts are searched
        // through its decor view.
        Screens.click(price.getButton(DialogInterface.BUTTON_POSITIVE));

        View pay = Ui.dialog().getWindow().getDecorView();
        Screens.click(Screens.find(pay, "微信支付"));
        Screens.click(Screens.find(pay, "立即支付 ¥39.9"));
        // Paying with a client that is not installed ends in a toast, and the order created before
        // that stays unpaid in the store.
        Ui.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = Backend.server().store().findBy("orders", "status", "unpaid");
        // The order's item skuId is the teacher's id, and its skuType marks a teacher review.
        assertEquals("teacher-1", order.getAsJsonObject("item").get("skuId").getAsString());
        assertEquals("discuss_teacher", order.get("skuType").getAsString());
    }

    /**
     * Opens the teacher list from a bare host, taps the named teacher and returns the info screen
     * once that name is shown.
     */
    private static TeacherInfoActivity teacherFromList(String name) {
        Activity host = Screens.host();
        TeacherListActivity.launch(host);
        TeacherListActivity list = Screens.openNext(host, TeacherListActivity.class);
        Screens.click(Screens.waitText(list, name));
        TeacherInfoActivity teacher = Screens.openNext(list, TeacherInfoActivity.class);
        Screens.waitText(teacher, name);
        return teacher;
    }
}
