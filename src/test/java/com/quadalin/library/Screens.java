package com.quadalin.library;

import static org.junit.Assert.assertNotNull;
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

/** Test helper for the course screens: open a screen from the intent its caller built, find and click texts. */
public final class Screens {
    private Screens() {
    }

    /** A plain host to launch screens from (their launch methods take an Activity). */
    public static Activity host() {
        return Robolectric.setupActivity(Activity.class);
    }

    /** Creates, starts, resumes and shows the activity the intent names. */
    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity started from the given one (fails when there is none). */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Opens the next activity started from the given one, which must be of the given type. */
    public static <A extends Activity> A openNext(Activity from, Class<A> type) {
        Intent intent = next(from);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Waits until a shown TextView of the window has exactly this text, and returns it. */
    public static TextView waitText(Activity activity, String text) {
        Ui.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    /** A shown TextView under root whose text is exactly text, or null. */
    public static TextView find(View root, String text) {
        for (TextView t : texts(root)) if (text.equals(t.getText().toString())) return t;
        return null;
    }

    /** The shown TextViews under root (views inside GONE or INVISIBLE parents left out). */
    public static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Clicks the view or the nearest ancestor that takes clicks (a list row, a button around a label). */
    public static void click(View view) {
        clickable(view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Clicks without idling the main looper to the end: runs at most a few hundred due tasks. For dialogs whose
     * layout asks for another layout on every frame (the coupon list resizes itself in a pre-draw listener).
     */
    public static void tap(View view) {
        clickable(view).performClick();
        settle();
    }

    /** Runs at most a few hundred due main-looper tasks (frames included). */
    public static void settle() {
        org.robolectric.shadows.ShadowPausedLooper looper = (org.robolectric.shadows.ShadowPausedLooper) shadowOf(android.os.Looper.getMainLooper());
        for (int i = 0; i < 300 && !looper.isIdle(); i++) looper.runOneTask();
    }

    /** The view, or its nearest ancestor, that takes clicks (a list row around its label). */
    public static View clickable(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull("nothing takes the click on " + view, v);
        return v;
    }

    private static void collect(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
