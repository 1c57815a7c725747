/*
 * Shows the user's orders as a tab strip above a swipeable pager, with a toolbar action that opens
 * the consumption records screen. initView links the indicator view and the SViewPager through an
 * IndicatorViewPager and gives it a fragment adapter. The adapter takes its tab count and titles
 * from the order_tab_titles string array and builds one list fragment per page. getViewLayout
 * returns the layout resource that holds the indicator and the pager.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.library.base.ToolbarActivity;
import com.sollenia.art.exam.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

/**
 * 我的订单
 */
public class MyOrderActivity  extends ToolbarActivity {
    private ScrollIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    private SViewPager mViewPager;

    /**
     * 启动我的订单界面
     * @param activity
     */
    public static void launch(Activity activity){
        // No extras are passed, so the screen needs nothing from the caller beyond a starting
        // Activity.
        activity.startActivity(new Intent(activity,MyOrderActivity.class));
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar's right-hand text is the only way from here to the consumption records
        // screen.
        mCommonToolbar.setRightText(getString(R.string.records_of_consumption));
        mCommonToolbar.getmCommonRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordsConsumptionActivity.launch(MyOrderActivity.this);
            }
        });
        mIndicatorView = findViewById(R.id.indicator_view);
        mViewPager = findViewById(R.id.viewPager);
        // The IndicatorViewPager ties the tab strip to the pager, so tapping a tab and swiping a
        // page select the same position.
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView,mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // The offscreen limit equals the tab count, so every order page is kept once created and
        // is not rebuilt when the user switches tabs.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());


    }

    @Override
    protected int getViewLayout() {
        return R.layout.triangle_switching_tab;
    }


    /**
     * Titles are read again from resources on each call instead of being cached.
     */
    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{

        TabBarFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Tab views may be recycled: inflate only when none is supplied, but rebind the title
            // every time so a reused view shows the right tab.
            if (convertView == null){
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape,container,false);
            }
            TextView tvTabMenu = convertView.findViewById(R.id.tv_menu);
            tvTabMenu.setText(getTitle(position));
            return convertView;
        }

        @Override
        public int getCount() {
            String[] tabBarFragmentAdapter = getTabTitlesAdapter();
            // The tab count follows the string array length; for example, a two-entry array gives
            // two tabs and two pages.
            return tabBarFragmentAdapter==null ? 0 :tabBarFragmentAdapter.length;
        }
        private String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.order_tab_titles);
        }
        /**
         * 获取标题
         *
         * @param position
         * @return
         */
        public String getTitle(int position) {
            // The position must be within the array, or this throws
            // ArrayIndexOutOfBoundsException.
            return getTabTitlesAdapter()[position];
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Only index 0 is special. With a third title, that page would also get an
            // OrderCoursesFragment.
            if (position ==0){
                return OrderPurchasedFragment.newInstance();
            }else{
                return OrderCoursesFragment.newInstance();
            }
        }
    }

}
