/*
 * Shows the user's collections as swipeable tabs. initView connects a scroll indicator to a view
 * pager through IndicatorViewPager, then hands it an adapter whose tab count and titles come from
 * the collection_tab_titles string array. The page at position 0 is the collected-exercises
 * fragment, and every other position gets a CollectionInfoFragment created with false. The tab
 * text fades between two colors as the pages move and turns bold once its tab is fully selected.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.circle.library.ui.release.CollectionInfoFragment;
import com.syrovio.library.adapter.FixTextWidthColorBar;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.ViewUtils;
import com.sollenia.art.exam.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

/**
 * 我的收藏
 */
public class MyMusicCollectionActivity extends ToolbarActivity {

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyMusicCollectionActivity.class);
        activity.startActivity(intent);
    }

    private IndicatorViewPager mIndicatorViewPager;
    private SViewPager mViewPager;
    private TabBarFragmentAdapter mMainTabAdapter;
    private ScrollIndicatorView mIndicatorView;

    @Override
    protected void initView(Bundle savedInstanceState) {

        mIndicatorView = findViewById(R.id.id_stickynavlayout_indicator);

        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
        // Connects the indicator and the pager, so swiping the pager and tapping a tab stay in
        // sync.
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);

        int selectColor = getResources().getColor(R.color.color_303133);
        int unSelectColor = getResources().getColor(R.color.color_606266);
        // The superclass callback, set up through setColor, blends the tab text between the
        // selected and unselected colors. The override adds bold only when positionOffset reaches
        // 1, meaning the tab is fully selected.
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {

            @Override
            public void onTransition(View view, int position, float positionOffset) {
                super.onTransition(view, position, positionOffset);
                TextView textView = getTextView(view, position);
                if (positionOffset >= 1) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }.setColor(selectColor, unSelectColor));

        int mColor = getResources().getColor(R.color.color_4799ff);
        // The scroll bar uses color_4799ff, with 3 dp and 25 dp converted to pixels for its size
        // arguments.
        mIndicatorView.setScrollBar(new FixTextWidthColorBar(context, mIndicatorView, mColor, ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 25)));

        mIndicatorView.setSplitAuto(false);

        mMainTabAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        // Swiping between pages is enabled. The adapter is set after the indicator is configured.
        mViewPager.setCanScroll(true);
        mIndicatorViewPager.setAdapter(mMainTabAdapter);

    }

    @Override
    protected int getViewLayout() {
        return R.layout.tab_self_adaption;
    }

    class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The tab count is the length of the string array, or 0 if it is null.
            String[] tabTitles = getTabTitlesAdapter();
            if (tabTitles == null) {
                return 0;
            } else {
                return tabTitles.length;
            }
        }

        private String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.collection_tab_titles);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused, and only its title text is reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_tab_one, container, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));
            return convertView;
        }

        /**
         * Reloads the title array on every call and indexes it by the tab position.
         */
        public String getTitle(int position) {
            return getTabTitlesAdapter()[position];
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Only position 0 has its own fragment. Any further titles in the array all get a
            // CollectionInfoFragment.
            if (position == 0) {
                return MyCollectionExercisesFragment.newInstance();
            } else {
                return CollectionInfoFragment.newInstance(false);
            }
        }
    }
}
