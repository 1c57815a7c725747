/*
 * Opens the key-signature naming screen from card 0 of the key row. The test checks that the
 * non-interactive staff page is loaded first, and that initKey is sent with the treble clef, the
 * served key and its key_number once the page reports full progress. Pressing a fixed wrong label
 * turns that cell red, and tapping tv_success then shows the served answer. Pressing the served
 * key_name turns its cell green, and the test waits until a new question's key_number reaches the
 * page.
 */
package com.exercise.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvarex.music.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** The staff page shows the stand-in's key signature; a wrong name turns red, the right one green and moves on. */
@RunWith(RobolectricTestRunner.class)
public class IntervalConstructionActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void keySignatureOnTheStaffIsNamed() {
        IntervalConstructionActivity screen = Exercises.open(IntervalConstructionActivity.class, R.id.view_key, 0, R.id.tv_title);
        JsonObject question = Exercises.served("key");
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals("http://203.0.113.10:5000/h5/music.html?type=key&interactive=false", Exercises.lastJs(web));
        // Reporting progress 100 through the chrome client is what makes the screen draw the
        // question, the same step Exercises.pageLoaded takes.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("javascript:initKey('treble','" + question.get("key").getAsString() + "','"
                + question.get("key_number").getAsString() + "')", Exercises.lastJs(web));

        RecyclerView keys = screen.findViewById(R.id.key_view);
        String name = question.get("key_name").getAsString();
        // press lays the keys out again without idling the main looper, so the red background is
        // read before any scheduled move to the next question.
        KeyboardRecognitionActivityTest.press(keys, "D大调");
        assertEquals(R.drawable.bg_interval_error_key, Exercises.background(KeyboardRecognitionActivityTest.key(keys, "D大调").findViewById(R.id.layout_key)));
        Exercises.tap(screen.findViewById(R.id.tv_success));
        assertEquals("正确答案：" + question.get("answer").getAsString(), ((TextView) screen.findViewById(R.id.right_answer)).getText().toString());

        KeyboardRecognitionActivityTest.press(keys, name);
        assertEquals(R.drawable.bg_interval_green_key, Exercises.background(KeyboardRecognitionActivityTest.key(keys, name).findViewById(R.id.layout_key)));
        // The condition reads the served question again on every poll, so it matches the new
        // key_number quoted in the last JavaScript call, not the old one.
        Exercises.waitForNext("key", question, () -> Exercises.lastJs(web).contains("'" + Exercises.served("key").get("key_number").getAsString() + "'"));
    }
}
