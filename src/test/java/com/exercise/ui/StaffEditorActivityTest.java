/*
 * Covers the interval-writing screen opened from card 2 of the intervals row. Its tv_answer text
 * comes from the served question, and after load the page receives init with the treble clef, C
 * and the question's start and end notes. The up-note tap is forwarded, a false verdict turns
 * submit red and resets the page, and a true verdict turns it green. The test then waits for a new
 * question.
 */
package com.exercise.ui;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvarex.music.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** An interval written on the staff page; the page's verdict turns the submit button red (page reset) or green (next question). */
@RunWith(RobolectricTestRunner.class)
public class StaffEditorActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void writtenIntervalIsCheckedByThePage() {
        StaffEditorActivity screen = Exercises.open(StaffEditorActivity.class, R.id.view_interval, 2, R.id.tv_answer);
        JsonObject question = Exercises.served("intervals");
        // The prompt must equal the titles.write entry of the served record, so it is not a fixed
        // string.
        assertEquals(question.getAsJsonObject("titles").get("write").getAsString(),
                ((TextView) screen.findViewById(R.id.tv_answer)).getText().toString());
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals("http://203.0.113.10:5000/h5/music.html?type=intervals&interactive=true ", Exercises.lastJs(web));
        Exercises.pageLoaded(web);
        assertEquals("javascript:init('treble','C','" + question.get("note_start").getAsString() + "','"
                + question.get("note_end").getAsString() + "')", Exercises.lastJs(web));

        Exercises.tap(screen.findViewById(R.id.tv_up_note));
        assertEquals("javascript:upNote()", Exercises.lastJs(web));
        // submitOnPage first asserts that checkAnswer() was called, then delivers the false
        // verdict through the registered Android interface.
        Exercises.submitOnPage(screen, R.id.tv_submit, web, false);
        assertEquals(R.drawable.bg_interval_error_key, Exercises.background(screen.findViewById(R.id.tv_submit)));
        Ui.waitFor(() -> "javascript:reset()".equals(Exercises.lastJs(web)));

        // The same page is checked again after the reset; this time the verdict is right.
        Exercises.submitOnPage(screen, R.id.tv_submit, web, true);
        assertEquals(R.drawable.bg_interval_green_key, Exercises.background(screen.findViewById(R.id.tv_submit)));
        // The wait ends only when a different intervals question has been served and an init( call
        // is the last one loaded.
        Exercises.waitForNext("intervals", question, () -> Exercises.lastJs(web).startsWith("javascript:init("));
    }
}
