package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testsupport.Ui;

/** Test helper for the person screens: follows started activities and reads and clicks what a user sees. */
public final class Screens {
    private Screens() {
    }

    /** Waits for the activity that from starts next and brings it up with the Intent it was started with. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Lays the window out (480x800) and returns every text it shows. */
    static List<String> texts(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Waits until the activity shows text. */
    static void waitForText(Activity a, String text) {
        Ui.waitFor(() -> shows(a, text));
    }

    static boolean shows(Activity a, String text) {
        for (String t : texts(a)) if (t.contains(text)) return true;
        return false;
    }

    /** Clicks the shown view whose text is text (or the nearest clickable parent of it). */
    static void click(Activity a, String text) {
        clickNth(a, text, 0);
    }

    /** As click, on the n-th (from 0) of the views showing text. */
    static void clickNth(Activity a, String text, int n) {
        Ui.tap(() -> {
            texts(a);
            List<View> all = new ArrayList<>();
            findAll(a.getWindow().getDecorView(), text, all);
            assertTrue("nothing shows " + text + " (" + n + ")", all.size() > n);
            View v = all.get(n);
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        });
    }

    /** Waits for the dialog shown last to show text, then clicks that view. */
    static void clickInDialog(String text) {
        View[] hit = new View[1];
        Ui.waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            View root = d.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            hit[0] = find(root, text);
            return hit[0] != null;
        });
        Ui.tap(() -> {
            View v = hit[0];
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        });
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void findAll(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findAll(g.getChildAt(i), text, out);
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
