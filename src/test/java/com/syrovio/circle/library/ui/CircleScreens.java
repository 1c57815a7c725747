package com.syrovio.circle.library.ui;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the circle tests: hosting a fragment, finding what the user sees. */
final class CircleScreens {
    private CircleScreens() {
    }

    /** A plain FragmentActivity in the app's theme, showing fragment. */
    static FragmentActivity host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The shown TextViews under root whose text contains text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    static boolean shows(View root, String text) {
        return !texts(root, text).isEmpty();
    }

    static TextView text(View root, String text) {
        List<TextView> found = texts(root, text);
        if (found.isEmpty()) fail("no view shows \"" + text + "\"");
        return found.get(0);
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** Lays the view tree out at a phone's size, so RecyclerViews bind their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The first shown RecyclerView under root whose rows (laid out) show text. */
    static RecyclerView listShowing(View root, String text) {
        layout(root);
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) if (shows(list, text)) return list;
        fail("no list shows \"" + text + "\"");
        return null;
    }

    /** Scrolls list until a row shows text; that row's view. */
    static View scrollTo(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list.getRootView());
            for (int c = 0; c < list.getChildCount(); c++) {
                if (shows(list.getChildAt(c), text)) return list.getChildAt(c);
            }
        }
        fail("no row shows \"" + text + "\"");
        return null;
    }

    private static void lists(View v, List<RecyclerView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
