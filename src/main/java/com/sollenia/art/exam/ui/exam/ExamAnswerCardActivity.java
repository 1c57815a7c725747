/*
 * Shows an answer card: a six-column grid of numbered circles, one for each question of the paper
 * subject passed in through the intent. Answered questions are drawn in orange and the current
 * question in blue. Tapping a circle returns its number to the caller as "SELECT_QU_NUM" with
 * RESULT_OK, while the exit button just closes the screen. initView numbers the questions before
 * the adapter binds them, because each cell's label, colour and returned number all come from that
 * sort level.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.common.ExamConfig;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamPaperQuPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamPaperQuContact;
import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperAnswerVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;
import com.sollenia.art.exam.model.exam.vo.YkPaperSubjectQuVoModel;

import java.util.List;

public class ExamAnswerCardActivity extends ToolbarActivity implements ExamPaperQuContact.View,
        View.OnClickListener {
    /**
     * Opened for a result with ExamConfig.REQUEST_ANSWER_CARD, so the caller's onActivityResult
     * receives the tapped question number. selectId marks the current question, and vo must carry
     * the question list.
     */
    public static void launch(Activity activity, String examId,
                              YkExamPaperSubjectVoModel vo, int selectId, boolean isTeacher) {
        Intent intent = new Intent(activity, ExamAnswerCardActivity.class);
        intent.putExtra("stu_id", examId);
        intent.putExtra("select_model", vo);
        intent.putExtra("select_id", selectId);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivityForResult(intent, ExamConfig.REQUEST_ANSWER_CARD);
    }
    private RecyclerView mRecyclerView;
    private QuCardListAdapter mQuCardListAdapter;
    private ExamPaperQuPresenter mExamPaperQuPresenter;
    private String mExamPaperSubjectId;
    private YkExamPaperSubjectVoModel mExamPaperSubjectVo;
    /**
     * Number of the current question, 1 when the extra is missing. It is compared with each
     * question's sort level to pick the blue cell.
     */
    private int mQuNum = 1;
    /**
     * Question count. When there is only one question, no cell is drawn blue.
     */
    private int mQuSize = 1;
    private Button mBtnCardExit;
    private String strPage;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_answer_card;
    }

    @Override
    protected void initView(Bundle bundle) {
        mExamPaperQuPresenter = new ExamPaperQuPresenter(this);
        mExamPaperSubjectId = getIntent().getStringExtra("stu_id");
        mExamPaperSubjectVo = (YkExamPaperSubjectVoModel) getIntent().getSerializableExtra("select_model");
        mQuNum = getIntent().getIntExtra("select_id", 1);

        mBtnCardExit = findViewById(R.id.btn_answer_card_exit);
        mBtnCardExit.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_answer_card_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        int i = 0;
        mQuSize = mExamPaperSubjectVo.getPaperSubjectQuList().size();
        // Renumbers every question from 1 to n in list order, replacing any sortLevel it arrived
        // with, so a card of 5 questions shows 1 to 5.
        for (YkPaperSubjectQuVoModel sub: mExamPaperSubjectVo.getPaperSubjectQuList()) {
            sub.setSortLevel(++i);
        }
        mQuCardListAdapter = new QuCardListAdapter(R.layout.item_answer_card_info);
        // Shown in place of the grid when the subject has no questions.
        EmptyView view = new EmptyView(this);
        view.setIconResource(R.drawable.empty_data);
        view.setMessage("出错！此答题卡无题目");
        mQuCardListAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mQuCardListAdapter);
        mQuCardListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList());
    }

    @Override
    public void onSuccessView(YkExamPaperAnswerVoModel model) {

    }

    @Override
    public void OnEndSuccessView(YkExamPaperSubjectVoModel model) {

    }

    @Override
    public void onErrorView(boolean flag, String message) {
    }

    @Override
    public void onGetSuccessView(YkExamPaperAnswerModel model) {

    }

    @Override
    public void onErrorUploadView(boolean flag, String message) {

    }

    @Override
    public void onCompressSuccess() {

    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_answer_card_exit) {
            // Finishing without setResult hands the caller RESULT_CANCELED and no question number.
            finish();
        }

    }

    public class QuCardListAdapter extends BaseQuickAdapter<YkPaperSubjectQuVoModel, BaseViewHolder> {
        public QuCardListAdapter(int layoutResId, List<YkPaperSubjectQuVoModel> data) {
            super(layoutResId, data);
        }

        public QuCardListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, YkPaperSubjectQuVoModel item) {
            if (item == null) return;
            String seq = item.getSortLevel() + "";
            TextView mTvSeq = (TextView) helper.getView(R.id.tv_answer_card_seq);
            // A recycled cell starts from the layout's gray circle.
            mTvSeq.setBackgroundResource(R.drawable.shape_circle_gray2);
            // Later checks override earlier ones: a question with at least one answer turns
            // orange, and the current question turns blue even if it is answered. For example,
            // with mQuNum 3 and question 3 answered, that cell is blue.
            if (item.getQuAnswerList() != null &&  item.getQuAnswerList().size() > 0) {
                mTvSeq.setBackgroundResource(R.drawable.shape_circle_orange2);
            }
            if (mQuSize > 1 && item.getSortLevel().intValue() == mQuNum) {
                mTvSeq.setBackgroundResource(R.drawable.shape_circle_blue2);
            }
            mTvSeq.setText(seq);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The label text is parsed back to a number, so the returned value equals the
                    // cell's sort level, for example 7.
                    intent.putExtra("SELECT_QU_NUM", Integer.valueOf(seq).intValue());
                    // 返回选择的页面
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
