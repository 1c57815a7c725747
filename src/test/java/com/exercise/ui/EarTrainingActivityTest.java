/*
 * Drives the chord ear-training screen that card 3 of the chords row opens. Once the page has
 * loaded, the test checks the title and that the served chord is drawn on the page. Playing shows
 * the progress view, and the note-down and submit taps are sent to the page as JavaScript calls. A
 * wrong verdict from the page turns submit red and later resets the page. "Look answer" then shows
 * the answer and relabels submit, and tapping submit must lead to a different question being
 * served and shown.
 */
package com.exercise.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvarex.music.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.Backend;
import testsupport.Ui;

/** The chord heard is written on the page and checked; "look answer" shows it and the next exercise follows. */
@RunWith(RobolectricTestRunner.class)
public class EarTrainingActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void heardChordIsWrittenAndChecked() {
        // Every media source reports a 2000 ms duration and no preparation delay, so the play tap
        // can start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        EarTrainingActivity screen = Exercises.open(EarTrainingActivity.class, R.id.view_chords, 3, R.id.tv_title);
        JsonObject question = Exercises.served("chords");
        assertEquals("请写出所听到的和弦", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        WebView web = screen.findViewById(R.id.web_view);
        Exercises.pageLoaded(web);
        // The expected argument is the note_list JSON array with its quotes stripped and a space
        // added after each comma; for example ["C4","E4"] becomes [C4, E4].
        assertEquals("javascript:initChord('treble','C','" + question.get("note_list").getAsJsonArray().toString().replace("\"", "").replace(",", ", ") + "')",
                Exercises.lastJs(web));

        Exercises.tap(screen.findViewById(R.id.layout_music_ear));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_progress_ear).getVisibility());
        Exercises.tap(screen.findViewById(R.id.tv_down_note));
        assertEquals("javascript:downNote()", Exercises.lastJs(web));
        Exercises.submitOnPage(screen, R.id.tv_submit, web, false);
        assertEquals(R.drawable.bg_interval_error_key, Exercises.background(screen.findViewById(R.id.tv_submit)));
        // The reset call is not the last JavaScript call right after the verdict, so the test
        // polls for it rather than asserting at once.
        Ui.waitFor(() -> "javascript:reset()".equals(Exercises.lastJs(web)));

        Exercises.tap(screen.findViewById(R.id.tv_look_answer));
        assertEquals("javascript:showAnswer()", Exercises.lastJs(web));
        // After the answer is shown, the submit button carries the next-exercise label, and
        // tapping it asks for a new question instead of checking one.
        assertEquals("下一个练习", ((TextView) screen.findViewById(R.id.tv_submit)).getText().toString());
        Exercises.tap(screen.findViewById(R.id.tv_submit));
        Exercises.waitForNext("chords", question, () -> "提交答案".equals(((TextView) screen.findViewById(R.id.tv_submit)).getText().toString()));
    }
}
