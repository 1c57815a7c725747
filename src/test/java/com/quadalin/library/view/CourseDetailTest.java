/*
 * Exercises the course screens, each launched from a bare host activity, with a student signed in
 * before every test. The catalogue and search lead to a course detail page, whose tabs hold the
 * chapters, reviews, courseware and tasks. Playback, the free-trial limit and a live class are
 * driven through the player area. Purchases are checked through the payment sheet, the toasts and
 * the orders in the store. Some tests change the backend store first, adding a course copy or an
 * ownership record, to reach a case the seeded data does not hold.
 */
package com.quadalin.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrovio.library.ui.PreviewFileActivity;
import com.syrovio.library.ui.PreviewImageActivity;
import com.test.questions.library.view.DoTheHomeworkActivity;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.quadalin.library.R;
import com.quadalin.library.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** The catalogue, search, a course's detail with its tabs and player, live class, courseware, tasks (the exam answered and handed in), reviews; the purchase checks. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        // Runs before each test, so course pages and orders belong to the signed-in student.
        Backend.loginAs("13800000001");
    }

    @Test
    public void catalogueListsTheCategoryCoursesAndAFreeCoursePlays() {
        Activity host = Screens.host();
        ArtMoreCourseActivity.launch(host, false, false, "");
        ArtMoreCourseActivity catalogue = Screens.openNext(host, ArtMoreCourseActivity.class);
        Screens.waitText(catalogue, "视唱练耳");
        Screens.click(Screens.waitText(catalogue, "乐理入门：音符与节奏"));

        CurriculumDetailNewActivity detail = Screens.openNext(catalogue, CurriculumDetailNewActivity.class);
        // All five tabs must be shown before the chapter tab is clicked.
        for (String tab : new String[]{"简介", "目录", "评价", "课件", "任务"}) Screens.waitText(detail, tab);
        Screens.click(Screens.find(detail.getWindow().getDecorView(), "目录"));
        Screens.waitText(detail, "第一节 认识五线谱");

        // img_bg_opt starts playback; player() then takes the first child of video_content as the
        // player view.
        Ui.tap(() -> detail.findViewById(R.id.img_bg_opt));
        AliyunVodPlayerView player = player(detail);
        // A positive duration shows the media was prepared, and the pause label shows the controls
        // are in the playing state.
        Ui.waitFor(() -> player.getDuration() > 0);
        Screens.waitText(detail, "暂停");
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void searchFindsCoursesByTitle() {
        Activity host = Screens.host();
        ArtMoreCourseActivity.launch(host, false, false, "");
        ArtMoreCourseActivity catalogue = Screens.openNext(host, ArtMoreCourseActivity.class);
        Screens.click(catalogue.findViewById(R.id.layout_search));
        MoreCourseActivity search = Screens.openNext(catalogue, MoreCourseActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("视唱");
        Screens.click(search.findViewById(R.id.layout_to_search));
        Screens.click(Screens.waitText(search, "视唱练耳精讲"));
        // A course whose title lacks the keyword must not be listed.
        assertNull(Screens.find(search.getWindow().getDecorView(), "乐理入门：音符与节奏"));
        assertEquals("course-2", Screens.next(search).getStringExtra("select_id"));
    }

    @Test
    public void aPaidChapterAsksToBuyAndItsOrderStaysUnpaid() {
        CurriculumDetailNewActivity detail = detail("course-2");
        Screens.click(Screens.find(detail.getWindow().getDecorView(), "目录"));
        // The chapter's own price is on its buy button; clicking it opens the payment sheet with
        // the same amount.
        Screens.click(Screens.waitText(detail, "立即购买 ¥19.9"));

        View dialog = Ui.dialog().getWindow().getDecorView();
        assertNotNull(Screens.find(dialog, "立即支付 ¥19.9"));
        Screens.click(Screens.find(dialog, "微信支付"));
        Screens.click(Screens.find(dialog, "立即支付 ¥19.9"));
        Ui.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = Backend.server().store().findBy("orders", "skuType", "chapter");
        assertEquals("unpaid", order.get("status").getAsString());
        // payAmount is a double, so it is compared within 0.001.
        assertEquals(19.9, order.getAsJsonObject("sum").get("payAmount").getAsDouble(), 0.001);
    }

    @Test
    public void aPaidChapterWithoutItsOwnPriceAsksForTheCourse() {
        CurriculumDetailNewActivity detail = detail("course-2");
        Screens.click(Screens.find(detail.getWindow().getDecorView(), "目录"));
        // The bare label, with no price, marks a chapter without its own price; tapping it only
        // toasts that the course must be bought.
        Screens.click(Screens.waitText(detail, "立即购买"));
        assertEquals("请购买课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFreeTrialStopsAtItsLimit() {
        CurriculumDetailNewActivity detail = detail("course-2");
        Ui.tap(() -> detail.findViewById(R.id.img_bg_opt));
        AliyunVodPlayerView player = player(detail);
        Ui.waitFor(() -> player.getDuration() > 0);
        // idleMainLooper moves the clock 59 seconds; playback reaches at least 59,000 ms and the
        // end message must not appear yet.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        Ui.waitFor(() -> player.getCurrentPosition() >= 59_000);
        assertNull(Screens.find(detail.getWindow().getDecorView(), "免费试看已结束，观看整版本需购买课程"));
        // Two more seconds, 61 in all, pass the trial limit: the end message appears and the
        // position goes back to 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Screens.waitText(detail, "免费试看已结束，观看整版本需购买课程");
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void aPaidCourseWithoutChaptersYetSaysItIsNotBought() {
        // deepCopy leaves the stored course-2 unchanged; the copy gets a new id and an empty
        // chapter list before it is added.
        JsonObject course = Backend.server().store().find("courses", "course-2").deepCopy();
        course.addProperty("id", "course-9");
        course.add("chapters", new JsonArray());
        Backend.server().store().add("courses", course);
        CurriculumDetailNewActivity detail = detail("course-9");
        Ui.tap(() -> detail.findViewById(R.id.img_bg_opt));
        // The toast is already shown right after the tap, with no waiting.
        assertEquals("课程未购买，无法播放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourseBoughtMeanwhileIsNotOrderedAgain() {
        CurriculumDetailNewActivity detail = detail("course-2");
        // The buy button is captured while the page still shows the course as not bought.
        TextView pay = Screens.waitText(detail, "¥99.0 立即购买");
        JsonObject owned = new JsonObject();
        owned.addProperty("userId", "stu-1");
        owned.addProperty("courseId", "course-2");
        JsonObject mine = new JsonObject();
        mine.addProperty("courseOrChapter", "course");
        owned.add("myCourse", mine);
        // Ownership is recorded only after the page has loaded, so the click must ask the backend
        // again, and no payment screen may start.
        Backend.server().store().add("myCourses", owned);

        Screens.click(pay);
        Ui.waitFor(() -> "课程已购买，无需重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aLiveClassOnAirOpensItsRoom() {
        // The permissions are granted first, so entering the live room does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CurriculumDetailNewActivity detail = detail("course-4");
        Screens.waitText(detail, "第二讲 共鸣（直播中）");
        Ui.tap(() -> detail.findViewById(R.id.img_bg_opt));
        // Entering is confirmed by a toast that names the room id.
        Ui.waitFor(() -> "已进入直播间 room-401".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void coursewareOpensInItsViewer() {
        CurriculumDetailNewActivity detail = detail("course-1");
        Screens.click(Screens.find(detail.getWindow().getDecorView(), "课件"));
        Screens.click(Screens.waitText(detail, "五线谱讲义.pdf"));
        Intent preview = Screens.next(detail);
        assertEquals(PreviewFileActivity.class.getName(), preview.getComponent().getClassName());
        // Only the end of the url is compared, since its beginning is the backend's file address.
        assertTrue(preview.getStringExtra("url").endsWith("/fs/file/staff-notes.pdf"));
        Screens.click(Screens.find(detail.getWindow().getDecorView(), "节拍示意图.png"));
        // An image file opens the image viewer instead of the file viewer.
        assertEquals(PreviewImageActivity.class.getName(), Screens.next(detail).getComponent().getClassName());
    }

    @Test
    public void tasksOpenTheHomeworkAndTheExam() {
        CurriculumDetailNewActivity detail = detail("course-1");
        Screens.click(Screens.find(detail.getWindow().getDecorView(), "任务"));
        Screens.click(Screens.waitText(detail, "课后作业：写出十个音符"));
        CurriculumHomeworkDetailsActivity homework = Screens.openNext(detail, CurriculumHomeworkDetailsActivity.class);
        WebView page = homework.findViewById(R.id.web_view);
        // The homework body is loaded with loadDataWithBaseURL, so the test polls until data is
        // set and then searches it for the task text.
        Ui.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("写出十个不同时值的音符"));

        // The exam item is clicked on the detail screen, which is still open because the homework
        // screen was built separately.
        Screens.click(Screens.find(detail.getWindow().getDecorView(), "单元测验：节奏"));
        Ui.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent exam = Screens.next(detail);
        assertEquals(DoTheHomeworkActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("exam-1", exam.getStringExtra("stu_id"));
        // The exam id travels in stu_id, and select_time carries 20.
        assertEquals(20, exam.getIntExtra("select_time", 0));

        DoTheHomeworkActivity answering = Robolectric.buildActivity(DoTheHomeworkActivity.class, exam).setup().get();
        TextView counter = answering.findViewById(R.id.tv_number_view);
        // The counter "1/10" shows the first of ten questions has loaded.
        Ui.waitFor(() -> "1/10".equals(counter.getText().toString()));
        Screens.click(Screens.waitText(answering, "四拍"));
        Screens.click(answering.findViewById(R.id.to_submit));
        // Submitting asks for confirmation; accepting hands the answers in and finishes the
        // activity.
        Screens.click(((AlertDialog) Ui.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.waitFor(answering::isFinishing);
        JsonObject handedIn = Backend.server().store().findBy("practiceSubmits", "senceItemId", "exam-1");
        // The stored submission for exam-1 carries a score of 10 in its exam report.
        assertEquals(10, handedIn.getAsJsonObject("examReport").get("score").getAsInt());
    }

    @Test
    public void aReviewPostedShowsInTheList() {
        CurriculumDetailNewActivity detail = detail("course-1");
        Screens.click(Screens.find(detail.getWindow().getDecorView(), "评价"));
        Screens.waitText(detail, "讲得很清楚，适合入门。");
        Screens.click(detail.findViewById(R.id.img_evaluate_btn));

        ToCommentActivity comment = Screens.openNext(detail, ToCommentActivity.class);
        ((RatingBar) comment.findViewById(R.id.app_ratingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.edit_detail)).setText("节奏部分讲得透彻");
        Screens.click(Screens.find(comment.getWindow().getDecorView(), "提交"));
        Ui.waitFor(comment::isFinishing);
        // Once the form finishes, the detail page's review list shows the new text.
        Screens.waitText(detail, "节奏部分讲得透彻");
        assertEquals(4, Backend.server().store().findBy("courseEvaluations", "content", "节奏部分讲得透彻").get("degree").getAsInt());
    }

    /**
     * Opens a course's detail page from a bare host and returns it once the chapter tab is shown.
     */
    private static CurriculumDetailNewActivity detail(String courseId) {
        Activity host = Screens.host();
        CurriculumDetailNewActivity.launch(host, courseId);
        CurriculumDetailNewActivity detail = Screens.openNext(host, CurriculumDetailNewActivity.class);
        Screens.waitText(detail, "目录");
        return detail;
    }

    private static AliyunVodPlayerView player(CurriculumDetailNewActivity detail) {
        // Relies on the player being the first child of video_content; the cast fails if another
        // view is placed first.
        return (AliyunVodPlayerView) ((ViewGroup) detail.findViewById(R.id.video_content)).getChildAt(0);
    }
}
