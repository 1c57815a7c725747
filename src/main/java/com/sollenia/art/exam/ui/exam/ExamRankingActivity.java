/*
 * Shows one student's exam result and the ranking board for that exam. initView builds a
 * four-column subject grid and a one-column ranking list, then asks the presenter for the
 * student's paper. onSuccessView stores the paper, requests the ranking for its exam id, and fills
 * the subject grid and score header. onRankingSuccessView numbers the ranking rows, shows the top
 * score and the student's own position, and passes the rows to ExamRankingAdapter. That adapter
 * draws a medal for the first three places and a plain number for the rest.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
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

public class ExamRankingActivity extends ToolbarActivity implements View.OnClickListener, ExamPaperContact.View, ExamPaperSubjectListAdapter.OnItemClickListener {

    private TextView mTvExamResultScore;
    private TextView mTvExamTopScore;
    private LinearLayout mLyExamResult;
    private RecyclerView mRecyclerView;
    private TextView mTvExamRankingInfo3;
    private RecyclerView mRankingRecyclerView;
    /**
     * Column count for the subject grid built in initView; the ranking list uses a single column
     * instead.
     */
    private int mGridSpanCount = 4;
    private ExamPaperPresenter mExamPaperPresenter;
    private ExamRankingSubjectListAdapter mExamRankingSubjectListAdapter;
    private ExamRankingAdapter mExamRankingAdapter;
    private YkExamPaperVoModel mExamPaperVoModel;
    private YkExamPaperRankingVo mYkExamPaperRankingVo;

    /**
     * The student id travels under the "stu_id" key, which initView reads to ask for that
     * student's paper; the teacher flag goes under "is_teacher".
     */
    public static void launch(Activity activity, String stuId,boolean isTeacher) {
        Intent intent = new Intent(activity, ExamRankingActivity.class);
        intent.putExtra("stu_id", stuId);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLyExamResult = findViewById(R.id.ly_exam_result);
        mTvExamResultScore = findViewById(R.id.tv_exam_result_score);
        mTvExamRankingInfo3 = findViewById(R.id.tv_exam_ranking_info3);

        mTvExamTopScore = findViewById(R.id.tv_exam_top_score);
        mRecyclerView = findViewById(R.id.rv_exam_subject_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, mGridSpanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mExamRankingSubjectListAdapter = new ExamRankingSubjectListAdapter("");
        mRecyclerView.setAdapter(mExamRankingSubjectListAdapter);
        mRankingRecyclerView = findViewById(R.id.rv_exam_ranking_list);
        GridLayoutManager ranklayoutManager = new GridLayoutManager(context, 1);
        ranklayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRankingRecyclerView.setLayoutManager(ranklayoutManager);
        mExamRankingAdapter = new ExamRankingAdapter("");
        mRankingRecyclerView.setAdapter(mExamRankingAdapter);
        // The presenter is created only after both adapters exist, because its callbacks call
        // setNewData on them; the call on the next line starts the whole load.
        mExamPaperPresenter = new ExamPaperPresenter(this);
        mExamPaperPresenter.getMyExamPaper(getIntent().getStringExtra("stu_id"));
    }

    @Override
    public void onSuccessView(YkExamPaperVoModel ykExamPaperVoModel) {

        // A null paper changes nothing. Otherwise the paper is stored before the ranking query is
        // sent, because onRankingSuccessView later reads its ranking position from
        // mExamPaperVoModel.
        if (ykExamPaperVoModel != null
        ) {
            mExamPaperVoModel = ykExamPaperVoModel;
            mExamPaperPresenter.queryYkExamPaperRankingVo(false,1,6,mExamPaperVoModel.getExamId(),false);
            // The subject grid and the score header are filled only when the paper has at least
            // one subject; with an empty or null list the score view keeps its layout text.
            if (!ListUtils.isEmpty(ykExamPaperVoModel.getExamPaperSubjectList())) {
                mExamRankingSubjectListAdapter.setNewData(ykExamPaperVoModel.getExamPaperSubjectList());
                refreshUi();
            }
        }
    }

    @Override
    public void onErrorView(boolean isRefresh, String errorInfo) {

    }

    @Override
    public void onListSuccessView(List<YkExamPaperVoModel> ykExamPaperVoModels, boolean isInit, int total) {

    }

    @Override
    public void onRankingSuccessView(List<YkExamPaperRankingVo> ykExamPaperRankingVos, boolean isInit, int total) {
        // A null list leaves every view untouched. Ranks come from list order: the row at index i
        // gets position i+1, so three rows become 1, 2 and 3 in the order the presenter returns
        // them.
        if (ykExamPaperRankingVos!=null) {

            for (int i = 0; i < ykExamPaperRankingVos.size(); i++) {
                YkExamPaperRankingVo ykExamPaperRankingVo  = ykExamPaperRankingVos.get(i);
                ykExamPaperRankingVo.setRankingPos(i+1);
            }
            // The top score is read from the first row, so it shows the leader only because the
            // list arrives ranked; an empty list or a null first score shows "?".
            if (ykExamPaperRankingVos.size()>0 && ykExamPaperRankingVos.get(0).getUserScore()!=null) {
                String topScore = String.valueOf(ykExamPaperRankingVos.get(0).getUserScore());
                mTvExamTopScore.setText(topScore);
            } else {
                mTvExamTopScore.setText("?");
            }

            // The student's own place comes from the stored paper, not from this list, and is
            // followed by "/"; for example, a position of 4 shows "4/", and a missing paper or
            // position shows "?/".
            if (mExamPaperVoModel!=null && mExamPaperVoModel.getRankingPos() != null
            ) {
                String strRankingPos = mExamPaperVoModel.getRankingPos()+"/";
                mTvExamRankingInfo3.setText(strRankingPos);
            }else {
                mTvExamRankingInfo3.setText("?/");
            }
            mExamRankingAdapter.setNewData(ykExamPaperRankingVos);

        }
    }

    /**
     * A status above 1 together with a score shows that score on the ok background. Any other
     * case, including a status above 1 with a null score, shows "?" on the not background. A null
     * paper leaves both views as they were.
     */
    private void refreshUi() {
        // 已交卷
        if (mExamPaperVoModel != null) {
            if (mExamPaperVoModel.getStatus() > 1
                    && mExamPaperVoModel.getUserScore() != null
            ) {
                String strScore = String.valueOf(mExamPaperVoModel.getUserScore());
                mTvExamResultScore.setText(strScore);
                mLyExamResult.setBackgroundResource(R.drawable.icon_exam_result_ok);
            } else {
                mTvExamResultScore.setText("?");
                mLyExamResult.setBackgroundResource(R.drawable.icon_exam_result_not);
            }
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_ranking;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(YkExamPaperSubjectVoModel vm) {

    }

    public class ExamRankingSubjectListAdapter extends BaseQuickAdapter<YkExamPaperSubjectVoModel, BaseViewHolder> {
        private String type;
        private String optionalPaperSubjectId = "";
        public ExamRankingSubjectListAdapter(String type) {
            super(R.layout.item_exam_result_subject);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, YkExamPaperSubjectVoModel item) {
            // Each subject cell shows its sub-subject name and score, with "?" standing in when no
            // score is set.
            helper.setText(R.id.tv_exam_result_title_sub, item.getSubSubjectName());
            if (item.getUserScore() != null) {
                helper.setText(R.id.tv_exam_result_sub_score, String.valueOf(item.getUserScore()));
            } else {
                helper.setText(R.id.tv_exam_result_sub_score, "?");
            }
            // The listener body is empty, so tapping a subject cell does nothing.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }
    }

    /**
     * Binds one ranking row, using the position that onRankingSuccessView wrote into each item.
     */
    public class ExamRankingAdapter extends BaseQuickAdapter<YkExamPaperRankingVo, BaseViewHolder> {
        private String type;
        private String optionalPaperSubjectId = "";
        public ExamRankingAdapter(String type) {
            super(R.layout.item_exam_result_ranking);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, YkExamPaperRankingVo item) {

            ImageView mImageView = helper.getView(R.id.iv_exam_ranking_head);
            TextView mTvExamRankingNo = helper.getView(R.id.tv_exam_ranking_no);
            // 对名次进行处理
            if (item.getRankingPos()==1) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_exam_ranking1);
                mTvExamRankingNo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                mTvExamRankingNo.setCompoundDrawablePadding(4);
            } else if (item.getRankingPos()==2) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_exam_ranking2);
                mTvExamRankingNo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                mTvExamRankingNo.setCompoundDrawablePadding(4);
            } else if (item.getRankingPos()==3) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_exam_ranking3);
                mTvExamRankingNo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                mTvExamRankingNo.setCompoundDrawablePadding(4);
            } else if (item.getRankingPos()>3) {
                String strRankingPos = String.valueOf(item.getRankingPos());
                mTvExamRankingNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTvExamRankingNo.setText(strRankingPos);
            }


            // Loads the avatar with rounded corners of radius 100 into the head image, and falls
            // back to img_pic_error.
            ImageUtils.toRoundCorners(mContext, item.getAvatar(), R.drawable.img_pic_error, mImageView,100);
            helper.setText(R.id.tv_exam_ranking_name, item.getUserName());
            // "?" marks a row with no score, just as it does in the subject grid.
            if (item.getUserScore() != null) {
                helper.setText(R.id.tv_exam_ranking_score, String.valueOf(item.getUserScore()));
            } else {
                helper.setText(R.id.tv_exam_ranking_score, "?");
            }
        }
    }



}
