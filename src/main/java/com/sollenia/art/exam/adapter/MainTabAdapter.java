/*
 * Supplies IndicatorViewPager with its tabs and pages. Each tab takes its title and icon at the
 * same index of two resource arrays. Each page is a fragment chosen by position.
 */
package com.sollenia.art.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.circle.library.ui.ArtCirclesFragment;
import com.syrovio.library.utils.ViewUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.curriculum.CurriculumFragment2;
import com.sollenia.art.exam.ui.home.HomeFragment;
import com.sollenia.art.exam.ui.person.MineHomeFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class MainTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private final String[] TITLES;
    /**
     * This array is indexed by the same position as TITLES. It must be at least as long as TITLES,
     * because the count comes from TITLES alone.
     */
    private final int[] TABICONS;

    public MainTabAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        TITLES = context.getResources().getStringArray(R.array.main_tab_titles);
        TABICONS = ViewUtils.getDrawableArrays(context, R.array.main_tab_icons);
    }

    public String getTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        // The tab count is the number of titles, or zero when there are none.
        return TITLES == null ? 0 : TITLES.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused. Its title and icon are set again on every call, so no
        // stale tab content remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_main_tab, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_menu);
        textView.setText(getTitle(position));
        ImageView menu = (ImageView) convertView.findViewById(R.id.menu);
        menu.setImageResource(TABICONS[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Positions 0 to 2 are fixed. Every other position, including any beyond 3, gets the
        // personal page. Each call creates a new fragment.
        if (position == 0) {
            return HomeFragment.newInstance();
        } else if (position == 1) {
            return CurriculumFragment2.newInstance();
        } else if (position == 2) {
            return ArtCirclesFragment.newInstance();
        } else {
            return MineHomeFragment.newInstance();
        }
    }
}
