/*
 * Shows the library's CollectionInfoFragment, created with false, inside a toolbar screen whose
 * view_fragment layout provides the fragment container.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrovio.circle.library.ui.release.CollectionInfoFragment;
import com.syrovio.library.base.ToolbarActivity;
import com.sollenia.art.exam.R;

public class MyCollectionCircleActivity extends ToolbarActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MyCollectionCircleActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // replace keeps a single fragment in the container, and commitAllowingStateLoss lets the
        // commit go ahead after state has been saved. executePendingTransactions then runs the
        // commit at once, so the fragment is attached before initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                CollectionInfoFragment.newInstance(false)).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_fragment;
    }
}
