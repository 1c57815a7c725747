package com.exercise.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.test.questions.library.commont.StaffWebJSInterface;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import testsupport.Backend;
import testsupport.Ui;

/** Shared steps of the exercise tests: open a card of RandomPracticeActivity, read the question served. */
final class Exercises {
    private Exercises() {
    }

    /** Taps the card at position of the row (a RecyclerView of RandomPracticeActivity) and returns the Intent it starts. */
    static Intent tapCard(int rowId, int position) {
        RandomPracticeActivity home = Robolectric.setupActivity(RandomPracticeActivity.class);
        RecyclerView row = home.findViewById(rowId);
        row.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
        assertNotNull("card " + position + " is shown", holder);
        Ui.tap(() -> holder.itemView);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the screen the card starts and waits until its first question (titled in the view titleId) is shown. */
    static <T extends Activity> T open(Class<T> screen, int rowId, int position, int titleId) {
        Intent intent = tapCard(rowId, position);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TextView title = activity.findViewById(titleId);
        Ui.waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    /** The question of this type the stand-in served last (its knowledge record), or null. */
    static JsonObject served(String type) {
        JsonObject s = Backend.server().store().find("exerciseServed", type);
        return s == null || !s.has("knowledgeId") ? null
                : Backend.server().store().find("exerciseKnowledge", s.get("knowledgeId").getAsString());
    }

    /** Waits until the stand-in has served a question other than before and the screen shows it (shown). */
    static void waitForNext(String type, JsonObject before, BooleanSupplier shown) {
        Ui.waitFor(() -> !before.get("id").equals(served(type).get("id")) && shown.getAsBoolean());
    }

    /** Taps a view and lets the screen redraw. */
    static void tap(View view) {
        Ui.tap(() -> view);
    }

    /** The drawable resource a view's background was made from. */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Answers as the exercise page does: through the "Android" interface the screen registered. */
    static void pageAnswers(WebView web, boolean right) {
        ((StaffWebJSInterface) shadowOf(web).getJavascriptInterface("Android")).notifyResult(right);
    }

    /** The exercise page has loaded (the screen then draws its question on it). */
    static void pageLoaded(WebView web) {
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    /** Checks an answer on the staff page: the screen asks the page, the page answers right or not. */
    static void submitOnPage(Activity screen, int submitId, WebView web, boolean right) {
        tap(screen.findViewById(submitId));
        org.junit.Assert.assertEquals("javascript:checkAnswer()", lastJs(web));
        pageAnswers(web, right);
    }

    static String lastJs(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }
}
