/*
 * Shows the course home screen as a pull-to-refresh vertical list in which each row stands for one
 * home module loaded by CurriculumHomePresenter. initData wires the views and asks the presenter
 * for modules. onCurriculumHomeSuccessView replaces the list data, while errorCourse only stops
 * the refresh spinner. CurriculumHomeAdapter binds a module row by filling nested RecyclerViews
 * from the module's item list, then shows only the section container that matches the module type.
 * Taps on items in the sections and on the banner route through skip, which picks a detail screen
 * by content type and passes along the item's id.
 */
package com.sollenia.art.exam.ui.curriculum;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 课程Fragment
 */
public class CurriculumFragment extends BaseFragment implements CurriculumHomeContact.View {

    /**
     * Placeholder view at the top of the layout. On KITKAT and later its height is set to the
     * status bar height, so the content below it starts under the status bar.
     */
    private View statusbar;
    /**
     * Search entry row. Tapping it opens the course list screen rather than an inline search.
     */
    private LinearLayout mLayoutToSearch;
    /**
     * Created in initData before the first load. It reports results back through
     * onCurriculumHomeSuccessView and errorCourse on this fragment.
     */
    private CurriculumHomePresenter mCurriculumHomePresenter;
    /**
     * Outer adapter with one row per home module. Its data is replaced as a whole on every
     * successful load.
     */
    private CurriculumHomeAdapter mCurriculumHomeAdapter;
    private RecyclerView mLayoutHome;
    /**
     * Pull-to-refresh wrapper around the home list. The scroll listener turns it on only while the
     * list is at its top, and both presenter callbacks clear its spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Passes no arguments. All view setup and the first data request happen later, in initData.
     */
    public static CurriculumFragment newInstance() {
        CurriculumFragment fragment = new CurriculumFragment();
        return fragment;
    }

    @Override
    public int getViewLayout() {
        // Every id looked up in initData and in the adapters' convert methods must exist in this
        // layout or in the row layouts named by the adapters. Otherwise findViewById or getView
        // returns null and the casts and calls that follow fail.
        return R.layout.curriculum_fragment;
    }

    @Override
    public void initData(Bundle arguments) {
        // The presenter must exist before curriculumHome() is called below and from the refresh
        // listener.
        mCurriculumHomePresenter = new CurriculumHomePresenter(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        statusbar = findViewById(R.id.view_statusbar);
        mLayoutToSearch = (LinearLayout) findViewById(R.id.layout_to_search);
        // The status bar spacer is resized only on KITKAT and later. On older versions it keeps
        // the height given in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            statusbar = findViewById(R.id.view_statusbar);
            // LinearLayout.LayoutParams assumes the spacer's parent is a LinearLayout. The width
            // fills the parent and the height is the status bar height in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    statusBarHeight
            );
            statusbar.setLayoutParams(params);
        }
        mLayoutHome = (RecyclerView) findViewById(R.id.layout_home);
        mLayoutHome.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Keeps a downward pull from being taken as a refresh gesture while the user is scrolled
        // partway down the list.
        mLayoutHome.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("AAAAAA", "\n" + mLayoutHome.canScrollVertically(-1));
                // canScrollVertically(-1) is true when the list can still scroll up, meaning it is
                // not at the top. Refresh is disabled in that case and enabled again once the
                // first row is fully back in view.
                if (mLayoutHome.canScrollVertically(-1)) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
        // The adapter is attached before the first load, so onCurriculumHomeSuccessView always has
        // an adapter to fill.
        mCurriculumHomeAdapter = new CurriculumHomeAdapter();
        mLayoutHome.setAdapter(mCurriculumHomeAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_4799ff); // 设置下拉颜色
        // A pull repeats the same request as the initial load. The spinner stays on until one of
        // the two presenter callbacks clears it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mCurriculumHomePresenter.curriculumHome();
            }
        });
        // Initial load. No spinner is started for it, so setRefreshing(false) in the callbacks has
        // nothing to clear on this first call.
        mCurriculumHomePresenter.curriculumHome();


        mLayoutToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreCourseActivity.launch(getActivity(),true,false);
            }
        });
    }

    /**
     * Success callback from the presenter. It handles both the initial load and each
     * pull-to-refresh.
     */
    @Override
    public void onCurriculumHomeSuccessView(List<CurriculumHomeModel> curriculumHomeModels) {
        // Stops the spinner first, then setNewData replaces every module row with the new list and
        // rebinds each row.
        swipeRefreshLayout.setRefreshing(false);
        mCurriculumHomeAdapter.setNewData(curriculumHomeModels);
    }

    /**
     * One row per module. Every row inflates the same layout holding every section container, and
     * convert decides which container stays visible.
     */
    public class CurriculumHomeAdapter extends BaseQuickAdapter<CurriculumHomeModel, BaseViewHolder> {
        public CurriculumHomeAdapter() {
            super(R.layout.item_curriculum_home);
        }

        /**
         * Builds all five nested section lists from the same item list, then uses the module type
         * to keep at most one container visible. The banner, course and other containers are reset
         * in every branch, because a recycled holder may still show the container of the module it
         * was bound to before.
         */
        @Override
        protected void convert(final BaseViewHolder holder, final CurriculumHomeModel item) {
            ImageBannerViewPager viewPager = (ImageBannerViewPager) holder.getView(R.id.viewPager_mall);
            ImageView viewBanner = (ImageView) holder.getView(R.id.view_banner);
            LinearLayout layoutLiveBroadcast = (LinearLayout) holder.getView(R.id.layout_live_broadcast);
            LinearLayout layoutCourse = (LinearLayout) holder.getView(R.id.layout_course);
            LinearLayout layoutCoursePackage = (LinearLayout) holder.getView(R.id.layout_course_package);
            // The course package section is hidden on every bind, whatever the module type.
            layoutCoursePackage.setVisibility(View.GONE);
            LinearLayout layoutArt = (LinearLayout) holder.getView(R.id.layout_art);
            LinearLayout layoutTeacher = (LinearLayout) holder.getView(R.id.layout_teacher);
            LinearLayout layoutInfo = (LinearLayout) holder.getView(R.id.layout_info);

            TextView tvNameFour = (TextView) holder.getView(R.id.tv_name_four);
            TextView tvNameOne = (TextView) holder.getView(R.id.tv_name_one);
            TextView tvNameTwo = (TextView) holder.getView(R.id.tv_name_two);

            TextView tvNameArt = (TextView) holder.getView(R.id.tv_name_art);

            TextView tvNameThere = (TextView) holder.getView(R.id.tv_name_there);

            // Each section header uses the module's configured name. When that name is empty, it
            // falls back to a string resource for its section, e.g. an empty name on the info
            // header shows art_examination_information.
            tvNameFour.setText(!TextUtils.isEmpty(item.getHomeConfigInfo().getName()) ? item.getHomeConfigInfo().getName() : getResources().getString(R.string.art_examination_information));

            tvNameOne.setText(!TextUtils.isEmpty(item.getHomeConfigInfo().getName()) ? item.getHomeConfigInfo().getName() : getResources().getString(R.string.elegant_demeanor));

            tvNameTwo.setText(!TextUtils.isEmpty(item.getHomeConfigInfo().getName()) ? item.getHomeConfigInfo().getName() : getResources().getString(R.string.popular_recommendation));

            tvNameThere.setText(!TextUtils.isEmpty(item.getHomeConfigInfo().getName()) ? item.getHomeConfigInfo().getName() : getResources().getString(R.string.live_broadcast_good_lessons));

            tvNameArt.setText(!TextUtils.isEmpty(item.getHomeConfigInfo().getName()) ? item.getHomeConfigInfo().getName() : getResources().getString(R.string.art_res));

            //热门推荐
            RecyclerView viewPopular = (RecyclerView) holder.getView(R.id.view_popular_recommendation);
            // Two-column grid for course cards.
            viewPopular.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
            // A new nested adapter is created on each bind, so a recycled row never keeps the item
            // list of the module it showed before.
            PopularRecommendationListAdapter popularRecommendationListAdapter = new PopularRecommendationListAdapter();
            popularRecommendationListAdapter.setNewData(item.getItemList());
            viewPopular.setAdapter(popularRecommendationListAdapter);

            //直播好课
            RecyclerView viewLiveBroadcast = (RecyclerView) holder.getView(R.id.view_live_broadcast);
            // Vertical list for live course rows.
            viewLiveBroadcast.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            LiveBroadcastAdapter liveBroadcastAdapter = new LiveBroadcastAdapter();
            liveBroadcastAdapter.setNewData(item.getItemList());
            viewLiveBroadcast.setAdapter(liveBroadcastAdapter);


            //艺术资源
            RecyclerView viewArt = (RecyclerView) holder.getView(R.id.view_art);
            // Two-column grid for art resource cards.
            viewArt.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
            ArtListAdapter artListAdapter = new ArtListAdapter();
            artListAdapter.setNewData(item.getItemList());
            viewArt.setAdapter(artListAdapter);


            //优雅举止
            RecyclerView viewElegantDemeanor = (RecyclerView) holder.getView(R.id.view_elegant_demeanor);
            // Horizontal strip of teacher cards.
            viewElegantDemeanor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            ElegantDemeanorListAdapter artListAdapter1 = new ElegantDemeanorListAdapter();
            artListAdapter1.setNewData(item.getItemList());
            viewElegantDemeanor.setAdapter(artListAdapter1);


            //艺考资讯
            RecyclerView viewArtExamination = (RecyclerView) holder.getView(R.id.view_art_examination);
            // Vertical list of information articles.
            viewArtExamination.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            ArtExaminationListAdapter artExaminationListAdapter = new ArtExaminationListAdapter();
            artExaminationListAdapter.setNewData(item.getItemList());
            viewArtExamination.setAdapter(artExaminationListAdapter);

            TextView tvAllCourse = (TextView) holder.getView(R.id.tv_all_course);
            TextView tvAllTeacher = (TextView) holder.getView(R.id.tv_all_teacher);
            TextView tvAllInfo = (TextView) holder.getView(R.id.tv_all_info);

            // Chooses the visible container by exact match on moduleType, which must be non-null
            // because equals is called on it. The banner, single-banner, course, live, teacher,
            // info and art containers are all set in every branch.
            if (item.getHomeConfigInfo().getModuleType().equals("banners")) {
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    viewPager.setVisibility(View.GONE);
                } else {
                    viewPager.setVisibility(View.GONE);
                }
                layoutLiveBroadcast.setVisibility(View.GONE);
                layoutCourse.setVisibility(View.GONE);
                layoutTeacher.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
                viewBanner.setVisibility(View.GONE);
                layoutArt.setVisibility(View.GONE);
                // Hands the module's items to the carousel, which builds one page per item.
                showSuccessData(viewPager, item.getItemList());

            } else if (item.getHomeConfigInfo().getModuleType().equals("banner")) {
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    viewBanner.setVisibility(View.GONE);
                } else {
                    viewBanner.setVisibility(View.GONE);
                }
                viewPager.setVisibility(View.GONE);
                layoutLiveBroadcast.setVisibility(View.GONE);
                layoutCourse.setVisibility(View.GONE);
                layoutTeacher.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
                layoutArt.setVisibility(View.GONE);
                // The image loads only when the list is non-empty and its first element is
                // non-null. Otherwise the ImageView keeps whatever it showed before.
                if (!ListUtils.isEmpty(item.getItemList())) {
                    if (item.getItemList().get(0) != null) {
                        ImageUtils.toRoundCorners(mContext, item.getItemList().get(0).getHomeConfigDetail().getImgUrl(), R.drawable.img_pic_error, viewBanner, 3);
                    }
                }


            } else if (item.getHomeConfigInfo().getModuleType().equals("course")) {
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    layoutCourse.setVisibility(View.VISIBLE);
                } else {
                    layoutCourse.setVisibility(View.GONE);
                }
                viewPager.setVisibility(View.GONE);
                layoutLiveBroadcast.setVisibility(View.GONE);
                layoutTeacher.setVisibility(View.GONE);
                layoutArt.setVisibility(View.GONE);
                viewBanner.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
            } else if (item.getHomeConfigInfo().getModuleType().equals("course_live")) {
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    layoutLiveBroadcast.setVisibility(View.VISIBLE);
                } else {
                    layoutLiveBroadcast.setVisibility(View.GONE);
                }
                layoutCourse.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                layoutTeacher.setVisibility(View.GONE);
                layoutArt.setVisibility(View.GONE);
                viewBanner.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
            } else if (item.getHomeConfigInfo().getModuleType().equals("teacher")) {
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    layoutTeacher.setVisibility(View.VISIBLE);
                } else {
                    layoutTeacher.setVisibility(View.GONE);
                }
                layoutCourse.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                layoutLiveBroadcast.setVisibility(View.GONE);
                layoutArt.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
                viewBanner.setVisibility(View.GONE);
            } else if (item.getHomeConfigInfo().getModuleType().equals("found")) {
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    layoutInfo.setVisibility(View.GONE);
                } else {
                    layoutInfo.setVisibility(View.GONE);
                }
                layoutCourse.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                layoutLiveBroadcast.setVisibility(View.GONE);
                viewBanner.setVisibility(View.GONE);
                layoutTeacher.setVisibility(View.GONE);
                layoutArt.setVisibility(View.GONE);
            } else if (item.getHomeConfigInfo().getModuleType().equals("appreciation")) {
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    layoutArt.setVisibility(View.VISIBLE);
                } else {
                    layoutArt.setVisibility(View.GONE);
                }

                layoutCourse.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                layoutLiveBroadcast.setVisibility(View.GONE);
                layoutTeacher.setVisibility(View.GONE);
                viewBanner.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
            } else {
                layoutTeacher.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                layoutArt.setVisibility(View.GONE);
                layoutLiveBroadcast.setVisibility(View.GONE);
                viewBanner.setVisibility(View.GONE);
                layoutCourse.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
            }

            tvNameTwo.setText(!TextUtils.isEmpty(item.getHomeConfigInfo().getName()) ? item.getHomeConfigInfo().getName() : getResources().getString(R.string.popular_recommendation));

            // Opens the full course list. It passes the module's jump value when one is configured
            // and an empty string when jumpTo is null.
            tvAllCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getHomeConfigInfo().getJumpTo() != null) {
                        ArtMoreCourseActivity.launch(CurriculumFragment.this.getActivity(), false, false, item.getHomeConfigInfo().getJumpTo().getValue());
                    } else {
                        ArtMoreCourseActivity.launch(CurriculumFragment.this.getActivity(), false, false, "");
                    }

                }
            });

            tvAllTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes no module data. The teacher list screen opens the same way from any
                    // row.
                    MoreTeacherActivity.launch(CurriculumFragment.this.getActivity());
                }
            });
            tvAllInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreNewInfoActivity.launch(CurriculumFragment.this.getActivity());
                }
            });

            // Opens whatever the module's first item points to. At click time the list must hold a
            // first item with a homeConfigDetail, because get(0) and its getters are called
            // without checks.
            viewBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip(item.getItemList().get(0).getHomeConfigDetail().getContentType(), item.getItemList().get(0).getHomeConfigDetail().getContent());
                }
            });

        }
    }

    /**
     * Fills an auto-scrolling banner carousel from the module items and routes page taps through
     * skip.
     */
    public void showSuccessData(ImageBannerViewPager viewPager, List<CurriculumHomeModel.InfoListModel> itemList) {
        List<String> images = new ArrayList<>();
        // Image URLs and items are collected in the same order, so banner page index N always maps
        // to infoItems element N.
        final List<CurriculumHomeModel.InfoListModel> infoItems = new ArrayList<>();
        // With a null or empty list, nothing is configured and the carousel's timer is left as it
        // was.
        if (!ListUtils.isEmpty(itemList)) {
            for (int i = 0; i < itemList.size(); i++) {
                images.add(itemList.get(i).getHomeConfigDetail().getImgUrl());
                infoItems.add(itemList.get(i));
            }
            // Stops any running timer before the banner is initialized again, because convert can
            // bind the same carousel several times. addStartTimer at the end restarts it.
            viewPager.stopTimer();
            viewPager.initBanner(images, true)
                    .addPageMargin(-20, 5)
                    .finishConfig()
                    .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                        @Override
                        public void onBannerClick(int index) {
                            // The loop finds the item whose position equals the tapped page. For
                            // example, a tap on page 2 of 4 handles only infoItems.get(2).
                            for (int i = 0; i < infoItems.size(); i++) {
                                if (index == i) {

                                    // The content type decides which nested object supplies the id
                                    // passed to skip, e.g. course items pass getCourse().getId().
                                    // That nested object must be non-null. Any other content type
                                    // ignores the tap, and getContentType() must be non-null
                                    // because equals is called on it.
                                    if (infoItems.get(i).getHomeConfigDetail().getContentType().equals("course")) {
                                        skip(infoItems.get(i).getHomeConfigDetail().getContentType(), infoItems.get(i).getCourse().getId());
                                    } else if (infoItems.get(i).getHomeConfigDetail().getContentType().equals("teacher")) {
                                        skip(infoItems.get(i).getHomeConfigDetail().getContentType(), infoItems.get(i).getTeacher().getId());
                                    } else if (infoItems.get(i).getHomeConfigDetail().getContentType().equals("found")) {
                                        skip(infoItems.get(i).getHomeConfigDetail().getContentType(), infoItems.get(i).getFoundInformation().getId());
                                    } else if (infoItems.get(i).getHomeConfigDetail().getContentType().equals("appreciation")) {
                                        skip(infoItems.get(i).getHomeConfigDetail().getContentType(), infoItems.get(i).getArtResource().getId());
                                    }

                                }
                            }

                        }
                    });
            // Restarts auto-scrolling only after the banner and its listener are fully set up.
            viewPager.addStartTimer(5);
        }
    }

    /**
     * 热门推荐
     */
    public class PopularRecommendationListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {
        public PopularRecommendationListAdapter() {
            super(R.layout.item_popular_recommendation);
        }

        /**
         * Items without a course object are not bound, so their card keeps the layout's defaults
         * or data from the holder's earlier item.
         */
        @Override
        protected void convert(BaseViewHolder holder, final CurriculumHomeModel.InfoListModel model) {
            if (model.getCourse() != null) {
                LinearLayout layout_live = (LinearLayout) holder.getView(R.id.layout_live);
                // The live badge shows only when getLive() equals exactly 1. Any other value hides
                // it.
                if (model.getCourse().getLive() == 1) {
                    layout_live.setVisibility(View.VISIBLE);
                } else {
                    layout_live.setVisibility(View.GONE);
                }
                ImageView imgUrl = (ImageView) holder.getView(R.id.img_url_info);
                ImageUtils.toRoundCorners(mContext, model.getCourse().getCover(), R.drawable.img_pic_error, imgUrl, 3);
                holder.setText(R.id.tv_name, model.getCourse().getTitle());
                // The chapter count is wrapped in the lesson-count text, e.g. getChapterCnt() of
                // 12 gives 共12节.
                holder.setText(R.id.tv_total, "共" + model.getCourse().getChapterCnt() + "节");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // skip receives the content type configured for the item, not a fixed
                        // "course", so a course_live item also opens the course detail screen.
                        skip(model.getHomeConfigDetail().getContentType(), model.getCourse().getId());
                    }
                });
            }
        }
    }


    /**
     * 艺考资讯
     */
    public class ArtExaminationListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {
        public ArtExaminationListAdapter() {
            super(R.layout.item_art_examination);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CurriculumHomeModel.InfoListModel model) {

            if (model.getFoundInformation() != null) {
                LinearLayout container = (LinearLayout) holder.getView(R.id.layout_content);
                // The shadow's corner radius, spread and offsets are given in dp and converted to
                // pixels with dip2pxInt, so the card looks the same across screen densities.
                ShadowDrawable.setShadowDrawable(container,
                        1,
                        Color.parseColor("#FFFFFF"),
                        ViewUtils.dip2pxInt(context, 5),
                        Color.parseColor("#1A05092D"),
                        ViewUtils.dip2pxInt(context, 6), //阴影范围
                        ViewUtils.dip2pxInt(context, 3),
                        ViewUtils.dip2pxInt(context, 3));
                TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
                // The hot tag shows only when hotLabel is exactly "Y". A null, empty or any other
                // value hides it.
                if (!StringUtils.isEmpty(model.getFoundInformation().getHotLabel()) && model.getFoundInformation().getHotLabel().equals("Y")) {
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_title, model.getFoundInformation().getTitle());
                // The article body goes through StringUtils.delHTMLTag before it is shown as plain
                // text in the card.
                holder.setText(R.id.tv_content, StringUtils.delHTMLTag(model.getFoundInformation().getContent()));
                ImageView imgUrl = (ImageView) holder.getView(R.id.img_url_info);
                ImageUtils.toRoundCorners(mContext, model.getFoundInformation().getImgUrl(), R.drawable.img_pic_error, imgUrl, 3);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skip(model.getHomeConfigDetail().getContentType(), model.getFoundInformation().getId());
                    }
                });
            }

        }
    }


    /**
     * Maps a content type to a detail screen and passes the id along. Both course and course_live
     * open the course detail screen. contentType must be non-null, and any type not listed here
     * does nothing when tapped.
     */
    private void skip(String contentType, String id) {
        if (contentType.equals("course") || contentType.equals("course_live")) {
            CurriculumDetailNewActivity.launch(getActivity(), id);
        } else if (contentType.equals("teacher")) {
            TeacherInfoActivity.launch(getActivity(), id, false);
        } else if (contentType.equals("found")) {
            InformationDetailsActivity.launch(getActivity(), id);
        } else if (contentType.equals("appreciation")) {
            AppreciativeRemarksActivity.launch(getActivity(), id);
        } else if (contentType.equals("other")) {

        }
    }


    /**
     * 优雅举止
     */
    public class ElegantDemeanorListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        public ElegantDemeanorListAdapter() {
            super(R.layout.item_elegant_demeanor);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CurriculumHomeModel.InfoListModel model) {
            if (model.getTeacher() != null) {
                // Concatenating with an empty string turns whatever getTeacherName returns into a
                // String before setText is called.
                holder.setText(R.id.tv_name, model.getTeacher().getTeacherName() + "");
                ImageView imgUrl = (ImageView) holder.getView(R.id.img_avatar);
                ImageUtils.toRoundCorners(mContext, model.getTeacher().getAvatar(), R.drawable.img_pic_error, imgUrl, 3);
                holder.setText(R.id.tv_teaching_major, model.getTeacher().getRankName() + "");

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skip(model.getHomeConfigDetail().getContentType(), model.getTeacher().getId());
                    }
                });
            }

        }
    }

    /**
     * 艺术资源
     */
    public class ArtListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        public ArtListAdapter() {
            // Reuses the course card layout, so it relies on the same img_url_info, tv_name and
            // tv_total ids as PopularRecommendationListAdapter.
            super(R.layout.item_popular_recommendation);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CurriculumHomeModel.InfoListModel model) {
            if (model.getArtResource() != null) {
                ImageView imgUrl = (ImageView) holder.getView(R.id.img_url_info);
                ImageUtils.toRoundCorners(mContext, model.getArtResource().getCover(), R.drawable.img_pic_error, imgUrl, 3);
                holder.setText(R.id.tv_name, model.getArtResource().getTitle());
                // The read count is the argument of the people_num format string, so the wording
                // around the number comes from resources.
                holder.setText(R.id.tv_total, getString(R.string.people_num, model.getArtResource().getTextReadCnt()));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skip(model.getHomeConfigDetail().getContentType(), model.getArtResource().getId());
                    }
                });
            }

        }
    }

    /**
     * 直播好课
     */
    public class LiveBroadcastAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        public LiveBroadcastAdapter() {
            super(R.layout.item_live_broadcast);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CurriculumHomeModel.InfoListModel model) {
            if (model.getCourse() != null) {
                LinearLayout liveLayout = (LinearLayout) holder.getView(R.id.layout_live_status);
                if (model.getCourse().getLive() == 1) {
                    liveLayout.setVisibility(View.VISIBLE);
                } else {
                    liveLayout.setVisibility(View.GONE);
                }
                ImageView imgUrl = (ImageView) holder.getView(R.id.img_live_url_info);
                ImageUtils.toRoundCorners(mContext, model.getCourse().getCover(), R.drawable.img_pic_error, imgUrl, 3);
                holder.setText(R.id.tv_live_name, model.getCourse().getTitle());
                TextView liveTitle = (TextView) holder.getView(R.id.tv_live_status);
                TextView tvNum = (TextView) holder.getView(R.id.tv_num);
                if (model.getCourse().getLive() == 1) { //是否为直播
                    liveTitle.setVisibility(View.VISIBLE);
                    // The enrolment count is wrapped in its text, e.g. getOrderCnt() of 30 gives
                    // 已报名30人.
                    holder.setText(R.id.tv_num, "已报名" + model.getCourse().getOrderCnt() + "人");
                    // liveStart and liveEnd are multiplied by 1000 because DateTime takes epoch
                    // milliseconds. A liveStart of 100 becomes 100000 ms.
                    DateTime start = new DateTime(model.getCourse().getLiveStart() * 1000L);
                    DateTime nowTime = DateTime.now();
                    DateTime end = new DateTime(model.getCourse().getLiveEnd() * 1000L);

                    // Status checks run in order. With start 100000 ms and end 200000 ms, a now of
                    // 50000 shows the scheduled time, 250000 shows ended, and 150000 shows live.
                    // When now equals start or end exactly, neither isAfter check is true, so the
                    // status is live.
                    if (start.isAfter(nowTime)) { //开始时间晚于当前时间，尚未开始
                        // The scheduled time is formatted from the same millisecond value as
                        // yyyy-MM-dd HH:mm.
                        holder.setText(R.id.tv_live_status, "直播时间" + JodaTimeUtils.formatMillsecondsTime(model.getCourse().getLiveStart() * 1000L, "yyyy-MM-dd HH:mm"));
                        liveTitle.setTextColor(getResources().getColor(R.color.color_606266));

                    } else if (nowTime.isAfter(end)) { // 当前时间晚于结束时间
                        holder.setText(R.id.tv_live_status, "直播已结束");
                        liveTitle.setTextColor(getResources().getColor(R.color.color_606266));
                    } else {
                        holder.setText(R.id.tv_live_status, "直播中...");
                        liveTitle.setTextColor(getResources().getColor(R.color.color_ff7600));
                    }
                    TextView mSignUp = (TextView) holder.getView(R.id.tv_sign_up);
                    // The sign-up label is hidden once the user has joined, and it is visible for
                    // every live course they have not joined.
                    if (model.isJoined()) {
                        mSignUp.setVisibility(View.GONE);
                    } else {
                        mSignUp.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Every live-only widget is hidden here, including the sign-up label, because
                    // a recycled holder may still show the state of a live course it displayed
                    // before.
                    liveLayout.setVisibility(View.GONE);
                    holder.setText(R.id.tv_num, "共" + model.getCourse().getChapterCnt() + "节");
                    liveTitle.setVisibility(View.GONE);
                    holder.getView(R.id.tv_sign_up).setVisibility(View.GONE);
                }

                // A tap opens the course through skip with the item's configured content type.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skip(model.getHomeConfigDetail().getContentType(), model.getCourse().getId());
                    }
                });


            }
        }
    }

    /**
     * 课程包
     */
    public class CoursePackageListAdapter extends BaseQuickAdapter<CurriculumHomeModel.InfoListModel, BaseViewHolder> {

        public CoursePackageListAdapter() {
            super(R.layout.item_popular_recommendation);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CurriculumHomeModel.InfoListModel model) {
            ImageView imgUrl = (ImageView) holder.getView(R.id.img_url_info);
            ImageUtils.toRoundCorners(mContext, "", R.drawable.img_pic_error, imgUrl, 3);
            holder.setText(R.id.tv_name, "课程包");
            holder.setText(R.id.tv_total, "共3个课程");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip("page", "");
                }
            });
        }
    }

    @Override
    public void errorCourse() {
        swipeRefreshLayout.setRefreshing(false);
    }


}
