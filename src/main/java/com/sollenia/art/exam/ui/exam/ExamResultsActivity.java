/*
 * Shows the answer card for one submitted exam subject: the question count, the time taken, and a
 * six-column grid of numbered cells coloured by whether each was answered. The subject model
 * passed in the intent is rendered at once. The presenter then fetches the same subject by id, and
 * onSuccessView replaces the model and redraws. Both paths run the same renumbering loop and
 * initData, so the header and the cell numbers always match the current model. The button opens
 * the full paper.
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

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamSubjectPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamSubjectContact;
import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class ExamResultsActivity extends ToolbarActivity implements View.OnClickListener, ExamSubjectContact.View{
    private TextView mTvSubmitInfo;
    private TextView mtvSubmitQuCount;
    private TextView mtvSubmitQuTime;
    private QuCardListAdapter mQuCardListAdapter;
    private Button mBtnPaperSubject;
    private RecyclerView mRecyclerView;
    private String strPage;
    /**
     * Replaced in initView by the "select_id" extra, which falls back to 0 when absent.
     */
    private int mQuNum = 1;
    private ExamSubjectPresenter mExamSubjectPresenter;
    private String mExamPaperSubjectId;
    private YkExamPaperSubjectVoModel mExamPaperSubjectVo;

    /**
     * The subject id is stored under "stu_id", the model as a Serializable under "select_model"
     * and the question number under "select_id"; initView reads each back under the same key.
     */
    public static void launch(Activity activity, String examPaperSubjectId, YkExamPaperSubjectVoModel selectExamPaperSubjectVo, int quNum,boolean isTeacher) {
        Intent intent = new Intent(activity, ExamResultsActivity.class);
        intent.putExtra("stu_id", examPaperSubjectId);
        intent.putExtra("select_model", selectExamPaperSubjectVo);
        intent.putExtra("select_id", quNum);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mExamSubjectPresenter = new ExamSubjectPresenter(this);
        mExamPaperSubjectId = getIntent().getStringExtra("stu_id");
        // The model extra must be present and carry a non-null answer list, because the loop below
        // and initData use it without a null check.
        mExamPaperSubjectVo = (YkExamPaperSubjectVoModel) getIntent().getSerializableExtra("select_model");
        mQuNum = getIntent().getIntExtra("select_id", 0);
        mTvSubmitInfo = findViewById(R.id.tv_submit_info);
        mtvSubmitQuCount = findViewById(R.id.tv_submit_qu_count);
        mtvSubmitQuTime = findViewById(R.id.tv_submit_qu_time);
        mBtnPaperSubject = findViewById(R.id.btn_paper_subject);
        mBtnPaperSubject.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_answer_card_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // Numbers the answers by list position before the adapter is built, so the cells read 1,
        // 2, 3 even before the fetched copy arrives.
        for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
            YkExamPaperAnswerModel ykExamPaperAnswerModel = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
            // 设置考试顺序
            ykExamPaperAnswerModel.setSortLevel(i+1);

        }
        initData();
        mQuCardListAdapter = new QuCardListAdapter(R.layout.item_answer_card_info, mExamPaperSubjectVo.getExamPaperAnswerList());
        // The adapter shows this view in place of the grid when the answer list is empty.
        EmptyView emptyView = new EmptyView(this);
        int sourceId = R.drawable.empty_data;
        String strEmptyView = "出错！此答题卡无题目";
        emptyView.setIconResource(sourceId);
        emptyView.setMessage(strEmptyView);
        mQuCardListAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mQuCardListAdapter);
        // Refetches the subject by its id; onSuccessView then replaces the model that came with
        // the intent.
        mExamSubjectPresenter.getExamPaperSubject(mExamPaperSubjectVo.getId());

    }

    private void initData() {
        // The count comes from the question list, not the answer list that fills the grid.
        String strSubQuCount = "总计 "+String.valueOf(mExamPaperSubjectVo.getPaperSubjectQuList().size()) + " 题";
        mtvSubmitQuCount.setText(strSubQuCount);
        if (mExamPaperSubjectVo.getEndTime()!=null && mExamPaperSubjectVo.getStartTime()!=null){
            // Whole minutes first, then the leftover seconds. For example, 125500 ms gives minute
            // 2 and second (125500 - 120000) / 1000 = 5, so it shows "用时 2分5秒"; hours fold into
            // minutes, so 3725000 ms shows 62分5秒.
            long m = mExamPaperSubjectVo.getEndTime().getTime() - mExamPaperSubjectVo.getStartTime().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            long minute = m / (1000 * 60);
            long second = (m - minute * 60 * 1000) / 1000;
            String strSubQuTime = "用时 "+String.valueOf(minute)+"分"+String.valueOf(second)+ "秒";
            mtvSubmitQuTime.setText(strSubQuTime);
        } else {
            String strSubQuTime = "用时? ";
            mtvSubmitQuTime.setText(strSubQuTime);
        }

    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_results;
    }

    @Override
    public void onClick(View view) {
        // Opens the full paper for this subject's paper id, passing false as the flag.
        if (view.getId()== R.id.btn_paper_subject) {
            ExamPaperActivity.launch(this, mExamPaperSubjectVo.getExamPaperId(),false);
        }
    }

    @Override
    public void onErrorView(boolean isInit, String errorInfo) {

    }

    @Override
    public void onSuccessView(YkExamPaperSubjectVoModel ykExamPaperSubjectVoModel) {
        // The numbering loop reruns on the fetched model so its answers get positions too; then
        // the header and the grid are refreshed from it.
        mExamPaperSubjectVo = ykExamPaperSubjectVoModel;
        //修改题的顺序
        for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
            YkExamPaperAnswerModel ykExamPaperAnswerModel = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
            // 设置考试顺序
            ykExamPaperAnswerModel.setSortLevel(i+1);

        }
        initData();
        mQuCardListAdapter.setNewData(mExamPaperSubjectVo.getExamPaperAnswerList());
    }


    @Override
    public void onStartSuccessView(YkExamPaperSubjectVoModel yvModel) {
        // 不做处理
    }


    @Override
    public void onSelectSuccessView(YkExamPaperSubjectVoModel yvModel) {
        // 不做处理
    }

    public class QuCardListAdapter extends BaseQuickAdapter<YkExamPaperAnswerModel, BaseViewHolder> {
        public QuCardListAdapter(int layoutResId, List<YkExamPaperAnswerModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final YkExamPaperAnswerModel item) {
            // A null item leaves the cell exactly as the layout drew it.
            if (item != null) {
                String strSeqNum = String.valueOf(item.getSortLevel());
                TextView tv = helper.getView(R.id.tv_answer_card_seq);
                helper.setText(R.id.tv_answer_card_seq, strSeqNum);
                // Only answered == 1 gets the orange circle. Other values get the layout's gray
                // circle back.
                if (item.getAnswered().equals(1)) {
                    tv.setBackgroundResource(R.drawable.shape_circle_orange2);
                } else {
                    tv.setBackgroundResource(R.drawable.shape_circle_gray2);
                }
            }
        }
    }
}
