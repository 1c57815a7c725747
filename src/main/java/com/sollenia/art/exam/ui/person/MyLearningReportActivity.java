/*
 * Shows one student's learning report. onCreate binds the views and asks the presenter for the
 * report of the student id in the intent extra "stu_id"; an empty or missing extra means the
 * logged-in user's own report. Each presenter callback then fills one section of the screen.
 * onUserInfoSuccessView stores the user type, and onLearningReportContactSuccessView reads it to
 * choose a three-slice music layout or a two-slice art layout, so the user info has to be
 * delivered first. The back button closes the screen, and the share controls send a report link
 * through WeChat.
 */
package com.sollenia.art.exam.ui.person;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.syrovio.library.view.RadarTwoView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.LearningReportPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.LearningReportContact;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.LearningReportModel;
import com.sollenia.art.exam.model.StuCreditInfoModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;
import com.sollenia.art.exam.model.WorkReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习报告
 */
public class MyLearningReportActivity extends BaseActivity implements View.OnClickListener, LearningReportContact.View {

    private ImageView mIvBack;
    private ImageView mIvShare;
    private FrameLayout mLayoutContent;
    private TextView mTvName;
    private TextView mTvExceed;
    private TextView mTvTimeDay;
    private TextView mTvTodayDay;
    private TextView mTvStudyDay;
    private TextView mTvStudyMinute;
    private TextView mTvMusicNum;
    private TextView mTvMusicScore;
    private TextView mTvSightSingingNum;
    private TextView mTvSightSingingScore;
    private TextView mTvEarTrainingNum;
    private TextView mTvEarTrainingScore;
    private TextView mTvMyWorks;
    private TextView mTvPraise;
    private TextView mTvOptimization;
    private RadarTwoView mRadarViewTwoItem;
    private PieChart pieChart;
    private TextView mTvTitle;
    private TextView mTvTitleTwo;
    private TextView mTvTitleThere;
    private View mViewGreen;
    /**
     * Created in onCreate with this activity as its view, so every *SuccessView callback below is
     * driven by it.
     */
    private LearningReportPresenter mLearningReportPresenter;
    /**
     * Set only in onUserInfoSuccessView. The value "music" or "art" picks the pie chart layout,
     * and any other value skips both type branches.
     */
    private String userType;
    private LinearLayout mLayoutShare;
    private TextView mTvShareReport;

    @Override
    protected void initSystemBarTint() {
        // Makes the status bar transparent, removes its color and switches to light mode. The
        // content padding in onCreate makes up for the bar now drawn over the layout.
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, 0, 0);
        StatusBarUtils.setLightMode(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_report);

        mLearningReportPresenter = new LearningReportPresenter(this);

        mLayoutContent = findViewById(R.id.layout_content);
        // On API 19 and above the content sits under the transparent status bar, so top padding
        // equal to the bar height keeps it below the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            //需要重新设置状态栏高度
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            mLayoutContent.setPadding(0, statusBarHeight, 0, 0);
        }

        mTvName = findViewById(R.id.tv_name);
        mTvExceed = findViewById(R.id.tv_exceed);
        mTvTodayDay = findViewById(R.id.tv_today_day);
        mTvStudyDay = findViewById(R.id.tv_studyDay);
        mTvStudyMinute = findViewById(R.id.tv_studyMinute);
        mTvMusicNum = findViewById(R.id.tv_music_num);
        mTvMusicScore = findViewById(R.id.tv_music_score);
        mTvSightSingingNum = findViewById(R.id.tv_sight_singing_num);
        mTvSightSingingScore = findViewById(R.id.tv_sight_singing_score);
        mTvEarTrainingNum = findViewById(R.id.tv_ear_training_num);
        mTvEarTrainingScore = findViewById(R.id.tv_ear_training_score);
        mTvMyWorks = findViewById(R.id.tv_my_works);
        mTvPraise = findViewById(R.id.tv_praise);
        mTvOptimization = findViewById(R.id.tv_optimization);
        mTvTimeDay = findViewById(R.id.tv_time_day);
        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.iv_share);
        mLayoutShare = findViewById(R.id.layout_share);
        mRadarViewTwoItem = findViewById(R.id.radar_view_two_item);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitleTwo = findViewById(R.id.tv_title_two);
        mTvTitleThere = findViewById(R.id.tv_title_there);
        pieChart = findViewById(R.id.consume_pie_chart);
        mViewGreen = findViewById(R.id.view_green);
        mTvShareReport = findViewById(R.id.tv_share_report);

        // Starts loading before the click listeners are set. A null extra is passed to the
        // presenter unchanged.
        mLearningReportPresenter.learningReportContact(getIntent().getStringExtra("stu_id"));

        // The share icon and share bar are shown only for the user's own report, meaning no
        // "stu_id" extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("stu_id"))) {
            //不是自己的学习报告
            mIvShare.setVisibility(View.GONE);
            mLayoutShare.setVisibility(View.GONE);
        } else {
            mIvShare.setVisibility(View.VISIBLE);
            mLayoutShare.setVisibility(View.VISIBLE);
        }
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvShareReport.setOnClickListener(this);
    }


    @Override
    public void onUserInfoSuccessView(UserInfoModel userInfoModel, int studyDays) {
        // Stored so the later report callback can choose its layout.
        userType = userInfoModel.getType();
        // For another student's report, the name comes from the "select_name" extra, which the
        // caller is expected to supply along with "stu_id".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("stu_id"))) {
            //如果不是自己的学习报告  姓名这里显示其他人的
            mTvName.setText(getIntent().getStringExtra("select_name")
                    + "正在艺学魔盒学习提升艺考专业知识");
        } else {
            mTvName.setText("我正在艺学魔盒学习提升艺考专业知识");
        }
        // Fills the many_day string resource with formatSiLing() and the study-day count passed in
        // by the presenter.
        mTvTimeDay.setText(getString(R.string.many_day, userInfoModel.formatSiLing(), studyDays));
    }

    @Override
    public void onLearningReportContactSuccessView(LearningReportModel model, StudyTimeInfoModel studyTimeModel) {
        mTvStudyDay.setText("" + studyTimeModel.getStudyDays());
        // Each span below shrinks a single character, the first 时 or 分 in the string, to 11 dp, so
        // the numbers stand out against their units.
        String minutesOfToday = JodaTimeUtils.toTimeStr(studyTimeModel.getMinutesOfToday());
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(minutesOfToday);
        spannableStringBuilder1.setSpan(new AbsoluteSizeSpan(11, true), minutesOfToday.indexOf("时"), minutesOfToday.indexOf("时") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder1.setSpan(new AbsoluteSizeSpan(11, true), minutesOfToday.indexOf("分"), minutesOfToday.indexOf("分") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTodayDay.setText(spannableStringBuilder1);
        String minutesOfAll = JodaTimeUtils.toTimeStr(studyTimeModel.getMinutesOfAll());
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(minutesOfAll);
        spannableStringBuilder2.setSpan(new AbsoluteSizeSpan(11, true), minutesOfAll.indexOf("时"), minutesOfAll.indexOf("时") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder2.setSpan(new AbsoluteSizeSpan(11, true), minutesOfAll.indexOf("分"), minutesOfAll.indexOf("分") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvStudyMinute.setText(spannableStringBuilder2);

        // preference chart setting
        pieChart.setUsePercentValues(false);
        // An empty description and zero extra offsets let the ring fill the chart view.
        pieChart.setDescription("");
        pieChart.setExtraOffsets(0, 0, 0, 0);

        pieChart.setDrawCenterText(true);

        // Both stay empty when the user type is neither music nor art, which leaves the center
        // text blank.
        String s = "";
        String colorS = "";

        if (userType.equals("music")) {

            //习题数
            s = model.getAskCnt() + "\n";

            colorS = "习题数";

        } else if (userType.equals("art")) {

            //美术作品
            s = model.getSeenArtCnt() + "\n";

            colorS = "鉴赏作品";

        }

        // The center text is the count on one line and the unit label after it. For example,
        // askCnt 12 gives s = "12\n" (length 3): indexes 0–3 are blue, 35 dp and bold, and the
        // appended "习题数" covers indexes 3–6 in light blue at 25 dp.
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(s);
        //数据数字部分
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#469DFF")), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(35, true), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //数据单位
        mSpannableStringBuilder.append(colorS);
        //数据单位部分
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#BCE1FF")), s.length(), mSpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(25, true), s.length(), mSpannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        pieChart.setCenterText(mSpannableStringBuilder);
        pieChart.setDrawHoleEnabled(true);

        pieChart.setHoleColor(Color.WHITE);

        // The transparent circle radius equals the hole radius, so no translucent band shows
        // around the white hole.
        pieChart.setHoleRadius(75.5f);
        pieChart.setTransparentCircleColor(Color.BLACK);
        pieChart.setTransparentCircleAlpha(100);
        pieChart.setTransparentCircleRadius(75.5f);

        // Rotation and tap highlighting are off, so the chart is display only.
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        pieChart.setDrawEntryLabels(false);

        pieChart.setDrawSliceText(false);

        // A zero duration means the Y animation gives no visible motion.
        pieChart.animateY(0, Easing.EasingOption.EaseInQuad);

        // Entries are added to this list below, after the dataset has been built around it.
        ArrayList<PieEntry> yVals1 = new ArrayList<>();

        PieDataSet pieDataSet = new PieDataSet(yVals1, "");

        // Music students see question counts only. The three score views stay hidden.
        if (userType.equals("music")) {
            //音乐生
            mTvMusicScore.setVisibility(View.GONE);
            mTvEarTrainingScore.setVisibility(View.GONE);
            mTvSightSingingScore.setVisibility(View.GONE);

            // A missing section leaves its count text as it is in the layout.
            if (model.getMusicTheory() != null) {
                mTvMusicNum.setText(model.getMusicTheory().getAskCnt() + "题");
            }
            if (model.getEarTraining() != null) {
                mTvEarTrainingNum.setText(model.getEarTraining().getAskCnt() + "题");
            }
            if (model.getSightSinging() != null) {
                // Sight singing uses totalCnt here, while the other two sections use askCnt.
                mTvSightSingingNum.setText(model.getSightSinging().getTotalCnt() + "题");
            }
            // A missing section still adds a zero slice, so the entry order (乐理, 练耳, 视唱) always
            // lines up with the three colors below.
            if (model.getMusicTheory() != null) {
                // A slice is the sum of both question kinds. For example, subType totalCnt 10 and
                // checkedType totalCnt 5 give a 乐理 slice of 15.
                yVals1.add(new PieEntry(model.getMusicTheory().getSubType().getTotalCnt() + model.getMusicTheory().getCheckedType().getTotalCnt(), "乐理"));
            } else {
                yVals1.add(new PieEntry(0, "乐理"));
            }
            if (model.getEarTraining() != null) {
                yVals1.add(new PieEntry(model.getEarTraining().getSubType().getTotalCnt() + model.getEarTraining().getCheckedType().getTotalCnt(), "练耳"));
            } else {
                yVals1.add(new PieEntry(0, "练耳"));
            }
            if (model.getSightSinging() != null) {
                yVals1.add(new PieEntry(model.getSightSinging().getTotalCnt(), "视唱"));
            } else {
                yVals1.add(new PieEntry(0, "视唱"));
            }

            // The colors are applied by position: yellow for 乐理, blue for 练耳, cyan for 视唱.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(getResources().getColor(R.color.color_ffc758));
            colors.add(getResources().getColor(R.color.color_479cff));
            colors.add(getResources().getColor(R.color.color_42dee6));
            pieDataSet.setColors(colors);

        } else if (userType.equals("art")) {

            //美术生
            mTvTitleThere.setVisibility(View.GONE);
            mViewGreen.setVisibility(View.GONE);

            mTvMusicScore.setVisibility(View.GONE);
            mTvEarTrainingScore.setVisibility(View.GONE);
            mTvSightSingingScore.setVisibility(View.GONE);
            mTvSightSingingNum.setVisibility(View.GONE);

            // The first two rows are reused for art material and high-score appreciation counts,
            // with 副 as the unit, and their titles are changed to match.
            mTvMusicNum.setText(model.getArtMaterialStudyCnt() + "副");
            mTvEarTrainingNum.setText(model.getArtAppreciationStudyCnt() + "副");
            yVals1.add(new PieEntry(model.getArtMaterialStudyCnt(), "美术素材"));
            yVals1.add(new PieEntry(model.getArtAppreciationStudyCnt(), "高分鉴赏"));

            mTvTitle.setText("美术素材");
            mTvTitleTwo.setText("高分鉴赏");

            // The two colors line up with the two entries added above, in the same order.
            ArrayList<Integer> colors1 = new ArrayList<>();
            colors1.add(getResources().getColor(R.color.color_ffc758));
            colors1.add(getResources().getColor(R.color.color_479cff));
            pieDataSet.setColors(colors1);

        }

        // There is no gap between slices, and a selected slice shifts outward by 5.
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);

        PieData data = new PieData();
        data.setDataSet(pieDataSet);

        // Slice values are formatted as percentages, but the text color #00FFFFFF has zero alpha,
        // so the values are drawn invisibly.
        data.setValueFormatter(new PercentFormatter());

        data.setValueTextSize(12f);
        data.setValueTextColor(Color.parseColor("#00FFFFFF"));
        pieChart.setData(data);

// undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    @Override
    public void onStuCreditSuccessView(StuCreditInfoModel model) {
        // There are five radar axes, all starting at 0. Slot 0 holds radar_five, and slots 1–4
        // hold radar_one to radar_four.
        List<Double> mRadarDataOne = new ArrayList<>();
        mRadarDataOne.add(0D);
        mRadarDataOne.add(0D);
        mRadarDataOne.add(0D);
        mRadarDataOne.add(0D);
        mRadarDataOne.add(0D);

        // An empty item list returns without calling setData, so the radar view keeps whatever it
        // showed before.
        if (!ListUtils.isEmpty(model.getItems())) {

            List<String> setNames = new ArrayList<>();

            // Collects every set name first, so items without a name can check which axes have no
            // matching item.
            for (int i = 0; i < model.getItems().size(); i++) {
                setNames.add(model.getItems().get(i).getSetName());
            }

            for (int i = 0; i < model.getItems().size(); i++) {
                if (!TextUtils.isEmpty(model.getItems().get(i).getSetName())) {
                    // An item's rate goes to the slot of the name it matches. If two items share a
                    // name, the later one wins.
                    if (model.getItems().get(i).getSetName().equals(context.getString(R.string.radar_one))) {
                        mRadarDataOne.set(1, model.getItems().get(i).getRate());
                    } else if (model.getItems().get(i).getSetName().equals(context.getString(R.string.radar_two))) {
                        mRadarDataOne.set(2, model.getItems().get(i).getRate());
                    } else if (model.getItems().get(i).getSetName().equals(context.getString(R.string.radar_there))) {
                        mRadarDataOne.set(3, model.getItems().get(i).getRate());
                    } else if (model.getItems().get(i).getSetName().equals(context.getString(R.string.radar_four))) {
                        mRadarDataOne.set(4, model.getItems().get(i).getRate());
                    } else if (model.getItems().get(i).getSetName().equals(context.getString(R.string.radar_five))) {
                        mRadarDataOne.set(0, model.getItems().get(i).getRate());
                    }
                } else {
                    // For an unnamed item, only the first axis whose name is missing from every
                    // item is set to 0, in the order one, two, three, four, five.
                    if (!setNames.contains(context.getString(R.string.radar_one))) {
                        mRadarDataOne.set(1, 0D);
                    } else if (!setNames.contains(context.getString(R.string.radar_two))) {
                        mRadarDataOne.set(2, 0D);
                    } else if (!setNames.contains(context.getString(R.string.radar_there))) {
                        mRadarDataOne.set(3, 0D);
                    } else if (!setNames.contains(context.getString(R.string.radar_four))) {
                        mRadarDataOne.set(4, 0D);
                    } else if (!setNames.contains(context.getString(R.string.radar_five))) {
                        mRadarDataOne.set(0, 0D);
                    }
                }
            }
            mRadarViewTwoItem.setData(mRadarDataOne);
        }
    }

    @Override
    public void onWorkReportModeltSuccessView(WorkReportModel model) {
        // Counts of all works, liked works and the third count are shown as plain numbers.
        mTvMyWorks.setText("" + model.getTotalCnt());
        mTvPraise.setText("" + model.getNiceCnt());
        mTvOptimization.setText("" + model.getYouNiceCnt());
    }

    @Override
    public void onCreditLevelSuccessView(CreditLeveInfoModel model) {
        // The percentage of people exceeded is formatted with MathUtils.roundingMoreTwoMode before
        // being put into the sentence.
        mTvExceed.setText("我已经超越" + MathUtils.roundingMoreTwoMode(model.getPepoleRate()) + "%人啦~");
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen. The share icon and the share text button share the same handler.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_share || view.getId() == R.id.tv_share_report) {
            // The link uses "stu_id" when it is present, and otherwise the logged-in user's id.
            String stringUrl = "http://share-host.example/share/#/pages/student/report?stuId=" + (!TextUtils.isEmpty(getIntent().getStringExtra("stu_id"))
                    ? getIntent().getStringExtra("stu_id") : LoginUserInfo.getInstance().getUserId());
            // The app launcher icon is used as the share thumbnail.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // When shareUrl returns false, a toast shows the wexin_install_hint string.
            if (!WechatShareManager.getInstance(this).shareUrl(stringUrl, "学习报告", bmp, "您的好友给分享了他的学习报告~", 0)) {
                showToast(getString(R.string.wexin_install_hint));
            }
        }
    }
}
