package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** C5: answering a subject on each kind of answer screen and handing it in. */
@RunWith(RobolectricTestRunner.class)
public class ExamAnswerTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void choiceAndBlankAnswersAreKeptAndScoredOnHandIn() {
        Backend.loginAs("13800000001");
        ExamQuActivity qu = Screens.start(Screens.freeSubject("music", "音乐联考乐理视唱模拟", "乐理"));
        RecyclerView options = qu.findViewById(R.id.rv_paper_subject);

        Screens.row(options, "a小调").performClick();
        qu.findViewById(R.id.tv_qu_next).performClick();
        Screens.waitText(qu, R.id.tv_qu_subtitle, "多选题");
        Screens.row(options, "6/8拍").performClick();
        Screens.row(options, "4/4拍").performClick();
        qu.findViewById(R.id.tv_qu_next).performClick();
        Screens.waitText(qu, R.id.tv_qu_subtitle, "判断题");
        Screens.row(options, "错误").performClick();
        qu.findViewById(R.id.tv_qu_next).performClick();
        Screens.waitText(qu, R.id.tv_qu_subtitle, "填空题");
        assertEquals("4/4", Screens.text(qu, R.id.tv_subject_qu_page));
        ((EditText) Screens.row(options, "A").findViewById(R.id.et_qu_blanks_value)).setText("G");
        ((EditText) Screens.row(options, "B").findViewById(R.id.et_qu_blanks_value)).setText("F");

        qu.findViewById(R.id.tv_anawer_submit).performClick();
        Ui.waitFor(() -> "1".equals(Store.text(answer("q-mt-4"), "answered")));
        confirm("提交后不可再修改答题，确定要提交此科目试卷吗？");

        ExamResultsActivity results = Screens.open(qu);
        assertEquals("总计 4 题", Screens.text(results, R.id.tv_submit_qu_count));
        JsonObject subject = Backend.server().store().find("ykExamPaperSubjects", Store.text(answer("q-mt-1"), "examPaperSubjectId"));
        assertEquals("3", Store.text(subject, "status"));
        assertEquals("75", Store.text(subject, "userScore"));
        assertEquals("[A, C]", names(answer("q-mt-2")).toString());
    }

    static JsonObject answer(String quId) {
        return Backend.server().store().findBy("ykExamPaperAnswers", "quId", quId);
    }

    /** The option names of the kept answer. */
    static List<String> names(JsonObject answer) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Store.text(answer, "answer")).getAsJsonArray()) {
            out.add(e.getAsJsonObject().get("name").getAsString());
        }
        return out;
    }

    /** The hand-in question shows; the student confirms it. */
    static void confirm(String message) {
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
