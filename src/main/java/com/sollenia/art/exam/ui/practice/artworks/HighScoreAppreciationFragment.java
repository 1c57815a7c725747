/*
 * Shows a scrollable tab bar whose first tab is "全部", followed by one tab per year from the
 * current year back to 1990, newest first. Each page is a PictureInfoFragment in "appreciation"
 * mode, filtered by the year of its tab. The adapter reads moduleList both for the tab labels and
 * for the page count, and getFragmentForPage turns a position into that year filter. initData must
 * run before refresh, because it builds both the list and the adapter that refresh reads.
 */
package com.sollenia.art.exam.ui.practice.artworks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.sollenia.art.exam.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 高分鉴赏
 */

public class HighScoreAppreciationFragment extends BaseFragment {
    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private String year="";
    /**
     * Read once, when the fragment is constructed, so the range of year tabs is fixed for the life
     * of the instance.
     */
    private int curremtYear= Calendar.getInstance().get(Calendar.YEAR);
    /**
     * 2001 is only the initial capacity; the list starts empty and is filled in initData.
     */
    private final ArrayList<String> moduleList = new ArrayList<>(2001);

    public static HighScoreAppreciationFragment newInstance() {
        return new HighScoreAppreciationFragment();
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
        mViewPager = (SViewPager) findViewById(R.id.viewPager);
        moduleList.add("全部");
        // The loop runs curremtYear-1990+1 times, so the tabs run from the current year down to
        // 1990 inclusive; with "全部" first, getCount is that value plus one.
        for(int i=0;i<curremtYear-1990+1;i++){
            moduleList.add((curremtYear-i)+"");
        }
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // The limit equals the page count, so every year page stays alive once it has been
        // created, and refresh can find it again.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
    }

    private TabBarFragmentAdapter mTabBarFragmentAdapter;

    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The tab view is inflated only when none is supplied for reuse; a reused view is only
            // relabelled.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_menu);
            textView.setMinWidth(ViewUtils.dip2pxInt(context, 70));
            textView.setText(moduleList.get(position));
            return convertView;
        }

        @Override
        public int getCount() {
            return ListUtils.getSize(moduleList);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 is the "全部" tab, which passes an empty year; any other position passes
            // its year string.
            if(position==0){
                year="";
            }else{
                year=moduleList.get(position);
            }
            return PictureInfoFragment.newInstance("appreciation","",year);
        }
    }

    /**
     * 外部调用刷新
     */
    public void refresh(String positon,String grade,String artWorksType) {
        // This looks up the page that already exists at the visible position, and it is refreshed
        // only if it is a PictureInfoFragment.
        Fragment reuseFragment = mTabBarFragmentAdapter.getExitFragment(mViewPager.getCurrentItem());
        if(reuseFragment instanceof PictureInfoFragment){
            ((PictureInfoFragment) reuseFragment).refreshData(positon,grade,artWorksType);
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.triangle_switching_tab;
    }

}
