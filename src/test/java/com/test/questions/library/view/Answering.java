package com.test.questions.library.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.test.questions.library.R;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import testsupport.Backend;
import testsupport.Ui;

/** Shared steps of the question-bank tests: start a screen from its caller's Intent, answer, read the stand-in's record. */
final class Answering {
    /** The seeded music student the tests sign in as. */
    static final String PHONE = "13800000001", STUDENT = "stu-1";

    private Answering() {
    }

    /** A plain host screen for the launch calls the callers make. */
    static Activity host() {
        return Robolectric.setupActivity(Activity.class);
    }

    /** Waits for the Intent the host (or a screen) starts next, as the next screen gets it. */
    static Intent started(Activity from) {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return intent;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the answering screen shows question number of count ("n/count"). */
    static void waitForQuestion(Activity screen, int number, int count) {
        TextView counter = screen.findViewById(R.id.tv_number_view);
        Ui.waitFor(() -> (number + "/" + count).equals(counter.getText().toString()));
    }

    static void tap(View view) {
        Ui.tap(() -> view);
    }

    /** Taps the option rows at the given positions of an option list. */
    static void choose(Activity screen, int listId, int... positions) {
        RecyclerView list = screen.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        for (int p : positions) Ui.tap(() -> list.findViewHolderForAdapterPosition(p).itemView);
    }

    /** Fills the blanks of a fill-in question in order. */
    static void fill(Activity screen, String... texts) {
        RecyclerView list = screen.findViewById(R.id.view_blank);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < texts.length; i++) {
            ((EditText) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ed_name)).setText(texts[i]);
        }
    }

    /**
     * Hands a paper in through the stand-in's paths as the answering screen does: opens the record, sends one answer
     * cell per entry of answers (askId, then the cell's JSON "answer" object or "right": n), and submits it.
     */
    static JsonObject handIn(String token, String senceType, String itemId, String... answers) {
        post(token, "/bag/stu/practice/common/submitRecordDetail", "senceType=" + senceType + "&senceItemId=" + itemId);
        String submitId = record(senceType, itemId).get("id").getAsString();
        for (int i = 0; i < answers.length; i += 2) {
            post(token, "/bag/stu/practice/common/submitAnswerCell",
                    "{\"submitId\":" + submitId + ",\"askId\":\"" + answers[i] + "\"," + answers[i + 1] + "}");
        }
        post(token, "/bag/stu/practice/common/submitPaper", "submitId=" + submitId);
        return record(senceType, itemId);
    }

    private static void post(String token, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.server().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", token);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!reply.contains("\"success\":\"true\"")) throw new IllegalStateException(path + ": " + reply);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The student's answering record on a scene item in the stand-in. */
    static JsonObject record(String senceType, String itemId) {
        for (JsonObject s : Backend.server().store().all("practiceSubmits")) {
            if (STUDENT.equals(s.get("userId").getAsString()) && senceType.equals(s.get("senceType").getAsString()) && itemId.equals(s.get("senceItemId").getAsString())) return s;
        }
        return null;
    }

    static List<JsonObject> cells(JsonObject record) {
        String id = record.get("id").getAsString();
        return Backend.server().store().where("answerCells", c -> id.equals(c.get("submitId").getAsString()));
    }

    /** The text of the view id inside view (or of view itself when id is 0). */
    static String text(View view, int id) {
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }
}
