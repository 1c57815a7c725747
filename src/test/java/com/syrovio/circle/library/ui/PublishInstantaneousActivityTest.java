/*
 * Publishes a moment with a picture and follows it to the feed and to the user's own posts. The
 * circle tab's publish button opens a dialog, and picking a moment there starts the publish
 * screen. A small picture is written to the device, picked through the album picker, and sent with
 * text. The test then checks the server's stored topic and its image path, the new post in the
 * feed, the moments counter after the tab resumes, and the user's own posts screen.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.ui.release.MyReleaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** A moment with a picked picture, published from the circle tab's publish dialog. */
@RunWith(RobolectricTestRunner.class)
public class PublishInstantaneousActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void momentWithAPickedPictureShowsInTheFeedAndInMyPosts() throws Exception {
        Backend.loginAs("13800000001");
        ActivityController<FragmentActivity> tab = CircleTestScreens.host(ArtCirclesFragment.newInstance());
        FragmentActivity home = tab.get();
        // The publish button opens a dialog of kinds to publish, and this row picks a moment.
        Ui.tap(() -> home.findViewById(R.id.img_btn));
        Ui.tap(() -> Ui.dialog().findViewById(R.id.layout_instantaneous));
        PublishInstantaneousActivity publish = CircleTestScreens.open(home, PublishInstantaneousActivity.class);

        // The picture must be on the device before the picker opens, since pickFromAlbum selects
        // the picker's first file.
        CircleTestScreens.pictureOnDevice("still-life.png");
        CircleTestScreens.pickFromAlbum(publish, publish.findViewById(R.id.tv_add_file));
        ((EditText) publish.findViewById(R.id.et_content)).setText("第一次画水彩，请大家指点");
        // Publishing finishes the screen once the server has accepted the moment.
        Ui.tap(() -> publish.findViewById(R.id.layout_public));
        Ui.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The stored topic is found by its text, and its first image path must contain /fs/file/,
        // not the local file name.
        JsonObject stored = Backend.server().store().all("circleTopics").stream()
                .filter(p -> p.getAsJsonObject("topic").get("content").getAsString().startsWith("第一次画水彩")).findFirst().get();
        assertTrue(stored.getAsJsonObject("topic").getAsJsonArray("img").get(0).getAsString().contains("/fs/file/"));

        View root = home.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "第一次画水彩"); });

        // Pausing and resuming the tab makes it load its counters again; the moments count goes
        // from 1 to 2.
        Ui.settle();
        tab.pause().resume();
        TextView moments = home.findViewById(R.id.circle_num);
        Ui.waitFor(() -> "2".equals(moments.getText().toString()));
        // This entry opens the user's own posts, where the new moment must appear once loaded.
        Ui.tap(() -> home.findViewById(R.id.layout_idea));
        MyReleaseActivity mine = CircleTestScreens.open(home, MyReleaseActivity.class);
        View minesRoot = mine.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(minesRoot); return CircleTestScreens.shows(minesRoot, "第一次画水彩"); });
    }
}
