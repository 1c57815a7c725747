/*
 * Drives one drawing question from start to hand-in with Robolectric. The test logs in, grants the
 * media permissions, places a photo in the shared Pictures folder, and walks through the Screens
 * helpers to the first question of a free art subject. From there it opens the upload screen,
 * picks the photo from the album picker and uploads it. It then reads the stored answer back from
 * the backend store, hands the subject in, and checks that the hand-in left the stored answer
 * unchanged.
 */
package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** A drawing answered by a photo picked from the album and uploaded from the answer-upload screen; handed in with it. */
@RunWith(RobolectricTestRunner.class)
public class ExamAnswerUploadTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void pickedPhotoBecomesTheAnswer() throws IOException {
        Backend.loginAs("13800000002");
        Screens.grantMedia();
        // The photo must exist before the picker opens, so that the picker grid has an item to
        // click.
        Screens.devicePhoto("sketch.png");
        ExamQuArtActivity art = Screens.start(Screens.freeSubject("arts", "美术联考全真模拟（一）", "速写"));
        assertEquals("主观", Screens.text(art, R.id.tv_qu_subtitle));

        Ui.tap(() -> art.findViewById(R.id.iv_qu_upload));
        ExamAnswerUploadActivity upload = Screens.open(art);
        assertEquals("开始拍摄", Screens.text(upload, R.id.btn_start_photo));
        Ui.tap(() -> upload.findViewById(R.id.btn_start_photo));
        Screens.choose("相册选择");
        PictureSelectorActivity picker = Screens.open(upload);
        GridView grid = picker.findViewById(com.luck.picture.lib.R.id.stub_picture_grid);
        // Clicks position 0 of the picker grid, and the done button below confirms the choice.
        grid.performItemClick(null, 0, 0);
        Ui.tap(() -> picker.findViewById(com.luck.picture.lib.R.id.stub_picture_done));
        // The picker's closing does not resume the upload screen here, so the test pauses and
        // resumes it by hand before it reads the button label.
        Screens.resume(upload);
        assertEquals("上传作品", Screens.text(upload, R.id.btn_start_photo));

        Ui.tap(() -> upload.findViewById(R.id.btn_start_photo));
        // The stored answer is read only after the upload screen finishes, so the check cannot run
        // before the upload's result is saved.
        Ui.waitFor(upload::isFinishing);
        JsonObject answer = ExamAnswerTest.answer("q-as-1");
        assertEquals("1", Store.text(answer, "answered"));
        // The answer field holds a JSON array as text, and its first element is the picture entry
        // whose value must be a file URL on the backend server.
        JsonObject picture = JsonParser.parseString(Store.text(answer, "answer")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("img", Store.text(picture, "type"));
        assertTrue(Store.text(picture, "value").startsWith(Backend.server().url() + "/fs/file/"));

        ImageView shown = art.findViewById(R.id.iv_qu_upload);
        Drawable before = shown.getDrawable();
        // Resuming the question screen lets it show the uploaded picture, and the wait ends once
        // the image view holds a different drawable from the one captured before.
        Screens.resume(art);
        Ui.waitFor(() -> shown.getDrawable() != before);
        Ui.tap(() -> art.findViewById(R.id.tv_anawer_submit));
        ExamAnswerTest.confirm("提交后不可再修改答题，确定要提交此科目试卷吗？");
        Screens.open(art);
        // Comparing the whole JSON text of the stored answer shows that handing in kept it exactly
        // as uploaded.
        assertEquals(answer.toString(), ExamAnswerTest.answer("q-as-1").toString());
    }
}
