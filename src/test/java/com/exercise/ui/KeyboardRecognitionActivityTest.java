package com.exercise.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.ralvarex.music.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** The keyboard exercise shows the stand-in's question; a wrong key turns red, the right one green and moves on. */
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
        String right = question.get("nice_name").getAsString();
        press(keys, "小二度");
        assertEquals(R.drawable.bg_interval_error_key, Exercises.background(key(keys, "小二度").findViewById(R.id.layout_key)));
        press(keys, right);
        assertEquals(R.drawable.bg_interval_green_key, Exercises.background(key(keys, right).findViewById(R.id.layout_key)));

        Exercises.waitForNext("intervals", question, () -> noKeyMarked(keys));
        Exercises.tap(screen.findViewById(R.id.tv_success));
        assertEquals("正确答案：" + Exercises.served("intervals").get("answer").getAsString(),
                ((TextView) screen.findViewById(R.id.right_answer)).getText().toString());
    }

    private static boolean noKeyMarked(RecyclerView keys) {
        for (int i = 0; i < keys.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder cell = keys.findViewHolderForAdapterPosition(i);
            if (cell == null || Exercises.background(cell.itemView.findViewById(R.id.layout_key)) != R.drawable.bg_interval_key) return false;
        }
        return true;
    }

    /**
     * Taps the key labelled text and lays the keys out again at once (without running the main looper, so a move to
     * the next question that a right key schedules is still pending).
     */
    static void press(RecyclerView keys, String text) {
        Ui.tap(() -> key(keys, text));
        keys.measure(View.MeasureSpec.makeMeasureSpec(keys.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(keys.getHeight(), View.MeasureSpec.EXACTLY));
        keys.layout(keys.getLeft(), keys.getTop(), keys.getRight(), keys.getBottom());
    }

    /** The key cell whose label is text (the holder now bound to it, not one still animating out). */
    static View key(RecyclerView keys, String text) {
        int position = ((BaseQuickAdapter<?, ?>) keys.getAdapter()).getData().indexOf(text);
        if (position < 0) throw new AssertionError("no key " + text);
        return keys.findViewHolderForAdapterPosition(position).itemView;
    }
}
