/*
 * Stand-in for PictureSelector's external video and audio players (com.luck.picture.lib): plays a local file,
 * content URI or web address with the framework's VideoView and its media controller.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;

public class PicturePlayActivity extends Activity {
    static final String EXTRA_PATH = "stub_picture_path";
    static final String EXTRA_AUDIO = "stub_picture_audio";

    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_picture_play);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        TextView name = findViewById(R.id.stub_picture_name);
        name.setText(path == null ? "" : new File(path).getName());
        // Audio has no picture, so its file name shows instead.
        name.setVisibility(getIntent().getBooleanExtra(EXTRA_AUDIO, false) ? View.VISIBLE : View.GONE);
        // Audio also plays through this VideoView, unlike the library, whose audio screen has its
        // own player with a seek bar.
        video = findViewById(R.id.stub_picture_video);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setOnPreparedListener(mp -> video.start());
        video.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.s(this, getString(R.string.stub_picture_play_error));
            return true;
        });
        if (path == null) {
            finish();
        } else if (path.contains("://")) {
            video.setVideoURI(Uri.parse(path));
        } else {
            video.setVideoPath(path);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        video.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video.stopPlayback();
    }
}
