/*
 * Shows the subjects of one exam paper in a grid and opens a subject's screen when it is tapped.
 * ExamPaperPresenter.startExamPaper loads the paper on creation and again on each resume, and the
 * result arrives in onSuccessView, which fills the adapter. When the subject list is empty, the
 * adapter's empty view asks the user to contact support because they are not enrolled. onItemClick
 * allows only one subject whose isOptional value is 0 to be chosen, and remembers that choice in
 * the adapter.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.state.EmptyView;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.exam.ExamPaperSubjectListAdapter;
import com.sollenia.art.exam.contact.exam.ExamPaperPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamPaperContact;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperRankingVo;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.ArrayList;
import java.util.List;

public class ExamPaperActivity extends ToolbarActivity implements View.OnClickListener, ExamPaperContact.View, ExamPaperSubjectListAdapter.OnItemClickListener {

    private ExamPaperPresenter mExamPaperPresenter;

    /**
     * The paper id goes under "stu_id", the same key that initView and onResume read to load the
     * paper.
     */
    public static void launch(Activity activity, String examPaperId, boolean isTeacher) {
        Intent intent = new Intent(activity, ExamPaperActivity.class);
        intent.putExtra("stu_id", examPaperId);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    private RecyclerView mRecyclerView;
    private ExamPaperSubjectListAdapter mExamPaperSubjectListAdapter;
    private TextView mTvExamPaperTitle;

    private List<YkExamPaperVoModel> mListView = new ArrayList<>();
    private int mGridSpanCount = 3;
    private YkExamPaperVoModel mExamPaperVoModel;


    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_paper;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvExamPaperTitle = (TextView) findViewById(R.id.tv_exam_paper_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_paper_subject);
        GridLayoutManager layoutManager = new GridLayoutManager(context, mGridSpanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        mExamPaperSubjectListAdapter = new ExamPaperSubjectListAdapter("");
        mExamPaperSubjectListAdapter.setOnItemClickListener(this);

        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage("未报名此考试,无考试科目，请联系客服");
        mExamPaperSubjectListAdapter.setEmptyView(emptyView);

        mExamPaperSubjectListAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mExamPaperSubjectListAdapter);

        mExamPaperPresenter = new ExamPaperPresenter(this);
        mExamPaperPresenter.startExamPaper(getIntent().getStringExtra("stu_id"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the subject list whenever the user comes back, for
        // example from a subject screen.
        mExamPaperPresenter.startExamPaper(getIntent().getStringExtra("stu_id"));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onErrorView(boolean isRefresh, String messages) {

    }

    @Override
    public void onSuccessView(YkExamPaperVoModel entry) {
        // A null result is ignored, so the title and list keep what they showed before.
        if(entry != null) {
            mTvExamPaperTitle.setText(entry.getTitle());
            // An empty subject list clears the adapter so that the empty view is shown.
            if(ListUtils.isEmpty(entry.getExamPaperSubjectList())) {
                mExamPaperSubjectListAdapter.setNewData(new ArrayList<>());
                return;
            }
            mExamPaperSubjectListAdapter.setNewData(entry.getExamPaperSubjectList());
        }
    }

    @Override
    public void onListSuccessView(List<YkExamPaperVoModel> entry, boolean isRefresh, int listSize) {

    }

    @Override
    public void onRankingSuccessView(List<YkExamPaperRankingVo> entry, boolean isRefresh, int listSize) {

    }

    @Override
    public void onItemClick(YkExamPaperSubjectVoModel item) {
        if(item != null) {
            // The first tapped subject whose isOptional value is 0 is stored as the chosen one;
            // later taps on a different subject with that value return without opening anything,
            // while re-tapping the stored subject, or tapping any other subject, still opens it.
            if(item.getYkPaperSubject() != null && item.getYkPaperSubject().getIsOptional().equals(0)) {
                if(StringUtils.isEmpty(mExamPaperSubjectListAdapter.getOptionalPaperSubjectId())) {
                    mExamPaperSubjectListAdapter.setOptionalPaperSubjectId(item.getYkPaperSubject().getId());
                } else {
                    if(!mExamPaperSubjectListAdapter.getOptionalPaperSubjectId().equals(item.getYkPaperSubject().getId())) {
                        return;
                    }
                }
            }
            // The subject item's id is passed under "stu_id", with the teacher flag false.
            Intent intent = new Intent(this, ExamSubjectActivity.class);
            intent.putExtra("stu_id", item.getId());
            intent.putExtra("is_teacher", false);
            startActivity(intent);
        } else {
            // A null item shows the paper-unavailable toast instead of opening a screen.
            showToast(getString(R.string.exam_paper_not));
        }
    }
}
