/*
 * Shows a practice screen whose tabs are the sub-categories of the first category returned by a
 * POST request. `launch` passes a practice-choice string in the Intent. `onCreate` binds the views
 * and starts the request. On success, `moduleList` is filled and an `IndicatorViewPager` is built
 * with `TabBarFragmentAdapter`. That adapter reads `moduleList` for both tab titles and page
 * fragments, and forwards the launch string to every page.
 */
package com.sollenia.art.exam.ui.practice.yearstruth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.CateGoryExamListModel;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项练习 -- 年份真题
 */
public class YearsTruthActivity extends BaseActivity {

    /**
     * Intent extra key written by launch and read back through getIntent() in getFragmentForPage
     * for every page.
     */
    private static final String SELECT_TYPE = "select_type";
    private ImageView mCommonToolbarNav;
    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;

    /**
     * Starts empty and is replaced in onSuccess; the adapter reads this field live, so titles and
     * pages reflect whatever list it holds when asked.
     */
    private List<CateGoryExamListModel> moduleList = new ArrayList<>();
    private TabBarFragmentAdapter mTabBarFragmentAdapter;

    public static void launch(Activity activity, String choosePractice) {
        Intent intent = new Intent(activity, YearsTruthActivity.class);
        intent.putExtra(SELECT_TYPE, choosePractice);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_switch_viewpager);

        mCommonToolbarNav = (ImageView) findViewById(R.id.common_toolbar_nav);
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
        mViewPager = (SViewPager) findViewById(R.id.viewPager);

        // Tabs only appear after the response arrives, since the pager and adapter are created
        // inside onSuccess.
        onRefreshData();
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void onRefreshData() {
        // The request is tagged with this activity and uses NO_CACHE, so every call goes to the
        // network; scene and dataTypeKey select which tree is returned.
        PostRequest<DataResponse<List<CateGoryExamListModel>>> tab = OkGo.<DataResponse<List<CateGoryExamListModel>>>post("http://api.exam-service.example/bag/stu/practice/common/getPracticeCateGoryTree")
                .tag(YearsTruthActivity.this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("scene", "practice")
                .params("dataTypeKey", "examPaperCnt");
        tab.execute(new JsonCallback<DataResponse<List<CateGoryExamListModel>>>() {

            @Override
            public void onStart(Request<DataResponse<List<CateGoryExamListModel>>, ? extends Request> request) {
                super.onStart(request);
                // Loading is shown here and hidden in both onSuccess and onFailed, so each request
                // ends with it hidden.
                showLoading();
            }

            @Override
            public void onSuccess(Response<DataResponse<List<CateGoryExamListModel>>> response) {
                super.onSuccess(response);
                hideLoading();

                // Only the first root category is used; for example, a response with one root
                // holding three sub-categories yields three tabs.
                if (!ListUtils.isEmpty(response.body().data) && response.body().data.size() > 0) {
                    moduleList = response.body().data.get(0).getSubCates();
                    // A fresh pager wrapper and adapter are built on each successful refresh
                    // rather than updating existing ones.
                    mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
                    mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
                    mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
                    // The offscreen limit equals the page count, so every tab's fragment stays
                    // built instead of being recreated when swiping away and back.
                    mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
                }
            }

            @Override
            public void onFailed(Response<DataResponse<List<CateGoryExamListModel>>> response, String code, String message) {
                // A failure leaves moduleList and any existing tabs as they were.
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * Maps moduleList positions to tab titles and fragments, so title order and page order always
     * match.
     */
    public class TabBarFragmentAdapter extends TabBarSwitchFragmentAdapter {

        TabBarFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String[] getTabTitlesAdapter() {
            // When moduleList is empty, this returns a zero-length array and no tabs are shown.
            List<String> mList = new ArrayList<>();
            if (!ListUtils.isEmpty(moduleList)) {
                for (int i = 0; i < moduleList.size(); i++) {
                    mList.add(moduleList.get(i).getName());
                }
            }
            return mList.toArray(new String[mList.size()]);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets its sub-category model, the launch choice string and the sub-category
            // name.
            return MusicTheoryYearsTruthFragment.newInstance(moduleList.get(position), getIntent().getStringExtra(SELECT_TYPE), moduleList.get(position).getName());
        }
    }

}
