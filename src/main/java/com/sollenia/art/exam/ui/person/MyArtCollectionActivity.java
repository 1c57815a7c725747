/*
 * Shows the art collection as tabbed pages: a scrolling indicator bar on top linked to a swipeable
 * view pager. initView joins both views through IndicatorViewPager, styles the tabs with a colour
 * transition, bold text for the fully selected tab and a coloured underline, and then installs
 * TabBarFragmentAdapter. The adapter takes tab titles from the collection_art_tab_titles string
 * array and builds page 0 from MyCollectionArtResFragment and every later page from
 * CollectionInfoFragment.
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

public class MyArtCollectionActivity extends ToolbarActivity{

    /**
     * 控制ViewPger与Tab条的滚动
     */
    private IndicatorViewPager mIndicatorViewPager;
    private SViewPager mViewPager;
    /**
     * 滚动的顶部导航
     */
    private ScrollIndicatorView mIndicatorView;
    /**
     * Fragment 适配器
     */
    private TabBarFragmentAdapter mMainTabAdapter;


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyArtCollectionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (SViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mIndicatorViewPager = new IndicatorViewPager(
                mIndicatorView, mViewPager);

        int selectColor = getResources().getColor(R.color.color_303133);
        int unSelectColor = getResources().getColor(R.color.color_606266);
        int mColorBar = getResources().getColor(R.color.color_4799ff);

        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {

            /**
             * 切换时完全选中的文字加粗
             * position 滑动的位置
             * 1.0表示另一个完全进来
             * 0.0表示另一个完全出去
             */
            @Override
            public void onTransition(View view, int position, float positionOffset) {
                // super blends the tab text colour between selectColor and unSelectColor; the text
                // then turns bold only when positionOffset reaches 1, so at an offset of 0.5
                // during a swipe both tabs stay normal weight.
                super.onTransition(view, position,
                        positionOffset);

                TextView textView = getTextView(view, position);

                if (positionOffset >= 1) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }.setColor(selectColor, unSelectColor));

        // The underline bar gets the accent colour and two sizes, 3 dp and 25 dp, converted to
        // pixels for this screen's density.
        mIndicatorView.setScrollBar(new FixTextWidthColorBar(context, mIndicatorView, mColorBar, ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 25)));

        mIndicatorView.setSplitAuto(false);

        mMainTabAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        // Lets the user swipe between pages by finger as well as by tapping tabs.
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
            // Reads the string array on every call; the null check yields zero pages and so no
            // tabs.
            String[] tabTitlesAdapter = getTabTitlesAdapter();
            return tabTitlesAdapter == null ? 0 : tabTitlesAdapter.length;
        }


        private String[] getTabTitlesAdapter(){
            String[] tabTitles = getResources().getStringArray(R.array.collection_art_tab_titles);
            return tabTitles;
        }


        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A recycled tab view is reused, and only the title text is reset for the new
                // position.
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_tab_one, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));

            return convertView;
        }

        public String getTitle(int position) {
            // position must lie within the title array; the indicator asks only for positions
            // below getCount, which is that array's length.
            return getTabTitlesAdapter()[position];
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Only position 0 has its own fragment; any other index, whatever the number of
            // titles, gets a CollectionInfoFragment created with false.
            if (position == 0){
                return MyCollectionArtResFragment.newInstance();
            }else {
                return CollectionInfoFragment.newInstance(false);
            }
        }
    }
}
