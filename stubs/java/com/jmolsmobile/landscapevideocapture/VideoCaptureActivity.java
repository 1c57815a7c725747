// Stand-in for landscapevideocapture's capture screen (com.jmolsmobile.landscapevideocapture), which no registry serves.
// No camera can be had here: the screen writes a small MP4 header file at the requested name and returns it.
package com.jmolsmobile.landscapevideocapture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Result RESULT_OK with EXTRA_OUTPUT_FILENAME set to the absolute path of the file written, or
 * RESULT_ERROR when it cannot be written.
 */
public class VideoCaptureActivity extends Activity {
    public static final String EXTRA_CAPTURE_CONFIGURATION = "com.jmolsmobile.extracaptureconfiguration";
    public static final String EXTRA_OUTPUT_FILENAME = "com.jmolsmobile.extraoutputfilename";
    public static final int RESULT_ERROR = 753245;

    /** An ISO base-media "ftyp" box: the smallest file that names itself an MP4. */
    private static final byte[] FTYP = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_OUTPUT_FILENAME);
        if (name == null) name = "video_" + System.currentTimeMillis() + ".mp4";
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) dir = getFilesDir();
        File file = new File(dir, new File(name).getName());
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(FTYP);
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_FILENAME, file.getAbsolutePath()));
        } catch (IOException e) {
            Log.e("VideoCaptureActivity", "cannot write " + file, e);
            setResult(RESULT_ERROR);
        }
        finish();
    }
}
