/*
 * Two tests send a recorded file to a teacher for review. The first seeds a paid, unused review
 * order for one teacher and starts the teacher list with the recording's path. It follows the
 * row's review button into the publish screen, then checks the stored work and that the order is
 * marked used. The second opens the publish screen directly and points the HTTP client at a closed
 * port so the send fails. It checks the button comes back enabled with its label, then restores
 * the server and sends again, expecting exactly one stored work.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.syrovio.circle.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import testsupport.Backend;
import testsupport.Ui;

/** A recorded sight-singing sent to a teacher whose review the student has bought. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void recordingGoesToTheBoughtReview() throws Exception {
        Backend.loginAs("13800000001");
        // a paid review order of teacher 周乐, not used yet (tests alone may mark an order paid)
        Backend.server().store().add("orders", JsonParser.parseString("{\"id\":\"order-d1\",\"userId\":\"stu-1\",\"status\":\"paid\","
                + "\"course\":\"2\",\"orderType\":\"10\",\"skuType\":\"discuss_teacher\",\"gmtCreate\":1700000000000,"
                + "\"item\":{\"orderId\":\"order-d1\",\"skuId\":\"tch-music-1\",\"isuse\":0,\"title\":\"周乐 点评\"}}").getAsJsonObject());
        // The recording is put in the app's external music folder so the screens get a real file
        // path; Files.copy without options throws if the target already exists.
        File recording = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "sight-singing.wav");
        Files.copy(new File("stubs/server/data/files/review-voice.wav").toPath(), recording.toPath());

        Activity homework = Robolectric.setupActivity(Activity.class);
        // The recording path goes in at launch; the publish screen reached later is expected to
        // send that file, the single md entry checked below.
        TeacherListActivity.launch(homework, recording.getPath());
        TeacherListActivity teachers = CircleTestScreens.open(homework, TeacherListActivity.class);
        View root = teachers.getWindow().getDecorView();
        // The button label 立即点评 on the seeded teacher's row marks a bought review; its first
        // appearance shows the list has loaded.
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "立即点评"); });
        // The row is found in whichever list shows the teacher's name and scrolled to, so that it
        // is bound before its button is read.
        View row = CircleTestScreens.scrollTo(CircleTestScreens.listShowing(root, "周乐"), "周乐");
        assertEquals("立即点评", ((TextView) row.findViewById(R.id.btn_list_discuss)).getText().toString());
        Ui.tap(() -> row.findViewById(R.id.btn_list_discuss));

        PublishDiscussNotActivity publish = CircleTestScreens.open(teachers, PublishDiscussNotActivity.class);
        // The teacher's name is filled in asynchronously, hence the wait before writing the
        // content.
        Ui.waitFor(() -> "周乐".equals(((TextView) publish.findViewById(R.id.tv_pd_teacher_name)).getText().toString()));
        ((EditText) publish.findViewById(R.id.et_content)).setText("请老师听听我的音准");
        Ui.tap(() -> publish.findViewById(R.id.ly_discuss_public));
        Ui.waitFor(publish::isFinishing);

        JsonObject work = Backend.server().store().all("circleWorks").stream()
                .filter(w -> "请老师听听我的音准".equals(w.getAsJsonObject("works").get("desc").getAsString())).findFirst().get()
                .getAsJsonObject("works");
        assertEquals("tch-music-1", work.get("teacherId").getAsString());
        // tagType holds a subject name here, unlike the work published from the circle tab.
        assertEquals("视唱", work.get("tagType").getAsString());
        assertEquals(1, work.getAsJsonArray("md").size());
        // isuse on the seeded order goes from 0 to 1, so one publish spends the bought review.
        assertEquals(1, Backend.server().store().find("orders", "order-d1").getAsJsonObject("item").get("isuse").getAsInt());
    }

    @Test
    public void aFailedUploadCanBeSentAgain() throws Exception {
        Backend.loginAs("13800000001");
        File recording = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "sight-singing.wav");
        Files.copy(new File("stubs/server/data/files/review-voice.wav").toPath(), recording.toPath());

        Activity homework = Robolectric.setupActivity(Activity.class);
        PublishDiscussNotActivity.launch(homework, "tch-music-1", null, recording.getPath());
        PublishDiscussNotActivity publish = CircleTestScreens.open(homework, PublishDiscussNotActivity.class);
        Ui.waitFor(() -> "周乐".equals(((TextView) publish.findViewById(R.id.tv_pd_teacher_name)).getText().toString()));
        ((EditText) publish.findViewById(R.id.et_content)).setText("请老师听听我的音准");
        // the network is gone while the recording goes up
        System.setProperty(OkGo.SERVER_PROPERTY, "http://127.0.0.1:1");
        // Nothing listens on port 1 of the loopback address, so connections are refused and the
        // upload fails.
        Ui.tap(() -> publish.findViewById(R.id.ly_discuss_public));
        // The button being enabled again is the sign that the failure was handled and the screen
        // can be used again.
        Ui.waitFor(() -> publish.findViewById(R.id.ly_discuss_public).isEnabled());
        assertEquals("发布", ((TextView) publish.findViewById(R.id.tv_discuss_public)).getText().toString());

        // The property is pointed back at the backend's own URL, so the same screen can retry
        // without being reopened.
        System.setProperty(OkGo.SERVER_PROPERTY, Backend.server().url());
        Ui.tap(() -> publish.findViewById(R.id.ly_discuss_public));
        Ui.waitFor(publish::isFinishing);
        // Exactly one work must exist: the failed attempt stored nothing and the retry was not
        // doubled.
        assertEquals(1, Backend.server().store().all("circleWorks").stream()
                .filter(w -> "请老师听听我的音准".equals(w.getAsJsonObject("works").get("desc").getAsString())).count());
    }
}
