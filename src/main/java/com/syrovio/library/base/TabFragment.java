/*
 * Tab screen base that pairs a fixed indicator strip with a view pager through IndicatorViewPager.
 * Subclasses supply the tab titles, each tab's view and each page's fragment. The inner adapter
 * forwards every request to those abstract methods, and the title array decides the number of
 * tabs.
 */
package com.syrovio.library.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.library.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

/**
 * 类的用途:自定TabFragment，包括标题部分+fragment部分
 */

public abstract class TabFragment extends BaseFragment {
    protected FixedIndicatorView mIndicatorView;
    protected SViewPager mViewPager;

    protected IndicatorViewPager mIndicatorViewPager;
    protected TabBarFragmentAdapter mMainTabAdapter;

    public abstract String[] getTabTitles();

    /**
     * initTabIndicatorView runs before the indicator is tied to the pager, so subclasses can style
     * the strip before any tab view is created.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mIndicatorView = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.view_pager);
        //子类可重写以初始化指示器
        initTabIndicatorView();
        //设置Indictor和viewPager
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        //子Fragment使用getChildFragmentManager()
        mMainTabAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        mIndicatorViewPager.setPageOffscreenLimit(2);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_tab_view;
    }

    /**
     * 初始化标题栏
     */
    protected void initTabIndicatorView() {
    }

    /**
     * 指示器view
     */
    public abstract View getViewForTab(int position, View convertView, ViewGroup container,
                                       String title);

    /**
     * fragment
     */
    public abstract Fragment getFragmentForPage(int position);


    /**
     * Re-reads getTabTitles on each call, so the array should stay stable while the pager is
     * shown; a null array means zero tabs and null titles.
     */
    public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Passes the title for the position along, so subclasses need not look it up again
            // when building the tab view.
            return TabFragment.this.getViewForTab(position, convertView, container, getTitle(position));
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return TabFragment.this.getFragmentForPage(position);
        }

        public String getTitle(int position) {
            String[] stringArray = getTabTitles();
            if (stringArray == null)
                return null;
            // Safe only for positions below getCount, which the pager enforces from the same
            // array.
            return stringArray[position];
        }

        @Override
        public int getCount() {
            String[] stringArray = getTabTitles();
            if (stringArray == null)
                return 0;
            return stringArray.length;
        }
    }
}
