/*
 * Shows one tab per course category fetched from the server, and each tab holds an
 * ArtCourseCateCurriculumFragment for that category. onCreate sets up the toolbar, the search
 * entry and the indicator views, then onRefreshData posts the request. On a non-empty answer, the
 * categories are stored in moduleList and a fresh IndicatorViewPager is built, whose adapter reads
 * titles and pages from that list. currentItem is shared state: it comes from an optional launch
 * id on the first load, and from the visible tab when a practice-submit event triggers a reload.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.library.adapter.FixTextWidthColorBar;
import com.syrovio.library.adapter.tab.TabBarSwitchFragmentAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.ViewUtils;
import com.quadalin.library.R;
import com.quadalin.library.model.ArtCourseCateModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.test.questions.library.event.SubmitQuestionInfoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有课程
 */
public class ArtMoreCourseActivity extends BaseActivity {
    private ImageView mCommonToolbarNav;
    private IndicatorViewPager mIndicatorViewPager;
    private SViewPager mViewPager;
    private ScrollIndicatorView mIndicatorView;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    private View view_line;
    private TextView tv_screen;
    private LinearLayout layout_search;
    public static void launch(Activity activity,boolean isBack,boolean isTeacher, String id) {
        Intent intent = new Intent(activity, ArtMoreCourseActivity.class);
        intent.putExtra("is_teacher", isTeacher);
        // The id picks the tab to open first; an empty id, or one that matches no category, leaves
        // the first tab selected.
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }


    @Override
    protected boolean isBindEventBus() {
        return true;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent questionInfoEvent) {
        // Only a submitted practice reloads the tabs; the visible index is saved first because the
        // reload builds a new pager and then restores currentItem.
        if (questionInfoEvent.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_PRACTICE.ordinal()) {
            if (mIndicatorViewPager != null) {
                currentItem =mIndicatorViewPager.getCurrentItem();
            }
            onRefreshData();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_switch_viewpager);
        view_line=findViewById(R.id.view_line);
        view_line.setVisibility(View.GONE);
        tv_screen=(TextView)findViewById(R.id.tv_screen);
        tv_screen.setVisibility(View.GONE);
        layout_search=(LinearLayout)findViewById(R.id.layout_search);
        layout_search.setVisibility(View.VISIBLE);
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar opens MoreCourseActivity with true as its second argument and
                // passes on this screen's teacher flag.
                MoreCourseActivity.launch(ArtMoreCourseActivity.this,true,getIntent().getBooleanExtra("is_teacher",false));

            }
        });
            mCommonToolbarNav = (ImageView) findViewById(R.id.common_toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
        mViewPager = (SViewPager) findViewById(R.id.viewPager);
        // The first fetch runs only after the indicator and pager views are found, because the
        // success callback wires them together.
        onRefreshData();
    }

    /**
     * Starts empty, so the tab adapter finds no titles before the first answer; each successful
     * response replaces it as a whole.
     */
    private List<ArtCourseCateModel> moduleList=new ArrayList<>();
    public void onRefreshData() {

        // The scene depends on the logged-in student type: music and art each map to their own
        // scene, and any other type sends the empty default.
        String scene="";
        if (LoginUserInfo.getInstance().getStudentType().equals("music")) {
            scene ="music_course_cate";
        } else if (LoginUserInfo.getInstance().getStudentType().equals("art")) {
            scene ="course_cate";

        }
        // Caching is off, so every call, including the reload after a practice submit, goes to the
        // network.
        OkGo.<DataResponse<List<ArtCourseCateModel>>>post("http://api.curriculum.example/bag/common/category/listSubCategoryNode")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("scene", scene)
                .params("level", 1)
                .execute(new JsonCallback<DataResponse<List<ArtCourseCateModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<ArtCourseCateModel>>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<ArtCourseCateModel>>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        // An empty result leaves the existing tabs and pager untouched; nothing is
                        // rebuilt.
                        if (!ListUtils.isEmpty(response.body().data)) {
                            if(response.body().data.size()>0) {
                                moduleList = response.body().data;

                                // A new pager and adapter are built on every success so they pick
                                // up the new list; moduleList must be assigned before this,
                                // because the adapter reads it for titles and pages.
                                mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
                                mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
                                mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
                                // The offscreen limit equals the tab count, so every category
                                // fragment stays alive once created; for example, 6 categories
                                // keep 6 fragments.
                                mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
                                int selectColor = getResources().getColor(R.color.color_47a2ff);
                                int unSelectColor = getResources().getColor(R.color.color_303133);
                                int color = getResources().getColor(R.color.color_47a2ff);
                                mIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {
                                    @Override
                                    public void onTransition(View view, int position, float selectPercent) {
                                        super.onTransition(view, position, selectPercent);
                                        getTextView(view, position);
                                    }
                                }.setColor(selectColor, unSelectColor));

                                // The scroll bar uses the selected colour, with sizes of 2 dp and
                                // 30 dp converted to pixels for this screen.
                                mIndicatorView.setScrollBar(new FixTextWidthColorBar(context, mIndicatorView, color, ViewUtils.dip2pxInt(context,2), ViewUtils.dip2pxInt(context,30)));
                                // With three categories whose ids are a, b and c and a launch id
                                // of b, the loop sets currentItem to 1; if ids repeat, the last
                                // match wins, and if none match, currentItem keeps its previous
                                // value.
                                if(!StringUtils.isEmpty(getIntent().getStringExtra("id"))){
                                    for (int i=0;i<moduleList.size();i++){
                                        if(moduleList.get(i).getId().equals(getIntent().getStringExtra("id"))){
                                            currentItem=i;
                                        }
                                    }
                                    // The id is removed after first use, so later reloads keep the
                                    // tab saved in currentItem instead of jumping back to the
                                    // launch category.
                                    getIntent().removeExtra("id");
                                }
                                mIndicatorViewPager.setCurrentItem(currentItem, false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ArtCourseCateModel>>> response, String errorCode, String errorMsg) {
                        // On failure the old tabs stay as they were, and only the error message is
                        // shown.
                        hideLoading();
                        showToast(errorMsg);
                    }
                });

    }
    /**
     * Index of the tab to show after a load; it stays 0 until set, so the first tab is the
     * default.
     */
    private int currentItem;
    public class TabBarFragmentAdapter extends TabBarSwitchFragmentAdapter {
        TabBarFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.view.View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled convertView is reused, and the tab layout is inflated only when it is
            // null; either way, the title is set again for the position.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(com.syrovio.library.R.layout.view_switch_bottom_tab, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));
            return convertView;
        }

        @Override
        public String[] getTabTitlesAdapter() {
            // Titles follow the order of moduleList, so title i and page i describe the same
            // category; an empty list gives an empty array.
            ArrayList<String > titles = new ArrayList();
            if(!ListUtils.isEmpty(moduleList)){
                for (int i=0;i<moduleList.size();i++){
                    titles.add(moduleList.get(i).getName());
                }
            }
            return titles.toArray(new String[titles.size()]);
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            // A new fragment is created for each requested position, carrying that category's id
            // and this screen's teacher flag.
            return ArtCourseCateCurriculumFragment.newInstance(moduleList.get(position).getId(),getIntent().getBooleanExtra("is_teacher",false));
        }
    }

}
