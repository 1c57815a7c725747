/*
 * Shows a paper subject's summary and routes the user into the matching exam screen. onResume asks
 * the presenter for the subject by the "stu_id" id. onSuccessView stores the result and fills the
 * title, counts and enter button through refreshUi. Pressing enter asks the presenter to start the
 * subject, and onStartSuccessView stores the started model and picks the exam screen from its
 * sub-subject value. For listen_sing with no piece yet, a random piece is sent to the presenter as
 * the selection, and onSelectSuccessView then opens the listen-sing screen with it.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.StringUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamSubjectPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamSubjectContact;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;
import com.sollenia.art.exam.model.exam.vo.YkPaperSubjectQuVoModel;

import java.util.Random;

public class ExamSubjectActivity extends ToolbarActivity implements View.OnClickListener, ExamSubjectContact.View {
    private ExamSubjectPresenter mExamSubjectPresenter;
    private String mExamPaperSubjectId;
    private TextView mTvPaperSubjectTitle;
    private TextView mTvPaperSubTitle;
    private TextView mTvSubjectQu;
    private TextView mTvPaperTotal;
    private TextView mTvExamTime;
    private TextView mTvExamPaperMemo;

    private Button mBtnExamSubjectEnter;

    private YkExamPaperSubjectVoModel mExamPaperSubjectVoModel;


    public ExamSubjectActivity() {
    }

    public static void launch(Activity activity, String examPaperSubjectId, boolean isTeacher) {
        Intent intent = new Intent(activity, ExamSubjectActivity.class);
        intent.putExtra("stu_id", examPaperSubjectId);
        intent.putExtra("is_teacher", isTeacher);

        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_subject;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvPaperSubjectTitle = this.findViewById(R.id.tv_paper_subject_title);
        mTvPaperSubTitle = this.findViewById(R.id.tv_paper_sub_title);
        mTvSubjectQu = this.findViewById(R.id.tv_subject_qu);
        mTvPaperTotal = this.findViewById(R.id.tv_paper_total);
        mTvExamTime = this.findViewById(R.id.tv_exam_time);
        mTvExamPaperMemo = this.findViewById(R.id.tv_exam_paper_memo);

        mBtnExamSubjectEnter = this.findViewById(R.id.btn_subject_enter);
        mBtnExamSubjectEnter.setOnClickListener(this);

        this.mExamSubjectPresenter = new ExamSubjectPresenter(this);
        this.mExamPaperSubjectId = this.getIntent().getStringExtra("stu_id");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the status and button text after the user comes back
        // from an exam screen.
        this.mExamSubjectPresenter.getExamPaperSubject(this.mExamPaperSubjectId);
    }

    private void refreshUi(YkExamPaperSubjectVoModel mPaperSubjectVoModel) {
        // A missing result or subject leaves the previous texts in place. The fields below are
        // read from mExamPaperSubjectVoModel, which onSuccessView sets to this same object just
        // before the call.
        if(mPaperSubjectVoModel == null || mPaperSubjectVoModel.getYkPaperSubject() == null) {
            return;
        }
        mTvPaperSubjectTitle.setText(mExamPaperSubjectVoModel.getTitle());
        String subTitle = (mExamPaperSubjectVoModel.getYkPaperSubject() != null && mExamPaperSubjectVoModel.getYkPaperSubject().getSubTitle() != null)
                ? mExamPaperSubjectVoModel.getYkPaperSubject().getSubTitle() : "";
        mTvPaperSubTitle.setText(subTitle);

        // Each count gets a unit suffix; for example, a quTotal of 5 becomes "5题".
        String subjectQuStr = new StringBuilder().append(mExamPaperSubjectVoModel.getYkPaperSubject().getQuTotal()).append("题").toString();
        String paperTotalStr = new StringBuilder().append(mExamPaperSubjectVoModel.getYkPaperSubject().getTotalScore()).append("分").toString();
        String paperTotalTime = new StringBuilder().append(mExamPaperSubjectVoModel.getYkPaperSubject().getTotalTime()).append("分钟").toString();
        mTvSubjectQu.setText(subjectQuStr);
        mTvPaperTotal.setText(paperTotalStr);
        mTvExamTime.setText(paperTotalTime);

        // Statuses 2 and 3 grey the button but keep it enabled, so pressing it still calls the
        // presenter; status 4 greys and disables it. Any other value keeps the layout's text and
        // background.
        if (mExamPaperSubjectVoModel.getStatus().equals(2)) {
            mBtnExamSubjectEnter.setText("已提交此科目试卷");
            mBtnExamSubjectEnter.setBackground(getResources().getDrawable(R.drawable.shape_gray_bg));
            mTvExamPaperMemo.setVisibility(View.GONE);
            mBtnExamSubjectEnter.setEnabled(true);

        } else if (mExamPaperSubjectVoModel.getStatus().equals(1)) {
            mBtnExamSubjectEnter.setText("继续考试");
            mBtnExamSubjectEnter.setEnabled(true);

        } else if (mExamPaperSubjectVoModel.getStatus().equals(3)) {
            mBtnExamSubjectEnter.setText("科目试卷已出成绩");
            mBtnExamSubjectEnter.setBackground(getResources().getDrawable(R.drawable.shape_gray_bg));
            mBtnExamSubjectEnter.setEnabled(true);
            mTvExamPaperMemo.setVisibility(View.GONE);

        } else if (mExamPaperSubjectVoModel.getStatus().equals(4)) {
            mBtnExamSubjectEnter.setText("已选考其他科目");
            mBtnExamSubjectEnter.setBackground(getResources().getDrawable(R.drawable.shape_gray_bg));
            mBtnExamSubjectEnter.setEnabled(false);
            mTvExamPaperMemo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_subject_enter) {
            // The result comes back in onStartSuccessView, which decides which screen to open.
            mExamSubjectPresenter.startExamPaperSubject(this.mExamPaperSubjectId);
        }
    }

    @Override
    public void onSuccessView(YkExamPaperSubjectVoModel mPaperSubjectVoModel) {
        this.mExamPaperSubjectVoModel = mPaperSubjectVoModel;
        refreshUi(mPaperSubjectVoModel);
    }

    @Override
    public void onSelectSuccessView(YkExamPaperSubjectVoModel model) {
        // Copies the selected piece onto the stored model before launching, so the listen-sing
        // screen receives it; this launch passes isTeacher true, while the other launches in this
        // class pass false.
        mExamPaperSubjectVoModel.setExamQuId(model.getExamQuId());
        mExamPaperSubjectVoModel.setExamQuName(model.getExamQuName());
        //选择了曲目后直接进入答题
        ExamQuListenSingActivity.launch(this, mExamPaperSubjectVoModel.getId(), mExamPaperSubjectVoModel, true);
    }

    @Override
    public void onStartSuccessView(YkExamPaperSubjectVoModel mPaperSubjectVoModel) {
        if(mPaperSubjectVoModel == null || mPaperSubjectVoModel.getYkPaperSubject() == null) {
            showToast(getString(R.string.exam_paper_not));
            return;
        }
        // Stored before the list check so that onSelectSuccessView can later update this same
        // model.
        this.mExamPaperSubjectVoModel = mPaperSubjectVoModel;

        if(mPaperSubjectVoModel.getPaperSubjectQuList() == null || mPaperSubjectVoModel.getPaperSubjectQuList().size() < 1) {
            showToast(getString(R.string.exam_subject_qu_not));
            return;
        }

        // Routing is by sub-subject value, and any value not listed here goes to the generic
        // ExamQuActivity.
        if ("quick_sketch_art".equals(mPaperSubjectVoModel.getYkPaperSubject().getSubSubjectValue())
                || "sketch_art".equals(mPaperSubjectVoModel.getYkPaperSubject().getSubSubjectValue())
                || "color_art".equals(mPaperSubjectVoModel.getYkPaperSubject().getSubSubjectValue())) {

            ExamQuArtActivity.launch(this, mPaperSubjectVoModel.getId(), mPaperSubjectVoModel, false);

        } else if("melody_write".equals(mPaperSubjectVoModel.getYkPaperSubject().getSubSubjectValue())) {
            ExamQuMusicActivity.launch(this, mPaperSubjectVoModel.getId(), mPaperSubjectVoModel, false);

        } else if("listen_sing".equals(mPaperSubjectVoModel.getYkPaperSubject().getSubSubjectValue())) {
            // An empty examQuId means no piece has been fixed yet for this listen_sing subject.
            if(StringUtils.isEmpty(mExamPaperSubjectVoModel.getExamQuId())) {
                //从试卷题目中挑选一道作为考题
                Random random = new Random();
                // nextInt(n) returns 0..n-1, so adding one gives 1..n. With three pieces,
                // selectIndex is 1, 2 or 3, and get(selectIndex - 1) reads index 0, 1 or 2. The
                // two checks below keep the value within 1..n.
                int selectIndex = random.nextInt(mExamPaperSubjectVoModel.getPaperSubjectQuList().size()) + 1;
                selectIndex = (selectIndex > mExamPaperSubjectVoModel.getPaperSubjectQuList().size()) ? 1 : selectIndex;
                selectIndex = (selectIndex == 0) ? 1 : selectIndex;

                YkPaperSubjectQuVoModel paperSubjectQuVo = mExamPaperSubjectVoModel.getPaperSubjectQuList().get(selectIndex - 1);
                String selQuId = paperSubjectQuVo.getQuId();
                // The name is sent empty; the select result is handled in onSelectSuccessView.
                mExamSubjectPresenter.startExamSelectQu(mExamPaperSubjectVoModel.getId(), selQuId, "");
            } else {
                //已选择曲目，直接进入答题
                ExamQuListenSingActivity.launch(this, mPaperSubjectVoModel.getId(), mPaperSubjectVoModel, false);
            }

        } else  if("sound_music".equals(mPaperSubjectVoModel.getYkPaperSubject().getSubSubjectValue())
                || "instrumental_music".equals(mPaperSubjectVoModel.getYkPaperSubject().getSubSubjectValue())) {

            // These sub-subjects go straight to the listen-sing screen, with no piece-selection
            // step in this class.
            ExamQuListenSingActivity.launch(this, mPaperSubjectVoModel.getId(), mPaperSubjectVoModel, false);

        } else {
            ExamQuActivity.launch(this, mPaperSubjectVoModel.getId(), mPaperSubjectVoModel, false);
        }
    }

    @Override
    public void onErrorView(boolean isOld, String errMsg) {
        // Presenter errors appear only as a toast, and the screen keeps its current state.
        showToast(errMsg);
    }
}
