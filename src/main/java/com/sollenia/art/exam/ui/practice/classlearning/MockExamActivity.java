/*
 * Shows the details of one mock exam paper and, when the start button is pressed, asks the server
 * for the student's record on that paper. If a report already exists, the report screen opens;
 * otherwise the answer screen opens. The paper model arrives as the Serializable extra
 * "select_model" and a display name as "select_name". Both are read from the launching intent and
 * forwarded to whichever screen opens next.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.ListUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.ExamInfoNewModel;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.ExamQuestionSuiteAskModel;
import com.test.questions.library.view.DoTheHomeworkActivity;
import com.test.questions.library.view.ExaminationReportActivity;

import java.util.ArrayList;
import java.util.List;

public class MockExamActivity extends ToolbarActivity {

    /**
     * The model goes in as a Serializable extra, and initView casts it back and calls getPaperI at
     * once, so every launch must supply it.
     */
    public static void launch(Activity activity, ExamInfoNewModel logModel, String name) {
        Intent intent = new Intent(activity, MockExamActivity.class);
        intent.putExtra("select_model", logModel);
        intent.putExtra("select_name", name);
        activity.startActivity(intent);
    }

    private ExamInfoNewModel examinationListModel;
    private Button mBtnStart;
    private TextView mTvTitle;
    private TextView mTvNum;
    private TextView mTvTime;
    private TextView mTvQualified;
    private TextView mTvExplain;

    @Override
    protected void initView(Bundle savedInstanceState) {
        examinationListModel = (ExamInfoNewModel) getIntent().getSerializableExtra("select_model");
        mBtnStart = findViewById(R.id.btn_start);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(examinationListModel.getPaperI().getTitle());
        mTvNum = findViewById(R.id.tv_num);
        mTvNum.setText("考题数量: " + examinationListModel.getPaperI().getAskCnt() + "题");
        mTvTime = findViewById(R.id.tv_time);
        mTvTime.setText("考试时间: " + examinationListModel.getPaperI().getExamMinute() + "分钟");
        mTvQualified = findViewById(R.id.tv_qualified);
        // Combines the paper's total score and pass score into one line.
        mTvQualified.setText("合格标准: 满分" + examinationListModel.getPaperI().getTotalScore() + "，" + examinationListModel.getPaperI().getPassScore() + "分及格");
        mTvExplain = findViewById(R.id.tv_explain);
        // TextUtils.isEmpty treats null and "" alike, so the description row is hidden in both
        // cases.
        if (!TextUtils.isEmpty(examinationListModel.getPaperI().getDesc())) {
            mTvExplain.setVisibility(View.VISIBLE);
            mTvExplain.setText("考试说明: " + examinationListModel.getPaperI().getDesc());
        } else {
            mTvExplain.setVisibility(View.GONE);
        }

        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends the fixed scene type "exam" with this paper's id.
                examQueryById("exam", examinationListModel.getPaperI().getId());
            }
        });
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_mock_exam;
    }

    public void examQueryById(String senceType, final String senceItemId) {

        // NO_CACHE makes every tap fetch the current submission state. The tag ties the request to
        // this activity so OkGo can cancel it by tag.
        OkGo.<DataResponse<ExamQuestionNewListModel>>post("http://api.example/bag/stu/practice/common/submitRecordDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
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
                        // Hides the loading indicator before branching to the next screen.
                        hideLoading();
                        List<ExamQuestionSuiteAskModel.PartsBean.ASKBean> askBeanList = new ArrayList<>();
                        for (int current = 0; current < response.body().data.getSuiteAsk().getParts().size(); current++) {
                            if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(current).getAsks())) {
                                for (int number = 0; number < response.body().data.getSuiteAsk().getParts().get(current).getAsks().size(); number++) {
                                    askBeanList.add(response.body().data.getSuiteAsk().getParts().get(current).getAsks().get(number));
                                }
                            }
                        }
                        // An existing report means the exam was already submitted
                        if (response.body().data.getSubmited().getExamReport() != null) {
                            // Passes the paper title, scene type, paper id, the flag true, the
                            // exam minutes and the display name to the report screen.
                            ExaminationReportActivity.launch(MockExamActivity.this, examinationListModel.getPaperI().getTitle(),
                                    "exam", senceItemId, true, examinationListModel.getPaperI().getExamMinute()
                                    , getIntent().getStringExtra("select_name"));
                        } else {
                            // With no report yet, the answer screen opens, and the paper id
                            // travels under the key "stu_id" along with the exam minutes and the
                            // display name.
                            Intent intent = new Intent(MockExamActivity.this, DoTheHomeworkActivity.class);
                            intent.putExtra("stu_id", senceItemId);
                            intent.putExtra("sence_type", "exam");
                            intent.putExtra("select_time", examinationListModel.getPaperI().getExamMinute());
                            intent.putExtra("select_name", getIntent().getStringExtra("select_name"));
                            MockExamActivity.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String errorCode, String msg) {
                        // The failure message from the callback is shown as a toast, and the
                        // loading indicator is hidden.
                        showToast(msg);
                        hideLoading();
                    }
                });

    }

}
