/*
 * Checks the avatar flow of the profile editor opened from my centre. A real 64×64 PNG is written
 * to the app's external pictures folder so the album has something to list. The current avatar is
 * opened in PreviewImageActivity and removed there, and the emptied place then picks a picture
 * through PictureSelectorActivity. Screens started for a result are built by hand from the
 * captured intent, and the viewer's result is handed back with receiveResult, because the test
 * drives both activities itself. Saving must finish the editor and leave the stored avatar
 * pointing at the server's file path instead of avatar-music.png.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.login.RevisedInformationActivity;
import com.syrovio.library.ui.PreviewImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import testsupport.Backend;
import testsupport.Ui;

/** Previewing my avatar, picking a new one from the album and uploading it with the profile. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void newAvatarIsPickedAndUploaded() throws IOException {
        // Granted up front so the album and camera entries are not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity center = Center.show("13800000001");
        Ui.tap(() -> center.findViewById(R.id.iv_head_portrait));
        RevisedInformationActivity edit = Screens.follow(center, RevisedInformationActivity.class);
        // Waiting for the name makes sure the profile, and with it the avatar list, has loaded
        // before it is touched.
        Screens.waitForText(edit, "林音");
        RecyclerView avatars = edit.findViewById(R.id.avatar_view);

        // the avatar opens in the image viewer, where it is removed
        Screens.texts(edit);
        Ui.tap(() -> avatars.getChildAt(0));
        ShadowActivity.IntentForResult viewer = shadowOf(edit).getNextStartedActivityForResult();
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, viewer.intent).setup().get();
        // 1/1 confirms the viewer got exactly the one current avatar.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_number)).getText().toString());
        Ui.tap(() -> preview.findViewById(R.id.common_toolbar_right_icon));
        // Back is what finishes the viewer with the result that carries the removal.
        preview.onBackPressed();
        Ui.settle();
        shadowOf(edit).receiveResult(viewer.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // the empty place picks a picture from the album
        Screens.texts(edit);
        // With the avatar removed, the first child is the empty place whose tv_avatar opens the
        // choice dialog.
        Ui.tap(() -> avatars.getChildAt(0).findViewById(R.id.tv_avatar));
        Screens.clickInDialog("从手机相册选择");
        PictureSelectorActivity album = Screens.follow(edit, PictureSelectorActivity.class);
        GridView grid = album.findViewById(R.id.stub_picture_grid);
        Screens.texts(album);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Ui.tap(() -> album.findViewById(R.id.stub_picture_done));
        // The album finishing means the selection has gone back to the editor.
        Ui.waitFor(album::isFinishing);

        Screens.click(edit, "保存");
        Ui.waitFor(edit::isFinishing);
        String avatar = Backend.server().store().find("students", "stu-1").get("avatar").getAsString();
        // The avatar itself is the failure message, so a wrong value shows in the report.
        assertTrue(avatar, avatar.startsWith(Backend.server().url() + "/fs/file/") && !avatar.endsWith("avatar-music.png"));
    }
}
