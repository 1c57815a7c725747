/*
 * Opens the picture viewer from a plain host screen through the viewer's own launch helpers. The
 * test takes the Intent the host fired and builds the viewer from it. It then checks the pager,
 * the counter and the title, and in delete mode the list handed back to the caller.
 */
package com.syrovio.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syrovio.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Ui;

/**
 * The image viewer, opened the way its callers open it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {

    /**
     * Three entries, so the pager counts 3 and the counter reads n/3.
     */
    private final ArrayList<String> urls = new ArrayList<>(Arrays.asList(
            "http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png", "http://127.0.0.1:1/c.png"));

    @Test
    public void opensAtTheGivenPicture() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Position 1 is zero-based, so it is the second picture, shown as 2/3 in the counter and
        // at the end of the title.
        PreviewImageActivity.launch(host, urls, false, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();

        // setup() takes the viewer through create, start and resume with the launch Intent.
        PreviewImageActivity activity = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager_image);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(activity.getTitle().toString().endsWith("(2/3)"));
    }

    @Test
    public void deleteModeReturnsTheListLeft() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Starts in delete mode on index 2 and asks for a result with request code 1002; the
        // result below keeps the first two entries, so the third is the one removed.
        PreviewImageActivity.launch(host, urls, 2, true, 1002);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);

        PreviewImageActivity activity = Robolectric.buildActivity(PreviewImageActivity.class, started.intent).setup().get();
        // The right toolbar icon deletes the current picture; two remain and the counter reads
        // 2/2.
        Ui.tap(() -> activity.findViewById(R.id.common_toolbar_right_icon));
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        // Leaving with back sets RESULT_OK and puts the remaining list under the "image_uri"
        // extra.
        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(urls.get(0), urls.get(1)),
                shadow.getResultIntent().getStringArrayListExtra("image_uri"));
    }
}
