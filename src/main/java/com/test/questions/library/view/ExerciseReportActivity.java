/*
 * Shows the report for a finished exercise set or homework. launch stores identifiers as intent
 * extras, and initView sets the title and fires one of two submit-record requests, chosen by
 * whether sence_type equals homework. The success callback flattens every part's questions into
 * one list. That list and the loaded model are kept in fields because the tab pager's fragments
 * are built from them later, and the same list drives the two-cell grid of wrong and right counts.
 * The buttons open the answer analysis or close the screen, first reopening the answering screen
 * in re-answer mode.
 */
package com.test.questions.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MathUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;
import com.test.questions.library.R;
import com.test.questions.library.adapter.DataListAdapter;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.ExamQuestionSuiteAskModel;
import com.test.questions.library.model.IncomeDetailsBean;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 习题报告
 */
public class ExerciseReportActivity extends ToolbarActivity implements View.OnClickListener {
    private TextView tv_view_parsing;
    private TextView tv_again;
    private RecyclerView view_two;
    private IndicatorViewPager mIndicatorViewPager;
    private ScrollIndicatorView mIndicatorView;
    private SViewPager contentViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    /**
     * Loaded submit record. It is assigned on success before the pager adapter is created, because
     * getFragmentForPage reads its answer sheet.
     */
    ExamQuestionNewListModel examQuestionListModel;
    /**
     * All questions from every part, in part order; its size is the denominator for the wrong and
     * right percentages.
     */
    List<QuestionAsksModel> questions;

    /**
     * Used for non-homework scenes: the id goes to select_id, and no stu_id or select_type is set.
     */
    public static void launch(Activity context,String senceType,String id, boolean isReanswer,String title) {
        Intent intent = new Intent(context, ExerciseReportActivity.class);
        intent.putExtra("sence_type", senceType);
        intent.putExtra("select_id", id);
        intent.putExtra("is_reanswer", isReanswer);
        intent.putExtra("select_name", title);
        context.startActivity(intent);
    }
    /**
     * Homework variant: the homework id goes to select_id while the second id goes to stu_id,
     * later sent as suiteId; select_type is read only when re-answering homework.
     */
    public static void launch(Activity context,String senceType,String homeworkId,String id,boolean isReanswer,String selectType,String title) {
        Intent intent = new Intent(context, ExerciseReportActivity.class);
        intent.putExtra("sence_type", senceType);
        intent.putExtra("select_type", selectType);
        intent.putExtra("select_id", homeworkId);
        intent.putExtra("stu_id", id);
        intent.putExtra("is_reanswer", isReanswer);
        intent.putExtra("select_name", title);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_exercise_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // sence_type must be present, since equals is called on the extra directly; the same
        // homework test recurs in the request and in click handling.
        if (getIntent().getStringExtra("sence_type").equals("homework")){
            setTitle("作业报告");
        }else {
            setTitle(getString(R.string.exercise_report));
        }
        mCommonToolbar.setTitleBg(getResources().getColor(R.color.color_f1f5f8));

        tv_view_parsing = (TextView) findViewById(R.id.tv_view_parsing);
        tv_again = (TextView) findViewById(R.id.tv_again);
        view_two = (RecyclerView) findViewById(R.id.view_two);
        mIndicatorView = this.findViewById(R.id.indicator_view);//导航栏
        contentViewPager = this.findViewById(R.id.content_viewPager);

        // Both ids come from the intent; for homework, the suite id is read from stu_id inside the
        // request method.
        examQueryById(getIntent().getStringExtra("sence_type"),getIntent().getStringExtra("select_id"));

        if (getIntent().getBooleanExtra("is_reanswer",false)){
            tv_again.setText(getString(R.string.re_answer));
        }else {
            tv_again.setText(getString(R.string.continue_to_do_exercises));
        }
    }

    public void examQueryById(String senceType,String senceItemId) {
        // Homework records come from a separate endpoint keyed by homeworkId and suiteId, without
        // the user id. Every other scene uses the common endpoint with the scene type, item id and
        // user id.
        if (getIntent().getStringExtra("sence_type").equals("homework")){
            OkGo.<DataResponse<ExamQuestionNewListModel>>post("http://api.quiz-host.example/bag/stu/practice/homework/submitRecordDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("homeworkId", senceItemId)
                .params("suiteId", getIntent().getStringExtra("stu_id"))
                .execute(new JsonCallback<DataResponse<ExamQuestionNewListModel>>() {
                @Override
                public void onStart(Request<DataResponse<ExamQuestionNewListModel>, ? extends Request> request) {
                    super.onStart(request);
                    // The loading indicator is hidden again on both success and failure.
                    showLoading();
                }

                @Override
                public void onSuccess(Response<DataResponse<ExamQuestionNewListModel>> response) {
                    super.onSuccess(response);
                    hideLoading();
                    // Flattens the asks of all parts into one list, skipping parts whose ask list
                    // is empty: parts holding 3, 0 and 2 asks give 5 questions in that order.
                    List<QuestionAsksModel> qs = new ArrayList<>();
                    if ((response.body().data.getSuiteAsk().getParts().size()>0)){
                        for (int i = 0; i < response.body().data.getSuiteAsk().getParts().size(); i++) {
                            if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(i).getAsks())){
                                for (int j = 0; j<response.body().data.getSuiteAsk().getParts().get(i).getAsks().size();j++){
                                    qs.add(response.body().data.getSuiteAsk().getParts().get(i).getAsks().get(j));
                                }
                            }
                        }
                    }
                    onexamQueryByIdSuccessView(response.body().data,qs);
                }

                @Override
                public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String errCode, String errMsg) {
                    hideLoading();
                    // Failure only hides the loader and shows the server message; the pager and
                    // grid are never built, so the buttons get no listeners.
                    showToast(errMsg);
                }
            });
        }else {
            // Same flattening and view building as the homework branch; only the endpoint and its
            // parameters differ.
            OkGo.<DataResponse<ExamQuestionNewListModel>>post("http://api.quiz-host.example/bag/stu/practice/common/submitRecordDetail").tag(this).cacheMode(CacheMode.NO_CACHE)
                    .params("senceType", senceType)
                    .params("senceItemId", senceItemId)
                    .params("stuId", LoginUserInfo.getInstance().getUserId())
                    .execute(new JsonCallback<DataResponse<ExamQuestionNewListModel>>() {
                        @Override
                        public void onStart(Request<DataResponse<ExamQuestionNewListModel>, ? extends Request> request) {
                            super.onStart(request);
                            showLoading();
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<ExamQuestionNewListModel>> response) {
                            super.onSuccess(response);
                            hideLoading();
                            List<QuestionAsksModel> qs = new ArrayList<>();
                            if ((response.body().data.getSuiteAsk().getParts().size() > 0)) {
                                for (int i = 0; i < response.body().data.getSuiteAsk().getParts().size(); i++) {
                                    if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(i).getAsks())) {
                                        for (int j = 0; j < response.body().data.getSuiteAsk().getParts().get(i).getAsks().size(); j++) {
                                            qs.add(response.body().data.getSuiteAsk().getParts().get(i).getAsks().get(j));
                                        }
                                    }
                                }
                            }
                            onexamQueryByIdSuccessView(response.body().data, qs);
                        }

                        @Override
                        public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String errCode, String errMsg) {
                            hideLoading();
                            showToast(errMsg);
                        }
                    });
        }
    }

    private void onexamQueryByIdSuccessView(ExamQuestionNewListModel examQuestionListModel,List<QuestionAsksModel> questions) {
        // Both fields must be set before the pager adapter is attached, because the fragments it
        // creates read them.
        this.examQuestionListModel = examQuestionListModel;
        this.questions = questions;
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // The offscreen limit equals the tab count, so every tab's fragment is kept alive once
        // created instead of being rebuilt when the user swipes between tabs.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());

        // Always builds exactly two cells, wrong count first and right count second; if the
        // practice report is missing, both beans stay blank but are still added.
        List<IncomeDetailsBean> mList = new ArrayList<>();
        for (int i = 1;i<=2;i++){
            IncomeDetailsBean bean = new IncomeDetailsBean();
            if (examQuestionListModel.getSubmited().getPracticeReport()!=null){
                if (i == 1){
                    bean.setIncome(examQuestionListModel.getSubmited().getPracticeReport().getErrorCnt()+"题");
                    bean.setDate("错题");
                    // A zero count short-circuits to 0.0. Otherwise the count is divided by the
                    // total number of flattened questions, scaled to a percentage and rounded
                    // through MathUtils; the right count follows the same rule.
                    if (examQuestionListModel.getSubmited().getPracticeReport().getErrorCnt() == 0){
                        bean.setRatio(0.0);
                    }else {
                        bean.setRatio(MathUtils.round(MathUtils.div(examQuestionListModel.getSubmited().getPracticeReport().getErrorCnt(),questions.size(),2)*100,2));
                    }
                }else if (i == 2){
                    bean.setIncome(examQuestionListModel.getSubmited().getPracticeReport().getRightCnt()+"题");
                    bean.setDate("对题");
                    if (examQuestionListModel.getSubmited().getPracticeReport().getRightCnt() == 0){
                        bean.setRatio(0.0);
                    }else {
                        bean.setRatio(MathUtils.round(MathUtils.div(examQuestionListModel.getSubmited().getPracticeReport().getRightCnt(),questions.size(),2)*100,2));
                    }
                }
            }
            mList.add(bean);
        }
        // Only the wrong-count cell is flagged, whichever of the two counts is larger.
        mList.get(0).setHighest(true);
        // Two columns place the two cells side by side.
        GridLayoutManager layoutManager = new GridLayoutManager(context,2, RecyclerView.VERTICAL,false);
        view_two.setLayoutManager(layoutManager);
        DataListAdapter adapter = new DataListAdapter(this,mList);
        view_two.setAdapter(adapter);

        // Listeners are attached only after the data loads, so taps before then do nothing.
        tv_view_parsing.setOnClickListener(this);
        tv_again.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_view_parsing){
            // Homework analysis needs both the suite id (stu_id) and the homework id (select_id);
            // other scenes pass only the item id.
            if (getIntent().getStringExtra("sence_type").equals("homework")){
                AnalysisWrongQuestionsActivity.launch(this,getIntent().getStringExtra("sence_type"),getIntent().getStringExtra("stu_id"),getIntent().getStringExtra("select_id"));
            }else {
                AnalysisWrongQuestionsActivity.launch(this,getIntent().getStringExtra("sence_type"),getIntent().getStringExtra("select_id"));
            }
        }else if (view.getId() == R.id.tv_again){
            // Re-answer mode reopens the answering screen with the same ids and title; either way
            // this screen then closes.
            if (getIntent().getBooleanExtra("is_reanswer",false)){
                if (getIntent().getStringExtra("sence_type").equals("homework")){
                    DoTheHomeworkActivity.homeworkLaunch(this,"homework",getIntent().getStringExtra("stu_id"),getIntent().getStringExtra("select_id"),getIntent().getStringExtra("select_type"),getIntent().getStringExtra("select_name"));
                }else {
                    DoTheHomeworkActivity.launch(this,getIntent().getStringExtra("sence_type"),getIntent().getStringExtra("select_id"),getIntent().getStringExtra("select_name"));
                }
            }
            finish();
        }
    }

    /**
     * Supplies the tab headers and pages from the same title array, so the page count always
     * matches the titles.
     */
    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflates a tab view only when none is offered for reuse, then resets its text.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_menu);
            textView.setText(getTitle(position));
            return convertView;
        }

        public String getTitle(int position) {
            return getTabTitlesAdapter()[position];
        }

        @Override
        public int getCount() {
            String[] titles = getTabTitlesAdapter();
            return titles == null ? 0 : titles.length;
        }

        /**
         * Titles come from a string-array resource that is read again on each call.
         */
        private String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.exercise_report_tab_titles);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page receives the shared answer sheet and question list, plus its own tab
            // index.
            return ExerciseReportFragment.newInstance(examQuestionListModel.getAnswerSheet(),questions, position);
        }
    }
}
