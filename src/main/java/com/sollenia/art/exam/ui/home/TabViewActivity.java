/*
 * Shows two swipeable tabs of course categories for the logged-in student. onCreate wires the
 * toolbar and the search box, then calls onRefreshData, which posts a request whose scene depends
 * on whether the student type is music or art. When at least two categories come back, the first
 * two become moduleList under fixed tab titles. A new IndicatorViewPager with a
 * TabBarFragmentAdapter is then built over that list, and the adapter reads moduleList for both
 * titles and pages. The id extra picks the starting tab, and a practice-submission event saves the
 * current tab and repeats the fetch, which rebuilds the tabs.
 */
package com.sollenia.art.exam.ui.home;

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
import com.quadalin.library.model.ArtCourseCateModel;
import com.quadalin.library.view.ArtCourseCateCurriculumFragment;
import com.quadalin.library.view.MoreCourseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.test.questions.library.event.SubmitQuestionInfoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabViewActivity extends BaseActivity {

    private View view_line;
    private TextView tv_screen;
    private LinearLayout layout_search;
    private ImageView mCommonToolbarNav;

    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;    //底部切换
    /**
     * Index of the tab shown after a fetch; it is set from the id extra or saved from the pager
     * before a refresh, and otherwise stays 0.
     */
    private int currentItem;
    /**
     * Holds at most the first two categories of the latest response; the tab adapter reads it for
     * titles and page fragments.
     */
    private List<ArtCourseCateModel> moduleList = new ArrayList<>();

    /**
     * Stores is_teacher and id as extras: id picks the starting tab by category id, and is_teacher
     * is passed on to the search screen and to each tab's fragment.
     */
    public static void launch(Activity activity, boolean isList, boolean istearch, String id) {
        Intent intent = new Intent(activity, TabViewActivity.class);
        intent.putExtra("is_teacher", istearch);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_switch_viewpager);

        // Reuses the shared switch-viewpager layout, hiding its divider and screen button and
        // showing its search box.
        view_line = findViewById(R.id.view_line);
        view_line.setVisibility(View.GONE);
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        tv_screen.setVisibility(View.GONE);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        layout_search.setVisibility(View.VISIBLE);
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens MoreCourseActivity, passing true and the teacher flag from the
                // launching intent.
                MoreCourseActivity.launch(TabViewActivity.this, true, getIntent().getBooleanExtra("is_teacher", false));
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

        // Tabs are built only after the category request returns, so the pager stays empty until
        // then.
        onRefreshData();
    }

    public void onRefreshData() {
        // Student type music picks the music category scene and art picks the art scene; any other
        // type sends an empty scene.
        String scene = "";
        if (LoginUserInfo.getInstance().getStudentType().equals("music")) {
            //音乐
            scene = "music_course_cate";
        } else if (LoginUserInfo.getInstance().getStudentType().equals("art")) {
            //美术
            scene = "course_cate";
        }
        // Tagged with the activity so its requests can be cancelled by that tag, and never served
        // from cache, so each refresh gets current categories.
        OkGo.<DataResponse<List<ArtCourseCateModel>>>post("http://api.example/bag/common/category/listSubCategoryNode")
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
                        // An empty or one-item list changes nothing on screen and leaves any tabs
                        // from an earlier fetch in place.
                        if (!ListUtils.isEmpty(response.body().data)) {
                            // two categories are needed for the two tabs
                            if (response.body().data.size() > 1) {
                                List<ArtCourseCateModel> preList = response.body().data;
                                ArtCourseCateModel courseCateModel = preList.get(0);
                                ArtCourseCateModel courseCateModel1 = preList.get(1);
                                // The server names are overwritten on the response objects
                                // themselves, so the two tabs always carry these fixed titles.
                                courseCateModel.setName("课程");
                                courseCateModel1.setName("点评");
                                // Cleared before adding, so a refresh replaces the two tabs
                                // instead of appending to them.
                                moduleList.clear();
                                moduleList.add(courseCateModel);
                                moduleList.add(courseCateModel1);
                                // A new pager wrapper and adapter are made on every successful
                                // fetch, so a refresh rebuilds all pages from the new moduleList.
                                mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
                                mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
                                mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
                                // The offscreen limit equals the page count, 2, so both tab
                                // fragments stay alive while switching.
                                mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
                                // Colours for the tab text transition and for the scroll bar set
                                // below; the bar's two sizes are 2 dp and 30 dp converted to
                                // pixels.
                                final int unSelectColor = getResources().getColor(R.color.color_47a2ff);
                                final int selectColor = getResources().getColor(R.color.color_303133);
                                //设置滚动条颜色
                                final int bottomSelectColor = getResources().getColor(R.color.color_47a2ff);
                                // Tab text colour is blended between the two given colours as the
                                // pager scrolls.
                                mIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {
                                    @Override
                                    public void onTransition(View view, int position, float positionOffset) {
                                        super.onTransition(view, position, positionOffset);
                                        getTextView(view, position);
                                    }
                                }.setColor(unSelectColor, selectColor));
                                // 设置滚动条
                                mIndicatorView.setScrollBar(new FixTextWidthColorBar(TabViewActivity.this.context, mIndicatorView, bottomSelectColor, ViewUtils.dip2pxInt(TabViewActivity.this.context, 2), ViewUtils.dip2pxInt(TabViewActivity.this.context, 30)));

                                // With an id extra, the last category whose id equals it becomes
                                // currentItem. With no match, currentItem keeps its old value, for
                                // example 1 if the second tab was saved before a refresh.
                                if (!StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
                                    for (int i = 0; i < moduleList.size(); i++) {
                                        if (moduleList.get(i).getId().equals(getIntent().getStringExtra("id"))) {
                                            currentItem = i;
                                        }
                                    }
                                }

                                // Jumps without animation, so a refresh returns to the saved tab
                                // without a visible swipe.
                                mIndicatorViewPager.setCurrentItem(currentItem, false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ArtCourseCateModel>>> response, String errorCode, String errorMessage) {
                        // A failure only hides the loader and shows the message; any existing tabs
                        // are left as they are.
                        hideLoading();
                        showToast(errorMessage);
                    }
                });
    }

    @Override
    protected boolean isBindEventBus() {
        // Opts into the base class's EventBus registration so that onSubmitQuestionInfoEvent
        // receives events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent event) {
        // Only the practice-submission event, compared by its enum ordinal, starts a refresh;
        // other tags are ignored.
        if (event.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_PRACTICE.ordinal()) {
            if (mIndicatorViewPager != null) {
                // Saved before refetching because the rebuilt pager opens at currentItem, which
                // would otherwise still hold the tab chosen at the last fetch rather than the one
                // the user moved to.
                currentItem = mIndicatorViewPager.getCurrentItem();
            }
            onRefreshData();
        }

    }

    /**
     * Builds tab views, titles and page fragments from the enclosing activity's moduleList.
     */
    public class TabBarFragmentAdapter extends TabBarSwitchFragmentAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given and inflates a new one only when
            // convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_switch_bottom_tab, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));
            return convertView;
        }

        @Override
        public String[] getTabTitlesAdapter() {
            // Returns the names in moduleList order, or an empty array when the list is empty.
            List<String> titles;
            titles = new ArrayList<>();
            if (!ListUtils.isEmpty(moduleList)) {
                for (int i = 0; i < moduleList.size(); i++) {
                    titles.add(moduleList.get(i).getName());
                }
            }
            return titles.toArray(new String[titles.size()]);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page is a new curriculum fragment for that tab's category id and the teacher
            // flag from the launching intent.
            return ArtCourseCateCurriculumFragment.newInstance(moduleList.get(position).getId(), getIntent().getBooleanExtra("is_teacher", false));
        }
    }
}
