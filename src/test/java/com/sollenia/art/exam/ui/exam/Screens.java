package com.sollenia.art.exam.ui.exam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import testsupport.Ui;

/** Walks the exam screens as a user does: each screen is opened with the Intent the screen before it started. */
final class Screens {
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private Screens() {
    }

    /** The exam guide as the home tile opens it (sence_type "arts" or "music"). */
    static ExamGuideActivity guide(String senceType) {
        CONTROLLERS.clear();
        Activity home = Robolectric.setupActivity(Activity.class);
        ExamGuideActivity.launch(home, senceType);
        return open(home);
    }

    /** The user comes back to a screen opened by open (after a screen it started closed). */
    static void resume(Activity a) {
        Ui.settle();
        CONTROLLERS.get(a).pause().resume();
    }

    /** Waits for from to start a screen and opens it (its class is taken from the Intent). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the list shows a row holding text, and returns that row. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        Ui.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holds(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Guide, grade, list row: the page of the exam of that title. */
    static ExamInfoActivity info(String senceType, int gradeId, String title) {
        ExamGuideActivity guide = guide(senceType);
        Ui.tap(() -> guide.findViewById(gradeId));
        ExamListActivity list = open(guide);
        Ui.tap(() -> row(list.findViewById(R.id.recycler_view), title));
        ExamInfoActivity info = open(list);
        waitText(info, R.id.tv_exam_title, title);
        return info;
    }

    /** Signs up for a free exam from its page and waits for the page to offer the start. */
    static void signUp(ExamInfoActivity info) {
        Ui.waitFor(() -> info.findViewById(R.id.btn_exam_buy).isShown());
        Ui.tap(() -> info.findViewById(R.id.btn_exam_buy));
        Ui.waitFor(() -> info.findViewById(R.id.btn_exam_enter).isShown());
    }

    /** From a signed-up exam's page into its paper, then into the subject of that name. */
    static ExamSubjectActivity subject(ExamInfoActivity info, String name) {
        Ui.tap(() -> info.findViewById(R.id.btn_exam_enter));
        ExamPaperActivity paper = open(info);
        Ui.tap(() -> row(paper.findViewById(R.id.rv_paper_subject), name));
        ExamSubjectActivity subject = open(paper);
        waitText(subject, R.id.tv_paper_subject_title, name);
        return subject;
    }

    /** The subject of a free exam, signed up for on the way: guide, list, exam, paper, subject. */
    static ExamSubjectActivity freeSubject(String senceType, String title, String name) {
        ExamInfoActivity info = info(senceType, R.id.tv_paper_grade3, title);
        signUp(info);
        return subject(info, name);
    }

    /** Starts the subject and opens the answer screen it picks. */
    static <T extends Activity> T start(ExamSubjectActivity subject) {
        Ui.tap(() -> subject.findViewById(R.id.btn_subject_enter));
        return open(subject);
    }

    /** Grants the media permissions, as the user does when asked. */
    static void grantMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo the device holds in its shared Pictures folder (one of the stand-in's pictures). */
    static File devicePhoto(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.copy(Paths.get("stubs/server/data/files/exam-still-life.png"), file.toPath());
        return file;
    }

    /** Picks the entry of that label in the source-choice dialog on screen. */
    static void choose(String label) {
        RecyclerView list = Ui.dialog().findViewById(R.id.list_view);
        Ui.tap(() -> row(list, label));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String text) {
        Ui.waitFor(() -> text(a, id).contains(text));
    }
}
