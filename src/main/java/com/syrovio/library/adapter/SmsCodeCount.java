/*
 * Counts down on a TextView. Each tick shows the remaining whole seconds followed by s and
 * disables the view; finishing re-enables it and shows the again_send string. As with any
 * CountDownTimer, nothing happens until start is called.
 */
package com.syrovio.library.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.syrovio.library.R;

public class SmsCodeCount extends CountDownTimer {
    private Context context;
    private TextView mTxtDisplay;

    public SmsCodeCount(long millisInFuture, long countDownInterval, Context context, TextView txtDisplay) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.mTxtDisplay = txtDisplay;
    }

    @Override
    public void onFinish() {
        mTxtDisplay.setEnabled(true);
        mTxtDisplay.setText(context.getString(R.string.again_send));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows 59s.
        mTxtDisplay.setText(millisUntilFinished / 1000 + "s");
        mTxtDisplay.setEnabled(false);
    }
}
