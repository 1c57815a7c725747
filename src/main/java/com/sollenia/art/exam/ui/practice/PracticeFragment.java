/*
 * Builds the practice home screen: initData binds the widgets, shows either the music or the art
 * panel based on the logged-in student type, and wires the tile clicks and pull-to-refresh.
 * onRefreshData sends every data request to PracticeInfoPresenter, both on lazy resume and on
 * pull-to-refresh. The presenter answers through the PracticeInfoContact.View callbacks, and each
 * one writes into widgets bound in initData. The isRequestBanner flag is shared by the refresh
 * path and the banner callback, so banners are not reloaded on resume once a banner response has
 * arrived. EventBus events for submitted homework or a joined class re-request only the class
 * info.
 */
package com.sollenia.art.exam.ui.practice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrovio.circle.library.ui.PublishQuestionActivity;
import com.syrovio.circle.library.ui.PublishWorksActivity;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.ui.web.WebSimpleActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.utils.ViewUtils;
import com.quadalin.library.ui.TeacherInfoActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.exercise.ui.RandomPracticeActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.ClassLearningListAdapter;
import com.sollenia.art.exam.contact.present.PracticeInfoPresenter;
import com.sollenia.art.exam.contact.present.contacts.PracticeInfoContact;
import com.sollenia.art.exam.event.AddClassInfoEvent;
import com.sollenia.art.exam.model.ClassListInfoModel;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.HomeClassListInfoModel;
import com.sollenia.art.exam.model.HomeNumberListModel;
import com.sollenia.art.exam.model.PracticeHomeBannerModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.ui.curriculum.InformationDetailsActivity;
import com.sollenia.art.exam.ui.practice.artworks.AppreciationArtWorksActivity;
import com.sollenia.art.exam.ui.practice.artworks.AppreciativeRemarksActivity;
import com.sollenia.art.exam.ui.practice.classlearning.ClassDetailsActivity;
import com.sollenia.art.exam.ui.practice.yearstruth.YearsTruthActivity;
import com.sollenia.art.exam.view.gallery.BannerViewPager;
import com.sollenia.art.exam.view.gallery.ImageBannerViewPager;
import com.sollenia.art.exam.widget.ArcProgressBar;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.test.questions.library.event.SubmitQuestionInfoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the tile click listener, the presenter's view and the class list adapter's item
 * listener, so every callback lands in this one object.
 */
public class PracticeFragment extends BaseFragment implements View.OnClickListener, PracticeInfoContact.View, ClassLearningListAdapter.OnItemClickListener {
    private PracticeInfoPresenter mPracticeInfoPresenter;
    private TextView mTvRate, mTvLeveTitle, mTvAcademicScore, mTvSpecialExercisesNum, mTvYearsTruthNum, mTvMockExamNum;
    private TextView mTvArtMaterialNum, mTvHighScoreNum, mTvQuestionNum, mTvWorkNum, mTvWeek, mTvMint;
    private FrameLayout mLayoutContent;
    private ImageBannerViewPager mViewPagerMall;

    private LinearLayout mLySpecialExercises, mLyRandomPractice, mLyYearsTruth, mLyMockExam, mLayoutJoinClass, mLyHighScoreAppreciation, mLyArtMaterial;
    private RelativeLayout mLayoutWorks, mLayoutQuestion;
    private RecyclerView mViewClassLearning;
    ClassLearningListAdapter mClassLearningListAdapter;
    private ArcProgressBar mArcProgressBar;
    private LinearLayout mLayoutMusic, mLayoutArt;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to true by onBannerSuccessView, even when the list is empty, and cleared only by the
     * pull-to-refresh listener. While it is true, onRefreshData skips queryBannerList, so resuming
     * the fragment does not rebuild the carousel.
     */
    private boolean isRequestBanner;

    public static PracticeFragment newInstance() {
        return new PracticeFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created first because onRefreshData and both event handlers call into it without a null
        // check.
        mPracticeInfoPresenter = new PracticeInfoPresenter(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mLayoutContent = (FrameLayout) findViewById(R.id.layout_content);
        mTvRate = (TextView) findViewById(R.id.tv_rate);
        // On KitKat and later, the content is pushed down by the status bar height plus 4 dp
        // (converted to pixels), so it starts below the status bar. The rate text's own padding is
        // cleared at the same time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int i = StatusBarUtils.getStatusBarHeight(getActivity());
            mLayoutContent.setPadding(0, i + ViewUtils.dip2pxInt(context, 4), 0, 0);
            mTvRate.setPadding(0, 0, 0, 0);
        }
        mLayoutMusic = (LinearLayout) findViewById(R.id.layout_music);
        mLayoutArt = (LinearLayout) findViewById(R.id.layout_art);
        // Both subject panels get the same white background and shadow. All sizes are given in dp
        // and converted to pixels first, so they scale with screen density.
        ShadowDrawable.setShadowDrawable(mLayoutMusic, 1, Color.parseColor("#FFFFFF"),
                ViewUtils.dip2pxInt(context, 5), Color.parseColor("#1A05092D"), ViewUtils.dip2pxInt(context, 6),
                ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 3));
        ShadowDrawable.setShadowDrawable(mLayoutArt, 1, Color.parseColor("#FFFFFF"),
                ViewUtils.dip2pxInt(context, 5), Color.parseColor("#1A05092D"), ViewUtils.dip2pxInt(context, 6),
                ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 3));
        mArcProgressBar = (ArcProgressBar) findViewById(R.id.arc);
        mViewClassLearning = (RecyclerView) findViewById(R.id.view_class_learning);
        mViewPagerMall = (ImageBannerViewPager) findViewById(R.id.viewPager_mall);

        mTvAcademicScore = (TextView) findViewById(R.id.tv_academic_score);

        mLySpecialExercises = (LinearLayout) findViewById(R.id.ly_special_exercises);
        mLyRandomPractice = (LinearLayout) findViewById(R.id.ly_random_practice);
        mTvSpecialExercisesNum = (TextView) findViewById(R.id.tv_special_exercises_num);
        mLyYearsTruth = (LinearLayout) findViewById(R.id.ly_years_truth);
        mTvYearsTruthNum = (TextView) findViewById(R.id.tv_years_truth_num);
        mLyMockExam = (LinearLayout) findViewById(R.id.ly_mock_exam);
        mTvMockExamNum = (TextView) findViewById(R.id.tv_mock_exam_num);

        mLayoutJoinClass = (LinearLayout) findViewById(R.id.layout_join_class);

        mLyHighScoreAppreciation = (LinearLayout) findViewById(R.id.ly_high_score_appreciation);
        mTvHighScoreNum = (TextView) findViewById(R.id.tv_high_score_num);
        mLyArtMaterial = (LinearLayout) findViewById(R.id.ly_art_material);
        mTvArtMaterialNum = (TextView) findViewById(R.id.tv_art_material_num);

        mLayoutWorks = (RelativeLayout) findViewById(R.id.layout_works);
        mLayoutQuestion = (RelativeLayout) findViewById(R.id.layout_question);

        mTvLeveTitle = (TextView) findViewById(R.id.tv_leve_title);
        mTvWorkNum = (TextView) findViewById(R.id.tv_work_num);
        mTvQuestionNum = (TextView) findViewById(R.id.tv_question_num);
        mTvWeek = (TextView) findViewById(R.id.tv_week);
        mTvMint = (TextView) findViewById(R.id.tv_mint);


        // Only "art" or "music" changes visibility. Any other student type leaves both panels as
        // the layout declares them.
        if (LoginUserInfo.getInstance().getStudentType().equals("art")) {
            mLayoutMusic.setVisibility(View.GONE);
            mLayoutArt.setVisibility(View.VISIBLE);
        } else if (LoginUserInfo.getInstance().getStudentType().equals("music")) {
            mLayoutMusic.setVisibility(View.VISIBLE);
            mLayoutArt.setVisibility(View.GONE);
        }

        // The arc is drawn full at 100 and nothing later changes its progress.
        mArcProgressBar.setProgress(100);
        mArcProgressBar.setShowGradual(true);
        //------------click-------
        mLySpecialExercises.setOnClickListener(this);
        mLyRandomPractice.setOnClickListener(this);
        mLyYearsTruth.setOnClickListener(this);
        mLyMockExam.setOnClickListener(this);
        mLayoutJoinClass.setOnClickListener(this);
        mLyHighScoreAppreciation.setOnClickListener(this);
        mLyArtMaterial.setOnClickListener(this);
        mLayoutWorks.setOnClickListener(this);
        mLayoutQuestion.setOnClickListener(this);

        //设置进度动画
        swipeRefreshLayout.setColorSchemeResources(R.color.color_4799ff);
        //设置下拉监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag first makes an explicit pull-to-refresh reload the banners as
                // well.
                isRequestBanner = false;
                onRefreshData();
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        onRefreshData();
    }

    /**
     * The requests are independent and their callbacks may arrive in any order. Only
     * onNumStatisticsSuccessView, onPracticeHomeSuccessView and onHomeErrorView stop the refresh
     * spinner.
     */
    public void onRefreshData() {
        mPracticeInfoPresenter.getCreditLevel();
        mPracticeInfoPresenter.studyTime();
        if(!isRequestBanner){
            mPracticeInfoPresenter.queryBannerList();
        }

        mPracticeInfoPresenter.NumStatisticsInfo();
        mPracticeInfoPresenter.getClassInfo();

        mPracticeInfoPresenter.listStuWorks(1);
        mPracticeInfoPresenter.listStuCircle(2);
    }

    @Override
    public void onNumStatisticsSuccessView(List<HomeNumberListModel> model) {
        swipeRefreshLayout.setRefreshing(false);
        // The type info chooses which counters are filled. For "2", entries are matched on type
        // (material or appreciation). For "1", they are matched on scene type, and exam entries
        // are further split by tag id: "2000" goes to the past-papers count and "3000" to the
        // mock-exam count. Entries matching no branch are ignored, and a later duplicate
        // overwrites an earlier one.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            for (int i = 0; i < model.size(); i++) {
                if (model.get(i).getType().equals("material")) {
                    mTvArtMaterialNum.setText("" + model.get(i).getResourceCnt());
                } else if (model.get(i).getType().equals("appreciation")) {
                    mTvHighScoreNum.setText("" + model.get(i).getResourceCnt());
                }
            }
        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
            for (int i = 0; i < model.size(); i++) {
                if (model.get(i).getSenceType().equals("practice")) {
                    // Shown as answered over asked: for example, answerNum 12 and askCnt 40
                    // display as "12/40".
                    mTvSpecialExercisesNum.setText(model.get(i).getAnswerNum() + "/" + model.get(i).getAskCnt());
                } else if (model.get(i).getSenceType().equals("exam")) {
                    if (model.get(i).getExamTagId().equals("2000")) {
                        mTvYearsTruthNum.setText("" + model.get(i).getPaperSize());
                    } else if (model.get(i).getExamTagId().equals("3000")) {
                        mTvMockExamNum.setText("" + model.get(i).getPaperSize());
                    }
                }
            }
        }
    }

    @Override
    public void onPracticeHomeSuccessView(List<HomeClassListInfoModel> model, List<GradeListInfoModel> list) {
        swipeRefreshLayout.setRefreshing(false);
        // A non-empty class list hides the join tile and shows a horizontal list. A fresh adapter
        // and layout manager are created on every response. Only the first class supplies the
        // homework flag and the id used to request the circle topic data.
        if (!ListUtils.isEmpty(model)) {
            mLayoutJoinClass.setVisibility(View.GONE);
            mViewClassLearning.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off so the horizontal list does not take part in the
            // enclosing view's scrolling.
            mViewClassLearning.setNestedScrollingEnabled(false);
            mViewClassLearning.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            mClassLearningListAdapter = new ClassLearningListAdapter();
            mClassLearningListAdapter.setNewData(model);
            mClassLearningListAdapter.setGardList(list);
            mClassLearningListAdapter.setIsHaveInfo(model.get(0).getHomeworkPresents());
            mClassLearningListAdapter.setOnItemClickListener(PracticeFragment.this);
            mViewClassLearning.setAdapter(mClassLearningListAdapter);
            mPracticeInfoPresenter.readClassCircleIdeaTopic(model.get(0).getClaxx().getId());
        } else {
            mViewClassLearning.setVisibility(View.GONE);
            mLayoutJoinClass.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShowUnread(Integer num) {
        // The null check covers calls that arrive before any non-empty class list has created the
        // adapter.
        if(mClassLearningListAdapter!=null) {
            mClassLearningListAdapter.setShowUnread(num);
        }
    }

    @Override
    public void onHomeErrorView() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStuCreditSuccessView(CreditLeveInfoModel model) {
        // The beaten-percentage is rounded by MathUtils.roundingMoreTwoMode and placed inside the
        // "you have beaten X% of people" sentence. The level title and credit score are shown as
        // received.
        mTvRate.setText("你已经打败" + MathUtils.roundingMoreTwoMode(model.getPepoleRate()) + "%的人啦，加油哦~");
        mTvLeveTitle.setText(model.getLevel());
        mTvAcademicScore.setText("" + model.getCredit());
    }

    @Override
    public void onQuestionSuccessView(int model) {
        mTvQuestionNum.setText(model + "人已提问");
    }

    @Override
    public void onWorksSuccessView(int model) {
        mTvWorkNum.setText(model + "人已发布作品");
    }

    @Override
    public void onStudyTimeSuccessView(StudyTimeInfoModel model) {
        // Weekly and daily study minutes are both turned into display text by
        // JodaTimeUtils.toTimeStr.
        mTvWeek.setText(JodaTimeUtils.toTimeStr(model.getMinutesOfWeek()));
        mTvMint.setText(JodaTimeUtils.toTimeStr(model.getMinutesOfToday()));
    }

    @Override
    public void onBannerSuccessView(List<PracticeHomeBannerModel> model) {
        // The flag is set before the emptiness check, so an empty banner response also stops
        // further banner requests on resume.
        isRequestBanner = true;
        if (!ListUtils.isEmpty(model)) {
            mViewPagerMall.setVisibility(View.VISIBLE);
            showSuccessData(mViewPagerMall, model);
        } else {
            mViewPagerMall.setVisibility(View.GONE);
        }
    }

    /**
     * Builds two lists in the same order, image URLs and their models, so carousel position i maps
     * to listItemAdd entry i. A null or empty list returns without touching the pager, which
     * leaves any earlier banner in place.
     */
    public void showSuccessData(ImageBannerViewPager viewPager, List<PracticeHomeBannerModel> mBannerShowList) {
        List<String> imageUrls = new ArrayList<>();
        List<PracticeHomeBannerModel> listItemAdd = new ArrayList<>();
        if (!ListUtils.isEmpty(mBannerShowList)) {
            for (int i = 0; i < mBannerShowList.size(); i++) {
                String imgUrl = mBannerShowList.get(i).getImgUrl();
                imageUrls.add(imgUrl);
                listItemAdd.add(mBannerShowList.get(i));
            }
            // The running auto-scroll timer is stopped before initBanner rebuilds the pages.
            // addStartTimer then starts a single new one.
            viewPager.stopTimer();
            viewPager.initBanner(imageUrls, true)
                    .addPageMargin(-20, 5)
                    .finishConfig()
                    .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                        @Override
                        public void onBannerClick(int position) {
                            // The loop selects the entry whose index equals the tapped position,
                            // and its content type picks the destination. For example, position 2
                            // with type "teacher" opens TeacherInfoActivity with that entry's
                            // content. "other" opens a web page with the content and the title,
                            // and any unknown type does nothing.
                            for (int i = 0; i < listItemAdd.size(); i++) {
                                if (position == i) {
                                    if (listItemAdd.get(i).getContentType().equals("course")) {
                                        CurriculumDetailNewActivity.launch(getActivity(), listItemAdd.get(i).getContent());
                                    } else if (listItemAdd.get(i).getContentType().equals("teacher")) {
                                        TeacherInfoActivity.launch(getActivity(), listItemAdd.get(i).getContent(), false);
                                    } else if (listItemAdd.get(i).getContentType().equals("found")) {
                                        InformationDetailsActivity.launch(getActivity(), listItemAdd.get(i).getContent());
                                    } else if (listItemAdd.get(i).getContentType().equals("appreciation")) {
                                        AppreciativeRemarksActivity.launch(getActivity(), listItemAdd.get(i).getContent());
                                    } else if (listItemAdd.get(i).getContentType().equals("other")) {
                                        WebSimpleActivity.launch(getActivity(), listItemAdd.get(i).getContent(), listItemAdd.get(i).getTitle(), true);
                                    }

                                }
                            }
                        }
                    });
            viewPager.addStartTimer(5);
        }
    }

    @Override
    public void onClick(View v) {
        // Two tiles share each of two screens and differ only by argument. Past papers and mock
        // exams both open YearsTruthActivity, with "1" and "0". High-score appreciation and art
        // material both open AppreciationArtWorksActivity, with 0 and 1.
        if (v.getId() == R.id.ly_random_practice) {
            RandomPracticeActivity.launch(getActivity());
        } else if (v.getId() == R.id.ly_special_exercises) {
            SpecialExercisesActivity.launch(getActivity());
        } else if (v.getId() == R.id.ly_years_truth) {
            YearsTruthActivity.launch(getActivity(), "1");
        } else if (v.getId() == R.id.ly_mock_exam) {
            YearsTruthActivity.launch(getActivity(), "0");
        } else if (v.getId() == R.id.layout_join_class) {
            startActivity(new Intent(getActivity(), JoinClassActivity.class));
        } else if (v.getId() == R.id.ly_high_score_appreciation) {
            AppreciationArtWorksActivity.launch(getActivity(), 0);
        } else if (v.getId() == R.id.ly_art_material) {
            AppreciationArtWorksActivity.launch(getActivity(), 1);
        } else if (v.getId() == R.id.layout_works) {
            PublishWorksActivity.launch(getActivity());
        } else if (v.getId() == R.id.layout_question) {
            PublishQuestionActivity.launch(getActivity());
        }
    }

    @Override
    public int getViewLayout() {
        // Every id looked up in initData must exist in this layout.
        return R.layout.practice_fragment;
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true makes the fragment receive the two @Subscribe handlers below.
        return true;
    }

    @Override
    public void onClassItemClick(ClassListInfoModel model) {
        // Hands the tapped class model straight to the class details screen.
        ClassDetailsActivity.launch(getActivity(), model);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent event) {
        // Only the SUBMIT_HOMEWORK tag, compared by ordinal, triggers a reload. Reloading the
        // class info refreshes the homework flag shown in the class list. The handler runs on the
        // main thread because the resulting callbacks update views.
        if (event.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_HOMEWORK.ordinal()) {
            mPracticeInfoPresenter.getClassInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClassInfoEvent(AddClassInfoEvent event) {
        // After a class is joined, the class info is reloaded so that onPracticeHomeSuccessView
        // can swap the join tile for the class list. Other tags are ignored.
        if (event.getTag() == AddClassInfoEvent.Event.ADD_CLASS.ordinal()) {
            mPracticeInfoPresenter.getClassInfo();
        }
    }
}
