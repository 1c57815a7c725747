/*
 * Supplies tab views and pages to IndicatorViewPager. Subclasses provide the title array and the
 * fragment for each position, and the tab count is the title array's length, or 0 when it is null.
 * Each tab view reuses convertView when given one and picks its background by position, with
 * separate selectors for the first, last and middle tabs.
 */
package com.syrovio.library.adapter.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.library.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

public abstract class TabBarSwitchFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    public TabBarSwitchFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_switch_tab, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_menu);
        // With a single tab, position 0 is both first and last and the first-tab background wins.
        // With two tabs, there is no middle background.
        if (position == 0) {//第一项
            textView.setBackgroundResource(R.drawable.tab_switch_selector_two);
        } else if (position == getCount() - 1) {// 后一项
            textView.setBackgroundResource(R.drawable.tab_switch_selector_there);
        } else {
            textView.setBackgroundResource(R.drawable.tab_switch_selector);
        }
        textView.setText(getTitle(position));
        return convertView;
    }

    public abstract String[] getTabTitlesAdapter();


    /**
     * A position outside the title array throws.
     */
    public String getTitle(int position) {
        return getTabTitlesAdapter()[position];
    }

    @Override
    public int getCount() {
        String[] tabTitlesAdapter = getTabTitlesAdapter();
        return tabTitlesAdapter == null ? 0 : tabTitlesAdapter.length;
    }

    @Override
    public abstract Fragment getFragmentForPage(int position);
}
