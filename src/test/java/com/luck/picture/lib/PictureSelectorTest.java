package com.luck.picture.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureSelectorTest {
    private final List<List<LocalMedia>> results = new ArrayList<>();
    private int cancels;

    private static File put(String type, String name, long modified) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    private PictureSelectorActivity open(Activity host) {
        PictureSelector.create(host).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE).compress(true).synOrAsy(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        results.add(result);
                    }

                    @Override
                    public void onCancel() {
                        cancels++;
                    }
                });
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get();
    }

    @Test
    public void returnsTickedFilesOfTheChosenKindUpToTheMaximum() throws Exception {
        File newest = put(Environment.DIRECTORY_DCIM, "exam.jpg", 3_000_000L);
        put(Environment.DIRECTORY_PICTURES, "sketch.png", 2_000_000L);
        put(Environment.DIRECTORY_MOVIES, "clip.mp4", 4_000_000L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        PictureSelectorActivity picker = open(host);
        GridView grid = picker.findViewById(R.id.stub_picture_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.stub_picture_done).performClick();

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).size());
        LocalMedia media = results.get(0).get(0);
        assertEquals(newest.getAbsolutePath(), media.getPath());
        assertEquals("image/jpeg", media.getMimeType());
        assertEquals(3, media.getSize());
        assertTrue(picker.isFinishing());

        open(host).onBackPressed();
        assertEquals(1, cancels);
        assertEquals(1, results.size());
    }
}
