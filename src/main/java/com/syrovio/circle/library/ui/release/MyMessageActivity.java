/*
 * Hosts two swipeable tabs under a back-button toolbar, linking a scroll indicator to an
 * SViewPager through IndicatorViewPager. The first tab shows MessageInfoFragment and every other
 * position shows MyPraiseInfoFragment. Both tabs receive the IS_TEACHER flag that launch put in
 * the starting intent.
 */
package com.syrovio.circle.library.ui.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.circle.library.R;
import com.syrovio.library.adapter.tab.TabBarSwitchFragmentAdapter;
import com.syrovio.library.base.BaseActivity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

public class MyMessageActivity extends BaseActivity{
    private ImageView common_toolbar_nav;
    private ScrollIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private SViewPager mViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;

    /**
     * Starts the screen without a result; the flag is read back by getFragmentForPage.
     */
    public static void launch(Activity activity, boolean isTeacher) {
        Intent mIntent = new Intent(activity, MyMessageActivity.class);
        mIntent.putExtra("IS_TEACHER", isTeacher);
        activity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_switch_viewpager);
        common_toolbar_nav=findViewById(R.id.common_toolbar_nav);
        common_toolbar_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIndicatorView = findViewById(R.id.indicator_view);
        mViewPager = findViewById(R.id.viewPager);
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // Setting the offscreen limit to the tab count keeps every tab's fragment alive while the
        // user switches tabs.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
    }

    public class TabBarFragmentAdapter extends TabBarSwitchFragmentAdapter {
        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public String[] getTabTitlesAdapter() {
            // The number of titles in this array sets how many tabs are shown.
            return getResources().getStringArray(R.array.message_tab_titles);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 is the message list, and any other position is the praise list. The flag
            // defaults to false when the intent lacks it.
            if (position == 0) {
                return MessageInfoFragment.newInstance(
                        getIntent().getBooleanExtra("IS_TEACHER", false)
                );
            } else {
                return MyPraiseInfoFragment.newInstance(
                        getIntent().getBooleanExtra("IS_TEACHER", false)
                );
            }
        }
    }
}
