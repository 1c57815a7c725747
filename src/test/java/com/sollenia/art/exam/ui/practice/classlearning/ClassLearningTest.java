/*
 * Exercises the class home against seeded classes. It covers the learning desk's homework and
 * courseware links, paging through all courseware, a custom homework handed in with a picked
 * picture and then marked in the store, leaving the class, posting to the class circle, and
 * listing resources. Most tests sign in through artClass(), which waits for the class header
 * before acting. Outcomes are read from started Intents and from the backend store.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quadalin.library.Screens;
import com.sollenia.art.exam.R;
import com.syrovio.circle.library.ui.CircleTestScreens;
import com.test.questions.library.view.DoTheHomeworkActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** The class home with its learning desk, custom homework and its feedback, circle and resources. */
@RunWith(RobolectricTestRunner.class)
public class ClassLearningTest {
    @Rule
    public final Backend backend = new Backend();

    /** The art student's class, as the home header opens it. */
    private static ClassDetailsActivity artClass() {
        Backend.loginAs("13800000002");
        ClassDetailsActivity claxx = ClassScreen.open(ClassScreen.seeded("class-2"));
        Screens.waitText(claxx, "林墨老师，1位学生");
        return claxx;
    }

    private static Intent started(Activity from) {
        return Screens.next(from);
    }

    /**
     * Presses the positive button of the dialog that Ui.dialog returns; it serves the submit and
     * leave confirmations.
     */
    private static void confirm() {
        Screens.click(((AlertDialog) Ui.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void theDeskOpensObjectiveHomeworkForAnsweringAndAllCourseware() {
        Backend.loginAs("13800000001");
        ClassDetailsActivity claxx = ClassScreen.open(ClassScreen.seeded("class-1"));
        Screens.click(Screens.waitText(claxx, "音程识别作业"));

        Intent answering = started(claxx);
        assertEquals(DoTheHomeworkActivity.class.getName(), answering.getComponent().getClassName());
        // Objective homework opens the shared answering screen in homework mode, with the suite as
        // stu_id and the homework id alongside.
        assertEquals("homework", answering.getStringExtra("sence_type"));
        assertEquals("suite-1", answering.getStringExtra("stu_id"));
        assertEquals("hw-1", answering.getStringExtra("select_homeworkId"));

        Screens.click(Screens.waitText(claxx, "全部课件"));
        AllCourseWareActivity wares = Screens.openNext(claxx, AllCourseWareActivity.class);
        Screens.waitText(wares, "视唱曲目.mp3");
        Screens.waitText(wares, "音程表.png");
    }

    @Test
    public void allCoursewareOfALargeClassLoadsPageByPageAsTheListScrolls() {
        // Adds 40 pdf wares to class-1 on top of the wares the class already has.
        for (int i = 1; i <= 40; i++) {
            JsonObject ware = new JsonObject();
            ware.addProperty("classId", "class-1");
            ware.addProperty("name", "课件" + i);
            ware.addProperty("type", "pdf");
            ware.addProperty("url", Backend.server().url() + "/fs/file/practice-res-1.png");
            Backend.server().store().add("classWares", ware);
        }
        Backend.loginAs("13800000001");
        ClassDetailsActivity claxx = ClassScreen.open(ClassScreen.seeded("class-1"));
        Screens.click(Screens.waitText(claxx, "全部课件"));
        AllCourseWareActivity wares = Screens.openNext(claxx, AllCourseWareActivity.class);
        // The shown name ends in the ware's type, so the last added ware appears with a .pdf
        // ending. The test waits for it and then settles so that every later load has landed
        // before counting.
        Screens.waitText(wares, "课件40.pdf");
        Ui.settle();
        // 43 is the 40 added plus the wares the class already held, so no page may be missing or
        // repeated.
        assertEquals(43, wares.mClassCoursewareListAdapter.getData().size());
    }

    @Test
    public void customHomeworkHandedInWithAPickedPictureShowsInItsFeedback() throws Exception {
        ClassDetailsActivity claxx = artClass();
        // The deadline is formatted with the default locale, so the expected text matches on any
        // test machine.
        String deadline = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(new Date(1893427200000L));
        Screens.waitText(claxx, "截止 " + deadline);
        Screens.click(Screens.waitText(claxx, "静物素描作业"));
        DoTheCustomHomeworkActivity homework = Screens.openNext(claxx, DoTheCustomHomeworkActivity.class);
        Screens.waitText(homework, "画一组静物（陶罐、水果、衬布），拍照上传");
        // The homework screen puts the date before the label, with two spaces between, while the
        // class desk puts the label first.
        Screens.waitText(homework, deadline + "  截止 ");

        // Places a picture in the device album for the picker to return.
        CircleTestScreens.pictureOnDevice("still-life.png");
        RecyclerView files = homework.findViewById(R.id.recycler);
        // The list is laid out first so its cells exist; without layout, getChildAt(0), the cell
        // the pick starts from, would be null.
        CircleTestScreens.layout(files.getRootView());
        CircleTestScreens.pickFromAlbum(homework, files.getChildAt(0));
        // Waits for the picked picture to reach the adapter, which then holds two items.
        Ui.waitFor(() -> files.getAdapter().getItemCount() == 2);
        ((EditText) homework.findViewById(R.id.ed_dec)).setText("陶罐与苹果，两小时完成");
        Ui.tap(() -> homework.findViewById(R.id.tv_submit));
        confirm();
        Ui.waitFor(() -> Backend.server().store().findBy("homeworkPresents", "homeworkId", "hw-3") != null);
        // After saving, a result dialog with a continue button follows, and pressing that button
        // must finish the homework screen.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue) != null);
        Ui.tap(() -> Ui.dialog().findViewById(R.id.tv_continue));
        assertTrue(homework.isFinishing());

        JsonObject handedIn = Backend.server().store().findBy("homeworkPresents", "homeworkId", "hw-3");
        String picture = handedIn.getAsJsonObject("answerCell").getAsJsonObject("answer").getAsJsonObject("sub")
                .getAsJsonArray("imgs").get(0).getAsString();
        // The stored answer must point at an uploaded copy on the backend, not at a local file.
        assertTrue(picture, picture.startsWith(Backend.server().url()));
        // The teacher reviews it in the teacher app.
        handedIn.addProperty("mark", 1);
        // The review marks are written into the stored submission so that the feedback screen
        // below can show the score and comment.
        handedIn.addProperty("score", 90);
        handedIn.addProperty("comment", "明暗处理到位，衬布的褶皱可以再柔和些。");

        Screens.click(Screens.waitText(claxx, "查看历史作业"));
        HistoryHomeworkActivity history = Screens.openNext(claxx, HistoryHomeworkActivity.class);
        TextView row = Screens.waitText(history, "静物素描作业");
        // The title's grandparent is the history row, which holds the report button for that
        // homework.
        Screens.click(((android.view.View) row.getParent().getParent()).findViewById(R.id.layout_job_report));
        HomeWorkDetailsActivity feedback = Screens.openNext(history, HomeWorkDetailsActivity.class);
        Screens.waitText(feedback, "陶罐与苹果，两小时完成");
        Screens.waitText(feedback, "明暗处理到位，衬布的褶皱可以再柔和些。");
        Screens.waitText(feedback, "90");
        assertEquals(1, ((RecyclerView) feedback.findViewById(R.id.img_stu_view)).getAdapter().getItemCount());
    }

    @Test
    public void leavingTheClassEndsTheMembership() {
        ClassDetailsActivity claxx = artClass();
        Screens.click(Screens.waitText(claxx, "退出班级"));
        assertEquals("确认退出高二美术一班班级？", ((TextView) Ui.dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        Ui.waitFor(claxx::isFinishing);
        // Leaving removes the student from the class's member list in the store, which here leaves
        // it empty.
        assertEquals(0, Backend.server().store().find("classes", "class-2").getAsJsonArray("studentIds").size());
    }

    @Test
    public void aDiscussionStartedInTheClassCircleShowsInItsFeed() {
        ClassDetailsActivity claxx = artClass();
        Screens.click(Screens.waitText(claxx, "班级圈"));
        Screens.waitText(claxx, "周六写生课在二楼画室集合。");
        Screens.click(Screens.waitText(claxx, "发起讨论"));
        // The compose Intent is kept so that its result can be handed back to the class home
        // below.
        Intent compose = started(claxx);
        SAddClassCircleActivity post = Screens.open(SAddClassCircleActivity.class, compose);
        ((EditText) post.findViewById(R.id.et_content)).setText("下周的色彩作业用水粉还是水彩？");
        Ui.tap(() -> post.findViewById(R.id.tv_next));
        Ui.waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        Ui.settle();
        // The post's OK result is delivered to the class home by hand, and the new topic then has
        // to appear in its feed.
        shadowOf(claxx).receiveResult(compose, Activity.RESULT_OK, null);
        Screens.waitText(claxx, "下周的色彩作业用水粉还是水彩？");
        assertTrue(Backend.server().store().where("circleTopics", t -> "class-2".equals(Store.text(t, "classId"))).stream()
                .anyMatch(t -> "下周的色彩作业用水粉还是水彩？".equals(Store.text(t.getAsJsonObject("topic"), "content"))));
    }

    @Test
    public void classResourcesAreListed() {
        ClassDetailsActivity claxx = artClass();
        Screens.click(Screens.waitText(claxx, "班级资源"));
        Screens.waitText(claxx, "静物范画.png");
        Screens.waitText(claxx, "2021/09/25 10:30");
    }
}
