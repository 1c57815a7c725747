/*
 * Shows the installed app's version name, read from the package at runtime, next to an update
 * stamp that is hard-coded in initView.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.PackageUtils;
import com.sollenia.art.exam.R;

/**
 * 版本信息
 */
public class VersionInformationActivity extends ToolbarActivity {

    private TextView mTvVersionNumber;
    private TextView mTvData;

    public static void launch(final Activity activity) {
        activity.startActivity(new Intent(activity, VersionInformationActivity.class));
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_version_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvVersionNumber = (TextView) findViewById(R.id.tv_version_number);
        mTvData = (TextView) findViewById(R.id.tv_data);
        // The version name is read from the package, so it follows the build without edits here.
        mTvVersionNumber.setText(getString(R.string.version_tips, PackageUtils.getAppVersionName(this)));
        // The update stamp is a literal and changes only when this line is edited.
        mTvData.setText(getString(R.string.version_update_time, "20211121"));
    }
}
