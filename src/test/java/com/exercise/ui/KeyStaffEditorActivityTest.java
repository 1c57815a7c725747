/*
 * Covers the key-signature writing screen opened from card 1 of the key row. Once the page has
 * loaded with initKey, tapping the reduce-three control sends a key number to the page and
 * switches which label is visible. A false verdict turns submit red and resets the page. Looking
 * at the answer and tapping submit then moves on to a new key question.
 */
package com.exercise.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ralvarex.music.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** A key signature chosen by its number of sharps or flats, checked by the page; "look answer" then moves on. */
@RunWith(RobolectricTestRunner.class)
public class KeyStaffEditorActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void keyNumberChosenAndChecked() {
        // This screen counts as ready once tv_answer has text, not tv_title.
        KeyStaffEditorActivity screen = Exercises.open(KeyStaffEditorActivity.class, R.id.view_key, 1, R.id.tv_answer);
        JsonObject question = Exercises.served("key");
        WebView web = screen.findViewById(R.id.web_view);
        Exercises.pageLoaded(web);
        assertEquals("javascript:initKey('treble','" + question.get("key").getAsString() + "','"
                + question.get("key_number").getAsString() + "')", Exercises.lastJs(web));

        Exercises.tap(screen.findViewById(R.id.lv_reduce_there));
        // The control sends -3 as a quoted string, and its label becomes visible while tv_n_note
        // is INVISIBLE, which hides it but keeps its space in the layout.
        assertEquals("javascript:setKeyNumber('-3')", Exercises.lastJs(web));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_reduce_there).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_n_note).getVisibility());
        Exercises.submitOnPage(screen, R.id.tv_submit, web, false);
        assertEquals(R.drawable.bg_interval_error_key, Exercises.background(screen.findViewById(R.id.tv_submit)));
        Ui.waitFor(() -> "javascript:reset()".equals(Exercises.lastJs(web)));

        Exercises.tap(screen.findViewById(R.id.tv_look_answer));
        assertEquals("javascript:showAnswer()", Exercises.lastJs(web));
        Exercises.tap(screen.findViewById(R.id.tv_submit));
        // Success means that a different key question was served and that a fresh initKey call is
        // the last one loaded.
        Exercises.waitForNext("key", question, () -> Exercises.lastJs(web).startsWith("javascript:initKey("));
    }
}
