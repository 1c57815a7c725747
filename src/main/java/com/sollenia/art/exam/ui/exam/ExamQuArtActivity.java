/*
 * Shows one question of an exam subject at a time, lets the student pick choices, fill in blanks
 * or open an upload screen, and saves each answer through ExamPaperQuPresenter. initView reads the
 * subject model from the intent, initQuData parses each question's option, remark and saved-answer
 * JSON into lists on the question objects, and handleOpts rebinds the shared option and remark
 * adapters whenever mQuNum changes. The previous, next, answer card and submit actions each call
 * submitAnswer first, so the current question's answer list is serialized and sent before the
 * index changes. The adapters and helper methods read and write the question at mQuNum - 1 in
 * mExamPaperSubjectVo. mIsExamFinish switches off editing, uploading and saving once the subject
 * or paper is closed, and a successful end-of-subject reply opens the results screen.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.common.ExamConfig;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.kit.GsonConvert;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.common.LetterEnum;
import com.sollenia.art.exam.common.QuDataType;
import com.sollenia.art.exam.contact.exam.ExamPaperQuPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamPaperQuContact;
import com.sollenia.art.exam.dialog.AudioDialog;
import com.sollenia.art.exam.model.exam.QuOptsModel;
import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperAnswerVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺术考类型试卷考试内容页面
 */

public class ExamQuArtActivity extends ToolbarActivity implements View.OnClickListener, ExamPaperQuContact.View {

    /**
     * Supplies the layout resource for this screen; the views looked up in initView come from it.
     */
    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_qu_art;
    }

    /**
     * Previous and next arrow images, plus the upload image, which also shows an uploaded answer
     * picture once one is loaded.
     */
    private ImageView mIvQuPr, mIvQuNext,mIvQuUpload;

    /**
     * Text twins of the arrow buttons; they are enabled and disabled together with the images.
     */
    private TextView mTvQuPr, mTvQuNext;

    private TextView mTvQuSubtitle;

    /**
     * Subject title, page label, submit button and answer card button.
     */
    private TextView mTvSubjectTitleQu, mTvSubjectTitlePage, mTvAnawerSubmit, mTvAnawerCard;

    /**
     * mRecyclerView lists the current question's options or blanks; mMediaRecyclerView lists its
     * remark images and audio.
     */
    private RecyclerView mRecyclerView, mMediaRecyclerView;

    /**
     * Upload row, shown only for question types 5, 6 and 100.
     */
    private LinearLayout mLyQuUpload;

    /**
     * Renders the question's HTML content.
     */
    private WebView mWvQuCon;

    /** Height of the content view as inflated from the layout. **/
    private int mWvQuConHeight;

    /**
     * Page label text built as mQuNum + "/" + mQuSize, for example "3/10" on the third of ten
     * questions.
     */
    private String strPage;

    /**
     * Sends answer saves, answer fetches and the end-of-subject request; its results come back
     * through the ExamPaperQuContact.View callbacks below.
     */
    private ExamPaperQuPresenter mExamPaperQuPresenter;

    /**
     * One adapter instance serves every question; handleOpts swaps its data with setNewData
     * instead of creating a new adapter.
     */
    private QuOptsListAdapter mQuOptsListAdapter;

    /**
     * Same reuse pattern as the option adapter, fed with each question's remark list.
     */
    private QuRemarkListAdapter mQuRemarkListAdapter;

    /**
     * 当前试卷学科当前标题编号
     **/
    private String mExamPaperSubjectId;

    /**
     * 当前试卷学科当前学科id编号
     **/
    private String mExamPaperSubjectAnswerId;

    /**
     * 当前试卷学科当前试卷考试信息对象（内部）
     **/
    private YkExamPaperSubjectVoModel mExamPaperSubjectVo;

    /**
     * 当前学科试题数量
     **/
    private int mQuSize = 0;

    /**
     * 当前试卷第几题（从1开始）
     **/
    private int mQuNum = 1;

    /************************************************
     * <p>
     * 当前试卷科目交卷后为已完成
     ***************************************************/
    private Boolean mIsExamFinish = false;

    /**
     * Starts this screen with the subject id, the whole subject model and a teacher flag as
     * extras; the model is read back with getSerializableExtra, so it must travel as a
     * Serializable.
     */
    public static void launch(Activity activity, String subjectId, YkExamPaperSubjectVoModel model, boolean isTeacher) {
        Intent intent = new Intent(activity, ExamQuArtActivity.class);
        intent.putExtra("stu_id", subjectId);
        intent.putExtra("select_model", model);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The presenter gets this activity as its view, so its results arrive in the callbacks
        // below.
        mExamPaperQuPresenter = new ExamPaperQuPresenter(this);

        mExamPaperSubjectId = getIntent().getStringExtra("stu_id");

        // Every later step reads this model; its question list must not be empty, because the
        // first question is read with get(0).
        mExamPaperSubjectVo = (YkExamPaperSubjectVoModel) getIntent().getSerializableExtra("select_model");

        mTvSubjectTitleQu = findViewById(R.id.tv_subject_qu_title);
        mTvQuSubtitle = findViewById(R.id.tv_qu_subtitle);
        mTvSubjectTitlePage = findViewById(R.id.tv_subject_qu_page);

        mTvAnawerSubmit = findViewById(R.id.tv_anawer_submit);
        mTvAnawerCard = findViewById(R.id.tv_anawer_card);

        mIvQuPr = findViewById(R.id.iv_qu_pr);
        mIvQuNext = findViewById(R.id.iv_qu_next);
        mTvQuPr = findViewById(R.id.tv_qu_pr);
        mTvQuNext = findViewById(R.id.tv_qu_next);

        /**************************************
         * 上一题，下一题，选择题目，交卷
         *****************************************/
        mIvQuPr.setOnClickListener(this);
        mIvQuNext.setOnClickListener(this);
        mTvQuPr.setOnClickListener(this);
        mTvQuNext.setOnClickListener(this);
        mTvAnawerCard.setOnClickListener(this);
        mTvAnawerSubmit.setOnClickListener(this);
        mIvQuUpload = findViewById(R.id.iv_qu_upload);
        mIvQuUpload.setOnClickListener(this);
        // The screen starts on question 1, so the previous arrow shows its disabled icon from the
        // outset.
        mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);

        mRecyclerView = findViewById(R.id.rv_paper_subject);
        mMediaRecyclerView = findViewById(R.id.rv_paper_subject_media);
        mLyQuUpload = findViewById(R.id.ly_qu_upload);

        // The question count stays fixed for the life of the screen; navigation keeps mQuNum
        // within 1..mQuSize.
        mQuSize = mExamPaperSubjectVo.getPaperSubjectQuList().size();

        strPage = String.valueOf(mQuNum) + "/" + String.valueOf(mQuSize);
        mTvSubjectTitlePage.setText(strPage);

        // Single-column grid for the option list; the media list below gets its own manager of the
        // same shape.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 1);
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mMediaRecyclerView.setLayoutManager(gridLayoutManager2);

        // Must run after the upload row and submit button are found, since it changes them, and
        // before setAdapter, since it creates mQuOptsListAdapter and fills the remark lists used
        // next.
        initQuData();

        mRecyclerView.setAdapter(mQuOptsListAdapter);

        // Starts with the first question's remarks, which initQuData has just filtered.
        mQuRemarkListAdapter = new QuRemarkListAdapter(R.layout.item_paper_subject_qu_media, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuRemarkList());
        mMediaRecyclerView.setAdapter(mQuRemarkListAdapter);

        mWvQuCon = findViewById(R.id.wv_qu_content);
        // Kept so handleOpts can restore this height after upload questions shrink the view to
        // 240.
        mWvQuConHeight = mWvQuCon.getLayoutParams().height;
        mWvQuCon.getSettings().setDefaultTextEncodingName("UTF-8");

        mTvSubjectTitleQu.setText(mExamPaperSubjectVo.getSubSubjectName());

        mTvQuSubtitle.setText(QuDataType.getDescType(mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType()));

        // The appended style removes the body margin and caps images at the view width.
        mWvQuCon.loadDataWithBaseURL(null, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getContent() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html", "UTF-8", null);

    }

    /**
     * 当前试卷题目初始化数据
     */
    private void initQuData() {

        // A subject status of 2 or more counts as finished, and the submit button is switched off.
        if (mExamPaperSubjectVo.getStatus() < 2) {
            mIsExamFinish = false;
        } else {
            mIsExamFinish = true;
            mTvAnawerSubmit.setEnabled(false);
        }

        // A paper status above 1 also locks the subject, even when the subject status alone would
        // allow answering.
        if (mExamPaperSubjectVo.getYkExamPaper() != null && mExamPaperSubjectVo.getYkExamPaper().getStatus() > 1) {
            mIsExamFinish = true;
            mTvAnawerSubmit.setEnabled(false);
        }

        // This id field is set only here and is what onResume passes to the presenter.
        mExamPaperSubjectAnswerId = "";
        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {

            // The option JSON of question i becomes a list; a null result is treated below as no
            // options.
            List<QuOptsModel> list = GsonConvert.fromJson(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getOpts(), new TypeToken<List<QuOptsModel>>() {
            }.getType());
            List<QuOptsModel> list2 = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    // Keeps an option only if it is non-null and has a non-blank text value or
                    // image URL; an option with both blank is dropped.
                    if (list.get(j) != null && (!StringUtils.isBlank(list.get(j).getValue()) || !StringUtils.isBlank(list.get(j).getImgurl()))) {
                        list2.add(list.get(j));
                    }
                }
            }

            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuOptsModelList(list2);

            List<QuOptsModel> list3 = GsonConvert.fromJson(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getRemark(), new TypeToken<List<QuOptsModel>>() {
            }.getType());
            List<QuOptsModel> list4 = new ArrayList<>();
            if (list3 != null && list3.size() > 0) {
                for (int j = 0; j < list3.size(); j++) {
                    // Remarks are kept only when their value, the source the remark adapter loads,
                    // is non-blank.
                    if (list3.get(j) != null && !StringUtils.isBlank(list3.get(j).getValue())) {
                        list4.add(list3.get(j));
                    }
                }
            }

            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuRemarkList(list4);

            // Links a saved answer to its question by quId; if several records share the quId, the
            // last one parsed wins.
            for (int j = 0; j < mExamPaperSubjectVo.getExamPaperAnswerList().size(); j++) {

                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId())) {
                    Log.e("ExamQu Answer", "bindData:" + mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId());
                    Log.e("ExamQu Answer", "bindData:" + mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswer());
                    List<QuOptsModel> list5 = GsonConvert.fromJson(mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswer(), new TypeToken<List<QuOptsModel>>() {
                    }.getType());
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuAnswerList(list5);
                }
            }

            /** 如果不含答案对象，结果为空 **/
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuAnswerList() == null) {
                // Questions with no saved answer, or one that parsed to null, get an empty list so
                // later code can call size() and add() on it.
                List<QuOptsModel> list5 = new ArrayList<>();
                mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuAnswerList(list5);
            }

        }

        // Only the first question is set up here, since mQuNum is 1; later questions are bound by
        // handleOpts with the same type rules.
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType().equals(5)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType().equals(6)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType().equals(100)) {

            mLyQuUpload.setVisibility(View.VISIBLE);

            // Upload types still get their option list, though the option adapter's convert draws
            // nothing for these types.
            mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuOptsModelList());

        } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType().equals(3)) {

            mLyQuUpload.setVisibility(View.GONE);

            List<QuOptsModel> list = new ArrayList<>();
            List<QuOptsModel> list2 = new ArrayList<>();

            Integer count = mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getOptsCount();

            // A missing blank count falls back to a single blank.
            if (count == null) {
                count = 1;
            }

            // Builds one blank per count, named by LetterEnum.getDescType(j), and marks it
            // answered with the saved value when a saved answer has the same name.
            for (int j = 0; j < count; j++) {
                QuOptsModel quOptsModel = new QuOptsModel();
                quOptsModel.setType("blanks");
                quOptsModel.setRight(false);
                quOptsModel.setName(LetterEnum.getDescType(j));

                // mQuNum - 1 is 0 at this point, so this reads the same first question as get(0).
                for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); i++) {
                    if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName())) {
                        quOptsModel.setRight(true);
                        quOptsModel.setValue(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getValue());
                    }
                }
                // The same object goes into both lists, so a value typed into a blank also changes
                // the answer entry that submitAnswer serializes.
                list2.add(quOptsModel);
                list.add(quOptsModel);
            }

            mExamPaperSubjectVo.getPaperSubjectQuList().get(0).setQuOptsModelList(list);
            mExamPaperSubjectVo.getPaperSubjectQuList().get(0).setQuAnswerList(list2);
            // The fill-in adapter shows the answer list, which holds exactly the blank objects
            // built above.
            mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuAnswerList());
        } else {

            // Choice questions need a non-null answer list because multiple() iterates it while
            // drawing each row.
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
                List<QuOptsModel> list5 = new ArrayList<>();
                mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(list5);
            }

            mLyQuUpload.setVisibility(View.GONE);

            mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuOptsModelList());
        }
    }

    @Override
    protected void onResume() {

        // Runs whenever the screen returns to the front, including after the upload screen, and
        // fetches the saved answer of the current question; the reply lands in onGetSuccessView.
        mExamPaperQuPresenter.getExamSubjectAnswer(mExamPaperSubjectAnswerId, mExamPaperSubjectVo.getId(), mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_qu_upload) {

            // Once the exam is finished, tapping the upload image does nothing.
            if (!mIsExamFinish) {
                ExamAnswerUploadActivity.launch(this, mExamPaperSubjectId, mExamPaperSubjectVo, mQuNum, true);
            }

        } else if (v.getId() == R.id.iv_qu_pr || v.getId() == R.id.tv_qu_pr) {

            quPr();

        } else if (v.getId() == R.id.iv_qu_next || v.getId() == R.id.tv_qu_next) {

            quNext();

        } else if (v.getId() == R.id.tv_anawer_submit) {

            subjectQuSubmit();

        } else if (v.getId() == R.id.tv_anawer_card) {

            // The current question number is handed to the card screen, and submitAnswer saves the
            // current answer before the card opens.
            Integer quNum = mQuNum;
            /** 选择答题卡，保存答案 **/
            submitAnswer();

            ExamAnswerCardActivity.launch(this, mExamPaperSubjectId, mExamPaperSubjectVo, quNum, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ExamConfig.REQUEST_ANSWER_CARD) {
                if (data != null) {
                    // A missing extra yields 0, which quGo rejects with a toast rather than
                    // moving.
                    int questionNumber = data.getIntExtra("SELECT_QU_NUM", 0);
                    // quGo saves nothing itself; the answer was already saved when the card was
                    // opened.
                    quGo(questionNumber);
                }
            }
        }
    }

    @Override
    public void onGetSuccessView(YkExamPaperAnswerModel model) {

        // A null reply leaves the screen unchanged.
        if (model != null) {

            /** 初始提交数据，用于答案卡显示 **/
            for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {

                // Updates the cached answer record so the answer card and the unanswered check in
                // subjectQuSubmit see this question as answered.
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(model.getQuId())) {

                    mExamPaperSubjectVo.getExamPaperAnswerList().get(i).setAnswer(model.getAnswer());
                    mExamPaperSubjectVo.getExamPaperAnswerList().get(i).setAnswered(1);
                }
            }

            // The answer text is parsed as a list of options; when that gives null, an empty list
            // is used instead.
            List<QuOptsModel> list5 = GsonConvert.fromJson(model.getAnswer(), new TypeToken<List<QuOptsModel>>() {
            }.getType());
            if (list5 == null) {
                list5 = new ArrayList<>();
            }
            for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
                // Replaces the question's answer list with the parsed server answer, or an empty
                // list when the answer is not a JSON list. Fill-in questions keep their list,
                // which shares its objects with the option list.
                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId().equals(model.getQuId())
                        && !mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getDataType().equals(3)) {
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuAnswerList(list5);
                }
            }

            // Only the first entry is inspected: an image entry with a non-empty value is shown in
            // the upload image view.
            if (list5 != null && list5.size() > 0) {
                if (!StringUtils.isEmpty(list5.get(0).getValue())) {

                    if ("img".equals(list5.get(0).getType())) {
                        String uri = list5.get(0).getValue();

                        Glide.with(this).load(uri.startsWith("content://") ? Uri.parse(uri) : uri)
                                .centerCrop()
                                .placeholder(R.color.app_color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIvQuUpload);
                    }
                }
            }

        }
    }

    /**
     * 获取成功视图
     *
     * @param model 模型
     */
    @Override
    public void onSuccessView(YkExamPaperAnswerVoModel model) {

    }

    /**************************
     * 获取错误视图
     *
     * @param flag 是否错误
     * @param msg  错误信息
     *
     */
    @Override
    public void onErrorView(boolean flag, String msg) {

    }

    /**
     * Left empty: this screen does not react to progress reports.
     */
    @Override
    public void onProgress(int progress) {

    }

    /**
     * Left empty, like the other callbacks this screen does not use.
     */
    @Override
    public void onCompressSuccess() {

    }

    /**************************
     * 获取错误视图
     *
     * @param flag 是否错误
     * @param msg  错误信息
     *
     */
    @Override
    public void onErrorUploadView(boolean flag, String msg) {

    }

    /**
     * 交卷成功
     *
     * @param model 模型
     */
    @Override
    public void OnEndSuccessView(YkExamPaperSubjectVoModel model) {
        // Opens the results screen with this subject and the current question number, then
        // finishes this screen so Back does not return to the ended exam.
        Integer quNum = mQuNum;
        ExamResultsActivity.launch(ExamQuArtActivity.this, mExamPaperSubjectId, mExamPaperSubjectVo, quNum, false);
        finish();
    }

    /**
     * 下一题目----一次只显示一题
     */
    private void quNext() {

        /** 选择下一题，保存上一题答案 **/
        submitAnswer();

        // Moves forward only while not on the last question; with mQuSize 5, mQuNum 4 becomes 5
        // and the next buttons switch off.
        if (mQuNum < mQuSize) {

            mQuNum = mQuNum + 1;

            mIvQuPr.setEnabled(true);
            // After leaving question 1, previous is always possible.
            mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            mTvQuPr.setEnabled(true);

            if (mQuNum == mQuSize) {
                mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
                mIvQuNext.setEnabled(false);
                mTvQuNext.setEnabled(false);
            }

            // Rebinds content, remarks and options for the new mQuNum.
            handleOpts();

        } else {
            // Already at the last question: the index stays and only the button states are
            // refreshed.
            mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
            mIvQuNext.setEnabled(false);
            mTvQuNext.setEnabled(false);

            mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            mTvQuPr.setEnabled(true);
        }

        // Refreshed on both branches so the label always matches mQuNum.
        strPage = String.valueOf(mQuNum) + "/" + String.valueOf(mQuSize);
        mTvSubjectTitlePage.setText(strPage);
    }

    /**
     * 上一题 -----一次只显示一题
     */
    private void quPr() {
        /** 选择上一题，保存当前题答案 **/
        submitAnswer();

        // Like quNext, the current answer is saved before mQuNum changes.
        if (mQuNum > 1) {

            // Moving back from any question above 1 makes next available again.
            mQuNum = mQuNum - 1;

            mIvQuNext.setEnabled(true);
            mIvQuNext.setImageResource(R.drawable.icon_exam_next);
            mTvQuNext.setEnabled(true);

            // Reaching question 1 disables both previous buttons and shows the disabled icon.
            if (mQuNum == 1) {
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
                mIvQuPr.setEnabled(false);
                mTvQuPr.setEnabled(false);
            }

            // Rebinds the view for the new question, as quNext does.
            handleOpts();

        } else {
            // Already at question 1: only the button states are reset.
            mIvQuNext.setImageResource(R.drawable.icon_exam_next);

            mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
            mIvQuPr.setEnabled(false);
            mTvQuPr.setEnabled(false);

            mTvQuNext.setEnabled(true);
        }

        strPage = String.valueOf(mQuNum) + "/" + String.valueOf(mQuSize);
        mTvSubjectTitlePage.setText(strPage);
    }

    /***
     * 题目跳转
     */
    private void quGo(int position) {
        // Positions are 1-based; anything outside 1..mQuSize is rejected, such as 0 from a missing
        // result extra.
        if (position > 0 && position <= mQuSize) {

            mQuNum = position;

            // Starts with previous enabled; the checks below then adjust the buttons at either
            // end.
            mIvQuPr.setEnabled(true);
            mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            mTvQuPr.setEnabled(true);

            // A middle question enables both directions.
            if (mQuNum > 1 && mQuNum < mQuSize) {
                mIvQuNext.setEnabled(true);
                mIvQuNext.setImageResource(R.drawable.icon_exam_next);
                mTvQuNext.setEnabled(true);

                mIvQuPr.setEnabled(true);
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
                mTvQuPr.setEnabled(true);

            }

            // On the first question, previous is turned off.
            if (mQuNum == 1) {
                mIvQuNext.setEnabled(true);
                mIvQuNext.setImageResource(R.drawable.icon_exam_next);
                mTvQuNext.setEnabled(true);

                mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
                mIvQuPr.setEnabled(false);
                mTvQuPr.setEnabled(false);
            }

            // On the last question, next is turned off; with a single question both this block and
            // the first-question block run, and this one runs last, leaving previous enabled and
            // next disabled.
            if (mQuNum == mQuSize) {
                mIvQuPr.setEnabled(true);
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
                mTvQuPr.setEnabled(true);

                mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
                mIvQuNext.setEnabled(false);
                mTvQuNext.setEnabled(false);
            }

            handleOpts();

        } else {
            // The message starts with the requested number, so the toast names the question that
            // was asked for.
            showToast("第" + String.valueOf(position) + getString(R.string.exam_qu_not));
        }

        // Also runs after a rejected jump, redrawing the unchanged page label.
        strPage = String.valueOf(mQuNum) + "/" + String.valueOf(mQuSize);
        mTvSubjectTitlePage.setText(strPage);
    }

    /**
     * 题目选项根据对象重新赋值
     */
    private void handleOpts() {

        // Everything here reads the question at mQuNum - 1, so callers must update mQuNum first.
        mTvQuSubtitle.setText(QuDataType.getDescType(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType()));

        mWvQuCon.loadDataWithBaseURL(null, mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getContent() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html", "UTF-8", null);
        mQuRemarkListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuRemarkList());
        // Restores the height saved in initView, undoing the 240 set for an upload question shown
        // earlier.
        mWvQuCon.getLayoutParams().height = mWvQuConHeight;
        mWvQuCon.requestLayout();

        // Upload types: the content view is shortened, the upload row shown and the option list
        // emptied.
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(5)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(6)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(100)) {

            ViewGroup.LayoutParams liParams = mWvQuCon.getLayoutParams();
            // A fixed layout height in pixels, leaving room for the upload row.
            liParams.height = 240;
            mWvQuCon.setLayoutParams(liParams);

            mLyQuUpload.setVisibility(View.VISIBLE);
            mLyQuUpload.setVisibility(View.VISIBLE);
            // Resets the upload image to its icon, so a picture drawn for an earlier question does
            // not stay.
            mIvQuUpload.setImageResource(R.drawable.icon_exam_qu_upload2);

            List<QuOptsModel> list = new ArrayList<>();
            // Upload questions show no options.
            mQuOptsListAdapter.setNewData(list);

            // Finds this question's cached record and, when its first answer entry is an image,
            // draws it into the upload image.
            for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {

                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {

                    List<QuOptsModel> list5 = GsonConvert.fromJson(mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getAnswer(), new TypeToken<List<QuOptsModel>>() {
                    }.getType());
                    if (list5 != null && list5.size() > 0) {
                        if ("img".equals(list5.get(0).getType())) {
                            String value = list5.get(0).getValue();
                            Glide.with(this).load(value.startsWith("content://") ? Uri.parse(value) : value)
                                    .centerCrop()
                                    .placeholder(R.color.app_color_f6)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIvQuUpload);
                        }
                    }
                }
            }


        } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(1)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(4)) {

            // Choice types show their filtered option list; multiple() highlights the options
            // found in the answer list.
            mLyQuUpload.setVisibility(View.GONE);
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList());

        } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(3)) {

            mLyQuUpload.setVisibility(View.GONE);

            List<QuOptsModel> list = new ArrayList<>();
            List<QuOptsModel> list2 = new ArrayList<>();

            Integer count = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getOptsCount();

            if (count == null) {
                count = 1;
            }

            // A null answer list is replaced by the still-empty list2, so the matching loop below
            // runs zero times and every blank starts empty.
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
                mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(list2);
            }

            // Blanks are rebuilt from the count on every visit and take their values from answers
            // with the same name: with count 2 and a saved answer for only the second name, the
            // first blank gets "" and right false, the second the saved value and right true.
            for (int j = 0; j < count; j++) {
                QuOptsModel quOptsModel = new QuOptsModel();
                quOptsModel.setType("blanks");
                quOptsModel.setRight(false);
                quOptsModel.setName(LetterEnum.getDescType(j));
                quOptsModel.setValue("");

                for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); i++) {
                    if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName())) {
                        quOptsModel.setRight(true);
                        quOptsModel.setValue(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getValue());
                    }
                }
                Log.e("TAG", "handleOpts: " + quOptsModel.toString());
                list2.add(quOptsModel);
                list.add(quOptsModel);
            }

            // Both lists hold the same blank objects, as in initQuData, so editing a blank updates
            // the answer list too.
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuOptsModelList(list);
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(list2);
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList());

        } else {

            // Any other type falls back to the option list; the option adapter's convert draws
            // nothing for types outside 1 to 4.
            mLyQuUpload.setVisibility(View.GONE);
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList());
        }
    }

    /**
     * 答案保存
     */
    private Boolean submitAnswer() {
        // A finished exam sends nothing, and the method reports true.
        if (mIsExamFinish) {
            return true;
        }

        // Without the cached answer records nothing can be matched, so a toast is shown instead of
        // saving.
        if (mExamPaperSubjectVo.getExamPaperAnswerList() != null) {

            // Choice types: the answer list built by addQuAnswer and removeQuAnswer is what gets
            // saved.
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(1)
                    || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)
                    || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(4)) {

                /** 对象重构题/答案等参数赋值****/
                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
                    List<QuOptsModel> list = new ArrayList<>();

                    mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(list);
                }

                // An empty answer list is not sent and the method returns false, so clearing every
                // choice sends no update.
                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size() > 0) {

                    // The whole answer list becomes one JSON string, one entry per selected option
                    // with its name, value, type and right flag.
                    String strAnswer = GsonConvert.toJson(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList(), new TypeToken<List<QuOptsModel>>() {
                    }.getType());

                    YkExamPaperAnswerModel paperSubjectAnswer = new YkExamPaperAnswerModel();
                    // Reuses the cached record with the same quId so the save updates it in place;
                    // the last match wins, and a fresh model is used when none matches.
                    for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                        if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                            paperSubjectAnswer = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                        }
                    }

                    // A record with a non-blank id is sent as it is; otherwise it is tagged with
                    // this subject's id and the question id.
                    if (StringUtils.isBlank(paperSubjectAnswer.getId())) {
                        paperSubjectAnswer.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                        paperSubjectAnswer.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                    }

                    Log.e("strAnswer:", strAnswer);

                    paperSubjectAnswer.setAnswer(strAnswer);

                    // Marking the record answered is what subjectQuSubmit reads when it lists
                    // unanswered questions.
                    paperSubjectAnswer.setAnswered(1);

                    // Returning true here only means the request was handed to the presenter.
                    mExamPaperQuPresenter.submitAnswer(paperSubjectAnswer);
                    return true;
                }
                return false;
            } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(3)) {

                /** 对象重构题/答案等参数赋值****/

                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
                    List<QuOptsModel> list = new ArrayList<>();

                    mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(list);
                }

                // Fill-in questions follow the same steps, and because every blank is in the list,
                // this sends whenever the question has at least one blank, empty values included.
                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size() > 0) {

                    String strAnswer = GsonConvert.toJson(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList(), new TypeToken<List<QuOptsModel>>() {
                    }.getType());

                    YkExamPaperAnswerModel paperSubjectAnswer = new YkExamPaperAnswerModel();
                    for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                        if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                            paperSubjectAnswer = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                        }
                    }

                    if (StringUtils.isBlank(paperSubjectAnswer.getId())) {
                        paperSubjectAnswer.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                        paperSubjectAnswer.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                    }

                    Log.e("strAnswer:", strAnswer);

                    paperSubjectAnswer.setAnswer(strAnswer);

                    paperSubjectAnswer.setAnswered(1);

                    mExamPaperQuPresenter.submitAnswer(paperSubjectAnswer);
                    return true;
                }
                return false;
            } else {
                // Types 5, 6 and 100 are answered by their upload, which the server already holds:
                // nothing is sent here, so the uploaded answer stays.
                return false;
            }
        } else {
            showToast(getString(R.string.exam_subject_answerinitdata_not));
            return false;
        }
    }

    /**
     * 点击提交按钮，提交此学科全部答案
     **/
    private void subjectQuSubmit() {

        /** 当前题目答案保存， **/
        submitAnswer();

        // The default warning differs only in whether the student is on the last question.
        String strMsg = "";
        if (mQuNum == mQuSize) {
            strMsg = "" + "提交后不可再修改答题，确定要提交此科目试卷吗？";
        } else {
            strMsg = "未到最后一题," + "提交后不可再修改答题，确定要提交此科目试卷吗？";
        }

        /*******
         * 如果部分题目未作答，提示未答的题号
         **********/
        String strMsgNot = "";
        // Collects the 1-based numbers of questions whose cached record has answered 0; questions
        // with no record at all are not listed.
        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {

            for (int j = 0; j < mExamPaperSubjectVo.getExamPaperAnswerList().size(); j++) {

                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId())) {
                    if (mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswered().equals(0)) {
                        strMsgNot = strMsgNot + String.valueOf(i + 1) + ",";
                    }
                }
            }
        }

        if (!StringUtils.isBlank(strMsgNot)) {
            // Long lists are cut: "1,2,3,4,5,6," has length 12, so it becomes its first nine
            // characters "1,2,3,4,5" plus "等".
            if (strMsgNot.length() > 10) {
                strMsgNot = strMsgNot.substring(0, 9) + "等";
            }

            // When any question is unanswered, this message replaces both default texts.
            strMsg = "第" + strMsgNot + "题未答，是否要提交此科目试卷！";
        }

        /***
         * 提示后点击确认，提交此科目试卷
         **/
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(strMsg);
        // Only the positive button ends the subject; the negative one just closes the dialog.
        dialog.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Ends the subject through the presenter; OnEndSuccessView handles the reply.
                mExamPaperQuPresenter.endExamSubject(mExamPaperSubjectVo.getId());

            }
        });

        dialog.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Draws the current question's options as choice rows or its blanks as input rows, reading the
     * question type at bind time, and writes selections and typed text back into the shared model.
     */
    public class QuOptsListAdapter extends BaseQuickAdapter<QuOptsModel, BaseViewHolder> {

        public QuOptsListAdapter(int layoutResId, List<QuOptsModel> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, QuOptsModel item) {

            // Items with a blank name are skipped, since options and answers are matched by name.
            if (item != null && !StringUtils.isBlank(item.getName())) {

                // The type is read from the current question on each bind, so after setNewData the
                // rows follow the new question's type.
                Integer mdataType = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType();
                if (mdataType.equals(1) || mdataType.equals(2) || mdataType.equals(4)) {

                    multiple(helper, item);

                } else if (mdataType.equals(3)) {
                    blanks(helper, item);
                }
            }

        }

        /**
         * Set while a bound value is put into the input box, so the text watcher does not treat
         * that setText as typing.
         */
        private boolean isTextEdit = false;

        /**
         * 填空初始化输入框
         *
         * @param helper 视图
         * @param item   Model
         */
        private void blanks(BaseViewHolder helper, QuOptsModel item) {

            // The row layout holds both a choice part and a blank part; only the blank part is
            // shown here.
            LinearLayout mLyQuOne = helper.getView(R.id.ly_qu_one);
            LinearLayout mLyQuBlanks = helper.getView(R.id.ly_qu_blanks);

            mLyQuOne.setVisibility(View.GONE);
            mLyQuBlanks.setVisibility(View.VISIBLE);

            /** 填空序号 **/
            TextView mTvQuName = helper.getView(R.id.tv_qu_blanks_name);
            mTvQuName.setText(item.getName());
            mTvQuName.setBackgroundResource(R.drawable.shape_circle_gray2);

            /*****************************************************
             * <p>
             * 填空文本回答框内容监听，随时保存选项值
             *****************************************************/
            TextWatcher mAnswerTextWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.i("文本输入框值改变事件:", String.valueOf(s));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The adapter position picks the blank to update; it indexes the option list,
                    // which in fill-in mode holds the same objects as the adapter's data.
                    int i = helper.getAdapterPosition();
                    // The size check stops writes past the list end, and isTextEdit skips the
                    // programmatic setText below.
                    if (i < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().size() && !isTextEdit) {
                        Log.i("文本输入框值改变事件:", String.valueOf(i) + " value:" + s);
                        Log.i("size:", String.valueOf(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().size()));
                        // Setting the value on the shared blank object also updates the answer
                        // list that submitAnswer later serializes.
                        mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().get(i).setValue(String.valueOf(s));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // The flag is raised only around setText, so input typed afterwards is recorded.
            isTextEdit = true;
            EditText mEtQuValue = helper.getView(R.id.et_qu_blanks_value);
            mEtQuValue.setText(item.getValue());
            isTextEdit = false;

            // A finished exam shows the value read-only and attaches no watcher.
            if (mIsExamFinish) {
                mEtQuValue.setEnabled(false);

            } else {

                mEtQuValue.setEnabled(true);
                mEtQuValue.addTextChangedListener(mAnswerTextWatcher);
            }


        }

        /**
         * 单选/多选初始化
         *
         * @param helper 视图
         * @param item   Model
         */
        private void multiple(BaseViewHolder helper, QuOptsModel item) {

            // Choice mode shows the choice part and hides the blank part of the shared row layout.
            LinearLayout mLyQuOne = helper.getView(R.id.ly_qu_one);
            LinearLayout mLyQuBlanks = helper.getView(R.id.ly_qu_blanks);

            mLyQuOne.setVisibility(View.VISIBLE);
            mLyQuBlanks.setVisibility(View.GONE);

            /** 选项 **/
            TextView mTvQuName = helper.getView(R.id.tv_qu_name);
            mTvQuName.setText(item.getName());
            mTvQuName.setBackgroundResource(R.drawable.shape_circle_gray2);

            /** 选项值 **/
            TextView mEtQuValue = helper.getView(R.id.tv_qu_value);
            // The text and image parts are each hidden when empty, so an option may show text, an
            // image, or both.
            if (StringUtils.isEmpty(item.getValue())) {
                mEtQuValue.setVisibility(View.GONE);
            } else {
                mEtQuValue.setVisibility(View.VISIBLE);
                mEtQuValue.setText(item.getValue());
            }
            /** 选项图片 **/
            ImageView mIvQuUrl = helper.getView(R.id.iv_qu_url);
            if (StringUtils.isEmpty(item.getImgurl())) {
                mIvQuUrl.setVisibility(View.GONE);
            } else {
                mIvQuUrl.setVisibility(View.VISIBLE);

                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .fitCenter();

                // Option images are loaded with Glide through the adapter's context and cached on
                // disk.
                Glide.with(mContext)
                        .load(item.getImgurl())
                        .apply(options)
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIvQuUrl);
            }

            // Highlights this option when the answer list has an entry with the same name and
            // value; an option without a value matches on name alone.
            for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); i++) {
                String strValue = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getValue();
                String strName = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName();
                if (item.getValue() != null && item.getName() != null) {
                    if (item.getValue().equals(strValue) && item.getName().equals(strName)) {
                        mTvQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                    }
                } else if (item.getName() != null) {
                    if (item.getName().equals(strName)) {
                        mTvQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                        /*** 为了显示答案，做一个兼容处理！！！ **/
                    }
                }
            }
            // Once the exam is finished, rows get no click listener, so choices cannot change.
            if (!mIsExamFinish) {

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 toggles each option on its own, so several answers can be
                        // selected.
                        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)) {
                            if (item.getRight()) {
                                item.setRight(false);
                                mTvQuName.setBackgroundResource(R.drawable.shape_circle_gray2);

                                removeQuAnswer(item);
                            } else {
                                item.setRight(true);
                                addQuAnswer(item);

                                mTvQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                            }
                        } else {
                            // For the other choice types, tapping the selected option clears it
                            // and leaves no answer.
                            if (item.getRight()) {
                                item.setRight(false);
                                mTvQuName.setBackgroundResource(R.drawable.shape_circle_gray2);

                                removeQuAnswer(item);
                            } else {
                                // A single choice keeps one answer, so the earlier choice is cleared first.
                                for (QuOptsModel opt : getData()) {
                                    opt.setRight(false);
                                    removeQuAnswer(opt);
                                }
                                item.setRight(true);
                                addQuAnswer(item);
                                mTvQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                                // Redraws every row so the cleared options lose their highlight.
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * 试题提示信息列表，显示图片和音频
     */
    public class QuRemarkListAdapter extends BaseQuickAdapter<QuOptsModel, BaseViewHolder> {

        /**
         * Holds each question's remark list, which handleOpts replaces through setNewData.
         */
        public QuRemarkListAdapter(int layoutResId, List<QuOptsModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuOptsModel item) {
            // Remarks without a name are skipped, as in the option adapter; the value carries the
            // image or audio source.
            if (item != null && !StringUtils.isBlank(item.getName())) {

                LinearLayout mLyItemAudio = helper.getView(R.id.ly_item_audio);
                LinearLayout mLyItemImg = helper.getView(R.id.ly_item_img);
                LinearLayout mLyItemTitle = helper.getView(R.id.ly_item_title);

                // The title row appears only when the remark has a title.
                if (StringUtils.isEmpty(item.getTitle())) {
                    mLyItemTitle.setVisibility(View.GONE);
                } else {
                    mLyItemTitle.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_item_title, item.getTitle());
                }
                System.out.println(item.getType());

                System.out.println(item.getValue());

                // Image remarks are drawn inline and open a full preview on tap.
                if ("img".equals(item.getType())) {
                    mLyItemImg.setVisibility(View.VISIBLE);
                    mLyItemAudio.setVisibility(View.GONE);
                    ImageView mIvQuRemark = helper.getView(R.id.iv_qu_remark);

                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .fitCenter();

                    Glide.with(mContext)
                            .load(item.getValue())
                            .apply(options)
                            .placeholder(R.color.app_color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIvQuRemark);

                    // The preview gets a one-item list starting at position 0, with deleting and
                    // saving turned off by the extras.
                    mIvQuRemark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //得到预览的图片列表
                            ArrayList<String> previewImageList = new ArrayList<>();
                            previewImageList.add(item.getValue());
                            //启动预览
                            Intent intent = new Intent(mContext, PreviewImageActivity.class);
                            intent.putExtra("image_uri", previewImageList);
                            intent.putExtra("position", 0);
                            intent.putExtra("delete", false);
                            intent.putExtra("save", false);
                            mContext.startActivity(intent);
                        }
                    });

                } else if ("audio".equals(item.getType()) || "audio/mid".equals(item.getType()) || "audio/mpeg".equals(item.getType())) {
                    mLyItemImg.setVisibility(View.GONE);
                    mLyItemAudio.setVisibility(View.VISIBLE);
                    // Audio remarks of type audio, audio/mid or audio/mpeg show a tap target that
                    // opens AudioDialog.
                    mLyItemAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog receives the audio source and the current question's
                            // memo.
                            AudioDialog bottomSheetDialog = new AudioDialog(ExamQuArtActivity.this, item.getValue(), mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getMemo());

                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            bottomSheetDialog.show(ft, "df");
                        }
                    });
                }
            }

        }
    }

    /**
     * 删除一个答案
     **/
    public void removeQuAnswer(QuOptsModel quOptsModel) {
        //判断实体是否存在
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1) != null) {
            //判断答案列表是否存在
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() != null) {
                // Removes every entry whose name matches, not only the first.
                for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); i++) {
                    if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName())) {
                        Log.e("", "i:" + String.valueOf(i) + mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName());
                        mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().remove(i);

                        // After remove(i) the next entry shifts into index i, so i steps back to
                        // check it; with names A, A, B and A removed, i=0 removes, i becomes -1,
                        // then index 0 removes the second A, leaving B.
                        i--;
                    }
                }
            }
        }
    }

    /***
     * 增加一个答案
     */
    public void addQuAnswer(QuOptsModel quOptsModel) {
        // The answer entry is a copy, so later changes to the option object, such as setRight in
        // the single-choice loop, do not alter saved entries.
        QuOptsModel model = new QuOptsModel();

        model.setValue(quOptsModel.getValue());

        model.setName(quOptsModel.getName());

        model.setType(quOptsModel.getType());

        model.setRight(quOptsModel.getRight());
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
            List<QuOptsModel> list = new ArrayList<>();
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(list);
        }

        // Appends without checking for an entry of the same name.
        mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().add(model);
    }

    /**
     * 修改一个答案的值，不存在时增加
     **/
    public void editQuAnswer(QuOptsModel quOptsModel) {
        // Builds a copy that is added only when no entry with this name exists; an existing entry
        // just gets the new value.
        QuOptsModel model = new QuOptsModel();

        model.setValue(quOptsModel.getValue());

        model.setName(quOptsModel.getName());

        model.setType(quOptsModel.getType());

        model.setRight(quOptsModel.getRight());
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
            List<QuOptsModel> list = new ArrayList<>();
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(list);
        }

        // Stays true through an empty list, so the first edit of a question adds the entry.
        boolean hasAnswer = true;
        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); i++) {
            // On a name match the value is overwritten in place and the loop stops, so the add
            // below is skipped.
            if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName())) {
                mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).setValue(quOptsModel.getValue());
                hasAnswer = false;
                break;
            } else {
                hasAnswer = true;
            }
        }

        if (hasAnswer) {
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().add(model);
        }

    }
}
