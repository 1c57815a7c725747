/*
 * Plays one source from the intent in a VideoView with a MediaController. Playback starts only
 * once the view reports it is prepared, and a status text shows errors. The status bar is painted
 * black, and the view is paused on pause and released on destroy.
 */
package com.syrovio.library.playvideo;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.syrovio.library.R;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.kit.StatusBarUtils;

/**
 * 视频播放: plays "videoPath" (a URL or a file) full screen with the system controls.
 */
public class PLVideoViewActivity extends BaseActivity {

    private VideoView mVideoView;
    private TextView mTvStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video_view);
        mVideoView = findViewById(R.id.video_view);
        mTvStatus = findViewById(R.id.tv_status);
        findViewById(R.id.tv_close).setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra("videoPath");
        // A missing or empty path shows the error and returns before any listener is set, so
        // nothing tries to play.
        if (path == null || path.isEmpty()) {
            mTvStatus.setText(R.string.video_play_error);
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        // Starting here, rather than right after setVideoURI, waits until the source is ready; the
        // status text is hidden once playback begins.
        mVideoView.setOnPreparedListener(mp -> {
            mTvStatus.setVisibility(View.GONE);
            mVideoView.start();
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(R.string.video_play_error);
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and does not call its completion listener.
            return true;
        });
        mVideoView.setVideoURI(Uri.parse(path));
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtils.setColor(this, Color.BLACK, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
