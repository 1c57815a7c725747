/*
 * Checks the Intent each card starts without opening the target screen: its activity class and its
 * "type" extra. Every check builds a new RandomPracticeActivity through Exercises.tapCard.
 */
package com.exercise.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralvarex.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each card of the random practice opens the screen of its row and position. */
@RunWith(RobolectricTestRunner.class)
public class RandomPracticeActivityTest {

    @Test
    public void cardsOpenTheirExercise() {
        check(R.id.view_interval, 0, KeyboardRecognitionActivity.class, "intervals");
        // The type does not always follow the screen: view_chords position 1 and view_key position
        // 0 both start IntervalConstructionActivity, with different types.
        check(R.id.view_chords, 1, IntervalConstructionActivity.class, "chords");
        check(R.id.view_note, 2, StaffEditorActivity.class, "notes");
        check(R.id.view_note, 3, EarTrainingActivity.class, "notes");
        check(R.id.view_key, 0, IntervalConstructionActivity.class, "key");
        check(R.id.view_key, 1, KeyStaffEditorActivity.class, "key");
        check(R.id.view_scale, 0, KeyboardRecognitionActivity.class, "scale");
    }

    /**
     * Only the Intent is compared; if a card starts nothing, intent is null and getComponent
     * throws before either assertion runs.
     */
    private static void check(int row, int position, Class<?> screen, String type) {
        Intent intent = Exercises.tapCard(row, position);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
    }
}
