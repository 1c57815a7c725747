/*
 * Shows a static about screen with a toolbar. The static launch method starts it from any activity
 * with no extras. The base class inflates the fixed layout, and initView adds no behaviour of its
 * own.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrovio.library.base.ToolbarActivity;
import com.sollenia.art.exam.R;

/**
 * desc   : 关于我们
 */
public class AboutAsActivity extends ToolbarActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AboutAsActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_about_as;
    }


}
