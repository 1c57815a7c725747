/*
 * Shows the result of an error-question assessment and lets the user start a review exam. The
 * total count comes from the launching intent, while the record id is fetched from the server when
 * the screen opens. The start button uses that id: while it is still 0, the button repeats the
 * fetch instead of navigating. Once the id is known, the button opens the review exam and closes
 * this screen.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.widget.ArcProgressBar;
import com.test.questions.library.model.ExamSubmitModel;

/**
 * desc   : 错题评估考试结果
 */
public class ErrorExaminationActivity extends ToolbarActivity {

    /**
     * Zero until submitRecordDetail succeeds. The start button treats zero as not loaded yet.
     */
    private long id;
    /**
     * The four colours are passed to the arc view for its gradual sweep.
     */
    private int[] SWEEP_GRADIENT_COLORS =
            {Color.parseColor("#4697FF"), Color.parseColor("#48B3FF"), Color.parseColor("#48B3FF"), Color.parseColor("#4697FF")};
    private ArcProgressBar mArcView;
    private TextView mTvTotal;
    private TextView mTvStart;

    public static void launch(Activity activity, int total, String when) {
        Intent intent = new Intent(activity, ErrorExaminationActivity.class);
        intent.putExtra("total", total);
        // The second argument is stored under the key id, but initView reads only the total extra.
        // The id field is filled from the server response.
        intent.putExtra("id", when);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mArcView = (ArcProgressBar) findViewById(R.id.arc_view);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        // A missing extra shows 0.
        mTvTotal.setText(getIntent().getIntExtra("total", 0) + "");
        // The arc is always drawn full. Only the number in the middle changes.
        mArcView.setProgress(100);
        mArcView.setShowGradual(true);
        mArcView.setSWEEP_GRADIENT_COLORS(SWEEP_GRADIENT_COLORS);
        submitRecordDetail();
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the fetch has not succeeded yet, tapping retries it instead of opening the
                // exam with an unknown record.
                if (id == 0) {
                    submitRecordDetail();
                    return;
                }
                ErrorExamActivity.launch(ErrorExaminationActivity.this,"error",id);
                // Finishing means back from the exam skips this result screen.
                finish();
            }
        });
    }

    public void submitRecordDetail() {
        // The request is tagged with the activity, so OkGo can cancel it by this tag. Caching is
        // disabled, so every call reaches the server.
        OkGo.<DataResponse<ExamSubmitModel>>post("http://api.example/bag/stu/flawSweeper/submitRecordDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<ExamSubmitModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<ExamSubmitModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<ExamSubmitModel>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        // Stores the record id that the start button needs. On failure the id
                        // stays as it was and a toast shows the message.
                        id = response.body().data.getId();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<ExamSubmitModel>> response, String code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_error_examination;
    }


}
