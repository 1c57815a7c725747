/*
 * Builds a scrolling home screen made of modules that a presenter loads. initData wires the views,
 * pull-to-refresh and the search bar, then asks CurriculumHomePresenter for the home data. The
 * presenter answers through onCurriculumHomeSuccessView or errorCourse, and both stop the refresh
 * spinner. Each CurriculumHomeModel becomes one row of the outer adapter. That row's convert uses
 * the module type string to choose which section views show, and feeds the module's item list to
 * nested grid and list adapters. Every banner, item and single-banner click passes a content type
 * and id to skip, which opens the matching detail screen.
 */
package com.sollenia.art.exam.ui.curriculum;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.ui.TeacherInfoActivity;
import com.quadalin.library.view.ArtMoreCourseActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.quadalin.library.view.MoreCourseActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.curriculum.CurriculumHomePresenter;
import com.sollenia.art.exam.contact.curriculum.contacts.CurriculumHomeContact;
import com.sollenia.art.exam.model.curriculun.CurriculumHomeModel;
import com.sollenia.art.exam.ui.practice.artworks.AppreciativeRemarksActivity;
import com.sollenia.art.exam.view.gallery.BannerViewPager;
import com.sollenia.art.exam.view.gallery.ImageBannerViewPager;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Acts as the view side of the curriculum home contract: the presenter built in initData holds
 * this fragment and reports back through the two contract callbacks below.
 */
public class CurriculumFragment2 extends BaseFragment implements CurriculumHomeContact.View {


    /**
     * 安全区域
     **/
    View statusbar;
    /**
     * Outer adapter with one row per home module; every successful load replaces its whole data
     * set through setNewData.
     */
    private CurriculumHomeAdapter mCurriculumHomeAdapter;
    private RecyclerView mLayoutHome;
    /**
     * Created with this fragment as its view. Both the first load in initData and every
     * pull-to-refresh call curriculumHome on it.
     */
    private CurriculumHomePresenter mCurriculumHomePresenter;
    /**
     * Accepts the refresh gesture only while the list sits at its top (see the scroll listener in
     * initData). Both result callbacks clear its spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mLayoutToSearch;

    /**
     * Passes no arguments in a Bundle, so the fragment rebuilds with no saved state to restore.
     */
    public static CurriculumFragment2 newInstance() {
        CurriculumFragment2 fragment = new CurriculumFragment2();
        return fragment;
    }

    /**
     * The findViewById lookups in initData depend on the ids in this layout.
     */
    @Override
    public int getViewLayout() {
        return R.layout.curriculum_fragment2;
    }

    /**
     * Steps run in an order that matters. The presenter comes first so its callbacks have a
     * target, then the views and the status bar spacer, then the list with its adapter. The first
     * curriculumHome request comes last, so a response always finds mCurriculumHomeAdapter already
     * attached.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        mCurriculumHomePresenter = new CurriculumHomePresenter(this);

        swipeRefreshLayout = findViewById(R.id.swipeLayout);

        statusbar = findViewById(R.id.view_statusbar);

        mLayoutToSearch = findViewById(R.id.layout_to_search);

        // On API 19 and above the spacer is resized to the status bar height so the content starts
        // below the bar. Below 19 the spacer keeps the height set in the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            /**
             * 安全区域设置
             */
            //状态栏高度
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            statusbar = findViewById(R.id.view_statusbar);
            // New LinearLayout.LayoutParams replace the spacer's params: width MATCH_PARENT,
            // height the status bar height in pixels. For example, if getStatusBarHeight returns
            // 72, the spacer becomes exactly 72 pixels tall.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusbar.setLayoutParams(layoutParams);

        }

        mLayoutHome = findViewById(R.id.layout_home);
        mLayoutHome.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // Re-evaluated on every scroll event. canScrollVertically(-1) is true while any content
        // lies above the viewport, so pull-to-refresh is turned off then and turned back on once
        // the list returns to its top. This keeps a downward drag from starting a refresh in
        // mid-list.
        mLayoutHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("AAAAAA", "\n" + mLayoutHome.canScrollVertically(-1));
                if (mLayoutHome.canScrollVertically(-1)) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        // Attached before the first request is sent, so onCurriculumHomeSuccessView never runs
        // against a null adapter.
        mCurriculumHomeAdapter = new CurriculumHomeAdapter();
        mLayoutHome.setAdapter(mCurriculumHomeAdapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_4799ff);
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurriculumHomePresenter.curriculumHome();
            }
        });
        // First load. It does not turn the spinner on itself, but both callbacks still call
        // setRefreshing(false), which is harmless when nothing is spinning.
        mCurriculumHomePresenter.curriculumHome();
        // Tapping the search bar launches MoreCourseActivity with the fixed flags true and false.
        mLayoutToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreCourseActivity.launch(getActivity(), true, false);
            }
        });
    }

    /**
     * Stops the spinner, then hands the module list to the outer adapter, which rebinds every row
     * through CurriculumHomeAdapter.convert.
     */
    @Override
    public void onCurriculumHomeSuccessView(List<CurriculumHomeModel> model) {
        swipeRefreshLayout.setRefreshing(false);
        mCurriculumHomeAdapter.setNewData(model);
    }

    /**
     * Binds each module into item_curriculum_home2. That row layout holds every section (pager,
     * single banner, course, live, teacher, info, art), and convert sets which of them are visible
     * according to the module type.
     */
    public class CurriculumHomeAdapter extends BaseQuickAdapter<CurriculumHomeModel, BaseViewHolder> {

        public CurriculumHomeAdapter() {
            super(R.layout.item_curriculum_home2);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumHomeModel model) {

            ImageBannerViewPager mViewPager = helper.getView(R.id.viewPager_mall);
            ImageView mViewBanner = helper.getView(R.id.view_banner);

            //直播好课的布局
            LinearLayout mLayoutLiveBroadcast = helper.getView(R.id.layout_live_broadcast);

            //课程的布局
            LinearLayout mLayoutCourse = helper.getView(R.id.layout_course);

            //课程包的布局
            LinearLayout mLayoutCoursePackage = helper.getView(R.id.layout_course_package);

            LinearLayout mLayoutArt = helper.getView(R.id.layout_art);

            //名儒风范的布局
            LinearLayout mLayoutTeacher = helper.getView(R.id.layout_teacher);

            //资讯
            LinearLayout mLayoutInfo = helper.getView(R.id.layout_info);

            //资讯标题
            TextView mTvNameFour = helper.getView(R.id.tv_name_four);

            //名儒风范标题
            TextView mTvNameOne = helper.getView(R.id.tv_name_one);

            //人气推荐
            TextView mTvNameTwo = helper.getView(R.id.tv_name_two);

            TextView mTvNameArt = helper.getView(R.id.tv_name_art);

            //直播好课
            TextView mTvNameThere = helper.getView(R.id.tv_name_there);

            // The course package and teacher sections are hidden for every row before the
            // module-type branches run.
            mLayoutCoursePackage.setVisibility(View.GONE);
            mLayoutTeacher.setVisibility(View.GONE);

            // The same configured module name goes into every section title. Each title falls back
            // to its own string resource only when getName() is null or empty; for example, an
            // empty name gives the popular recommendation title its popular_recommendation string.
            mTvNameFour.setText(!TextUtils.isEmpty(model.getHomeConfigInfo().getName()) ? model.getHomeConfigInfo().getName() : getResources().getString(R.string.art_examination_information));
            mTvNameOne.setText(!TextUtils.isEmpty(model.getHomeConfigInfo().getName()) ? model.getHomeConfigInfo().getName() : getResources().getString(R.string.elegant_demeanor));
            mTvNameTwo.setText(!TextUtils.isEmpty(model.getHomeConfigInfo().getName()) ? model.getHomeConfigInfo().getName() : getResources().getString(R.string.popular_recommendation));
            mTvNameThere.setText(!TextUtils.isEmpty(model.getHomeConfigInfo().getName()) ? model.getHomeConfigInfo().getName() : getResources().getString(R.string.live_broadcast_good_lessons));
            mTvNameArt.setText(!TextUtils.isEmpty(model.getHomeConfigInfo().getName()) ? model.getHomeConfigInfo().getName() : getResources().getString(R.string.art_res));


            //人气推荐
            RecyclerView mViewPopularRecommendation = helper.getView(R.id.view_popular_recommendation);
            // One item list feeds three nested adapters: this two-column grid, the live list and
            // the art grid. Each nested convert fills a cell only when the item carries its own
            // payload (course or art resource). So the same list of courses fills the course cells
            // and leaves the art grid's cells unfilled.
            mViewPopularRecommendation.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
            PopularRecommendationListAdapter mPopularRecommendationListAdapter = new PopularRecommendationListAdapter();
            mPopularRecommendationListAdapter.setNewData(model.getItemList());
            mViewPopularRecommendation.setAdapter(mPopularRecommendationListAdapter);


            //直播好课的列表
            RecyclerView mViewLiveBroadcast = helper.getView(R.id.view_live_broadcast);
            // Live courses are listed vertically, one per row, using the same item list as the
            // grids.
            mViewLiveBroadcast.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            LiveBroadcastAdapter mLiveBroadcastAdapter = new LiveBroadcastAdapter();
            mLiveBroadcastAdapter.setNewData(model.getItemList());
            mViewLiveBroadcast.setAdapter(mLiveBroadcastAdapter);

            //艺术大师
            RecyclerView mViewArt = helper.getView(R.id.view_art);
            // Art resources use a two-column grid, like the popular recommendation section.
            mViewArt.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
            ArtListAdapter mArtListAdapter = new ArtListAdapter();
            mArtListAdapter.setNewData(model.getItemList());
            mViewArt.setAdapter(mArtListAdapter);

            TextView mTvAllCourse = helper.getView(R.id.tv_all_course);
            TextView mTvAllTeacher = helper.getView(R.id.tv_all_teacher);
            TextView mTvAllInfo = helper.getView(R.id.tv_all_info);

            // The module type is compared with equals on getModuleType(), so that value must be
            // non-null. A type matching none of the strings falls to the last else, which hides
            // every section.
            if (model.getHomeConfigInfo().getModuleType().equals("banners")) {
                if (!ListUtils.isEmpty(model.getItemList()) && model.getItemList().size() > 0) {
                    mViewPager.setVisibility(View.GONE);
                } else {
                    mViewPager.setVisibility(View.GONE);
                }
                mLayoutLiveBroadcast.setVisibility(View.GONE);
                mLayoutCourse.setVisibility(View.GONE);
                mLayoutTeacher.setVisibility(View.GONE);
                mLayoutInfo.setVisibility(View.GONE);
                mViewBanner.setVisibility(View.GONE);
                mLayoutArt.setVisibility(View.GONE);
                // The "banners" type hands its whole item list to showSuccessData, which rebuilds
                // the pager's pages, click handling and auto-scroll timer.
                showSuccessData(mViewPager, model.getItemList());
            } else if (model.getHomeConfigInfo().getModuleType().equals("banner")) {
                //Banner展示
                if (!ListUtils.isEmpty(model.getItemList()) && model.getItemList().size() > 0) {
                    mViewBanner.setVisibility(View.GONE);
                } else {
                    mViewBanner.setVisibility(View.GONE);
                }
                mViewPager.setVisibility(View.GONE);
                mLayoutLiveBroadcast.setVisibility(View.GONE);
                mLayoutCourse.setVisibility(View.GONE);
                mLayoutTeacher.setVisibility(View.GONE);
                mLayoutInfo.setVisibility(View.GONE);
                mLayoutArt.setVisibility(View.GONE);
                // Only the first item's image URL is loaded into the single banner, with
                // img_pic_error and a corner value of 10 passed to ImageUtils. The empty check
                // protects the get(0) call.
                if (!ListUtils.isEmpty(model.getItemList()) && model.getItemList().get(0) != null) {
                    ImageUtils.toRoundCorners(mContext, model.getItemList().get(0).getHomeConfigDetail().getImgUrl(), R.drawable.img_pic_error, mViewBanner, 10);
                }
            } else if (model.getHomeConfigInfo().getModuleType().equals("course")) {
                //课程
                if (!ListUtils.isEmpty(model.getItemList()) && model.getItemList().size() > 0) {
                    // Shown only when the module has at least one item, so an empty course module
                    // leaves no header with nothing under it.
                    mLayoutCourse.setVisibility(View.VISIBLE);
                } else {
                    mLayoutCourse.setVisibility(View.GONE);
                }
                mViewPager.setVisibility(View.GONE);
                mLayoutLiveBroadcast.setVisibility(View.GONE);
                mLayoutTeacher.setVisibility(View.GONE);
                mLayoutArt.setVisibility(View.GONE);
                mViewBanner.setVisibility(View.GONE);
                mLayoutInfo.setVisibility(View.GONE);
            } else if (model.getHomeConfigInfo().getModuleType().equals("course_live")) {
                //直播
                if (!ListUtils.isEmpty(model.getItemList()) && model.getItemList().size() > 0) {
                    // Same rule for live modules: visible only with at least one item, hidden
                    // otherwise.
                    mLayoutLiveBroadcast.setVisibility(View.VISIBLE);
                } else {
                    mLayoutLiveBroadcast.setVisibility(View.GONE);
                }
                mLayoutCourse.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mLayoutTeacher.setVisibility(View.GONE);
                mLayoutArt.setVisibility(View.GONE);
                mViewBanner.setVisibility(View.GONE);
                mLayoutInfo.setVisibility(View.GONE);
            } else if (model.getHomeConfigInfo().getModuleType().equals("teacher")) {
                //名儒风范
                if (!ListUtils.isEmpty(model.getItemList()) && model.getItemList().size() > 0) {
                    mLayoutTeacher.setVisibility(View.GONE);
                } else {
                    mLayoutTeacher.setVisibility(View.GONE);
                }
                mLayoutCourse.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mLayoutLiveBroadcast.setVisibility(View.GONE);
                mLayoutArt.setVisibility(View.GONE);
                mLayoutInfo.setVisibility(View.GONE);
                mViewBanner.setVisibility(View.GONE);
            } else if (model.getHomeConfigInfo().getModuleType().equals("found")) {
                //资讯资讯
                if (!ListUtils.isEmpty(model.getItemList()) && model.getItemList().size() > 0) {
                    mLayoutInfo.setVisibility(View.GONE);
                } else {
                    mLayoutInfo.setVisibility(View.GONE);
                }
                mLayoutCourse.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mLayoutLiveBroadcast.setVisibility(View.GONE);
                mViewBanner.setVisibility(View.GONE);
                mLayoutTeacher.setVisibility(View.GONE);
                mLayoutArt.setVisibility(View.GONE);
            } else if (model.getHomeConfigInfo().getModuleType().equals("appreciation")) {
                //艺术大师
                if (!ListUtils.isEmpty(model.getItemList()) && model.getItemList().size() > 0) {
                    // Same rule for the art resource section: visible only when the list has
                    // items.
                    mLayoutArt.setVisibility(View.VISIBLE);
                } else {
                    mLayoutArt.setVisibility(View.GONE);
                }
                mLayoutCourse.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mLayoutLiveBroadcast.setVisibility(View.GONE);
                mLayoutTeacher.setVisibility(View.GONE);
                mViewBanner.setVisibility(View.GONE);
                mLayoutInfo.setVisibility(View.GONE);

            } else {
                // Unknown module types hide every section, so the row takes no visible space
                // beyond its container.
                mLayoutTeacher.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mLayoutArt.setVisibility(View.GONE);
                mLayoutLiveBroadcast.setVisibility(View.GONE);
                mViewBanner.setVisibility(View.GONE);
                mLayoutCourse.setVisibility(View.GONE);
                mLayoutInfo.setVisibility(View.GONE);
            }

            //人气推荐标题
            mTvNameTwo.setText(!TextUtils.isEmpty(model.getHomeConfigInfo().getName()) ? model.getHomeConfigInfo().getName() : getResources().getString(R.string.popular_recommendation));

            // The "all courses" link passes the module's jump target value when getJumpTo() is
            // non-null, and an empty string when it is null.
            mTvAllCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model.getHomeConfigInfo().getJumpTo()!=null)
                    {
                        ArtMoreCourseActivity.launch(getActivity(), false, false, model.getHomeConfigInfo().getJumpTo().getValue());
                    }else {
                        ArtMoreCourseActivity.launch(getActivity(), false, false, "");
                    }
                }
            });

            // Opens the full teacher list with no filter from the module.
            mTvAllTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreTeacherActivity.launch(getActivity());
                }
            });

            // Opens the full information list with no filter from the module.
            mTvAllInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreNewInfoActivity.launch(getActivity());
                }
            });

            // A single-banner tap passes the first item's content type and raw content string to
            // skip, so for the mapped screens that content field must hold the target id. This
            // listener reads get(0) with no empty check of its own.
            mViewBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip(model.getItemList().get(0).getHomeConfigDetail().getContentType(), model.getItemList().get(0).getHomeConfigDetail().getContent());
                }
            });
        }
    }

    /**
     * Collects each item's image URL and the item itself in the same order, so a clicked page
     * position indexes straight into mBannerModelslist. With a null or empty list nothing is set
     * up and the pager's existing timer is left untouched.
     */
    public void showSuccessData(ImageBannerViewPager convenientBanner, List<CurriculumHomeModel.InfoListModel> mOptionModels) {
        //加载图片
        List<String> imgGoods = new ArrayList<>();
        final List<CurriculumHomeModel.InfoListModel> mBannerModelslist = new ArrayList<>();
        if (!ListUtils.isEmpty(mOptionModels)) {
            for (int j = 0; j < mOptionModels.size(); j++) {
                imgGoods.add(mOptionModels.get(j).getHomeConfigDetail().getImgUrl());
                mBannerModelslist.add((mOptionModels.get(j)));
            }
            // Stops the running timer before initBanner rebuilds the pages, because convert can
            // bind the same pager again on refresh. addStartTimer restarts it only after the click
            // listener is attached.
            convenientBanner.stopTimer();
            convenientBanner.initBanner(imgGoods, true).addPageMargin(-20, 5).finishConfig().addBannerListener(new BannerViewPager.OnClickBannerListener() {
                @Override
                public void onBannerClick(int position) {
                    // Finds the clicked page by scanning for the index equal to position, so
                    // position 2 picks mBannerModelslist.get(2). The id always comes from the
                    // payload object of that content type, which must be non-null. Types other
                    // than course, teacher, found and appreciation do nothing.
                    for (int i = 0; i < mBannerModelslist.size(); i++) {
                        if (position == i) {
                            //有了跳转地址，就要跳转去该地址
                            if (mBannerModelslist.get(i).getHomeConfigDetail().getContentType().equals("course")) {
                                skip(mBannerModelslist.get(i).getHomeConfigDetail().getContentType(), mBannerModelslist.get(i).getCourse().getId());
                            } else if (mBannerModelslist.get(i).getHomeConfigDetail().getContentType().equals("teacher")) {
                                skip(mBannerModelslist.get(i).getHomeConfigDetail().getContentType(), mBannerModelslist.get(i).getTeacher().getId());
                            } else if (mBannerModelslist.get(i).getHomeConfigDetail().getContentType().equals("found")) {
                                skip(mBannerModelslist.get(i).getHomeConfigDetail().getContentType(), mBannerModelslist.get(i).getFoundInformation().getId());
                            } else if (mBannerModelslist.get(i).getHomeConfigDetail().getContentType().equals("appreciation")) {
                                skip(mBannerModelslist.get(i).getHomeConfigDetail().getContentType(), mBannerModelslist.get(i).getArtResource().getId());
                            }
                        }
                    }
                }
            });
            convenientBanner.addStartTimer(5);

        }
    }

    /**
     * 课程包适配器
     */
    public class CoursePackageListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        /**
         * Every cell gets the same fixed name and count and an empty image URL; no field of the
         * bound item is read. A click passes "page" to skip, which has no branch for that type.
         */
        public CoursePackageListAdapter() {
            super(R.layout.item_popular_recommendation);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumHomeModel.InfoListModel mInfoList) {
            //图标
            ImageView mImgUrlInfo = helper.getView(R.id.img_url_info);
            ImageUtils.toRoundCorners(mContext, "", R.drawable.img_pic_error, mImgUrlInfo, 10);
            helper.setText(R.id.tv_name, "课程包");
            helper.setText(R.id.tv_total, "共3个课程");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip("page", "");
                }
            });
        }
    }

    /**
     * 人气推荐课程适配器
     */
    public class PopularRecommendationListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        /**
         * Shares item_popular_recommendation with the art grid. Only items with a course are
         * filled in, and other cells keep whatever the layout or a recycled bind left.
         */
        public PopularRecommendationListAdapter() {
            super(R.layout.item_popular_recommendation);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumHomeModel.InfoListModel mInfoList) {
            if (mInfoList.getCourse() != null) {
                LinearLayout mLayoutLive = helper.getView(R.id.layout_live);

                // layout_live shows only when getLive() equals exactly 1. Any other value, such as
                // 0 or 2, hides it.
                if (mInfoList.getCourse().getLive() == 1) {
                    mLayoutLive.setVisibility(View.VISIBLE);
                } else {
                    mLayoutLive.setVisibility(View.GONE);
                }

                //图标
                ImageView mImgUrlInfo = helper.getView(R.id.img_url_info);
                ImageUtils.toRoundCorners(mContext, mInfoList.getCourse().getCover(), R.drawable.img_pic_error, mImgUrlInfo, 10);
                helper.setText(R.id.tv_name, mInfoList.getCourse().getTitle());
                // Shows the chapter count between the Chinese prefix and suffix: 12 chapters reads
                // 共12节.
                helper.setText(R.id.tv_total, "共" + mInfoList.getCourse().getChapterCnt() + "节");
                // The click goes through skip with the item's own content type. A course or
                // course_live item opens course detail for getCourse().getId(); any other type
                // opens whatever skip maps it to.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //课程详情
                        skip(mInfoList.getHomeConfigDetail().getContentType(), mInfoList.getCourse().getId());
                    }
                });
            }

        }
    }

    /**
     * 直播好课列表
     */
    public class LiveBroadcastAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        /**
         * Lists live and recorded courses. getLive() == 1 switches the cell to a sign-up count, a
         * time-based status line and a sign-up button.
         */
        public LiveBroadcastAdapter() {
            super(R.layout.item_live_broadcast);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumHomeModel.InfoListModel mInforList) {
            // Items without a course are left unbound, and no click listener is set on them.
            if (mInforList.getCourse() != null) {
                LinearLayout mLayout = helper.getView(R.id.layout_live_status);
                if (mInforList.getCourse().getLive() == 1) {
                    mLayout.setVisibility(View.VISIBLE);
                } else {
                    mLayout.setVisibility(View.GONE);
                }

                //图标
                ImageView mImgUrlInfo = helper.getView(R.id.img_live_url_info);
                ImageUtils.toRoundCorners(mContext, mInforList.getCourse().getCover(), R.drawable.img_pic_error, mImgUrlInfo, 10);
                helper.setText(R.id.tv_live_name, mInforList.getCourse().getTitle());

                TextView tv_live_status = helper.getView(R.id.tv_live_status);
                TextView view_text = helper.getView(R.id.tv_num);
                // liveStart and liveEnd are in seconds. Multiplying by 1000L does the math in
                // long, so second counts above about 2,147,483 do not overflow int. Before the
                // start, the status shows the formatted start time in grey. After the end it shows
                // the ended text in grey. Anything in between, including exactly at the start or
                // end instant, shows the live text in orange.
                if (mInforList.getCourse().getLive() == 1) {
                    tv_live_status.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_num, "已报名" + mInforList.getCourse().getOrderCnt() + "人");
                    DateTime start = new DateTime(mInforList.getCourse().getLiveStart() * 1000L);
                    DateTime now = DateTime.now();
                    DateTime end = new DateTime(mInforList.getCourse().getLiveEnd() * 1000L);
                    if (start.isAfter(now)) {
                        helper.setText(R.id.tv_live_status, "直播时间" + JodaTimeUtils.formatMillsecondsTime(mInforList.getCourse().getLiveStart() * 1000L, "yyyy-MM-dd HH:mm"));
                        tv_live_status.setTextColor(getResources().getColor(R.color.color_606266));
                    } else if (now.isAfter(end)) {
                        helper.setText(R.id.tv_live_status, "直播已结束");
                        tv_live_status.setTextColor(getResources().getColor(R.color.color_606266));
                    } else {
                        helper.setText(R.id.tv_live_status, "直播中...");
                        tv_live_status.setTextColor(getResources().getColor(R.color.color_ff7600));
                    }
                    TextView mTvSignUp = helper.getView(R.id.tv_sign_up);
                    // The sign-up button is hidden once the user has joined and shown otherwise.
                    if (mInforList.isJoined()) {
                        mTvSignUp.setVisibility(View.GONE);
                    } else {
                        mTvSignUp.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Non-live courses show the chapter count in place of the sign-up count, and
                    // hide the status line and sign-up button. This keeps a recycled live cell's
                    // views from carrying over.
                    mLayout.setVisibility(View.GONE);
                    helper.setText(R.id.tv_num, "共" + mInforList.getCourse().getChapterCnt() + "节");
                    tv_live_status.setVisibility(View.GONE);
                    helper.getView(R.id.tv_sign_up).setVisibility(View.GONE);
                }

                // Opens course detail through skip using the item's content type and course id.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //课程详情
                        skip(mInforList.getHomeConfigDetail().getContentType(), mInforList.getCourse().getId());
                    }
                });
            }
        }
    }


    /**
     * Teacher cells. The "" + prefix turns a null name or rank into the text "null" instead of
     * passing null to setText.
     */
    public class ElegantDemeanorListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        public ElegantDemeanorListAdapter() {
            super(R.layout.item_elegant_demeanor);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumHomeModel.InfoListModel mInforList) {
            if (mInforList.getTeacher() != null) {
                //姓名
                helper.setText(R.id.tv_name, "" + mInforList.getTeacher().getTeacherName());

                //头像
                ImageView mImageAvatar = helper.getView(R.id.img_avatar);
                ImageUtils.toRoundCorners(mContext, mInforList.getTeacher().getAvatar(), R.drawable.img_pic_error, mImageAvatar, 10);

                //职称
                helper.setText(R.id.tv_teaching_major, "" + mInforList.getTeacher().getRankName());

                // Opens teacher info through skip with the teacher id, assuming the item's content
                // type is teacher.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //教师详情
                        skip(mInforList.getHomeConfigDetail().getContentType(), mInforList.getTeacher().getId());

                    }
                });
            }
        }
    }

    /**
     * Art resource cells drawn with the same layout as popular recommendations. Only items
     * carrying an art resource are filled in.
     */
    public class ArtListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        public ArtListAdapter() {
            super(R.layout.item_popular_recommendation);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumHomeModel.InfoListModel mInforList) {
            if (mInforList.getArtResource() != null) {
                //封面
                ImageView mImageAvatar = helper.getView(R.id.img_url_info);
                ImageUtils.toRoundCorners(mContext, mInforList.getArtResource().getCover(), R.drawable.img_pic_error, mImageAvatar, 10);
                helper.setText(R.id.tv_name, mInforList.getArtResource().getTitle());
                // The read count is formatted into the people_num string resource as its format
                // argument.
                helper.setText(R.id.tv_total, getString(R.string.people_num, mInforList.getArtResource().getTextReadCnt()));
                // The click goes through skip with the item's content type; an "appreciation" type
                // opens the art resource detail.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //艺术大师详情
                        skip(mInforList.getHomeConfigDetail().getContentType(), mInforList.getArtResource().getId());
                    }
                });

            }

        }
    }

    /**
     * Maps a content type to a detail screen and passes the id through unchanged. course and
     * course_live share the course detail screen; teacher, found and appreciation each open their
     * own. "other" and any unknown type open nothing. contentType must be non-null because equals
     * is called on it.
     */
    private void skip(String contentType, String id) {


        if (contentType.equals("course") || contentType.equals("course_live")) {
            //课程
            CurriculumDetailNewActivity.launch(getActivity(), id);
        } else if (contentType.equals("teacher")) {
            //教师
            TeacherInfoActivity.launch(getActivity(), id, false);

        } else if (contentType.equals("found")) {
            //资讯资讯
            InformationDetailsActivity.launch(getActivity(), id);

        } else if (contentType.equals("appreciation")) {
            //艺术大师
            AppreciativeRemarksActivity.launch(getActivity(), id);

        } else if (contentType.equals("other")) {
            //其他
        }
    }

    /**
     * Only stops the spinner. The adapter keeps its earlier data, so after a failed refresh the
     * last loaded modules stay on screen.
     */
    @Override
    public void errorCourse() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 艺考资讯列表
     */
    public class ArtExaminationListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        /**
         * Information article cells. Only items with found information are bound: a shadowed card,
         * a hot tag, a title, the content with HTML tags stripped, and a cover image.
         */
        public ArtExaminationListAdapter() {
            super(R.layout.item_art_examination);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumHomeModel.InfoListModel mInforList) {
            if (mInforList.getFoundInformation() != null) {
                LinearLayout mLayout = helper.getView(R.id.layout_content);
                // Shadow corner radius, size and offsets are converted from dp to pixels with
                // dip2pxInt, so the shadow scales with screen density.
                ShadowDrawable.setShadowDrawable(mLayout, 1, Color.parseColor("#FFFFFF"), ViewUtils.dip2pxInt(context, 5), Color.parseColor("#1A05092D"), ViewUtils.dip2pxInt(context, 6), ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 3));
                TextView tv_status = helper.getView(R.id.tv_status);
                // The hot tag shows only when hotLabel is exactly "Y"; an empty value or any other
                // string hides it.
                if (StringUtils.isEmpty(mInforList.getFoundInformation().getHotLabel())) {
                    tv_status.setVisibility(View.GONE);
                } else {
                    if (mInforList.getFoundInformation().getHotLabel().equals("Y")) {
                        tv_status.setVisibility(View.VISIBLE);

                    } else {
                        tv_status.setVisibility(View.GONE);
                    }
                }

                //文章标题
                helper.setText(R.id.tv_title, mInforList.getFoundInformation().getTitle());

                //文章内容
                helper.setText(R.id.tv_content, StringUtils.delHTMLTag(mInforList.getFoundInformation().getContent()));

                //背景图
                ImageView mImageAvatar = helper.getView(R.id.img_url_info);
                // The cover loads with img_pic_error and a corner value of 10, matching the other
                // nested adapters.
                ImageUtils.toRoundCorners(mContext, mInforList.getFoundInformation().getImgUrl(), R.drawable.img_pic_error, mImageAvatar, 10);


                // Opens the information detail through skip with the article id when the item's
                // content type is found.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //资讯详情
                        skip(mInforList.getHomeConfigDetail().getContentType(), mInforList.getFoundInformation().getId());
                    }
                });
            }
        }
    }


}
