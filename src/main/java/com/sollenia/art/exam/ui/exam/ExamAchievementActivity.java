/*
 * Shows one student's exam result: the paper title, the candidate's name, the overall score and
 * rank, a score and rank for each subject, and the exam's top score. initView builds the subject
 * list and asks the presenter for the paper. onSuccessView stores the paper, requests the ranking
 * with the paper's exam id, loads the subject rows and fills the header through refreshUi.
 * onRankingSuccessView then fills the top score and the rank text. The paper model and the
 * enrolled-count text mEnrollExamSum are shared state: the header and every subject row read them,
 * and any unknown value shows as "?".
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.exam.ExamPaperSubjectListAdapter;
import com.sollenia.art.exam.contact.exam.ExamPaperPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamPaperContact;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperRankingVo;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.List;

public class ExamAchievementActivity extends ToolbarActivity implements View.OnClickListener,
        ExamPaperContact.View,
        ExamPaperSubjectListAdapter.OnItemClickListener {

    /**
     * Starts the screen. The id given as examId travels under the "stu_id" extra, which initView
     * hands to the presenter's paper request, and the flag travels under "is_teacher".
     */
    public static void launch(Activity activity, String examId, boolean isTeacher) {
        Intent intent = new Intent(activity, ExamAchievementActivity.class);
        intent.putExtra("stu_id", examId);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    private TextView mTvExamTitle;
    private TextView mTvExamUserName;
    private LinearLayout mLyExamResult;
    private TextView mTvExamResultScore;
    private TextView mTvExamTotalScore;
    private TextView mTvExamRankingInfo3;
    private TextView mTvExamTopScore;
    private TextView mTvExamRankingTotal;
    private RecyclerView mRecyclerView;
    private RecyclerView mRankingRecyclerView;

    private ExamRankingSubjectListAdapter mExamRankingSubjectListAdapter;
    private ExamPaperPresenter mExamPaperPresenter;
    /**
     * Paper stored by onSuccessView. While it is null, refreshUi returns early and
     * onRankingSuccessView shows "?/" for the rank.
     */
    private YkExamPaperVoModel mExamPaperVoModel;
    private YkExamPaperRankingVo mYkExamPaperRankingVo;

    private int mGridSpanCount = 1;
    /**
     * Enrolled count as display text. It stays "?" until refreshUi finds a count above 1, and the
     * subject rows put it after their rank, for example "/30".
     */
    private String mEnrollExamSum = "?";
    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_achievement;
    }

    @Override
    protected void initView(Bundle bundle) {
        mTvExamTitle = findViewById(R.id.tv_exam_paper_title);
        mTvExamUserName = findViewById(R.id.tv_exam_user_name);
        mLyExamResult = findViewById(R.id.ly_exam_result);
        mTvExamResultScore = findViewById(R.id.tv_exam_result_score);
        mTvExamTotalScore = findViewById(R.id.tv_exam_total_score);
        mTvExamRankingInfo3 = findViewById(R.id.tv_exam_ranking_info3);
        mTvExamTopScore = findViewById(R.id.tv_exam_top_score);
        mTvExamRankingTotal = findViewById(R.id.tv_exam_ranking_total);
        mRecyclerView = findViewById(R.id.rv_exam_subject_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, mGridSpanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mExamRankingSubjectListAdapter = new ExamRankingSubjectListAdapter("");
        mRecyclerView.setAdapter(mExamRankingSubjectListAdapter);
        mExamPaperPresenter = new ExamPaperPresenter(this);
        // Only the paper is requested here; the ranking request is made from onSuccessView once
        // the paper arrives.
        mExamPaperPresenter.getMyExamPaperRank(getIntent().getStringExtra("stu_id"));
    }

    @Override
    public void onSuccessView(YkExamPaperVoModel model) {
        if (model == null) return;
        this.mExamPaperVoModel = model;
        // The ranking needs the paper's exam id, so it is asked for once the paper is here.
        mExamPaperPresenter.queryYkExamPaperRankingVo(false, 1, 6, model.getExamId(), false);
        // An empty or missing subject list returns here, so for this paper neither the rows nor
        // the header texts set by refreshUi are updated.
        if (ListUtils.isEmpty(model.getExamPaperSubjectList())) return;
        mExamRankingSubjectListAdapter.setNewData(model.getExamPaperSubjectList());
        refreshUi();
    }

    @Override
    public void onErrorView(boolean flag, String message) {

    }

    @Override
    public void onListSuccessView(List<YkExamPaperVoModel> list, boolean flag, int i) {

    }

    @Override
    public void onRankingSuccessView(List<YkExamPaperRankingVo> list, boolean flag, int i) {
        if (list == null) return;
        // Numbers the entries 1, 2, 3 and so on in the order received, overwriting any rankingPos
        // they already carried.
        int pos = 0;
        for (YkExamPaperRankingVo vo : list) {
            vo.setRankingPos(++pos);
        }
        // The first entry's score is taken as the top score. An empty list or a null score on that
        // entry shows "?".
        if (list.size() > 0 && list.get(0).getUserScore() != null) {
            String topScore = list.get(0).getUserScore() + "";
            mTvExamTopScore.setText(topScore);
        } else {
            mTvExamTopScore.setText("?");
        }
        // Without a rank on the paper the text falls back to "?/".
        if (mExamPaperVoModel != null && mExamPaperVoModel.getRankingPos() != null) {
            // Shows the paper's own rank followed by a slash, so rank 4 gives "4/". This uses
            // getRankingPos, while the header total in refreshUi uses getRankPos.
            String rankingInfo = mExamPaperVoModel.getRankingPos() + "/";
            mTvExamRankingInfo3.setText(rankingInfo);
        } else {
            mTvExamRankingInfo3.setText("?/");
        }
    }

    private void refreshUi() {
        if (mExamPaperVoModel == null) return;
        mTvExamTitle.setText(mExamPaperVoModel.getTitle());
        mTvExamUserName.setText("考生姓名:" + mExamPaperVoModel.getUserName());
        String totalScore = "/" + mExamPaperVoModel.getTotalScore();
        mTvExamTotalScore.setText(totalScore);
        // The enrolled count is used only when it is above 1: 30 becomes "30", while 1, 0 or a
        // missing exam leaves "?".
        if (mExamPaperVoModel.getYkExam() != null &&
                mExamPaperVoModel.getYkExam().getEnrollViewNum().intValue() > 1) {
            mEnrollExamSum = mExamPaperVoModel.getYkExam().getEnrollViewNum() +"";
        } else {
            mEnrollExamSum = "?";
        }
        // A result is shown only when the status is above 1 and a score is present. For example,
        // status 2, score 85, rankPos 3 and 30 enrolled give "85", the ok background and "3/30".
        // Otherwise the screen shows "?", the not-ready background and "?/30".
        if (mExamPaperVoModel.getStatus().intValue() > 1 &&
                mExamPaperVoModel.getUserScore() != null) {
            String userScore = mExamPaperVoModel.getUserScore() + "";
            mTvExamResultScore.setText(userScore);
            mLyExamResult.setBackgroundResource(R.drawable.icon_exam_result_ok);

            String rankingTotal = (mExamPaperVoModel.getRankPos() == null ? "?"
                    : (mExamPaperVoModel.getRankPos() + "")) + "/" + mEnrollExamSum;
            mTvExamRankingTotal.setText(rankingTotal);

        } else {
            mTvExamResultScore.setText("?");
            mLyExamResult.setBackgroundResource(R.drawable.icon_exam_result_not);
            String rankingTotal = "?/" + mEnrollExamSum;
            mTvExamRankingTotal.setText(rankingTotal);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(YkExamPaperSubjectVoModel item) {

    }

    /**
     * Binds one row per paper subject, showing its score, its out-of total and its rank against
     * the activity's shared mEnrollExamSum.
     */
    public class ExamRankingSubjectListAdapter extends BaseQuickAdapter<YkExamPaperSubjectVoModel, BaseViewHolder> {
        private String type;
        private String optionalPaperSubjectId = "";
        public ExamRankingSubjectListAdapter(String type) {
            super(R.layout.item_exam_result_subject2);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, YkExamPaperSubjectVoModel item) {
            // A missing subject total falls back to 100, so null gives "/100分" and 150 gives
            // "/150分".
            String total = "/" + (item.getTotalScore() == null ? "100":item.getTotalScore() + "") + "分";
            helper.setText(R.id.tv_exam_result_title_sub, item.getSubSubjectName());
            helper.setText(R.id.tv_exam_result_sub_total, total);
            // Only a positive score counts as a result. A null or 0 score shows "?" for both the
            // score and the rank, though the enrolled count still follows the slash.
            if (item.getUserScore() != null && item.getUserScore().intValue() > 0) {
                helper.setText(R.id.tv_exam_result_sub_score, item.getUserScore() +"");
                helper.setText(R.id.tv_exam_result_ranking,
                        item.getRankPos() == null ? "?":(item.getRankPos() +""));
                helper.setText(R.id.tv_exam_result_ranking_total, "/" + mEnrollExamSum);
            } else {
                helper.setText(R.id.tv_exam_result_sub_score, "?");
                helper.setText(R.id.tv_exam_result_ranking, "?");
                helper.setText(R.id.tv_exam_result_ranking_total, "/" + mEnrollExamSum);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
