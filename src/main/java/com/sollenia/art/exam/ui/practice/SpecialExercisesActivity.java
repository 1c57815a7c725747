/*
 * Shows practice categories as swipeable tabs, with one MusicTheoryFragment per sub-category.
 * onCreate binds the views and calls onRefreshData. That method posts to the category-tree
 * endpoint and, on success, stores the sub-categories of the first returned node in moduleList,
 * then builds a fresh IndicatorViewPager and TabBarFragmentAdapter over it. The inner adapter
 * reads moduleList each time it is called, to get tab titles, pages and tab backgrounds. When a
 * practice submission event arrives, the open tab index is saved in currentItem and the tree is
 * loaded again, so the rebuilt pager reopens on that same tab.
 */
package com.sollenia.art.exam.ui.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.library.adapter.tab.TabBarSwitchFragmentAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.ListUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.CateGoryTreeListModel;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;
import com.test.questions.library.event.SubmitQuestionInfoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialExercisesActivity extends BaseActivity {

    private ImageView mCommonToolbarNav;
    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    /**
     * Replaced wholesale on each successful load; the adapter reads this field directly, so it
     * must already hold the new list when the adapter is created, which the order of steps in
     * onSuccess ensures.
     */
    private List<CateGoryTreeListModel> moduleList = new ArrayList<>();
    /**
     * 答题模块跳转设置
     */
    private int currentItem;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SpecialExercisesActivity.class));
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_switch_viewpager);

        mCommonToolbarNav = findViewById(R.id.common_toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mIndicatorView = findViewById(R.id.indicator_view);
        mViewPager = findViewById(R.id.viewPager);

        // Loads the tabs at once; until the request succeeds the pager has no adapter and shows no
        // pages.
        onRefreshData();
    }

    public void onRefreshData() {
        // NO_CACHE means every call, including the reload after a submission, goes to the network,
        // so the tabs reflect fresh counts rather than a cached tree.
        OkGo.<DataResponse<List<CateGoryTreeListModel>>>post("http://api.example/bag/stu/practice/common/getPracticeCateGoryTree")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("scene", "practice")
                .params("dataTypeKey", "practiceCnt")
                .execute(new JsonCallback<DataResponse<List<CateGoryTreeListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CateGoryTreeListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CateGoryTreeListModel>>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        // An empty or null list returns early after hiding the loading indicator,
                        // leaving any pager from an earlier load in place.
                        if (ListUtils.isEmpty(response.body().data) || response.body().data.size() <= 0)
                            return;

                        // Only the first root node is used; its sub-categories become the tabs,
                        // e.g. a root with 4 sub-categories yields 4 tabs.
                        moduleList = response.body().data.get(0).getSubCates();

                        // A new pager and adapter are built on each success, so a reload picks up
                        // the new moduleList instead of keeping the tabs from the previous load.
                        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
                        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
                        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);

                        // An offscreen limit equal to the page count keeps the fragment of every
                        // tab alive while swiping, e.g. with 4 tabs all 4 stay loaded.
                        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
                        // currentItem is 0 on the first load and holds the last viewed tab after a
                        // submission reload; false jumps to it without the scroll animation.
                        mIndicatorViewPager.setCurrentItem(currentItem, false);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CateGoryTreeListModel>>> response, String errorCode, String message) {
                        // On failure the tabs from any earlier load stay as they were, and the
                        // server message is shown.
                        hideLoading();
                        showToast(message);
                    }
                });
    }

    /**
     * 答题完成回到当前答题模块
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent event) {
        // Only practice submissions trigger a reload; events with other tags are ignored.
        if (event.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_PRACTICE.ordinal()) {
            // The pager is null until the first load succeeds; in that case currentItem keeps its
            // previous value, which is 0.
            if (mIndicatorViewPager != null) {
                currentItem = mIndicatorViewPager.getCurrentItem();
            }
            onRefreshData();
        }
    }

    /**
     * Builds its tabs and pages from the enclosing activity's moduleList, so it has to be created
     * after moduleList is set.
     */
    public class TabBarFragmentAdapter extends TabBarSwitchFragmentAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public String[] getTabTitlesAdapter() {
            List<String> moduleNameList = new ArrayList<>();
            // A null or empty moduleList gives zero titles instead of throwing.
            if (!ListUtils.isEmpty(moduleList)) {
                for (int i = 0; i < moduleList.size(); i++) {
                    moduleNameList.add(moduleList.get(i).getName());
                }
            }
            return moduleNameList.toArray(new String[moduleNameList.size()]);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets its module and that module's name; position stays within moduleList
            // because the page count comes from the titles built from the same list.
            return MusicTheoryFragment.newInstance(moduleList.get(position), moduleList.get(position).getName());
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.view_switch_tab, container, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.tv_menu);
            // The two ends get their own backgrounds: with 3 tabs, position 0 uses the first
            // selector, position 2 the last one and position 1 the middle one; with a single tab
            // the first branch wins.
            if (position == 0) {
                title.setBackgroundResource(R.drawable.tab_switch_selector_two);
            } else if (position == getCount() - 1) {
                title.setBackgroundResource(R.drawable.tab_switch_selector_there);
            } else {
                title.setBackgroundResource(R.drawable.tab_switch_selector);
            }
            title.setText(getTitle(position));
            return convertView;
        }
    }
}
