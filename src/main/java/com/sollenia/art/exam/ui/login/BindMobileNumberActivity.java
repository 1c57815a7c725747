/*
 * Shows the bind-mobile-number screen, whose single button opens MainActivity.
 */
package com.sollenia.art.exam.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.sollenia.art.exam.MainActivity;
import com.sollenia.art.exam.R;

public class BindMobileNumberActivity extends ToolbarActivity implements View.OnClickListener {
    private TextView mTvBind;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, BindMobileNumberActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvBind = (TextView) findViewById(R.id.tv_bind);
        mTvBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                // This screen is not finished here, so it stays on the back stack beneath
                // MainActivity.
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_bind_mobile_number;
    }
}
