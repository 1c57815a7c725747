/*
 * Drives the answering screen through whole papers the way its callers open it, by its launch
 * helpers or by an Intent carrying the same extras. The Backend rule provides the server, and a
 * sign-in runs before each test. Every step taps through the Answering helpers and waits for the
 * question counter "n/count" before acting again, since the screen changes question
 * asynchronously. At the end the tests read what the server's store recorded: reports with their
 * counts or scores, answer cells, collected questions and error reports.
 */
package com.test.questions.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syrovio.library.utils.AudioManager;
import com.test.questions.library.R;
import com.test.questions.library.commont.StaffWebJSInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import testsupport.Backend;
import testsupport.Ui;

/** Answering a paper of the stand-in question by question, as the practice and exam screens open it. */
@RunWith(RobolectricTestRunner.class)
public class DoTheHomeworkActivityTest {
    /**
     * Supplies the server the screen talks to; the tests read its store to check what was handed
     * in.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        // Each test needs a signed-in session before the screen loads its paper.
        Backend.loginAs(Answering.PHONE);
    }

    @Test
    public void practiceAnsweredToTheEndOpensItsReport() {
        Activity host = Answering.host();
        DoTheHomeworkActivity.launch(host, "practice", "practice-theory-1", "乐理");
        DoTheHomeworkActivity screen = Answering.start(DoTheHomeworkActivity.class, Answering.started(host));

        // Every step waits for the counter to change before choosing, so options are tapped on the
        // question just loaded.
        Answering.waitForQuestion(screen, 1, 4);
        Answering.choose(screen, R.id.view_single_choice, 0);
        Answering.tap(screen.findViewById(R.id.tv_next));
        Answering.waitForQuestion(screen, 2, 4);
        Answering.choose(screen, R.id.view_multiple_choice, 0, 2);
        Answering.tap(screen.findViewById(R.id.tv_next));
        Answering.waitForQuestion(screen, 3, 4);
        Answering.choose(screen, R.id.view_judgement, 1);
        Answering.tap(screen.findViewById(R.id.tv_next));
        Answering.waitForQuestion(screen, 4, 4);
        Answering.fill(screen, "E", "F");
        // Next on the last question hands the paper in, with no confirm dialog in between.
        Answering.tap(screen.findViewById(R.id.tv_next));

        // The screen finishes itself and starts the report, so wait for finishing before taking
        // the report Intent from it.
        Ui.waitFor(screen::isFinishing);
        Intent report = Answering.started(screen);
        assertEquals(ExerciseReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("practice-theory-1", report.getStringExtra("select_id"));
        JsonObject practiceReport = Answering.record("practice", "practice-theory-1").getAsJsonObject("practiceReport");
        // Rows 0, and 0 and 2, match the right answers A and A、C read in the analysis test;
        // judgement row 1 and the blanks E, F miss. That gives 2 right and 2 wrong.
        assertEquals(2, practiceReport.get("rightCnt").getAsInt());
        assertEquals(2, practiceReport.get("errorCnt").getAsInt());
    }

    @Test
    public void examWithEveryKindOfQuestionIsHandedInAfterConfirming() {
        // Built by hand with the extras the exam list sets, including a 90-minute limit under
        // select_time.
        Intent intent = new Intent(Answering.host(), DoTheHomeworkActivity.class);
        intent.putExtra("sence_type", "exam");
        intent.putExtra("stu_id", "paper-exam-1");
        intent.putExtra("select_title", "音乐联考乐理模拟卷");
        intent.putExtra("select_time", 90);
        intent.putExtra("select_name", "乐理");
        DoTheHomeworkActivity screen = Answering.start(DoTheHomeworkActivity.class, intent);
        // 90 minutes is 01:30:00; the countdown already shows one second less once setup is done.
        assertEquals("01:29:59", ((TextView) screen.findViewById(R.id.toolbar_nav)).getText().toString());

        // The exam paper has 8 questions, the count the next helper waits for.
        Answering.waitForQuestion(screen, 1, 8);
        Answering.choose(screen, R.id.view_single_choice, 1);
        next(screen, 2);
        Answering.choose(screen, R.id.view_multiple_choice, 0, 1);
        next(screen, 3);
        Answering.choose(screen, R.id.view_judgement, 0);
        next(screen, 4);
        Answering.fill(screen, "降B", "d");
        next(screen, 5);
        // Question 5 is subjective and shows its answer area.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_sub).getVisibility());
        next(screen, 6);

        WebView page = screen.findViewById(R.id.web_view);
        // Question 6 is answered in an interactive music page instead of in option lists.
        assertEquals("http://203.0.113.10:5000/h5/music.html?type=intervals&interactive=true", shadowOf(page).getLastLoadedUrl());
        Answering.tap(screen.findViewById(R.id.tv_skip));
        // Skip asks the page for its answer by running checkAnswer() through a javascript: URL
        // instead of moving on.
        assertEquals("javascript:checkAnswer()", shadowOf(page).getLastLoadedUrl());
        ((StaffWebJSInterface) shadowOf(page).getJavascriptInterface("Android")).notifyResult(true);
        // Robolectric runs no page script, so the test calls notifyResult(true) on the "Android"
        // interface itself; that reply moves the screen to question 7.
        Answering.waitForQuestion(screen, 7, 8);

        Answering.tap(screen.findViewById(R.id.tv_view_hint));
        // Viewing the hint and confirming with yes moves on to question 8.
        Answering.tap(screen.findViewById(R.id.tv_yes));
        Answering.waitForQuestion(screen, 8, 8);
        Answering.tap(screen.findViewById(R.id.to_submit));
        // Submitting an exam asks for confirmation in an AlertDialog, and its positive button
        // hands the paper in.
        AlertDialog confirm = (AlertDialog) Ui.dialog();
        Answering.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        Ui.waitFor(screen::isFinishing);
        Intent report = Answering.started(screen);
        assertEquals(ExaminationReportActivity.class.getName(), report.getComponent().getClassName());
        JsonObject examReport = Answering.record("exam", "paper-exam-1").getAsJsonObject("examReport");
        // The record now carries a report with a total of 70, of which 40 come from the objective
        // questions.
        assertEquals(70, examReport.get("score").getAsInt());
        assertEquals(40, examReport.get("objectScore").getAsInt());
    }

    @Test
    public void sightSingingIsRecordedUploadedAndScored() throws Exception {
        Intent intent = new Intent(Answering.host(), DoTheHomeworkActivity.class);
        intent.putExtra("sence_type", "exam");
        intent.putExtra("stu_id", "paper-exam-1");
        intent.putExtra("select_time", 90);
        DoTheHomeworkActivity screen = Answering.start(DoTheHomeworkActivity.class, intent);
        Answering.waitForQuestion(screen, 1, 8);
        // Taps next four times, waiting for 2/8 up to 5/8, to reach the sight-singing question.
        for (int n = 2; n <= 5; n++) next(screen, n);

        // Storage and microphone permissions are granted on the application before the voice
        // button is tapped.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Answering.tap(screen.findViewById(R.id.img_voice));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_sing).getVisibility());
        // The AudioManager instance for the screen's movies directory gives the file path the
        // recording goes to.
        String recording = AudioManager.getmInstance(screen.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator).getmCurrentFilePath();
        Files.write(new File(recording).toPath(), new byte[]{1, 2, 3, 4}); // what the microphone recorded
        Answering.tap(screen.findViewById(R.id.layout_loading));

        TextView score = screen.findViewById(R.id.tv_solfeggio_score);
        Ui.waitFor(() -> "100".equals(score.getText().toString()));
        // The fifth answer cell belongs to question 5; its sub part lists the uploaded file's
        // address under /fs/file/ on the Backend server.
        JsonObject cell = Answering.cells(Answering.record("exam", "paper-exam-1")).get(4);
        String uploaded = cell.getAsJsonObject("answer").getAsJsonObject("sub").getAsJsonArray("mds").get(0).getAsString();
        assertTrue(uploaded.startsWith(Backend.server().url() + "/fs/file/"));
        next(screen, 6);
    }

    @Test
    public void homeworkIsHandedInAndConfirmed() {
        Activity host = Answering.host();
        // Opened with a suite id and a homework id; the record is later found under the homework
        // id, with the suite id stored beside it.
        DoTheHomeworkActivity.homeworkLaunch(host, "homework", "suite-homework-1", "hw-1", "practice", "作业");
        DoTheHomeworkActivity screen = Answering.start(DoTheHomeworkActivity.class, Answering.started(host));
        Answering.waitForQuestion(screen, 1, 3);
        Answering.choose(screen, R.id.view_single_choice, 2);
        Answering.tap(screen.findViewById(R.id.tv_next));
        Answering.waitForQuestion(screen, 2, 3);
        Answering.fill(screen, "升C");
        Answering.tap(screen.findViewById(R.id.tv_next));
        Answering.waitForQuestion(screen, 3, 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_standard_sound).getVisibility());
        Answering.tap(screen.findViewById(R.id.tv_view_hint));
        Answering.tap(screen.findViewById(R.id.tv_yes));

        // The closing dialog with a continue button comes after the hand-in, so wait until the
        // latest dialog holds it.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue) != null);
        Answering.tap(Ui.dialog().findViewById(R.id.tv_continue));
        assertTrue(screen.isFinishing());
        JsonObject record = Answering.record("homework", "hw-1");
        assertEquals("suite-homework-1", record.get("suiteId").getAsString());
        // All three answers count as right.
        assertEquals(3, record.getAsJsonObject("practiceReport").get("rightCnt").getAsInt());
    }

    @Test
    public void questionIsCollectedUncollectedAndReported() {
        Activity host = Answering.host();
        DoTheHomeworkActivity.launch(host, "practice", "practice-ear-1", "听音");
        DoTheHomeworkActivity screen = Answering.start(DoTheHomeworkActivity.class, Answering.started(host));
        Answering.waitForQuestion(screen, 1, 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_music).getVisibility());

        // The same button toggles: the first tap stores ask-l1 under collectAsks, and the second
        // removes it again.
        Answering.tap(screen.findViewById(R.id.tv_collection));
        Ui.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ask-l1", Backend.server().store().all("collectAsks").get(0).get("askId").getAsString());
        Answering.tap(screen.findViewById(R.id.tv_collection));
        Ui.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.server().store().all("collectAsks").isEmpty());

        Answering.tap(screen.findViewById(R.id.tv_feedback));
        Dialog feedback = Ui.dialog();
        // Continue with an empty field only shows a toast; the first stored error below holds the
        // typed text, so nothing was sent here.
        Answering.tap(feedback.findViewById(R.id.tv_continue));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("音频听不清");
        Answering.tap(feedback.findViewById(R.id.tv_continue));
        Ui.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("音频听不清", Backend.server().store().all("questionErrors").get(0).get("remarks").getAsString());
    }

    @Test
    public void answerCardMarksAnswersAndGoesBackToOne() {
        Activity host = Answering.host();
        DoTheHomeworkActivity.launch(host, "practice", "practice-theory-1", "乐理");
        DoTheHomeworkActivity screen = Answering.start(DoTheHomeworkActivity.class, Answering.started(host));
        Answering.waitForQuestion(screen, 1, 4);
        Answering.choose(screen, R.id.view_single_choice, 1);
        Answering.tap(screen.findViewById(R.id.tv_next));
        Answering.waitForQuestion(screen, 2, 4);

        // After one answer the card counts 4 questions with 3 not done.
        Answering.tap(screen.findViewById(R.id.iv_answer_card));
        Dialog card = Ui.dialog();
        assertEquals("乐理题（共4题，剩3题未做）", Answering.text(card.findViewById(R.id.tv_title_num), 0));
        RecyclerView cells = card.findViewById(R.id.view_card);
        Answering.tap(cells.findViewHolderForAdapterPosition(0).itemView);
        Answering.waitForQuestion(screen, 1, 4);
        RecyclerView options = screen.findViewById(R.id.view_single_choice);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 still carries the selected background after jumping back, so the earlier choice
        // survived leaving the question.
        assertEquals(R.drawable.shape_choice_radio_select_bg,
                shadowOf(options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_content).getBackground()).getCreatedFromResId());
    }

    @Test
    public void unknownPaperIsReported() {
        Activity host = Answering.host();
        DoTheHomeworkActivity.launch(host, "practice", "practice-none", "乐理");
        DoTheHomeworkActivity screen = Answering.start(DoTheHomeworkActivity.class, Answering.started(host));
        // An id with no paper gets a toast, and no question is ever shown, so the counter stays
        // empty.
        Ui.waitFor(() -> "试卷不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_number_view)).getText().toString());
    }

    /**
     * Fits only the 8-question exam paper: it taps next and waits for number out of 8.
     */
    private static void next(DoTheHomeworkActivity screen, int number) {
        Answering.tap(screen.findViewById(R.id.tv_next));
        Answering.waitForQuestion(screen, number, 8);
    }
}
