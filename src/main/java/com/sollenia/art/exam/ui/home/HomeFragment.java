/*
 * Home screen that acts as the view for a presenter. It requests the module list and the student's
 * class info when set up and again on pull-to-refresh, then shows each module as one row of a
 * vertical list. Each row holds a banner, an art or music shortcut grid chosen by the logged-in
 * student type, and nested lists of works, teachers and articles. Only the section that matches
 * the module type stays visible. Taps open other screens, with banner and list taps routed by a
 * content-type string. One MediaPlayer field is shared by every row's play taps and is released on
 * error or when the fragment is destroyed.
 */
package com.sollenia.art.exam.ui.home;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrovio.circle.library.ui.PublishQuestionActivity;
import com.syrovio.circle.library.ui.PublishWorksActivity;
import com.syrovio.circle.library.ui.StuWorkInfoActivity;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.ui.web.WebSimpleActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.PreferencesUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.ui.TeacherInfoActivity;
import com.quadalin.library.ui.TeacherListActivity;
import com.quadalin.library.view.ArtMoreCourseActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.quadalin.library.view.LecturerDemeanorActivity;
import com.exercise.ui.RandomPracticeActivity;
import com.inpor.manager.util.ResUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.HomeArtWorkListAdapter;
import com.sollenia.art.exam.adapter.HomeWorksListAdapter;
import com.sollenia.art.exam.contact.home.HomePresenter;
import com.sollenia.art.exam.contact.home.contacts.HomeContact;
import com.sollenia.art.exam.model.BannerBeanModel;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.HomeClassListInfoModel;
import com.sollenia.art.exam.model.home.HomeModel;
import com.sollenia.art.exam.ui.art.ArtBookActivity;
import com.sollenia.art.exam.ui.curriculum.InformationDetailsActivity;
import com.sollenia.art.exam.ui.curriculum.NewInfoActivity;
import com.sollenia.art.exam.ui.exam.ExamGuideActivity;
import com.sollenia.art.exam.ui.practice.JoinClassActivity;
import com.sollenia.art.exam.ui.practice.SpecialExercisesActivity;
import com.sollenia.art.exam.ui.practice.artworks.AppreciativeRemarksActivity;
import com.sollenia.art.exam.ui.practice.classlearning.ClassDetailsActivity;
import com.sollenia.art.exam.ui.practice.yearstruth.YearsTruthActivity;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeContact.View {

    /**
     * Every presenter callback turns this spinner off, so it stops at whichever reply arrives
     * first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView mTvHomeTitle, mTvHomeAddClass, mTvHomeClassInfo;
    private RecyclerView mHomeRecyleView;
    private HomeAdapter mHomeAdapter;
    private HomePresenter mHomePresenter;
    private View statusbar;
    private boolean isInitWorks = false;//优秀作品
    /**
     * Shared by all play taps in every row; null means no source is loaded. playSound creates it,
     * and it is released and reset to null on a player error, on a setup exception and in
     * onDestroy.
     */
    MediaPlayer mediaPlayer;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Releasing before super stops any audio along with the fragment. Resetting to null lets a
     * later playSound build a fresh player instead of using a released one.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created first because the refresh listener and the initial requests below both call it;
        // its replies come back through onHomeSuccessView, onPracticeHomeSuccessView and
        // errorCourse.
        mHomePresenter = new HomePresenter(this);
        statusbar = findViewById(R.id.view_statusbar);

        mTvHomeTitle = (TextView) findViewById(R.id.tv_home_title);
        mTvHomeAddClass = (TextView) findViewById(R.id.tv_home_add_class);
        mTvHomeClassInfo = (TextView) findViewById(R.id.tv_class_info);
        // Stays hidden until onPracticeHomeSuccessView reports at least one class; until then only
        // the join-class link can show.
        mTvHomeClassInfo.setVisibility(View.GONE);
        isInitWorks = false;
        // Sizes the placeholder view to the device's real status bar height. The params are
        // LinearLayout params, so the placeholder is meant to sit in a LinearLayout parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            statusbar = findViewById(R.id.view_statusbar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusbar.setLayoutParams(params);
        }

        mTvHomeAddClass.setOnClickListener(this);
        findViewById(R.id.layout_works).setOnClickListener(this);
        findViewById(R.id.layout_question).setOnClickListener(this);
        // The title is set only for the student types "art" and "music"; any other type keeps the
        // layout's default text.
        if (LoginUserInfo.getInstance().getStudentType().equals("art")){
            mTvHomeTitle.setText("美术");
        }else if (LoginUserInfo.getInstance().getStudentType().equals("music")){
            mTvHomeTitle.setText("音乐");
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_4799ff);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isRequestBanner = false;
                onRefreshData();
            }
        });
        mHomeRecyleView = (RecyclerView) findViewById(R.id.home_recycler_view);
        mHomeRecyleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mHomeAdapter = new HomeAdapter();
        mHomeRecyleView.setAdapter(mHomeAdapter);
        // The two requests are independent and may finish in either order; each one updates only
        // its own part of the screen.
        mHomePresenter.home();
        mHomePresenter.getClassInfo();
        mHomeRecyleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("AAAAAABBBBB", "\n" + mHomeRecyleView.canScrollVertically(-1));
                // canScrollVertically(-1) is true when the list is not at its top. Refresh is
                // disabled then, so a downward drag scrolls the list back instead of starting a
                // refresh. It is enabled again only once the top is reached.
                if (mHomeRecyleView.canScrollVertically(-1)) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Repeats the two requests made in initData; the spinner shown by the swipe is stopped by
     * whichever callback answers first.
     */
    public void onRefreshData() {
        mHomePresenter.home();
        mHomePresenter.getClassInfo();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Turns one module's items into banner pages, keeping only items whose detail has a non-null
     * image URL. Title becomes the description, and content and content type are copied as they
     * are. For items with URLs [a, null, b] the result is two pages, a and b. A null or empty
     * input gives an empty list.
     */
    private List<BannerBeanModel> getBannerData(List<HomeModel.InfoListModel> bannerBeanModels) {
        List<BannerBeanModel> bannerData = new ArrayList<>();
        if (!ListUtils.isEmpty(bannerBeanModels)) {
            for (int i = 0; i < bannerBeanModels.size(); i++) {
                if (bannerBeanModels.get(i).getHomeConfigDetail().getImgUrl() != null) {
                    if (i == 0) {
                        bannerData.clear();
                    }
                    BannerBeanModel model = new BannerBeanModel();
                    model.setImgUrl(bannerBeanModels.get(i).getHomeConfigDetail().getImgUrl());
                    model.setImageDescription(bannerBeanModels.get(i).getHomeConfigDetail().getTitle());
                    model.setContent(bannerBeanModels.get(i).getHomeConfigDetail().getContent());
                    model.setContentType(bannerBeanModels.get(i).getHomeConfigDetail().getContentType());
                    bannerData.add(model);
                }
            }
        }
        return bannerData;
    }

    //首页数据返回
    @Override
    public void onHomeSuccessView(List<HomeModel> homeModels) {
        // Stops the refresh spinner before the rows are replaced.
        swipeRefreshLayout.setRefreshing(false);
        for (int i = 0; i < homeModels.size(); i++) {
            Log.e("HomeModel", homeModels.get(i).getHomeConfigInfo().getName() + "," + homeModels.get(i).getHomeConfigInfo().getModuleType());
            Log.e("HomeModel item", "size:" + homeModels.get(i).getItemList().size());
        }
        // Replaces the whole row list. Every row is bound again, and each bind builds a new banner
        // and new nested adapters from that module's items.
        mHomeAdapter.setNewData(homeModels);
    }

    @Override
    public void onPracticeHomeSuccessView(List<HomeClassListInfoModel> data, List<GradeListInfoModel> gradeList) {
        // Only the first class in the list is used for the label, the saved preference and the
        // click target.
        swipeRefreshLayout.setRefreshing(false);
        Log.e("获取班级信息", "\n" + ListUtils.isEmpty(data));
        if (!ListUtils.isEmpty(data)) {
            // Saves the first class object under "select_class_no". The label then shows that
            // class's name in place of the join-class link.
            PreferencesUtils.putObject(BaseApplication.getInstance(), "select_class_no", data.get(0).getClaxx());
            mTvHomeClassInfo.setVisibility(View.VISIBLE);
            mTvHomeAddClass.setVisibility(View.GONE);
            mTvHomeClassInfo.setText(data.get(0).getClaxx().getClassName());
            mTvHomeClassInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener keeps a reference to this reply's list, so it opens the first
                    // class of the latest reply that had classes.
                    ClassDetailsActivity.launch(getActivity(), data.get(0).getClaxx());
                }
            });
        } else {
            // With no classes the saved key is set to null and the join-class link comes back. For
            // example, a student who leaves their only class sees the link again after the next
            // refresh.
            PreferencesUtils.putObject(BaseApplication.getInstance(), "select_class_no", null);
            mTvHomeClassInfo.setVisibility(View.GONE);
            mTvHomeAddClass.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void errorCourse() {
        // Only stops the spinner; the rows and class label keep what the last successful replies
        // showed.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Past papers and mock exams share YearsTruthActivity, told apart
        // by "1" and "0". ArtBookActivity gets 0 for high-score appreciation and 1 for art
        // materials.
        if (v.getId() == R.id.ly_random_practice) {//随机练习
            RandomPracticeActivity.launch(getActivity());
        } else if (v.getId() == R.id.tv_home_add_class) {//加入班级
            startActivity(new Intent(getActivity(), JoinClassActivity.class));
        } else if (v.getId() == R.id.ly_special_exercises) {//专项练习
            SpecialExercisesActivity.launch(getActivity());
        } else if (v.getId() == R.id.ly_years_truth) {//历年真题
            YearsTruthActivity.launch(getActivity(), "1");
        } else if (v.getId() == R.id.ly_mock_exam) {//模拟考试
            YearsTruthActivity.launch(getActivity(), "0");
        } else if (v.getId() == R.id.ly_high_score_appreciation) {//高分赏析
            ArtBookActivity.launch(getActivity(), 0);
        } else if (v.getId() == R.id.ly_art_material) {//艺考资料
            ArtBookActivity.launch(getActivity(), 1);
        } else if (v.getId() == R.id.layout_works) {
            PublishWorksActivity.launch(getActivity());
        } else if (v.getId() == R.id.layout_question) {
            PublishQuestionActivity.launch(getActivity());
        }
    }

    private boolean isRequestBanner;

    public class HomeAdapter extends BaseQuickAdapter<HomeModel, BaseViewHolder> implements HomeWorksListAdapter.OnItemClickListener {

        /**
         * One row layout holds every section (banner, shortcut grids, works, teachers, articles);
         * convert decides which of them shows for each module.
         */
        public HomeAdapter() {
            super(R.layout.item_home_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeModel item) {
            BannerViewPager bannerViewPager = (BannerViewPager) helper.getView(R.id.home_banner_view);
            LinearLayout layout_music = (LinearLayout) helper.getView(R.id.layout_music);//音乐考级首页
            LinearLayout layout_art = (LinearLayout) helper.getView(R.id.layout_art);//艺考生首页
            LinearLayout ly_special_exercises = (LinearLayout) helper.getView(R.id.ly_special_exercises);//专项练习
            LinearLayout ly_random_practice = (LinearLayout) helper.getView(R.id.ly_random_practice);//随机练习
            LinearLayout ly_years_truth = (LinearLayout) helper.getView(R.id.ly_years_truth);//历年真题
            LinearLayout ly_mock_exam = (LinearLayout) helper.getView(R.id.ly_mock_exam);//模拟考试
            LinearLayout ly_high_score_appreciation = (LinearLayout) helper.getView(R.id.ly_high_score_appreciation);//高分赏析
            LinearLayout ly_art_material = (LinearLayout) helper.getView(R.id.ly_art_material);//艺考资料
            LinearLayout ly_art_mock_exam = (LinearLayout) helper.getView(R.id.ly_art_mock_exam);//模拟考试
            LinearLayout ly_art_mock_curriculum = (LinearLayout) helper.getView(R.id.ly_art_mock_curriculum);//精品课程
            LinearLayout layout_teacher = (LinearLayout) helper.getView(R.id.layout_teacher);
            LinearLayout layout_info = (LinearLayout) helper.getView(R.id.layout_info);
            LinearLayout layout_works = (LinearLayout) helper.getView(R.id.layout_works);
            bannerViewPager.setRoundCorner(35);
            bannerViewPager.setIndicatorSliderColor(ResUtils.getColor(R.color.color_d9d9d9), ResUtils.getColor(R.color.color_ffffff));
            // A banner is built for every row from that row's items, before the module type is
            // checked; rows that are not "banners" hide it again below. The lifecycle is passed in
            // so auto-play follows the fragment.
            bannerViewPager.setAdapter(new BannerAdapter()).setLifecycleRegistry(getLifecycle()).setAutoPlay(true).setIndicatorSlideMode(3).setIndicatorGravity(0).setPageStyle(4).create(getBannerData(item.getItemList()));
            // A "banners" row shows the banner only when it has items. It also shows the shortcut
            // grid for the student's type and hides the works, teacher and article sections.
            if (item.getHomeConfigInfo().getModuleType().equals("banners")) {
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    bannerViewPager.setVisibility(View.VISIBLE);
                } else {
                    bannerViewPager.setVisibility(View.GONE);
                }
                // The listeners are set again on each bind, replacing the ones from earlier binds.
                // The art grid opens the book screen (0 or 1), the exam guide with "arts", or the
                // course list.
                if (LoginUserInfo.getInstance().getStudentType().equals("art")) {
                    layout_music.setVisibility(View.GONE);
                    layout_art.setVisibility(View.VISIBLE);
                    ly_high_score_appreciation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArtBookActivity.launch(getActivity(), 0);
                        }
                    });
                    ly_art_material.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArtBookActivity.launch(getActivity(), 1);
                        }
                    });
                    ly_art_mock_exam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //模拟考试
                            ExamGuideActivity.launch(getActivity(), "arts");
                        }
                    });
                    ly_art_mock_curriculum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArtMoreCourseActivity.launch(getActivity(), false, false, "");
                        }
                    });
                } else if (LoginUserInfo.getInstance().getStudentType().equals("music")) {
                    // The music grid uses ExamGuideActivity with "music" for its mock exam, unlike
                    // the art grid's "arts".
                    layout_music.setVisibility(View.VISIBLE);
                    layout_art.setVisibility(View.GONE);
                    ly_special_exercises.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpecialExercisesActivity.launch(getActivity());
                        }
                    });
                    ly_random_practice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RandomPracticeActivity.launch(getActivity());
                        }
                    });
                    ly_years_truth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //历年真题
                            YearsTruthActivity.launch(getActivity(), "1");
                        }
                    });
                    ly_mock_exam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //模拟考试
                            ExamGuideActivity.launch(getActivity(), "music");
                        }
                    });
                }
                layout_works.setVisibility(View.GONE);
                layout_teacher.setVisibility(View.GONE);
                layout_info.setVisibility(View.GONE);
            } else if (item.getHomeConfigInfo().getModuleType().equals("teacher")) {
                // A "teacher" row shows only the teacher section, and only when it has items; an
                // empty module yields an empty row.
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    layout_teacher.setVisibility(View.VISIBLE);
                } else {
                    layout_teacher.setVisibility(View.GONE);
                }
                layout_music.setVisibility(View.GONE);
                layout_works.setVisibility(View.GONE);
                layout_art.setVisibility(View.GONE);
                bannerViewPager.setVisibility(View.GONE);
                layout_info.setVisibility(View.GONE);
            } else if (item.getHomeConfigInfo().getModuleType().equals("found")) {
                // A "found" module shows the article section under the same rule: visible only
                // with at least one item.
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    layout_info.setVisibility(View.VISIBLE);
                } else {
                    layout_info.setVisibility(View.GONE);
                }
                layout_music.setVisibility(View.GONE);
                layout_art.setVisibility(View.GONE);
                bannerViewPager.setVisibility(View.GONE);
                layout_teacher.setVisibility(View.GONE);
                layout_works.setVisibility(View.GONE);
            } else if (item.getHomeConfigInfo().getModuleType().equals("stu_work")) {
                // A "stu_work" module shows the works section when it has items; everything else
                // in the row stays hidden.
                if (!ListUtils.isEmpty(item.getItemList()) && item.getItemList().size() > 0) {
                    layout_works.setVisibility(View.VISIBLE);
                } else {
                    layout_works.setVisibility(View.GONE);
                }
                layout_music.setVisibility(View.GONE);
                layout_art.setVisibility(View.GONE);
                bannerViewPager.setVisibility(View.GONE);
                layout_teacher.setVisibility(View.GONE);
                layout_info.setVisibility(View.GONE);
            } else {
                // Any other module type, for example an unknown string, leaves the row with no
                // visible section at all.
                layout_music.setVisibility(View.GONE);
                layout_art.setVisibility(View.GONE);
                bannerViewPager.setVisibility(View.GONE);
                layout_teacher.setVisibility(View.GONE);
                layout_info.setVisibility(View.GONE);
                layout_works.setVisibility(View.GONE);
            }
            TextView tv_all_teacher = (TextView) helper.getView(R.id.tv_all_teacher);
            TextView tv_all_info = (TextView) helper.getView(R.id.tv_all_info);
            TextView tv_all_works = (TextView) helper.getView(R.id.tv_all_works);
            // The "all works" link is always hidden; the teacher and article "all" links open full
            // lists that take no data from this row.
            tv_all_works.setVisibility(View.GONE);
            tv_all_teacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeacherListActivity.launch(getActivity());
                }
            });
            tv_all_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewInfoActivity.launch(getActivity(), false, false, "");
                }
            });
            //优秀作品列表
            if (LoginUserInfo.getInstance().getStudentType().equals("music")) {
                // For music students, works are shown in a single column through
                // HomeWorksListAdapter. Its item and play taps come back to this adapter's
                // onItemClick and onItemPlayClick.
                RecyclerView mReWorksListView = (RecyclerView) helper.getView(R.id.view_excellence_works);
                mReWorksListView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                HomeWorksListAdapter worksListAdapter = new HomeWorksListAdapter();
                worksListAdapter.setNewData(item.getItemList());
                worksListAdapter.setOnItemClickListener(this);
                mReWorksListView.setAdapter(worksListAdapter);
            } else {
                RecyclerView mReWorksListView = (RecyclerView) helper.getView(R.id.view_excellence_works);
                // Art and other students get a two-column grid. Both kinds of works adapter report
                // taps to this same listener.
                mReWorksListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                // A recycled row keeps the decorations of its RecyclerView. Without this check
                // each rebind would add another spacing and the gaps would grow on every refresh.
                if (mReWorksListView.getItemDecorationCount() < 1) {
                    mReWorksListView.addItemDecoration(new StuWorkListActivity.SpacesItemDecoration(12));
                }
                HomeArtWorkListAdapter homeArtWorkListAdapter = new HomeArtWorkListAdapter();
                homeArtWorkListAdapter.setNewData(item.getItemList());
                homeArtWorkListAdapter.setOnItemClickListener(this);
                mReWorksListView.setAdapter(homeArtWorkListAdapter);
            }
            //优雅风范
            RecyclerView recyclerViewElegantDemeanor = (RecyclerView) helper.getView(R.id.view_elegant_demeanor);
            // Gets the module's whole item list whatever the module type. Its convert fills only
            // items that carry a teacher, and the section shows only in "teacher" rows.
            recyclerViewElegantDemeanor.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            ElegantDemeanorListAdapter elegantDemeanorListAdapter = new ElegantDemeanorListAdapter();
            elegantDemeanorListAdapter.setNewData(item.getItemList());
            recyclerViewElegantDemeanor.setAdapter(elegantDemeanorListAdapter);
            //艺考列表
            RecyclerView recyclerViewArtExamination = (RecyclerView) helper.getView(R.id.view_art_examination);
            // Also gets every item of the module; only items with article data are filled in, and
            // the list shows only in "found" rows.
            recyclerViewArtExamination.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            ArtExaminationListAdapter artExaminationListAdapter = new ArtExaminationListAdapter();
            artExaminationListAdapter.setNewData(item.getItemList());
            recyclerViewArtExamination.setAdapter(artExaminationListAdapter);
        }

        //优秀作品
        @Override
        public void onItemClick(int position, HomeModel.InfoListModel infoListModel) {
            // Opens the work's detail screen with the work's id, flagged as not a teacher.
            Intent intent = new Intent(getActivity(), StuWorkInfoActivity.class);
            intent.putExtra("select_id", infoListModel.getStuWorks().getId());
            intent.putExtra("IS_TEACHER", false);
            startActivity(intent);

        }

        /**
         * A tap on any item's play button toggles one shared player. Once a player exists, the
         * passed URL is ignored: the tap only pauses or resumes whatever was loaded first. A new
         * source is loaded only after the player has been released and set back to null.
         */
        @Override
        public void onItemPlayClick(String stuWorks) {
            //播放
            if (!TextUtils.isEmpty(stuWorks)) {
                // Reached only with a non-empty URL; TextUtils.isEmpty counts null as empty, so a
                // null tap does nothing.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                } else {
                    // playSound prepares in the background and starts playback once ready.
                    playSound(stuWorks);
                }
            }
        }
    }

    /**
     * Builds the shared player and loads the URL into it in the background; playback starts once
     * it is ready. In the shown code this is reached only while mediaPlayer is null, so
     * setDataSource always runs on a fresh player.
     */
    public void playSound(String url) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // The stream type and data source are set on a player that has not been prepared yet;
            // prepareAsync below must come after both.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // On a player error the shared player is released and the field cleared, so the next
            // play tap creates a new player and loads the URL it was given.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int i, int i1) {
                    if (mediaPlayer != null) {
                        //释放MediaPlayer
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    return false;
                }
            });
            // On IllegalStateException or IOException the player is released and mediaPlayer is
            // set back to null.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Runs once background preparation ends; playSound has long returned by then,
                    // so sound starts some time after the tap.
                    player.start();
                }
            });
            // Returns at once; the URL is loaded and prepared off the calling thread.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Clearing the field here means the next tap retries from scratch with its own URL
            // instead of toggling a broken player.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    //艺考列表
    public class ArtExaminationListAdapter extends BaseQuickAdapter<HomeModel.InfoListModel, BaseViewHolder> {

        public ArtExaminationListAdapter() {
            super(R.layout.item_home_art_info);
        }

        /**
         * Fills a cell only when the item has article data; other items leave the cell as
         * inflated. The hot tag shows only for the exact label "Y", and a null or empty label
         * hides it. The content has its HTML tags stripped. A tap passes the item's detail content
         * type and the article id to skip.
         */
        @Override
        protected void convert(BaseViewHolder helper, HomeModel.InfoListModel item) {

            if (item.getFoundInformation() != null) {
                LinearLayout layout_content = helper.getView(R.id.layout_content);
                TextView tv_status = helper.getView(R.id.tv_status);
                if (!StringUtils.isEmpty(item.getFoundInformation().getHotLabel()) && item.getFoundInformation().getHotLabel().equals("Y")) {
                    tv_status.setVisibility(View.VISIBLE);
                } else {
                    tv_status.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_title, item.getFoundInformation().getTitle()).setText(R.id.tv_content, StringUtils.delHTMLTag(item.getFoundInformation().getContent()));
                ImageView img_url_info = helper.getView(R.id.img_url_info);
                ImageUtils.toRoundCorners(mContext, item.getFoundInformation().getImgUrl(), R.drawable.img_pic_error, img_url_info, 10);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skip(item.getHomeConfigDetail().getContentType(), item.getFoundInformation().getId());
                    }
                });
            }
        }
    }

    /**
     * Maps a content type to a detail screen. "course" and "course_live" both open course detail,
     * "teacher" opens teacher info, "found" an article and "appreciation" a review. "other" and
     * any unknown type do nothing. For example ("teacher", "42") opens teacher info for id 42. The
     * banner maps "teacher" and "other" differently.
     */
    private void skip(String contentType, String id) {
        if (contentType.equals("course") || contentType.equals("course_live")) {//课程精选
            CurriculumDetailNewActivity.launch(getActivity(), id);

        } else if (contentType.equals("teacher")) {//优雅风范

            TeacherInfoActivity.launch(getActivity(), id, false);

        } else if (contentType.equals("found")) {//艺考资讯

            InformationDetailsActivity.launch(getActivity(), id);

        } else if (contentType.equals("appreciation")) {//高分赏析

            AppreciativeRemarksActivity.launch(getActivity(), id);
        } else if (contentType.equals("other")) {//其他网页

        }
    }

    //优雅风范列表
    public class ElegantDemeanorListAdapter extends BaseQuickAdapter<HomeModel.InfoListModel, BaseViewHolder> {

        public ElegantDemeanorListAdapter() {
            super(R.layout.item_home_art_teacher);
        }

        /**
         * Fills a cell only for items that have a teacher. Appending "" turns each value into
         * text. The two counts read as "reviewed N people" and "N course purchases". A tap sends
         * the teacher id through skip.
         */
        @Override
        protected void convert(BaseViewHolder helper, HomeModel.InfoListModel item) {
            if (item.getTeacher() != null) {
                helper.setText(R.id.tv_name, item.getTeacher().getTeacherName() + "");
                ImageView img_avatar = helper.getView(R.id.img_avatar);
                ImageUtils.toRoundCorners(mContext, item.getTeacher().getAvatar(), R.drawable.img_pic_error, img_avatar, 10);
                helper.setText(R.id.tv_teaching_major, item.getTeacher().getTeachingMajor() + "");
                helper.setText(R.id.tv_comment_num, "已点评" + item.getTeacher().getStuWorkViewCnt() + "人");
                helper.setText(R.id.tv_buy_num, "购课" + item.getTeacher().getCourseStudyViewCnt() + "人");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skip(item.getHomeConfigDetail().getContentType(), item.getTeacher().getId());
                    }
                });
            }
        }
    }

    /**
     * Banner pages come from getBannerData. A tap uses the page's content as an id, or as a web
     * address for "other".
     */
    public class BannerAdapter extends BaseBannerAdapter<BannerBeanModel> {

        @Override
        protected void bindData(com.zhpan.bannerview.BaseViewHolder<BannerBeanModel> holder, BannerBeanModel data, int position, int pageSize) {
            // getBannerData already drops items without an image URL, so this check passes for
            // every page built from that list.
            if (data.getImgUrl() != null) {
                ImageView imageView = holder.findViewById(R.id.banner_image);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike skip, a banner "teacher" opens LecturerDemeanorActivity,
                        // "course_live" is not handled, and "other" opens a web page titled with
                        // the description.
                        if (data.getContentType().equals("course")) {//课程精选
                            CurriculumDetailNewActivity.launch(getActivity(), data.getContent());

                        } else if (data.getContentType().equals("teacher")) {//优雅风范

                            LecturerDemeanorActivity.launch(getActivity(), data.getContent(), false);

                        } else if (data.getContentType().equals("found")) {//艺考资讯

                            InformationDetailsActivity.launch(getActivity(), data.getContent());

                        } else if (data.getContentType().equals("appreciation")) {//高分赏析

                            AppreciativeRemarksActivity.launch(getActivity(), data.getContent());
                        } else if (data.getContentType().equals("other")) {//其他网页
                            WebSimpleActivity.launch(getActivity(), data.getContent(), data.getImageDescription(), true);
                        }
                    }
                });
                // Glide.with(imageView) ties the load to that view, so the request follows the
                // view's lifecycle.
                Glide.with(imageView).load(data.getImgUrl()).into(imageView);
            }

        }

        /**
         * Every page uses the same layout; the view type is ignored.
         */
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_home_banner;
        }
    }
}
