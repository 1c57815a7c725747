/*
 * Signs in, starts one subject of a music paper through Screens.freeSubject, answers it on the
 * matching screen and hands it in. The answer screens cover choices, sung or filmed media, and a
 * heard melody. Results are checked both on screen and in the server store. ykExamPaperAnswers
 * rows hold each answer as JSON text, and the ykExamPaperSubjects row they point to holds status
 * and score. The helpers at the end read those rows, and confirm answers the hand-in question.
 */
package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jmolsmobile.landscapevideocapture.VideoCaptureActivity;
import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** Answering a subject on each kind of answer screen and handing it in. */
@RunWith(RobolectricTestRunner.class)
public class ExamAnswerTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void choiceAndBlankAnswersAreKeptAndScoredOnHandIn() {
        Backend.loginAs("13800000001");
        // The theory subject holds four questions in this order: single choice, multiple choice,
        // true or false, then blanks.
        ExamQuActivity qu = Screens.start(Screens.freeSubject("music", "音乐联考乐理视唱模拟", "乐理"));
        RecyclerView options = qu.findViewById(R.id.rv_paper_subject);

        Ui.tap(() -> Screens.row(options, "e小调"));
        Ui.tap(() -> Screens.row(options, "a小调")); // a single choice: the second tap replaces the first
        // Moving on is checked by the subtitle naming the next question's kind.
        Ui.tap(() -> qu.findViewById(R.id.tv_qu_next));
        Screens.waitText(qu, R.id.tv_qu_subtitle, "多选题");
        Ui.tap(() -> Screens.row(options, "6/8拍"));
        // In a multiple choice both taps stay selected, which the end of the test reads back as
        // names A and C.
        Ui.tap(() -> Screens.row(options, "4/4拍"));
        Ui.tap(() -> qu.findViewById(R.id.tv_qu_next));
        Screens.waitText(qu, R.id.tv_qu_subtitle, "判断题");
        Ui.tap(() -> Screens.row(options, "错误"));
        Ui.tap(() -> qu.findViewById(R.id.tv_qu_next));
        Screens.waitText(qu, R.id.tv_qu_subtitle, "填空题");
        // The blanks question is the last of four. Its two blanks, rows A and B, are then filled
        // with G and F.
        assertEquals("4/4", Screens.text(qu, R.id.tv_subject_qu_page));
        ((EditText) Screens.row(options, "A").findViewById(R.id.et_qu_blanks_value)).setText("G");
        ((EditText) Screens.row(options, "B").findViewById(R.id.et_qu_blanks_value)).setText("F");

        // Submitting saves the current question before the confirm dialog shows. The test
        // therefore waits for the blanks answer to be marked answered before confirming.
        Ui.tap(() -> qu.findViewById(R.id.tv_anawer_submit));
        Ui.waitFor(() -> "1".equals(Store.text(answer("q-mt-4"), "answered")));
        confirm("提交后不可再修改答题，确定要提交此科目试卷吗？");

        ExamResultsActivity results = Screens.open(qu);
        assertEquals("总计 4 题", Screens.text(results, R.id.tv_submit_qu_count));
        JsonObject subject = subjectOf(answer("q-mt-1"));
        // After hand-in, the subject row holds status 3 and a user score of 75 for these answers.
        assertEquals("3", Store.text(subject, "status"));
        assertEquals("75", Store.text(subject, "userScore"));
        assertEquals("[A]", names(answer("q-mt-1")).toString());
        assertEquals("[A, C]", names(answer("q-mt-2")).toString());
    }

    @Test
    public void answerIsKeptWhenGoingBackAQuestion() {
        Backend.loginAs("13800000001");
        ExamQuActivity qu = Screens.start(Screens.freeSubject("music", "音乐联考乐理视唱模拟", "乐理"));
        RecyclerView options = qu.findViewById(R.id.rv_paper_subject);

        // Leaves the first question unanswered and answers only the second.
        Ui.tap(() -> qu.findViewById(R.id.tv_qu_next));
        Screens.waitText(qu, R.id.tv_qu_subtitle, "多选题");
        Ui.tap(() -> Screens.row(options, "6/8拍"));
        Ui.tap(() -> qu.findViewById(R.id.tv_qu_pr));
        Screens.waitText(qu, R.id.tv_qu_subtitle, "单选题");
        // Going back must save the multiple-choice answer. Settling lets the save finish before
        // the store is read.
        Ui.settle();
        assertEquals("1", Store.text(answer("q-mt-2"), "answered"));
    }

    @Test
    public void sungTuneIsRecordedUploadedAndAwaitsMarks() throws IOException {
        Backend.loginAs("13800000001");
        // Grants the media access that the capture step needs.
        Screens.grantMedia();
        ExamQuListenSingActivity sing = Screens.start(Screens.freeSubject("music", "音乐联考乐理视唱模拟", "视唱"));
        boolean first = answer("q-ms-1") != null; // the draw keeps only the drawn tune's answer row
        assertEquals("视唱题", Screens.text(sing, R.id.tv_qu_subtitle));
        // The question text loaded into the WebView names whichever tune the draw kept.
        assertTrue(shadowOf((WebView) sing.findViewById(R.id.wv_qu_content)).getLastLoadDataWithBaseURL().data.contains(first ? "《送别》" : "《茉莉花》"));

        Ui.tap(() -> sing.findViewById(R.id.iv_qu_capture));
        // After the loading layout is tapped, the file field must show a path ending in .m4a, and
        // the test then writes to that path.
        assertTrue(sing.findViewById(R.id.layout_sing).isShown());
        Ui.tap(() -> sing.findViewById(R.id.layout_loading));
        String recording = Screens.text(sing, R.id.tv_subject_qu_file);
        assertTrue(recording.endsWith(".m4a"));
        Files.write(Paths.get(recording), new byte[64]); // what the microphone recorded
        Ui.tap(() -> sing.findViewById(R.id.btn_answer_upload));
        // The upload button hides once the upload is done, and the stored answer then has type
        // audio.
        Ui.waitFor(() -> !sing.findViewById(R.id.btn_answer_upload).isShown());

        JsonObject answer = answer(first ? "q-ms-1" : "q-ms-2");
        assertEquals("audio", type(answer));
        Ui.tap(() -> sing.findViewById(R.id.tv_anawer_submit));
        confirm("第" + (first ? 2 : 1) + ",题未答，是否要提交此科目试卷！"); // the screen still lists the tune not drawn
        Screens.open(sing);
        // A sung answer still needs marking, so the handed-in subject holds status 2 rather than
        // the 3 an auto-scored subject gets.
        assertEquals("2", Store.text(subjectOf(answer), "status"));
    }

    @Test
    public void playedPieceIsFilmedAndUploadedAndRulesOutTheOtherChoice() {
        Backend.loginAs("13800000001");
        Screens.grantMedia();
        ExamQuListenSingActivity play = Screens.start(Screens.freeSubject("music", "音乐联考乐理视唱模拟", "器乐"));

        Ui.tap(() -> play.findViewById(R.id.iv_qu_capture));
        // Picks video recording from the choice shown.
        Screens.choose("视频录制");
        ShadowActivity.IntentForResult capture = shadowOf(play).peekNextStartedActivityForResult();
        Activity camera = Screens.open(play);
        // The camera screen's result names the video file. The shadow retriever is then given that
        // file's width and height so the screen can read them.
        String video = shadowOf(camera).getResultIntent().getStringExtra(VideoCaptureActivity.EXTRA_OUTPUT_FILENAME);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        Ui.settle();
        // The camera result is handed back by hand, because Robolectric does not route it.
        shadowOf(play).receiveResult(capture.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertEquals(video, Screens.text(play, R.id.tv_subject_qu_file));

        Ui.tap(() -> play.findViewById(R.id.btn_answer_upload));
        Ui.waitFor(() -> "1".equals(Store.text(answer("q-mi-1"), "answered")));
        assertEquals("video", type(answer("q-mi-1")));
        String paper = Store.text(subjectOf(answer("q-mi-1")), "examPaperId");
        // Uploading the instrumental answer rules out the other choice. Exactly one subject row of
        // the same paper, the vocal one, must hold status 4.
        assertEquals(1, Backend.server().store().where("ykExamPaperSubjects", s -> paper.equals(Store.text(s, "examPaperId"))
                && "ps-mu-vocal".equals(Store.text(s, "paperSubjectId")) && "4".equals(Store.text(s, "status"))).size());
    }

    @Test
    public void melodyIsHeardInThePlayerAndTheSubjectHandedIn() {
        Backend.loginAs("13800000001");
        ExamQuMusicActivity music = Screens.start(Screens.freeSubject("music", "音乐联考乐理视唱模拟", "旋律听写"));
        assertEquals("听写题", Screens.text(music, R.id.tv_qu_subtitle));

        // Registers the melody file's URL with a 1500 ms duration so the shadow player can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.server().url() + "/fs/file/exam-melody.wav"),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the one the dialog made can be checked later.
        ShadowMediaPlayer.setCreateListener((made, shadow) -> players.add(made));
        Ui.tap(() -> Screens.row(music.findViewById(R.id.rv_paper_subject_media), "旋律录音").findViewById(R.id.ly_item_audio));
        Dialog player = Ui.dialog();
        assertEquals("旋律录音", ((TextView) player.findViewById(R.id.tv_qu_memo)).getText().toString());
        Ui.tap(() -> player.findViewById(R.id.tv_status_ear));
        // Playing turns the button's label to pause.
        assertEquals("暂停", ((TextView) player.findViewById(R.id.tv_status_ear)).getText().toString());
        player.dismiss(); // as a touch outside does
        Ui.settle();
        // Closing the dialog must release the player it made, which is the last one created.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());

        Ui.tap(() -> music.findViewById(R.id.tv_anawer_submit));
        // The single melody question is left unanswered, so the confirm message names question 1.
        confirm("第1,题未答，是否要提交此科目试卷！");
        Screens.open(music);
        assertEquals("2", Store.text(subjectOf(answer("q-mm-1")), "status"));
    }

    /**
     * The answer field holds a JSON array as text. This reads the type of the array's first
     * element and fails on an empty array.
     */
    private static String type(JsonObject answer) {
        return JsonParser.parseString(Store.text(answer, "answer")).getAsJsonArray().get(0).getAsJsonObject().get("type").getAsString();
    }

    private static JsonObject subjectOf(JsonObject answer) {
        // The answer row's examPaperSubjectId picks the subject row out of ykExamPaperSubjects.
        return Backend.server().store().find("ykExamPaperSubjects", Store.text(answer, "examPaperSubjectId"));
    }

    static JsonObject answer(String quId) {
        // Looks up a question's stored answer row by quId. The sung-tune test treats a null result
        // as no row.
        return Backend.server().store().findBy("ykExamPaperAnswers", "quId", quId);
    }

    /** The option names of the kept answer. */
    static List<String> names(JsonObject answer) {
        // Collects the name of each element of the answer array, in stored order.
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Store.text(answer, "answer")).getAsJsonArray()) {
            out.add(e.getAsJsonObject().get("name").getAsString());
        }
        return out;
    }

    /** The hand-in question shows; the student confirms it. */
    static void confirm(String message) {
        Dialog dialog = Ui.dialog();
        // The message must match exactly, and the dialog is cast to AlertDialog to tap its
        // positive button.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Ui.tap(() -> ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
