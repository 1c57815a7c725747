/*
 * Shows the result of one submitted exam. launch packs the caller's identifiers into the intent.
 * initView wires both score lists and requests the submit record, and the network callback then
 * fills the score ring and the two lists. The intent extras are the shared state: every later step
 * rereads them from getIntent rather than caching them. Summaries are split into objective types
 * and all others, each drawn by its own ReportListAdapter. The two buttons either open the answer
 * analysis or close the screen, reopening the answering screen first when re-answering is allowed.
 */
package com.test.questions.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.widget.CircleProgressView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.R;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.ExamSubmitModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试报告
 */
public class ExaminationReportActivity extends ToolbarActivity implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_time;
    private CircleProgressView mCircleProgressView;
    private TextView mTvViewParsing;
    private TextView mTvContinueExercises;
    private TextView tv_obj;
    private TextView tv_sub;
    private LinearLayout layout_select;
    private RecyclerView view_report;
    private LinearLayout layout_sub;
    private RecyclerView view_sub_report;
    /**
     * Report taken from the loaded submit record; it stays null until the request succeeds, and
     * also when the server returns no report.
     */
    ExamSubmitModel.ExamReport examReport;
    /**
     * Adapter for the objective summaries (radio, multi, judge, blank); the subjective ones use
     * the second instance below.
     */
    private ReportListAdapter mReportListAdapter;
    private ReportListAdapter mReportSubListAdapter;

    /**
     * The stuId argument is stored under select_id, the same key later sent as senceItemId and
     * handed to the analysis screen, so callers must pass the item id the server expects there.
     */
    public static void launch(Activity context, String selectTitle,String senceType, String stuId,boolean isReAnswer,
                              int selectTime,String selectName) {
        Intent intent = new Intent(context, ExaminationReportActivity.class);
        intent.putExtra("select_title", selectTitle);
        intent.putExtra("sence_type", senceType);
        intent.putExtra("select_id", stuId);
        intent.putExtra("is_reanswer",isReAnswer);
        intent.putExtra("select_time",selectTime);
        intent.putExtra("select_name",selectName);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_examination_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mCircleProgressView = (CircleProgressView) findViewById(R.id.progress_view);
        mTvViewParsing = (TextView) findViewById(R.id.tv_view_parsing);
        mTvContinueExercises = (TextView) findViewById(R.id.tv_continue_exercises);
        tv_obj = (TextView) findViewById(R.id.tv_obj);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        layout_select = (LinearLayout) findViewById(R.id.layout_select);
        view_report = (RecyclerView) findViewById(R.id.view_report);
        // Nested scrolling is turned off so the list moves with the surrounding page instead of
        // scrolling on its own; the subjective list is set up the same way.
        view_report.setNestedScrollingEnabled(false);
        view_report.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mReportListAdapter = new ReportListAdapter();
        view_report.setAdapter(mReportListAdapter);
        layout_sub = (LinearLayout) findViewById(R.id.layout_sub);
        view_sub_report = (RecyclerView) findViewById(R.id.view_sub_report);
        view_sub_report.setNestedScrollingEnabled(false);
        view_sub_report.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mReportSubListAdapter = new ReportListAdapter();
        view_sub_report.setAdapter(mReportSubListAdapter);
        // The same is_reanswer flag later decides in onClick whether the answering screen is
        // reopened, so the label and the behaviour stay in step.
        if (getIntent().getBooleanExtra("is_reanswer",false)){
            mTvContinueExercises.setText(getString(R.string.re_answer));
        }else {
            mTvContinueExercises.setText(getString(R.string.continue_to_do_exercises));
        }
        // The request runs asynchronously, and its success callback writes into the views bound
        // above, so they must be bound before this call.
        examQueryById(getIntent().getStringExtra("sence_type"),getIntent().getStringExtra("select_id"));
        mTvViewParsing.setOnClickListener(this);
        mTvContinueExercises.setOnClickListener(this);
    }

    /**
     * Nothing is shown when the record carries no exam report; the header, ring and lists are all
     * filled only inside the null check.
     */
    private void onexamQueryByIdSuccessView(ExamQuestionNewListModel examQuestionListModel) {
        examReport = examQuestionListModel.getSubmited().getExamReport();
        if (examReport != null) {
            tv_name.setText(getIntent().getStringExtra("select_title"));
            tv_time.setText("考试用时：" + JodaTimeUtils.toTimeStr(examQuestionListModel.getSubmited().getSpendTime()));
            mCircleProgressView.setTopText(examReport.getScore() + "分");
            mCircleProgressView.setBottomText("总分" + examReport.getFullMark() + "分");
            // A zero score skips the division. Otherwise the ratio is scaled to a percentage and
            // truncated by the int cast, e.g. 45.5 out of 100 gives 45.5 and a progress of 45.
            if (examReport.getScore() == 0.0) {
                mCircleProgressView.setProgress(0);
            } else {
                mCircleProgressView.setProgress((int) (examReport.getScore() / examReport.getFullMark() * 100));
            }
            mCircleProgressView.setSpeed(0);

            tv_obj.setText("客观题   "+examReport.getObjectScore()+"分");
            tv_sub.setText("主观题   "+examReport.getSubScore()+"分");

            // Objective and subjective summaries are collected separately so that each section can
            // be shown or hidden on its own.
            List<ExamSubmitModel.ExamReport.SummariesModel> select = new ArrayList<>();
            List<ExamSubmitModel.ExamReport.SummariesModel> sub = new ArrayList<>();

            for (int i = 0;i<examReport.getSummaries().size();i++){
                // Radio, multi, judge and blank count as objective; any other type code, including
                // unknown ones, falls into the subjective list. getType() must be non-null here.
                if (examReport.getSummaries().get(i).getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())
                    ||examReport.getSummaries().get(i).getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())
                    ||examReport.getSummaries().get(i).getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())
                    ||examReport.getSummaries().get(i).getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())){
                    select.add(examReport.getSummaries().get(i));
                }else {
                    sub.add(examReport.getSummaries().get(i));
                }
            }
            // A section is shown only when it has at least one summary; an empty list hides the
            // whole block instead of showing an empty header.
            if (!ListUtils.isEmpty(select)&&select.size()>0){
                layout_select.setVisibility(View.VISIBLE);
                mReportListAdapter.setNewData(select);
            }else {
                layout_select.setVisibility(View.GONE);
            }
            if (!ListUtils.isEmpty(sub)&&sub.size()>0){
                layout_sub.setVisibility(View.VISIBLE);
                mReportSubListAdapter.setNewData(sub);
            }else {
                layout_sub.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Opens the answer analysis with the same scene type and item id used for the report
        // request.
        if (view.getId() == R.id.tv_view_parsing){
            AnalysisWrongQuestionsActivity.launch(this,getIntent().getStringExtra("sence_type"),getIntent().getStringExtra("select_id"));
        }else if (view.getId() == R.id.tv_continue_exercises){
            // Only in re-answer mode is the answering screen started, with the select_id extra
            // forwarded under the stu_id key; in either case this screen then closes.
            if (getIntent().getBooleanExtra("is_reanswer",false)){
                Intent intent = new Intent(this,DoTheHomeworkActivity.class);
                intent.putExtra("sence_type", getIntent().getStringExtra("sence_type"));
                intent.putExtra("stu_id", getIntent().getStringExtra("select_id"));
                intent.putExtra("select_title", getIntent().getStringExtra("select_title"));
                intent.putExtra("select_time", getIntent().getIntExtra("select_time",0));
                intent.putExtra("select_name", getIntent().getStringExtra("select_name"));
                startActivity(intent);
            }
            finish();
        }
    }

    public void examQueryById(String senceType,String senceItemId) {
        // Posts the scene type, the item id and the logged-in user's id. The tag ties the request
        // to this activity, and NO_CACHE forces a fresh network fetch each time.
        OkGo.<DataResponse<ExamQuestionNewListModel>>post("http://api.quiz-host.example/bag/stu/practice/common/submitRecordDetail").tag(this).cacheMode(CacheMode.NO_CACHE)
            .params("senceType", senceType)
            .params("senceItemId", senceItemId)
            .params("stuId", LoginUserInfo.getInstance().getUserId())
            .execute(new JsonCallback<DataResponse<ExamQuestionNewListModel>>() {
                @Override
                public void onStart(Request<DataResponse<ExamQuestionNewListModel>, ? extends Request> request) {
                    super.onStart(request);
                }
                @Override
                public void onSuccess(Response<DataResponse<ExamQuestionNewListModel>> response) {
                    super.onSuccess(response);
                    onexamQueryByIdSuccessView(response.body().data);
                }

                @Override
                public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String errCode, String errMsg) {
                }
            });
    }

    /**
     * Binds one summary row per question type; the objective and subjective lists each use their
     * own instance of it.
     */
    public class ReportListAdapter extends BaseQuickAdapter<ExamSubmitModel.ExamReport.SummariesModel,BaseViewHolder> {

        public ReportListAdapter(){
            super(R.layout.item_examination_report);
        }
        @Override
        protected void convert(BaseViewHolder helper, ExamSubmitModel.ExamReport.SummariesModel item) {
            // The type code is translated to its display text only when one is present.
            if (!TextUtils.isEmpty(item.getType())){
                helper.setText(R.id.tv_type, QuestionConstants.QuestionTypeStatus.getDesc(item.getType()));
            }
            // Shows points scored over points available for that type, e.g. 6/10.
            helper.setText(R.id.tv_num,item.getRightScore()+"/"+ item.getTotalScore());
            // BigDecimal avoids the binary noise of multiplying a double by 100, and toPlainString
            // keeps stripped values out of scientific notation. A rate of 0.25 becomes 25.00, is
            // stripped to 25 and shows as 25%; a rate of 1.0 becomes 100.0, is stripped to 1E+2
            // and prints as 100%.
            helper.setText(R.id.tv_right_rate,BigDecimal.valueOf(item.getRightRate()).multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString()+"%");
        }
    }
}
