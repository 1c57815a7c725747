/*
 * Hosts a tabbed pager inside a fragment whose tab labels come from a string array resource and
 * whose pages are created per position. initData looks up a scrolling tab indicator and a
 * swipeable pager, links them through IndicatorViewPager, styles the selected tab and installs the
 * adapter. The boolean given to newInstance is kept in the arguments bundle and read again
 * whenever a page fragment is created, so every child page receives the same flag.
 */
package com.syrovio.circle.library.ui.release;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.circle.library.R;
import com.syrovio.library.adapter.FixTextWidthColorBar;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.utils.ViewUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

public class MyPraiseInfoFragment extends BaseFragment {

    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mMainTabAdapter;

    /**
     * The flag is stored under "IS_TEACHER" in the arguments, and getFragmentForPage reads it from
     * there, so instances must be built through this factory to have arguments to read.
     */
    public static MyPraiseInfoFragment newInstance(boolean isTeacher) {
        MyPraiseInfoFragment fragment = new MyPraiseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_TEACHER", isTeacher);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.tab_self_adaption;
    }

    @Override
    public void initData(Bundle data) {
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (SViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // Binding the indicator and pager together keeps tab taps and swipes in step.
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        int selectColor = getResources().getColor(R.color.color_303133);
        int unSelectColor = getResources().getColor(R.color.color_606266);
        int indicatorColor = getResources().getColor(R.color.color_4799ff);
        // The parent listener blends text colors between the selected and unselected values; the
        // override also sets bold only once positionOffset reaches 1, so at an offset such as 0.6
        // mid-swipe the text stays normal weight.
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
        // The bar uses the accent color plus two sizes, 3 and 25 dp, converted to pixels for the
        // screen density.
        mIndicatorView.setScrollBar(new FixTextWidthColorBar(context, mIndicatorView, indicatorColor, ViewUtils.dip2pxInt(context,3), ViewUtils.dip2pxInt(context,25)));
        // Turning off auto split keeps each tab at its own width rather than dividing the
        // indicator evenly.
        mIndicatorView.setSplitAuto(false);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // its activity.
        mMainTabAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
        mViewPager.setCanScroll(true);
        mIndicatorViewPager.setAdapter(mMainTabAdapter);

    }

    class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public int getCount() {

            // The array is read from resources on every call; a null result gives zero tabs.
            String[] strings = getTabTitlesAdapter();
            return strings == null ? 0 : strings.length;
        }

        private String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.praise_tab_titles);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused as is, and only its title text is reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_tab_one, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));
            return convertView;
        }

        /**
         * Indexes the resource array directly, so position must be below getCount.
         */
        public String getTitle(int position) {
            return getTabTitlesAdapter()[position];
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 gets PraiseInfoFragment and every other position gets
            // CollectionInfoFragment, both with the flag read from the arguments.
            if (position == 0) {
                return PraiseInfoFragment.newInstance(getArguments().getBoolean("IS_TEACHER"));
            }
            return CollectionInfoFragment.newInstance(getArguments().getBoolean("IS_TEACHER"));
        }

    }
}
