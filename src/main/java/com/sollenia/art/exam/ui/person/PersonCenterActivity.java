/*
 * Profile page for the student whose id arrives in the "empId" intent extra, reachable through the
 * "/person/center" route. initBundleData sets the layout and builds the views. It creates
 * PersonCenterPresenter, asks for the student's recent courses and places that student's
 * AllDynamicsInfoFragment in the container. The presenter's callbacks fill in the recent-course
 * strip, the credit level, the profile header and today's and this week's study time. The name
 * from the user info callback is stored in stuName and sent along when the learning report opens.
 */
package com.sollenia.art.exam.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syrovio.circle.library.ui.AllDynamicsInfoFragment;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.quadalin.library.model.CourseListModel;
import com.quadalin.library.view.MoreCoursesActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.RecentLearningListAdapter;
import com.sollenia.art.exam.contact.personPresent.PersonCenterPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.PersonCenterContact;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;

import java.util.List;

/**
 * 个人中心
 */
@Route(path = "/person/center")
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener, PersonCenterContact.View {


    private TextView mTvLearningReport;
    private LinearLayout mLayoutMoreCourse;
    private RecyclerView mViewRecentLearning;
    private RecentLearningListAdapter mRecentLearningListAdapter;
    private UserHeadView mIvHeadPortrait;
    private TextView mTvName;
    private TextView mTvStage;
    private TextView mTvDay;
    private TextView mTvTime;
    private TextView mTvTimeTwo;
    private TextView mTvMoreCourses;
    private PersonCenterPresenter mPersonCenterPresenter;
    /**
     * Empty until onUserInfoSuccessView runs. A report opened before then gets an empty name.
     */
    private String stuName = "";

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        // The layout is set here, so every findViewById in initView depends on this running first.
        setContentView(R.layout.activity_person_center);
        initView();
    }

    private void initView() {
        mPersonCenterPresenter = new PersonCenterPresenter(this);
        mTvLearningReport = findViewById(R.id.tv_learning_report);
        mLayoutMoreCourse = findViewById(R.id.layout_more_course);
        mViewRecentLearning = findViewById(R.id.view_recent_learning);
        mTvDay = findViewById(R.id.tv_day);
        mTvTime = findViewById(R.id.tv_time);
        mTvTimeTwo = findViewById(R.id.tv_time_two);
        mTvMoreCourses = findViewById(R.id.tv_more_courses);
        mTvName = findViewById(R.id.tv_name);
        mTvStage = findViewById(R.id.tv_stage);
        mIvHeadPortrait = findViewById(R.id.iv_head_portrait);
        mViewRecentLearning.setNestedScrollingEnabled(false);
        // Recent courses scroll sideways in one row.
        mViewRecentLearning.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mRecentLearningListAdapter = new RecentLearningListAdapter();
        mViewRecentLearning.setAdapter(mRecentLearningListAdapter);
        // This asks for page 1 with up to 20 courses; the result arrives in
        // onStuMyCourseDtoSuccessView.
        mPersonCenterPresenter.stuMyCourseDto(getIntent().getStringExtra("empId"),false,1,20);

        // 个人动态
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                AllDynamicsInfoFragment.newInstance(getIntent().getStringExtra("empId"))).commitAllowingStateLoss();
        // The replace is run now instead of being queued. commitAllowingStateLoss lets the commit
        // go through even after state is saved, at the cost of losing it on restore.
        getSupportFragmentManager().executePendingTransactions();

        mTvLearningReport.setOnClickListener(this);
        mTvMoreCourses.setOnClickListener(this);
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        // Colour and alpha are both 0, so the status bar becomes fully transparent over the page
        // content.
        StatusBarUtils.setColor(this, 0x00000000, 0);
        StatusBarUtils.setLightMode(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_learning_report){
            Intent intent = new Intent(this,MyLearningReportActivity.class);
            // The report screen gets the same student id and the name last loaded by
            // onUserInfoSuccessView.
            intent.putExtra("stu_id",getIntent().getStringExtra("empId"));
            intent.putExtra("select_name",stuName);
            startActivity(intent);
        }else if (v.getId() == R.id.tv_more_courses){
            MoreCoursesActivity.launch(this,getIntent().getStringExtra("empId"));
        }
    }



    @Override
    public void onStuMyCourseDtoSuccessView(List<CourseListModel> data, boolean isFirst, int total) {
        // A null or empty list hides both the more-courses header and the list, so no empty strip
        // is shown.
        if (!ListUtils.isEmpty(data)){
            mLayoutMoreCourse.setVisibility(View.VISIBLE);
            mViewRecentLearning.setVisibility(View.VISIBLE);
            mRecentLearningListAdapter.setNewData(data);
        }else{
            mLayoutMoreCourse.setVisibility(View.GONE);
            mViewRecentLearning.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStuCreditSuccessView(CreditLeveInfoModel data) {
        // data is used without a null check, unlike in onUserInfoSuccessView.
        mTvStage.setText(data.getLevel());
    }

    @Override
    public void onUserInfoSuccessView(UserInfoModel data) {
        // On null, only a toast appears; the name, avatar, day count and stuName keep their
        // earlier values.
        if (data==null){
            showToast("学员不存在");
            return;
        }
        stuName = data.getName();
        mIvHeadPortrait.setHead(data.getName(), 12, data.getAvatar());//设置头像
        mTvName.setText("爱学习的"+data.getName());
        mTvDay.setText(getString(R.string.join_day_person,data.formatSiLing()));
    }
    @Override
    public void onStuMyCourseDtoErrorView() {

    }

    @Override
    public void onStudyTimeSuccessView(StudyTimeInfoModel data) {
        // toTimeStr turns the minute count into text. Only the first 时 and the first 分 are shrunk
        // to 11sp, and the digits keep the view's text size. For example, in "1时30分" the
        // characters at index 1 and 4 get the span; a unit that is missing is skipped.
        String todayTime = JodaTimeUtils.toTimeStr(data.getMinutesOfToday());

        SpannableStringBuilder todayStr = new SpannableStringBuilder(todayTime);
        int todayHourIndex = todayTime.indexOf("时");
        if (todayHourIndex >= 0){
            todayStr.setSpan(new AbsoluteSizeSpan(11,true),todayHourIndex,todayHourIndex+1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int todayMinuteIndex = todayTime.indexOf("分");
        if (todayMinuteIndex >= 0){
            todayStr.setSpan(new AbsoluteSizeSpan(11,true),todayMinuteIndex,todayMinuteIndex+1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mTvTime.setText(todayStr);

        // The weekly total is built the same way as today's total and shown in the second time
        // view.
        String weekTime = JodaTimeUtils.toTimeStr(data.getMinutesOfWeek());

        SpannableStringBuilder weekStr = new SpannableStringBuilder(weekTime);
        int weekHourIndex = weekTime.indexOf("时");
        if (weekHourIndex >= 0){
            weekStr.setSpan(new AbsoluteSizeSpan(11,true),weekHourIndex,weekHourIndex+1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int weekMinuteIndex = weekTime.indexOf("分");
        if (weekMinuteIndex >= 0){
            weekStr.setSpan(new AbsoluteSizeSpan(11,true),weekMinuteIndex,weekMinuteIndex+1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        mTvTimeTwo.setText(weekStr);
    }


}
