package com.quadalin.library;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    /** The next activity started from the given one, once it has started (fails when none starts). */
    public static Intent next(Activity from) {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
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

    /**
     * Waits until a shown TextView of the window has exactly this text, and returns it. As a user would, it scrolls
     * the lists down, and back to their top once none can go further.
     */
    public static TextView waitText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        Ui.waitFor(() -> {
            if (find(root, text) != null) return true;
            if (!scrollDown(root)) scrollToTop(root);
            return false;
        });
        return find(root, text);
    }

    /** Scrolls every shown list under root back to its first row. */
    private static void scrollToTop(View root) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof RecyclerView && root.canScrollVertically(-1)) ((RecyclerView) root).scrollToPosition(0);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) scrollToTop(g.getChildAt(i));
        }
    }

    /** Scrolls every shown list under root that can go further down by a part of its height. */
    private static boolean scrollDown(View root) {
        boolean moved = false;
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof RecyclerView && root.canScrollVertically(1)) {
            ((RecyclerView) root).scrollBy(0, Math.max(1, root.getHeight() / 2));
            moved = true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) moved |= scrollDown(g.getChildAt(i));
        }
        return moved;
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
        Ui.tap(() -> clickable(view));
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
