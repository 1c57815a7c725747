package com.exercise.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvarex.music.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** E2: the keyboard exercise shows the stand-in's question; a wrong key turns red, the right one green and moves on. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardRecognitionActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void wrongKeyRedRightKeyGreenThenNextQuestion() {
        KeyboardRecognitionActivity screen = Exercises.open(KeyboardRecognitionActivity.class, R.id.view_interval, 0, R.id.tv_title);
        JsonObject question = Exercises.served("intervals");
        assertEquals("请辨认下面的音程", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView keys = screen.findViewById(R.id.piano_key_view);
        View wrong = key(keys, "小二度"), right = key(keys, question.get("nice_name").getAsString());
        Exercises.tap(wrong);
        assertEquals(R.drawable.bg_interval_error_key, Exercises.background(key(keys, "小二度").findViewById(R.id.layout_key)));
        Exercises.tap(right);
        assertEquals(R.drawable.bg_interval_green_key, Exercises.background(key(keys, question.get("nice_name").getAsString()).findViewById(R.id.layout_key)));

        Exercises.waitForNext("intervals", question, () -> noKeyMarked(keys));
        Exercises.tap(screen.findViewById(R.id.tv_success));
        assertEquals("正确答案：" + Exercises.served("intervals").get("answer").getAsString(),
                ((TextView) screen.findViewById(R.id.right_answer)).getText().toString());
    }

    private static boolean noKeyMarked(RecyclerView keys) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            if (Exercises.background(keys.getChildAt(i).findViewById(R.id.layout_key)) != R.drawable.bg_interval_key) return false;
        }
        return true;
    }

    /** The key cell whose label is text. */
    static View key(RecyclerView keys, String text) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            View cell = keys.getChildAt(i);
            if (text.equals(((TextView) cell.findViewById(R.id.tv_view_m2)).getText().toString())) return cell;
        }
        throw new AssertionError("no key " + text);
    }
}
