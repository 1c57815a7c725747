package com.syrovio.circle.library.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import testsupport.Ui;

/** Shared steps of the circle tests: hosting a fragment, finding what the user sees. */
public final class CircleTestScreens {
    private CircleTestScreens() {
    }

    /** A plain FragmentActivity in the app's theme, showing fragment. */
    public static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    /** Waits for the activity that from starts next, built and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The circle tab of the signed-in student, with its all-circle feed loaded; tap the row showing text. */
    public static FragmentActivity tapInFeed(String text) {
        FragmentActivity home = host(ArtCirclesFragment.newInstance()).get();
        View root = home.getWindow().getDecorView();
        testsupport.Ui.waitFor(() -> { layout(root); return shows(root, "素描作品"); });
        Ui.tap(() -> scrollTo(listShowing(root, "素描作品"), text));
        return home;
    }

    /** Writes text into the comment box that is showing and sends it. */
    public static void sendComment(String text) {
        Dialog input = Ui.dialog();
        ((android.widget.EditText) input.findViewById(R.id.et_content)).setText(text);
        Ui.tap(() -> input.findViewById(R.id.tv_send));
    }

    /** A small picture in the app's Pictures folder, where the picker finds it. */
    public static File pictureOnDevice(String name) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4799FF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Picks the device's newest picture the way a user does on a publish screen: "add file", "从手机相册选择" in the
     * source dialog, the first file in the picker, done.
     */
    public static void pickFromAlbum(Activity screen, View addFile) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Ui.tap(() -> addFile);
        Dialog sources = Ui.dialog();
        RecyclerView list = sources.findViewById(R.id.list_view);
        View row = scrollTo(list, "从手机相册选择");
        Ui.tap(() -> row);
        PictureSelectorActivity picker = open(screen, PictureSelectorActivity.class);
        GridView grid = picker.findViewById(R.id.stub_picture_grid);
        layout(grid.getRootView());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Ui.tap(() -> picker.findViewById(R.id.stub_picture_done));
    }

    /** The shown TextViews under root whose text contains text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    public static boolean shows(View root, String text) {
        return !texts(root, text).isEmpty();
    }

    public static TextView text(View root, String text) {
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
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The first shown RecyclerView under root whose rows (laid out) show text. */
    public static RecyclerView listShowing(View root, String text) {
        layout(root);
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) if (shows(list, text)) return list;
        fail("no list shows \"" + text + "\"");
        return null;
    }

    /** Scrolls list until a data row (not a header) shows text; that row's view. */
    public static View scrollTo(RecyclerView list, String text) {
        int headers = list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() : 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list.getRootView());
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (list.getChildAdapterPosition(row) >= headers && shows(row, text)) return row;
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
