/*
 * Stand-in for the Aliyun player demo's control bar (com.aliyun.vodplayerview): play/pause, a seek bar, the
 * time played and the full-screen switch, laid over the bottom of AliyunVodPlayerView, which wires them.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControlView extends LinearLayout {
    final Button playButton;
    final SeekBar seekBar;
    final TextView timeText;
    final Button screenModeButton;

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        playButton = new Button(context);
        playButton.setText(R.string.stub_player_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        screenModeButton = new Button(context);
        screenModeButton.setText(R.string.stub_player_full);
        addView(screenModeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getmScreenModeBtn() {
        return screenModeButton;
    }
}
