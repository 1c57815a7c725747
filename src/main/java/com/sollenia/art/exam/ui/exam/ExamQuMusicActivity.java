/*
 * Shows the questions of one exam subject one at a time and records the student's answers in the
 * subject model passed in through the launching Intent. initView binds the widgets, and initQuData
 * parses each question's option, remark and saved-answer JSON into lists stored back on the
 * question models. handleOpts redraws the screen whenever mQuNum changes. Moving to another
 * question with next, previous or the answer card first calls submitAnswer, which serializes the
 * current question's answer list and hands it to ExamPaperQuPresenter. The adapters' tap and text
 * handlers write straight into those shared lists. Questions of data type 5 or 6 take an image
 * answer through ExamAnswerUploadActivity instead.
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
import android.webkit.WebView;
import android.widget.Button;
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
import com.sollenia.art.exam.model.exam.vo.YkPaperSubjectQuVoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for its own navigation and upload widgets, and
 * ExamPaperQuContact.View so the presenter can call back into it. Only onGetSuccessView and
 * OnEndSuccessView do any work; the other callbacks are empty.
 */
public class ExamQuMusicActivity extends ToolbarActivity implements View.OnClickListener, ExamPaperQuContact.View {
    private WebView mWvQuCon;
    private TextView mTvSubjectTitleQu;
    private TextView mTvQuSubtitle;
    private TextView mTvSubjectTitlePage;
    private TextView mTvAnawerSubmit;
    private ImageView mIvQuPr;
    private ImageView mIvQuNext;
    private TextView mTvQuPr;
    private TextView mTvQuNext;
    private TextView mTvAnawerCard;
    private RecyclerView mRecyclerView;
    private RecyclerView mMediaRecyclerView;
    private QuOptsListAdapter mQuOptsListAdapter;
    private QuRemarkListAdapter mQuRemarkListAdapter;
    private TextView mTvSubjectQuMemo;
    private Button mBtnReCapture;
    private LinearLayout mLyQuUpload;
    /**
     * Page label in the form current/total, for example "3/10". It is rebuilt after every
     * navigation call.
     */
    private String strPage;
    /**
     * Created in initView with this activity as its view. Answer submission, answer loading and
     * ending the subject all go through it.
     */
    private ExamPaperQuPresenter mExamPaperQuPresenter;
    /**
     * Number of questions in the subject. It is set once in initView from the size of the question
     * list.
     */
    private int mQuSize = 0;
    /**
     * 1-based number of the question on screen. Every lookup uses mQuNum - 1, so the value must
     * stay within 1..mQuSize.
     */
    private int mQuNum = 1;
    /**
     * Becomes true when the subject status is 2 or more, or the paper status is above 1. Answers
     * are then read-only, and submitAnswer returns without sending anything.
     */
    private Boolean mIsExamFinish = false;
    /**
     * Whether the current upload question already has an image answer. onClick uses it to choose
     * between previewing the image and opening capture.
     */
    private Boolean mIsAnswerUpload = false;
    private ImageView mIvQuUpload;
    private String mStrAnswerFileUrl = "";
    /**
     * Subject model read from the Intent. Its question and answer lists are changed in place
     * throughout this screen, and the same object is passed on to the upload, answer card and
     * results screens.
     */
    private YkExamPaperSubjectVoModel mExamPaperSubjectVo;
    private String mExamPaperSubjectAnswerId;
    /**
     * Value of the "stu_id" extra. It is forwarded unchanged to the upload, answer card and
     * results screens.
     */
    private String mExamPaperSubjectId;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_qu_music;
    }

    /**
     * Binds the widgets, then builds the first question's view. The order matters: initQuData
     * needs mLyQuUpload, mTvAnawerSubmit and mBtnReCapture already bound, and it creates
     * mQuOptsListAdapter, which is attached to the list right after it runs. Question 0 is read
     * directly, so the subject must have at least one question.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mExamPaperQuPresenter = new ExamPaperQuPresenter(this);
        // 获取从考试页面传入的参数
        mExamPaperSubjectId = getIntent().getStringExtra("stu_id");
        // Must be a Serializable YkExamPaperSubjectVoModel, as put by launch. Every later step
        // reads this model.
        mExamPaperSubjectVo = (YkExamPaperSubjectVoModel) getIntent().getSerializableExtra("select_model");
        // 和RecycleView同级的控件 单独取出来显示数据 获取控件开始
        this.mTvSubjectTitleQu = this.findViewById(R.id.tv_subject_qu_title);
        this.mTvQuSubtitle = this.findViewById(R.id.tv_qu_subtitle);
        this.mTvSubjectTitlePage = this.findViewById(R.id.tv_subject_qu_page);
        this.mTvAnawerSubmit = this.findViewById(R.id.tv_anawer_submit);
        this.mTvAnawerCard = this.findViewById(R.id.tv_anawer_card);
        this.mIvQuPr = this.findViewById(R.id.iv_qu_pr);
        this.mIvQuNext = this.findViewById(R.id.iv_qu_next);
        this.mTvQuPr = this.findViewById(R.id.tv_qu_pr);
        this.mTvQuNext = this.findViewById(R.id.tv_qu_next);
        // The previous arrow and its text label share one handler, and so do the next pair.
        // onClick tells them apart by view id.
        this.mIvQuPr.setOnClickListener(this);
        this.mIvQuNext.setOnClickListener(this);
        this.mTvQuPr.setOnClickListener(this);
        this.mTvQuNext.setOnClickListener(this);
        this.mTvAnawerCard.setOnClickListener(this);
        this.mTvAnawerSubmit.setOnClickListener(this);
        // Tapping the upload image either previews the saved answer or starts capture, depending
        // on mIsAnswerUpload.
        mIvQuUpload = this.findViewById(R.id.iv_qu_upload);
        mIvQuUpload.setOnClickListener(this);
        this.mTvSubjectQuMemo = this.findViewById(R.id.tv_subject_qu_memo2);
        // Re-capture stays hidden until an image answer exists and the subject is still editable.
        this.mBtnReCapture = this.findViewById(R.id.btn_re_capture);
        this.mBtnReCapture.setOnClickListener(this);

        // 设置起始默认
        this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
        // 获取控件结束

        mRecyclerView = this.findViewById(R.id.rv_paper_subject);
        // Second list for the question's remark media, such as images and audio.
        mMediaRecyclerView = this.findViewById(R.id.rv_paper_subject_media);
        // 上传回答区域
        mLyQuUpload = this.findViewById(R.id.ly_qu_upload);
        // 设置试题总数和当前第几道
        this.mQuSize = this.mExamPaperSubjectVo.getPaperSubjectQuList().size();
        // With 10 questions this starts as "1/10", because mQuNum starts at 1.
        this.strPage = String.valueOf(this.mQuNum) + "/" + String.valueOf(this.mQuSize);
        mTvSubjectTitlePage.setText(strPage);
        // Single-column grid for the option rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置图片展示
        GridLayoutManager mediaRemarkLayoutManager = new GridLayoutManager(context, 1);
        mediaRemarkLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mMediaRecyclerView.setLayoutManager(mediaRemarkLayoutManager);

        // 处理题目 初始化恢复答案
        initQuData();
        // initQuData has to run first because it creates mQuOptsListAdapter. Attaching the adapter
        // before that call would pass null to the list.
        mRecyclerView.setAdapter(mQuOptsListAdapter);
        // Starts with question 0's remarks as filtered by initQuData. handleOpts replaces the data
        // with setNewData on every navigation.
        mQuRemarkListAdapter = new QuRemarkListAdapter(R.layout.item_paper_subject_qu_media, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuRemarkList());
        mMediaRecyclerView.setAdapter(mQuRemarkListAdapter);

        this.mWvQuCon = this.findViewById(R.id.wv_qu_content);
        // Sets the default text encoding for the WebView.
        this.mWvQuCon.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置标题
        this.mTvSubjectTitleQu.setText(this.mExamPaperSubjectVo.getSubSubjectName());
        // Subtitle is the QuDataType description of question 0's data type. handleOpts updates it
        // for later questions.
        this.mTvQuSubtitle.setText(QuDataType.getDescType(mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType()));
        // The appended style removes the body margin and caps images at the view width. The
        // charset goes in the encoding argument.
        this.mWvQuCon.loadDataWithBaseURL(null, this.mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getContent() + "<style>body{margin:0;}" +
                        "img{max-width:100%}</style>",
                "text/html", "UTF-8",
                null);
    }

    /**
     * 初始化答案
     */
    private void initQuData() {
        // 如果是复习模式，禁止编辑答案
        if (this.mExamPaperSubjectVo.getStatus() < 2) {
            // A subject status below 2 keeps the answers editable. A status of 2 or more switches
            // to review mode, disables the submit button and hides re-capture.
            mIsExamFinish = false;
        } else {
            mIsExamFinish = true;
            this.mTvAnawerSubmit.setEnabled(false);
            mBtnReCapture.setVisibility(View.GONE);
        }

        // A paper status above 1 also locks the answers, whatever the subject status is. A missing
        // paper object skips this check.
        if (this.mExamPaperSubjectVo.getYkExamPaper() != null) {
            if (this.mExamPaperSubjectVo.getYkExamPaper().getStatus() > 1) {
                mIsExamFinish = true;
                this.mTvAnawerSubmit.setEnabled(false);
            }

        }

        // 初始化每题已答状态
        for (int j = 0; j < this.mExamPaperSubjectVo.getPaperSubjectQuList().size(); j++) {
            // Parses each question's opts JSON. An entry is kept only if it is non-null and has a
            // non-blank value or image URL, so empty option slots are dropped. A null parse result
            // leaves an empty list rather than null.
            List<QuOptsModel> optsList = GsonConvert.fromJson(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).getOpts(), new TypeToken<List<QuOptsModel>>() {
            }.getType());
            List<QuOptsModel> newOptsList = new ArrayList<QuOptsModel>();
            if (optsList != null) {
                if (optsList.size() > 0) {
                    for (int k = 0; k < optsList.size(); k++) {
                        if (optsList.get(k) != null && (!StringUtils.isBlank(optsList.get(k).getValue()) || !StringUtils.isBlank(optsList.get(k).getImgurl()))) {
                            newOptsList.add(optsList.get(k));
                        }
                    }
                }
            }
            // The filtered list is stored on the question model, where handleOpts and the adapter
            // read it.
            this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).setQuOptsModelList(newOptsList);

            // Remarks are filtered by a non-blank value only. Unlike options, an entry that has
            // only an image URL is dropped.
            List<QuOptsModel> RemarkList = GsonConvert.fromJson(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).getRemark(), new TypeToken<List<QuOptsModel>>() {
            }.getType());
            List<QuOptsModel> newRemarkList = new ArrayList<QuOptsModel>();
            if (RemarkList != null) {
                if (RemarkList.size() > 0) {
                    for (int k = 0; k < RemarkList.size(); k++) {
                        if (RemarkList.get(k) != null && !StringUtils.isBlank(RemarkList.get(k).getValue())) {
                            newRemarkList.add(RemarkList.get(k));
                        }
                    }
                }
            }
            // Stored as the question's remark list for QuRemarkListAdapter.
            this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).setQuRemarkList(newRemarkList);

            // 初始化已答题、未答题标记
            for (int k = 0; k < this.mExamPaperSubjectVo.getExamPaperAnswerList().size(); k++) {
                if (this.mExamPaperSubjectVo.getExamPaperAnswerList().get(k).getQuId().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).getQuId())) {
                    //设置答案
                    Log.e("ExamQu Answer", "bindData:" + this.mExamPaperSubjectVo.getExamPaperAnswerList().get(k).getQuId());
                    Log.e("ExamQu Answer", "bindData:" + this.mExamPaperSubjectVo.getExamPaperAnswerList().get(k).getAnswer());
                    List<QuOptsModel> strAnswerList = GsonConvert.fromJson(this.mExamPaperSubjectVo.getExamPaperAnswerList().get(k).getAnswer(), new TypeToken<List<QuOptsModel>>() {
                    }.getType());
                    // Replaces whatever answer list the question model already held.
                    this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).setQuAnswerList(strAnswerList);
                }
            }

            // Guarantees a non-null answer list. submitAnswer, multiple and the add and remove
            // helpers size and iterate it without null checks.
            if (this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).getQuAnswerList() == null) {
                List<QuOptsModel> strAnswerList = new ArrayList<>();
                this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).setQuAnswerList(strAnswerList);
            }
        }

        // Only question 0 is set up here, since mQuNum is 1. Types 5 and 6 show the upload area,
        // type 3 builds blank slots, and any other type shows the filtered options. handleOpts
        // repeats this choice for later questions.
        Integer dataType = this.mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType();
        if (dataType.equals(5) || dataType.equals(6)) {
            mLyQuUpload.setVisibility(View.VISIBLE);
            mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuOptsModelList());
        } else {
            if (dataType.equals(3)) {
                mLyQuUpload.setVisibility(View.GONE);
                List<QuOptsModel> quAnswerList = new ArrayList<QuOptsModel>();
                List<QuOptsModel> quOptsList = new ArrayList<QuOptsModel>();
                // optsCount is the number of blanks, and a null count means one blank.
                Integer optsCount = this.mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getOptsCount();
                if (optsCount == null) {
                    optsCount = 1;
                }
                // Builds one slot per blank, named by LetterEnum for its index and initially
                // unmarked. A slot whose name matches a saved answer entry is marked and takes
                // that entry's value. For example, optsCount 3 with one saved entry whose name
                // equals the slot name at index 1 gives three slots, with only the second filled.
                for (int w = 0; w < optsCount; w++) {
                    QuOptsModel quOptsModel = new QuOptsModel();
                    quOptsModel.setType("blanks");
                    quOptsModel.setRight(false);
                    quOptsModel.setName(LetterEnum.getDescType(w));
                    // mQuNum - 1 is 0 here, so this reads the same question as the surrounding
                    // get(0) calls.
                    for (int u = 0; u < this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); u++) {
                        if (quOptsModel.getName().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(u).getName())) {
                            quOptsModel.setRight(true);
                            quOptsModel.setValue(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(u).getValue());
                        }
                    }
                    // The same slot objects go into both lists. Text typed into a blank edits the
                    // option list, and that is also what submitAnswer serializes from the answer
                    // list.
                    quAnswerList.add(quOptsModel);
                    quOptsList.add(quOptsModel);
                }
                // Replaces the parsed options of question 0 with the generated slots.
                this.mExamPaperSubjectVo.getPaperSubjectQuList().get(0).setQuOptsModelList(quOptsList);
                // 已答题、未答题状态设置
                this.mExamPaperSubjectVo.getPaperSubjectQuList().get(0).setQuAnswerList(quAnswerList);
                // For blanks the adapter shows the answer list, which holds the same slot objects
                // as the option list.
                mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuAnswerList());
            } else {
                mLyQuUpload.setVisibility(View.GONE);
                mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuOptsModelList());
            }
        }
    }

    /**
     * 点击“下一题”选项卡，下一题
     */
    private void quNext() {
        // Saves the current question before mQuNum changes, because submitAnswer reads the
        // question at mQuNum - 1. The return value is ignored, so an empty or skipped save does
        // not block the move.
        this.submitAnswer();
        // Moving past the last question is refused. The else branch only puts the buttons into the
        // last-question state.
        if (this.mQuNum < this.mQuSize) {
            this.mQuNum++;
            // Any forward move leaves a question before the current one, so the previous controls
            // are enabled.
            this.mIvQuPr.setEnabled(true);
            this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            this.mTvQuPr.setEnabled(true);
            // Reaching the last question, for example going from 9 to 10 of 10, greys the next
            // arrow and disables both next controls.
            if (this.mQuNum == this.mQuSize) {
                // 最后一题置灰取消
                this.mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
                this.mIvQuNext.setEnabled(false);
                this.mTvQuNext.setEnabled(false);
            }

            // Redraws the screen for the new mQuNum.
            this.handleOpts();
        } else {
            this.mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
            this.mIvQuNext.setEnabled(false);
            this.mTvQuNext.setEnabled(false);
            this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            this.mTvQuPr.setEnabled(true);
        }
        // Rebuilt even when the move was refused, so the label always matches mQuNum.
        this.strPage = String.valueOf(this.mQuNum) + "/" + String.valueOf(this.mQuSize);
        this.mTvSubjectTitlePage.setText(this.strPage);
    }

    /**
     * 点击“上一题”选项卡，上一题
     */
    private void quPr() {
        // Uses the same save-first order as quNext. At question 1 nothing moves, and the previous
        // controls are disabled.
        this.submitAnswer();
        if (this.mQuNum > 1) {
            this.mQuNum--;
            this.mIvQuNext.setEnabled(true);
            this.mIvQuNext.setImageResource(R.drawable.icon_exam_next);
            this.mTvQuNext.setEnabled(true);
            // Going back to question 1, for example from 2 of 10, greys the previous arrow and
            // disables both previous controls.
            if (this.mQuNum == 1) {
                // 第一题置灰取消
                this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
                this.mIvQuPr.setEnabled(false);
                this.mTvQuPr.setEnabled(false);
            }

            this.handleOpts();
        } else {
            // Reached only when already at question 1. It puts the buttons into the first-question
            // state.
            this.mIvQuNext.setImageResource(R.drawable.icon_exam_next);
            this.mTvQuNext.setEnabled(true);
            this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
            this.mIvQuPr.setEnabled(false);
            this.mTvQuPr.setEnabled(false);
        }

        this.strPage = String.valueOf(this.mQuNum) + "/" + String.valueOf(this.mQuSize);
        this.mTvSubjectTitlePage.setText(this.strPage);
    }

    /**
     * 跳转到指定题号
     *
     * @param position 题号
     */
    private void quGo(int position) {
        // Numbers outside 1..mQuSize only show a toast and keep the current question. Unlike
        // quNext and quPr this method does not save first; the answer card path calls submitAnswer
        // before the card opens.
        if (position <= 0 || position > mQuSize) {
            showToast("第" + String.valueOf(position) + getString(R.string.exam_qu_not));
        } else {
            // Previous is enabled by default here, and the first-question check below turns it off
            // again.
            this.mQuNum = position;
            this.mIvQuPr.setEnabled(true);
            this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            this.mTvQuPr.setEnabled(true);
            //设置状态
            if (this.mQuNum > 1 && this.mQuNum < mQuSize) {
                this.mIvQuNext.setEnabled(true);
                this.mIvQuNext.setImageResource(R.drawable.icon_exam_next);
                this.mTvQuNext.setEnabled(true);

                this.mIvQuPr.setEnabled(true);
                this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
                this.mTvQuPr.setEnabled(true);

            }
            // Question 1 keeps next enabled but greys and disables previous.
            if (this.mQuNum == 1) {
                // 第一题置灰上一题
                this.mIvQuNext.setEnabled(true);
                this.mIvQuNext.setImageResource(R.drawable.icon_exam_next);
                this.mTvQuNext.setEnabled(true);

                this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
                this.mIvQuPr.setEnabled(false);
                this.mTvQuPr.setEnabled(false);
            }
            // The last question keeps previous enabled and disables next.
            if (this.mQuNum == this.mQuSize) {
                this.mIvQuPr.setEnabled(true);
                this.mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
                this.mTvQuPr.setEnabled(true);

                this.mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
                this.mIvQuNext.setEnabled(false);
                this.mTvQuNext.setEnabled(false);

            }
            this.handleOpts();
        }

        // Rebuilt after both valid and rejected numbers. A rejected number leaves the label
        // showing the unchanged mQuNum.
        this.strPage = String.valueOf(this.mQuNum) + "/" + String.valueOf(this.mQuSize);
        this.mTvSubjectTitlePage.setText(this.strPage);
    }

    /**
     * Redraws everything for question mQuNum: the subtitle, the HTML content, the remark media,
     * and then the answer area by data type. Callers must set mQuNum before calling it.
     */
    private void handleOpts() {
        this.mTvQuSubtitle.setText(QuDataType.getDescType(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType()));
        // Appends the same style block as initView so every question's content renders the same
        // way.
        this.mWvQuCon.loadDataWithBaseURL(null, this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getContent() + "<style>body{margin:0;}" +
                        "img{max-width:100%}</style>",
                "text/html", "UTF-8",
                null);
        // Remark list built by initQuData for this question.
        mQuRemarkListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuRemarkList());
        Integer dataType = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType();
        // Upload questions first reset the upload image, the stored URL and the upload flag to the
        // empty state. They then look for a saved answer with this quId whose first entry has type
        // "img".
        if (dataType.equals(5) || dataType.equals(6)) {
            mLyQuUpload.setVisibility(View.VISIBLE);
            mIvQuUpload.setImageResource(R.drawable.icon_exam_qu_upload2);
            List<QuOptsModel> newItemArrayList = new ArrayList<>();
            // The option rows are cleared because the answer for these types is an image, not a
            // choice.
            mQuOptsListAdapter.setNewData(newItemArrayList);
            mIsAnswerUpload = false;
            mStrAnswerFileUrl = "";
            mBtnReCapture.setVisibility(View.GONE);
            // The hint text is shown only while the subject is editable.
            mTvSubjectQuMemo.setVisibility(mIsExamFinish ? View.GONE : View.VISIBLE);
            for (int k = 0; k < mExamPaperSubjectVo.getExamPaperAnswerList().size(); k++) {
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(k).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                    // Reads the answer from the subject's answer list, which onGetSuccessView
                    // keeps up to date.
                    List<QuOptsModel> possbileAnswerList = GsonConvert.fromJson(mExamPaperSubjectVo.getExamPaperAnswerList().get(k).getAnswer(), new TypeToken<List<QuOptsModel>>() {
                    }.getType());
                    // Only the first entry of the saved answer is used, and its value is the image
                    // location.
                    if (possbileAnswerList != null && possbileAnswerList.size() > 0 && "img".equals(possbileAnswerList.get(0).getType())) {
                        String imgRemarkUrl = possbileAnswerList.get(0).getValue();
                        //图片，本地图片以content://开头
                        Glide.with(this)
                                .load(imgRemarkUrl.startsWith("content://") ? Uri.parse(imgRemarkUrl) : imgRemarkUrl)
                                .centerCrop()
                                .placeholder(R.color.app_color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIvQuUpload);
                        // Remembered so that tapping the upload image previews it instead of
                        // starting capture.
                        mStrAnswerFileUrl = imgRemarkUrl;
                        mIsAnswerUpload = true;
                        if (mIsExamFinish) {
                            mBtnReCapture.setVisibility(View.GONE);
                            mTvSubjectQuMemo.setVisibility(View.GONE);
                        } else {
                            // An editable subject with an image offers re-capture and hides the
                            // hint.
                            mBtnReCapture.setVisibility(View.VISIBLE);
                            mTvSubjectQuMemo.setVisibility(View.GONE);
                        }
                    } else {
                        // A saved record without an image keeps the upload state off and shows the
                        // hint while the subject is editable.
                        mIsAnswerUpload = false;
                        if (mIsExamFinish) {
                            mBtnReCapture.setVisibility(View.GONE);
                            mTvSubjectQuMemo.setVisibility(View.GONE);
                        } else {
                            mBtnReCapture.setVisibility(View.GONE);
                            mTvSubjectQuMemo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        } else {
            // Choice types 1, 2 and 4 show the option list. The adapter's multiple marks the
            // chosen rows from the answer list.
            if (dataType.equals(1) || dataType.equals(2) || dataType.equals(4)) {
                mLyQuUpload.setVisibility(View.GONE);
                mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList());
            } else if (dataType.equals(3)) {
                // Blank questions rebuild their slots on every visit from the current answer list.
                // Values typed earlier survive navigation because they live on the slot objects
                // stored as that answer list last time.
                mLyQuUpload.setVisibility(View.GONE);
                List<QuOptsModel> quAnswerList = new ArrayList<QuOptsModel>();
                List<QuOptsModel> quOptsList = new ArrayList<QuOptsModel>();
                // A null count means one blank, as in initQuData.
                Integer optsCount = this.mExamPaperSubjectVo.getPaperSubjectQuList().get(this.mQuNum - 1).getOptsCount();
                if (optsCount == null) {
                    optsCount = 1;
                }
                for (int i = 0; i < optsCount; i++) {
                    QuOptsModel quOptsModel = new QuOptsModel();
                    quOptsModel.setType("blanks");
                    quOptsModel.setRight(false);
                    quOptsModel.setName(LetterEnum.getDescType(i));
                    // Copies the value of the answer entry with the same slot name, which marks
                    // the slot as answered.
                    for (int u = 0; u < this.mExamPaperSubjectVo.getPaperSubjectQuList().get(this.mQuNum - 1).getQuAnswerList().size(); u++) {
                        if (quOptsModel.getName().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(this.mQuNum - 1).getQuAnswerList().get(u).getName())) {
                            quOptsModel.setRight(true);
                            quOptsModel.setValue(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(this.mQuNum - 1).getQuAnswerList().get(u).getValue());
                        }
                    }
                    quAnswerList.add(quOptsModel);
                    quOptsList.add(quOptsModel);
                }
                // The new slots replace both lists, keeping the option list and the answer list
                // sharing the same objects.
                this.mExamPaperSubjectVo.getPaperSubjectQuList().get(this.mQuNum - 1).setQuOptsModelList(quOptsList);
                // 已答题、未答题状态设置
                this.mExamPaperSubjectVo.getPaperSubjectQuList().get(this.mQuNum - 1).setQuAnswerList(quAnswerList);
                // The adapter gets the answer list, which is the list the blank watchers edit
                // through the shared objects.
                mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList());
            } else {
                // Any other type falls back to the parsed option list with the upload area hidden.
                mLyQuUpload.setVisibility(View.GONE);
                mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList());
            }
        }
    }

    /**
     * 选择题答案提交
     */
    private Boolean submitAnswer() {
        // In review mode this returns true without sending anything, so navigation still works.
        // Otherwise the result says whether a non-empty answer was sent, and every caller in this
        // class ignores it.
        if (mIsExamFinish) {
            return true;
        }

        // A null answer list on the subject means answers were never loaded. A toast is shown and
        // nothing is sent.
        if (this.mExamPaperSubjectVo.getExamPaperAnswerList() != null) {
            Integer dataType = this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType();
            if (dataType.equals(1) || dataType.equals(2) || dataType.equals(4)) {
                String strAnswer = "";
                // An empty selection on a choice question still sends a record with an empty
                // answer string and answered set to 0, then shows a toast.
                if (this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size() > 0) {
                    strAnswer = GsonConvert.toJson(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList(), new TypeToken<List<QuOptsModel>>() {
                    }.getType());
                } else {
                    // 未作答时提交空答案并提示
                    YkExamPaperAnswerModel emptyAnswerModel = new YkExamPaperAnswerModel();
                    // Reuses the subject's existing answer record for this quId, with the last
                    // match winning, so its id goes along with the update. Because the matched
                    // object is the one held in the subject's answer list, the answered value set
                    // below is what subjectQuSubmit later reads.
                    for (int w = 0; w < this.mExamPaperSubjectVo.getExamPaperAnswerList().size(); w++) {
                        if (this.mExamPaperSubjectVo.getExamPaperAnswerList().get(w).getQuId().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                            emptyAnswerModel = this.mExamPaperSubjectVo.getExamPaperAnswerList().get(w);
                        }
                    }
                    // With no existing record, a new model gets an empty id plus the subject id
                    // and the quId.
                    if (StringUtils.isBlank(emptyAnswerModel.getId())) {
                        emptyAnswerModel.setId("");
                        emptyAnswerModel.setExamPaperSubjectId(this.mExamPaperSubjectVo.getId());
                        emptyAnswerModel.setQuId(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                    }
                    emptyAnswerModel.setAnswer("");
                    emptyAnswerModel.setAnswered(0);
                    // Sent through the presenter even though the answer is empty.
                    mExamPaperQuPresenter.submitAnswer(emptyAnswerModel);
                    showToast(getString(R.string.exam_subject_answer_no));
                    return false;
                }
                // Same record lookup as above, this time for a non-empty answer. The JSON uses the
                // same TypeToken that initQuData and handleOpts parse with, so it reads back the
                // same way.
                YkExamPaperAnswerModel ykExamPaperAnswerModel = new YkExamPaperAnswerModel();
                for (int w = 0; w < this.mExamPaperSubjectVo.getExamPaperAnswerList().size(); w++) {
                    if (this.mExamPaperSubjectVo.getExamPaperAnswerList().get(w).getQuId().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                        ykExamPaperAnswerModel = this.mExamPaperSubjectVo.getExamPaperAnswerList().get(w);
                    }
                }
                if (StringUtils.isBlank(ykExamPaperAnswerModel.getId())) {
                    ykExamPaperAnswerModel.setExamPaperSubjectId(this.mExamPaperSubjectVo.getId());
                    ykExamPaperAnswerModel.setQuId(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                }
                Log.e("strAnswer:", strAnswer);
                ykExamPaperAnswerModel.setAnswer(strAnswer);
                // Setting answered to 1 on the shared record lets subjectQuSubmit treat the
                // question as answered.
                ykExamPaperAnswerModel.setAnswered(1);
                mExamPaperQuPresenter.submitAnswer(ykExamPaperAnswerModel);
                return true;
            } else if (dataType.equals(3)) {
                String strAnswer = "";
                if (this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size() > 0) {
                    strAnswer = GsonConvert.toJson(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList(), new TypeToken<List<QuOptsModel>>() {
                    }.getType());
                } else {
                    // 答案为空则不提交
                    return false;
                }
                YkExamPaperAnswerModel ykExamPaperAnswerModel = new YkExamPaperAnswerModel();
                for (int w = 0; w < this.mExamPaperSubjectVo.getExamPaperAnswerList().size(); w++) {
                    if (this.mExamPaperSubjectVo.getExamPaperAnswerList().get(w).getQuId().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                        ykExamPaperAnswerModel = this.mExamPaperSubjectVo.getExamPaperAnswerList().get(w);
                    }
                }
                if (StringUtils.isBlank(ykExamPaperAnswerModel.getId())) {
                    ykExamPaperAnswerModel.setExamPaperSubjectId(this.mExamPaperSubjectVo.getId());
                    ykExamPaperAnswerModel.setQuId(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                }
                Log.e("strAnswer:", strAnswer);
                ykExamPaperAnswerModel.setAnswer(strAnswer);
                ykExamPaperAnswerModel.setAnswered(1);
                mExamPaperQuPresenter.submitAnswer(ykExamPaperAnswerModel);
                return true;
            } else {
                return false;
            }
        } else {
            // Shown when the subject carries no answer list at all.
            showToast(getString(R.string.exam_subject_answerinitdata_not));
            return false;
        }
    }

    /**
     * 提示是全部题目作答完成 拦截显示哪部分题目未答
     */
    private void subjectQuSubmit() {
        // Saves the current question first so its answered value is current before the scan below.
        submitAnswer();
        String strMsg = "";
        // When the user is not on the last question, the confirmation text adds a note that the
        // last question has not been reached.
        if (mQuNum == mQuSize) {
            strMsg = strMsg + "提交后不可再修改答题，确定要提交此科目试卷吗？";
        } else {
            strMsg = strMsg + "未到最后一题," + "提交后不可再修改答题，确定要提交此科目试卷吗？";
        }

        String strNoAnawer = "";

        // Lists the 1-based positions of questions whose saved record has answered 0. For example,
        // records for questions 2 and 5 give "2,5,". Questions with no record at all are not
        // listed.
        for (int i = 0; i < this.mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
            for (int j = 0; j < this.mExamPaperSubjectVo.getExamPaperAnswerList().size(); j++) {
                if (this.mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId())) {
                    if (this.mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswered().equals(0)) {
                        strNoAnawer = strNoAnawer + String.valueOf(i + 1) + ",";
                    }
                }
            }
        }
        if (!StringUtils.isBlank(strNoAnawer)) {
            // Lists longer than 10 characters are cut to their first 9. For example,
            // "1,2,3,4,5,6," becomes "1,2,3,4,5".
            if (strNoAnawer.length() > 10) {
                strNoAnawer = strNoAnawer.substring(0, 9);
            }
            // The unanswered message replaces the earlier prompt entirely.
            strMsg = "第" + strNoAnawer + "题未答，是否要提交此科目试卷！";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(strMsg);
        // Confirming ends the subject through the presenter, and OnEndSuccessView then moves to
        // the results screen. Cancelling only closes the dialog.
        builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mExamPaperQuPresenter.endExamSubject(mExamPaperSubjectVo.getId());
            }
        });
        builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Requests the saved answer for the current question each time the screen comes to the
     * foreground. This includes the first start and returning from the upload, answer card or
     * preview screens.
     */
    @Override
    protected void onResume() {
        mExamPaperQuPresenter.getExamSubjectAnswer(this.mExamPaperSubjectAnswerId, mExamPaperSubjectVo.getId(), mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // The upload image previews an existing answer image. Otherwise it opens capture, unless
        // the subject is locked.
        if (view.getId() == R.id.iv_qu_upload) {
            if (this.mIsAnswerUpload) {
                List<String> imageUrlList = new ArrayList<String>();
                imageUrlList.add(this.mStrAnswerFileUrl);
                Intent intent = new Intent(this, PreviewImageActivity.class);
                // Opens PreviewImageActivity with a one-image list starting at position 0, and
                // with delete and save turned off.
                intent.putExtra("image_uri", (ArrayList<String>) imageUrlList);
                intent.putExtra("position", 0);
                intent.putExtra("delete", false);
                intent.putExtra("save", false);
                startActivity(intent);
            } else {
                // Capture opens for the current question number. A locked subject does nothing on
                // tap.
                if (!mIsExamFinish) {
                    //拍照上传
                    ExamAnswerUploadActivity.launch(this, this.mExamPaperSubjectId, mExamPaperSubjectVo, mQuNum, false);
                }
            }
        } else if (view.getId() == R.id.btn_re_capture) {
            // Re-capture opens the same upload screen, replacing the current image answer.
            if (!mIsExamFinish) {
                //重新拍照上传
                ExamAnswerUploadActivity.launch(this, this.mExamPaperSubjectId, mExamPaperSubjectVo, mQuNum, false);
            }
        } else if ((view.getId() == R.id.iv_qu_pr) || (view.getId() == R.id.tv_qu_pr)) {
            this.quPr();
        } else if ((view.getId() == R.id.iv_qu_next) || (view.getId() == R.id.tv_qu_next)) {
            this.quNext();
        } else if (view.getId() == R.id.tv_anawer_submit) {
            this.subjectQuSubmit();
        } else if (view.getId() == R.id.tv_anawer_card) {
            // Saves before opening the answer card so the card sees current answered values. A
            // number picked there comes back through onActivityResult.
            this.submitAnswer();
            ExamAnswerCardActivity.launch(this, this.mExamPaperSubjectId, this.mExamPaperSubjectVo, this.mQuNum, false);
        }
    }

    /**
     * The presenter callbacks below are empty, so upload progress, compression and error reports
     * have no visible effect on this screen.
     */
    @Override
    public void onCompressSuccess() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onErrorUploadView(boolean isSuccuess, String strMsg) {

    }

    @Override
    public void onSuccessView(YkExamPaperAnswerVoModel object) {

    }

    @Override
    public void onErrorView(boolean isSuccuess, String strMsg) {

    }

    @Override
    public void onGetSuccessView(YkExamPaperAnswerModel obj) {
        //获取作答
        //设置每题是未答，还是已答的状态
        if (obj != null) {
            // Stores the returned answer on the subject record with the same quId and marks it
            // answered, so handleOpts and subjectQuSubmit see it. When no record has that quId,
            // nothing is added to the list.
            for (int k = 0; k < this.mExamPaperSubjectVo.getExamPaperAnswerList().size(); k++) {
                if (this.mExamPaperSubjectVo.getExamPaperAnswerList().get(k).getQuId().equals(obj.getQuId())) {
                    //设置答案
                    this.mExamPaperSubjectVo.getExamPaperAnswerList().get(k).setAnswer(obj.getAnswer());
                    this.mExamPaperSubjectVo.getExamPaperAnswerList().get(k).setAnswered(1);
                }
            }
            // A null parse result becomes an empty list, so a question's answer list is never set
            // to null here.
            List<QuOptsModel> strAnswerList = GsonConvert.fromJson(obj.getAnswer(), new TypeToken<List<QuOptsModel>>() {
            }.getType());
            if (strAnswerList == null) {
                strAnswerList = new ArrayList<>();
            }
            //设置显示
            for (int j = 0; j < this.mExamPaperSubjectVo.getPaperSubjectQuList().size(); j++) {
                // Fill-in questions keep their list, which shares its objects with the option list.
                if (this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).getQuId().equals(obj.getQuId())
                        && !this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).getDataType().equals(3)) {
                    // Choice and upload questions take the returned list as their answer list.
                    this.mExamPaperSubjectVo.getPaperSubjectQuList().get(j).setQuAnswerList(strAnswerList);
                }
            }

            // Only an answer whose first entry is an "img" with a non-empty value updates the
            // upload image and the preview state. Other answers leave the upload widgets as they
            // are.
            if (strAnswerList != null && strAnswerList.size() > 0 && !StringUtils.isEmpty(strAnswerList.get(0).getValue()) && "img".equals(strAnswerList.get(0).getType())) {
                String imgRemarkUrl = strAnswerList.get(0).getValue();
                //图片，本地图片以content://开头
                Glide.with(this)
                        .load(imgRemarkUrl.startsWith("content://") ? Uri.parse(imgRemarkUrl) : imgRemarkUrl)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIvQuUpload);
                // Remembered so that a later tap on the upload image opens the preview.
                mStrAnswerFileUrl = imgRemarkUrl;
                mIsAnswerUpload = true;
                if (mIsExamFinish) {
                    mBtnReCapture.setVisibility(View.GONE);
                    mTvSubjectQuMemo.setVisibility(View.GONE);
                } else {
                    mBtnReCapture.setVisibility(View.VISIBLE);
                    mTvSubjectQuMemo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void OnEndSuccessView(YkExamPaperSubjectVoModel object) {
        // Opens the results screen with the same subject extras. Finishing this activity removes
        // it from the back stack.
        ExamResultsActivity.launch(this, this.mExamPaperSubjectId, this.mExamPaperSubjectVo, this.mQuNum, false);
        this.finish();
    }

    // 跳转到指定题
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK for REQUEST_ANSWER_CARD. A missing SELECT_QU_NUM defaults to 0,
        // which quGo rejects with a toast.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case ExamConfig.REQUEST_ANSWER_CARD:
                        if (data != null) {
                            // 跳转到指定题号
                            this.quGo(data.getIntExtra("SELECT_QU_NUM", 0));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Removes every answer entry whose name equals the item's name from the current question.
     * After a removal, i steps back so the element that moved into slot i is also checked. For
     * example, names [x, y, x] with item x leave [y].
     */
    public void removeQuAnswer(QuOptsModel item) {
        for (int i = 0; i < this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); i++) {
            if (item.getName().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName())) {
                String strMsg = this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName();
                Log.e("", "i:" + String.valueOf(i) + strMsg);
                this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().remove(i);
                i = i - 1;
            }
        }
    }

    /**
     * Appends a copy of the option rather than the option itself, so later changes to the option's
     * right value do not change the stored answer. Only value, name, type and right are copied,
     * not the image URL, and duplicates are not checked.
     */
    public void addQuAnswer(QuOptsModel item) {
        QuOptsModel quOptsModel = new QuOptsModel();
        quOptsModel.setValue(item.getValue());
        quOptsModel.setName(item.getName());
        quOptsModel.setType(item.getType());
        quOptsModel.setRight(item.getRight());

        this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().add(quOptsModel);
    }

    /**
     * Updates the value of the first answer entry with the item's name, or appends a copy of the
     * item when there is no such entry.
     */
    public void editQuAnswer(QuOptsModel item) {
        QuOptsModel quOptsModel = new QuOptsModel();
        quOptsModel.setValue(item.getValue());
        quOptsModel.setName(item.getName());
        quOptsModel.setType(item.getType());
        quOptsModel.setRight(item.getRight());

        Boolean isNotExist = true;
        for (int i = 0; i < this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); i++) {
            if (item.getName().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).getName())) {
                this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(i).setValue(item.getValue());
                isNotExist = false;
                break;
            }
        }
        if (isNotExist) {
            this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().add(quOptsModel);
        }
    }

    /**
     * 题目选项列表
     */
    public class QuOptsListAdapter extends BaseQuickAdapter<QuOptsModel, BaseViewHolder> {
        /**
         * Set true while blanks writes a stored value into a recycled EditText. A watcher left
         * from an earlier bind is still attached at that moment and ignores the change.
         */
        private boolean isTextEdit = false;

        public QuOptsListAdapter(int layoutResId, List<QuOptsModel> data) {
            super(layoutResId, data);
        }

        /**
         * Rows with a blank name are left unbound. The layout depends on the current question's
         * type rather than the item: types 1, 2 and 4 draw choice rows, type 3 draws blanks, and
         * other types draw nothing.
         */
        @Override
        protected void convert(BaseViewHolder helper, QuOptsModel item) {
            if (item != null && !StringUtils.isBlank(item.getName())) {
                Integer dataType = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType();
                if (dataType.equals(1) || dataType.equals(2) || dataType.equals(4)) {
                    multiple(helper, item);
                } else if (dataType.equals(3)) {
                    blanks(helper, item);
                }
            }
        }

        /**
         * 填空题
         *
         * @param helper
         * @param item
         */
        private void blanks(BaseViewHolder helper, QuOptsModel item) {
            // Shows the blank layout and hides the choice layout. Both live in the same row view.
            LinearLayout lyQuOne = (LinearLayout) helper.getView(R.id.ly_qu_one);
            lyQuOne.setVisibility(View.GONE);
            LinearLayout lyQu = (LinearLayout) helper.getView(R.id.ly_qu_blanks);
            lyQu.setVisibility(View.VISIBLE);
            TextView tvQuName = (TextView) helper.getView(R.id.tv_qu_blanks_name);
            tvQuName.setText(item.getName());
            tvQuName.setBackgroundResource(R.drawable.shape_circle_gray2);
            //取消自动填写
            this.isTextEdit = true;
            // The setText call inside the isTextEdit flags runs before the old watcher is removed,
            // so without the flag it would write this row's value into another row's slot.
            final EditText etQuValue = (EditText) helper.getView(R.id.et_qu_blanks_value);
            etQuValue.setText(item.getValue());
            this.isTextEdit = false;
            // A locked subject disables the field and attaches no watcher.
            if (mIsExamFinish) {
                etQuValue.setEnabled(false);
            } else {
                // The watcher is kept in the view tag under the EditText's id. Each rebind removes
                // the previous watcher before adding a new one, so one field never writes into
                // several rows.
                Object oldWatcher = etQuValue.getTag(R.id.et_qu_blanks_value);
                if (oldWatcher instanceof TextWatcher) {
                    etQuValue.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        // Writes the text into the option at the holder's current adapter position
                        // in the current question's option list. Positions at or past the list
                        // size, and changes made by setText, are ignored.
                        int position = helper.getAdapterPosition();
                        if (position >= mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().size() || isTextEdit) {
                        } else {
                            Log.i("文本输入框值改变事件:", String.valueOf(position) + " value:" + arg0);
                            Log.i("size:", String.valueOf(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().size()));
                            // Because blank slots are shared with the answer list, this change is
                            // what submitAnswer sends.
                            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().get(position).setValue(String.valueOf(arg0));
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {

                    }
                };
                etQuValue.addTextChangedListener(watcher);
                // Stores the new watcher so the next bind of this view can remove it.
                etQuValue.setTag(R.id.et_qu_blanks_value, watcher);
            }
        }

        /**
         * 多选题/单选
         *
         * @param helper
         * @param item
         */
        private void multiple(BaseViewHolder helper, QuOptsModel item) {
            // Binds a choice row with a name badge, optional text and an optional image. The badge
            // starts grey and turns orange if an answer matches.
            LinearLayout lyQuOne = (LinearLayout) helper.getView(R.id.ly_qu_one);
            lyQuOne.setVisibility(View.VISIBLE);
            LinearLayout lyQu = (LinearLayout) helper.getView(R.id.ly_qu_blanks);
            lyQu.setVisibility(View.GONE);
            TextView tvQuName = (TextView) helper.getView(R.id.tv_qu_name);
            tvQuName.setText(item.getName());
            tvQuName.setBackgroundResource(R.drawable.shape_circle_gray2);
            TextView tvQuValue = (TextView) helper.getView(R.id.tv_qu_value);
            // An empty value hides the text line, which leaves an image-only option.
            if (StringUtils.isEmpty(item.getValue())) {
                tvQuValue.setVisibility(View.GONE);
            } else {
                tvQuValue.setVisibility(View.VISIBLE);
                tvQuValue.setText(item.getValue());
            }
            ImageView ivQuUrl = (ImageView) helper.getView(R.id.iv_qu_url);
            if (StringUtils.isEmpty(item.getImgurl())) {
                ivQuUrl.setVisibility(View.GONE);
            } else {
                ivQuUrl.setVisibility(View.VISIBLE);
                // Applies centerCrop and then fitCenter to the option image.
                RequestOptions options = new RequestOptions().centerCrop().fitCenter();
                //图片
                Glide.with(mContext)
                        .load(item.getImgurl())
                        .apply(options)
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivQuUrl);
            }

            // 设置选中样式
            for (int k = 0; k < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); k++) {
                // An option is highlighted when some answer entry matches it. The match is by name
                // alone when the option lacks a value or name, and by both value and name
                // otherwise. For example, an option named x with value "3/4" turns orange only if
                // an entry has name x and value "3/4".
                String strAnswer = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(k).getValue();
                String strAnswerName = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(k).getName();
                if (item.getValue() == null || item.getName() == null) {
                    if (item.getName() != null && item.getName().equals(strAnswerName)) {
                        tvQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                    }
                } else {
                    if (item.getValue().equals(strAnswer) && item.getName().equals(strAnswerName)) {
                        tvQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                    }
                }
            }

            // Tap handlers are attached only while the subject is editable.
            if (!mIsExamFinish) {
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 toggles the tapped option on its own, so several options can be
                        // chosen.
                        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)) {
                            if (item.getRight()) {
                                // Unselecting clears the row's right value and removes every
                                // answer entry with its name.
                                item.setRight(false);
                                tvQuName.setBackgroundResource(R.drawable.shape_circle_gray2);
                                removeQuAnswer(item);
                            } else {
                                item.setRight(true);
                                addQuAnswer(item);
                                tvQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                            }
                        } else {
                            // Other choice types keep one answer. Tapping the selected option
                            // clears it.
                            if (item.getRight()) {
                                item.setRight(false);
                                tvQuName.setBackgroundResource(R.drawable.shape_circle_gray2);
                                removeQuAnswer(item);
                            } else {
                                // A single choice keeps one answer, so the earlier choice is cleared first.
                                for (QuOptsModel opt : getData()) {
                                    opt.setRight(false);
                                    // Removes by each listed option's name, which empties the
                                    // answer list of all of them before the new choice is added.
                                    removeQuAnswer(opt);
                                }
                                item.setRight(true);
                                addQuAnswer(item);
                                tvQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                                // Redraws every row so the earlier choice's badge turns grey.
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a question's remark media. An image opens a full-screen preview on tap, and an audio
     * row opens AudioDialog. Other types keep only the title row.
     */
    public class QuRemarkListAdapter extends BaseQuickAdapter<QuOptsModel, BaseViewHolder> {

        public QuRemarkListAdapter(int layoutResId, List<QuOptsModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuOptsModel item) {
            // Entries need a non-blank name to be drawn, on top of the non-blank value that
            // initQuData required.
            if (item != null && !StringUtils.isBlank(item.getName())) {
                LinearLayout lyAudio = (LinearLayout) helper.getView(R.id.ly_item_audio);
                LinearLayout lyImg = (LinearLayout) helper.getView(R.id.ly_item_img);
                LinearLayout lyTitle = (LinearLayout) helper.getView(R.id.ly_item_title);

                // The title row shows only when the remark has a title.
                if (StringUtils.isEmpty(item.getTitle())) {
                    lyTitle.setVisibility(View.GONE);
                } else {
                    lyTitle.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_item_title, item.getTitle());
                }
                System.out.println(item.getType());
                System.out.println(item.getValue());
                // Type "img" shows the image and hides the audio row.
                if ("img".equals(item.getType())) {
                    lyImg.setVisibility(View.VISIBLE);
                    lyAudio.setVisibility(View.GONE);
                    //图片
                    ImageView imgRemark = (ImageView) helper.getView(R.id.iv_qu_remark);
                    RequestOptions options = new RequestOptions().centerCrop().fitCenter();
                    Glide.with(mContext)
                            .load(item.getValue())
                            .apply(options)
                            .placeholder(R.color.app_color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imgRemark);
                    // A tap opens PreviewImageActivity with this one image and with delete and
                    // save turned off.
                    imgRemark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //大图预览
                            List<String> imageUrlList = new ArrayList<String>();
                            imageUrlList.add(item.getValue());
                            Intent intent = new Intent(mContext, PreviewImageActivity.class);
                            intent.putExtra("image_uri", (ArrayList<String>) imageUrlList);
                            intent.putExtra("position", 0);
                            intent.putExtra("delete", false);
                            intent.putExtra("save", false);
                            mContext.startActivity(intent);
                        }
                    });
                } else if ("audio".equals(item.getType()) || "audio/mid".equals(item.getType()) || "audio/mpeg".equals(item.getType())) {
                    // The three audio type strings share one player row.
                    lyImg.setVisibility(View.GONE);
                    lyAudio.setVisibility(View.VISIBLE);
                    lyAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog title falls back from the remark title to the current
                            // question's memo, then to a fixed label.
                            String strTitle = "";
                            if (StringUtils.isEmpty(item.getTitle())) {
                                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1) != null
                                        && mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getMemo() != null) {
                                    strTitle = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getMemo();
                                } else {
                                    strTitle = "练耳试听";
                                }
                            } else {
                                strTitle = item.getTitle();
                            }
                            // 音频播放对话框
                            AudioDialog audioDialog = new AudioDialog(ExamQuMusicActivity.this, item.getValue(), strTitle);
                            // Shown through a fragment transaction with a fade transition, under
                            // the tag "df".
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            //设置样式
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            audioDialog.show(fragmentTransaction, "df");
                        }
                    });
                }
            }
        }
    }

    /**
     * 返回指定科目答题页面
     *
     * @param currentActivity
     * @param subjectId
     */
    public static void launch(Activity currentActivity, String subjectId, YkExamPaperSubjectVoModel ykExamPaperSubjectVoModel, boolean isTeacher) {
        // Starts this screen with the extras that initView reads, "stu_id" and "select_model". The
        // model must be Serializable to travel as an extra, because initView reads it back with
        // getSerializableExtra.
        Intent intent = new Intent(currentActivity, ExamQuMusicActivity.class);
        intent.putExtra("stu_id", subjectId);
        intent.putExtra("select_model", ykExamPaperSubjectVoModel);
        intent.putExtra("is_teacher", isTeacher);
        currentActivity.startActivity(intent);
    }
}
