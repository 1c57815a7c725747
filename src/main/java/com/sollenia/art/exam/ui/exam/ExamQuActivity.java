/*
 * Shows the questions of one exam subject one at a time, lets the user answer choice, fill-in and
 * photo-upload questions, saves each answer through the presenter and can end the subject.
 * initView reads the serialized subject model from the Intent, and initQuData turns each
 * question's JSON options, remarks and stored answers into lists held on the question objects.
 * Moving to another question, by previous, next or the answer card, first calls submitAnswer for
 * the question being left, then changes the 1-based mQuNum and calls handleOpts to rebind the
 * WebView and both adapters. The question list inside mExamPaperSubjectVo is shared state:
 * adapters, click handlers and presenter callbacks all read and change it in place at index mQuNum
 * - 1. onResume asks the presenter for the current question's stored answer, and onGetSuccessView
 * merges the reply back into the model and the upload image.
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
 * 试卷答题界面
 */
public class ExamQuActivity extends ToolbarActivity implements View.OnClickListener, ExamPaperQuContact.View {

    private TextView mTvSubjectTitleQu;//科目
    private TextView mTvSubjectTitlePage;//当前答题页 总页数
    // 单选 题干内容
    private TextView mTvQuSubtitle;
    private WebView mWvQuCon;
    private TextView mTvSubjectQuMemo;//答题提示
    //
    private ImageView mIvQuPr;// 答题卡 上一题 按钮
    private TextView mTvQuPr;
    private ImageView mIvQuNext;// 答题卡 下一题 按钮
    private TextView mTvQuNext;

    private LinearLayout mLyQuUpload;//主观题拍照上传布局
    private ImageView mIvQuUpload;//拍照上传
    private Button mBtnReCapture;//重新上传按钮

    private TextView mTvAnawerSubmit;// 答题卡 提交按钮
    private TextView mTvAnawerCard;// 答题卡 全部题目 导航按钮

    // 题目 选项列表容器
    private RecyclerView mRecyclerView;// 题目选项 容器
    /**
     * One adapter instance is kept for the whole screen; handleOpts swaps its list with setNewData
     * instead of creating a new adapter per question.
     */
    private QuOptsListAdapter mQuOptsListAdapter;// 题目选项列表 Adapter
    // 题目 备注列表容器
    private RecyclerView mMediaRecyclerView;// 题目备注 容器
    private QuRemarkListAdapter mQuRemarkListAdapter;// 题目备注列表 Adapter

    //试卷科目 ID
    private String mExamPaperSubjectAnswerId; // 做题ID
    private String mExamPaperSubjectId; // 考试 ID
    /**
     * Deserialized copy from the Intent; every answer edit in this screen goes into this object,
     * and it is also what gets passed on to the upload, answer card and results activities.
     */
    private YkExamPaperSubjectVoModel mExamPaperSubjectVo;//考试信息、题目列表

    private ExamPaperQuPresenter mExamPaperQuPresenter;//考试题 presenter

    /**
     * Holds the "current/total" text shown in the page counter, rebuilt after every navigation.
     */
    private String strPage;
    /**
     * URLs of the current question's image remarks, in remark order; the remark image click opens
     * the previewer on this whole list at the tapped item's position.
     */
    private ArrayList<String> mPicsList = new ArrayList<>();
    //私有变量
    private int mQuSize = 0;              //题目数量
    /**
     * 1-based number of the question on screen; every lookup into the question list uses mQuNum -
     * 1, so it must stay between 1 and mQuSize.
     */
    private int mQuNum = 1;               //题目序号
    /**
     * When true, submitAnswer returns without saving, option clicks and blank editing are not
     * wired, and the upload and re-capture controls are hidden.
     */
    private Boolean mIsExamFinish = false;//本试卷科目是否完成了考试
    /**
     * True when the current photo question already has an image answer; then tapping the upload
     * image previews mStrAnswerFileUrl instead of opening the upload screen.
     */
    private Boolean mIsAnswerUpload = false;//主观题是否已上传
    private String mStrAnswerFileUrl = "";//主观题答案提交路径

    /**
     * start launch
     * @param activity
     * @param id 考试ID
     */
    public static void launch(Activity activity, String id, YkExamPaperSubjectVoModel subjectVo, boolean checkout){
        // The subject model goes into the Intent as a Serializable under "select_model", so
        // initView receives a deserialized copy, not the caller's object.
        Intent intent = new Intent(activity, ExamQuActivity.class);
        intent.putExtra("stu_id", id);
        intent.putExtra("select_model", subjectVo);
        intent.putExtra("is_teacher", checkout);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_qu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter gets this activity as its View; its results come back through
        // onGetSuccessView, OnEndSuccessView and the other View callbacks further down.
        mExamPaperQuPresenter = new ExamPaperQuPresenter(this);
        mExamPaperSubjectId = getIntent().getStringExtra("stu_id");
        // The model must be present and hold at least one question, because initView and
        // initQuData read question index 0 directly and would throw on an empty list.
        mExamPaperSubjectVo = (YkExamPaperSubjectVoModel) getIntent().getSerializableExtra("select_model");


        mTvSubjectTitleQu = (TextView) findViewById(R.id.tv_subject_qu_title);
        mTvQuSubtitle = (TextView) findViewById(R.id.tv_qu_subtitle);
        mTvSubjectTitlePage = (TextView) findViewById(R.id.tv_subject_qu_page);
        mTvAnawerSubmit = (TextView) findViewById(R.id.tv_anawer_submit);
        mTvAnawerCard = (TextView) findViewById(R.id.tv_anawer_card);
        mIvQuPr = (ImageView) findViewById(R.id.iv_qu_pr);
        mIvQuNext = (ImageView) findViewById(R.id.iv_qu_next);
        mTvQuPr = (TextView) findViewById(R.id.tv_qu_pr);
        mTvQuNext = (TextView) findViewById(R.id.tv_qu_next);
        mIvQuPr.setOnClickListener(this);
        mIvQuNext.setOnClickListener(this);
        mTvQuPr.setOnClickListener(this);
        mTvQuNext.setOnClickListener(this);
        mTvAnawerCard.setOnClickListener(this);
        mTvAnawerSubmit.setOnClickListener(this);

        mIvQuUpload = (ImageView) findViewById(R.id.iv_qu_upload);
        mIvQuUpload.setOnClickListener(this);
        mTvSubjectQuMemo = (TextView) findViewById(R.id.tv_subject_qu_memo2);
        mBtnReCapture = (Button) findViewById(R.id.btn_re_capture);
        mBtnReCapture.setOnClickListener(this);

        // Only the image is grayed here; the previous controls stay enabled, and a press on
        // question 1 goes to the else branch of quPr, which disables them.
        mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);//首题时，上一页是灰色不可用的
        //试题 选项 列表 视图
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_paper_subject);//试题选项容器
        mMediaRecyclerView = (RecyclerView) findViewById(R.id.rv_paper_subject_media);
        mLyQuUpload = (LinearLayout) findViewById(R.id.ly_qu_upload);

        // mQuSize is fixed from the list size at start; quNext and quGo use it as the upper bound
        // of mQuNum.
        mQuSize = mExamPaperSubjectVo.getPaperSubjectQuList().size();//总题量
        // For example, with 12 questions the first counter reads "1/12".
        strPage = String.valueOf(mQuNum) + "/" + String.valueOf(mQuSize);
        mTvSubjectTitlePage.setText(strPage);

        //试卷列表 视图
        //1.创建一个 GridLayoutManager 对象
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        //2.设置LayoutManager 的SpanSize Lookup
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        //3.设置添加到 RecyclerView
        mRecyclerView.setLayoutManager(layoutManager);
        //试卷列表 视图
        //1.创建一个 GridLayoutManager 对象
        GridLayoutManager layoutManager1 = new GridLayoutManager(context, 1);
        //2.设置LayoutManager 的SpanSize Lookup
        layoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        //3.设置添加到 RecyclerView
        mMediaRecyclerView.setLayoutManager(layoutManager1);

        initQuData();//初始化数据
        mRecyclerView.setAdapter(mQuOptsListAdapter);
        // Starts with the first question's filtered remarks; handleOpts later calls setNewData
        // with the list of whichever question is shown.
        mQuRemarkListAdapter = new QuRemarkListAdapter(R.layout.item_paper_subject_qu_base_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuRemarkList());
        mMediaRecyclerView.setAdapter(mQuRemarkListAdapter);

        mWvQuCon = (WebView) findViewById(R.id.wv_qu_content);
        // Setting UTF-8 here matches the charset given to loadDataWithBaseURL, so non-ASCII
        // question text renders correctly.
        mWvQuCon.getSettings().setDefaultTextEncodingName("UTF-8");
        /**
         * 编辑 或者 显示
         * 标题 内容 题
         */
        //标题
        mTvSubjectTitleQu.setText(mExamPaperSubjectVo.getSubSubjectName());
        mTvQuSubtitle.setText(QuDataType.getDescType(mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType()));
        // The appended style removes the body margin and caps image width at 100% so pictures in
        // the question HTML fit the WebView; a null base URL means relative links in the content
        // have no base to resolve against.
        mWvQuCon.loadDataWithBaseURL(null, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getContent() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);

    }

    /**
     * 初始化题目列表数据
     */
    private void initQuData() {
        // Subject status below 2 leaves the subject open for answering; any higher status locks
        // the screen into read-only mode.
        if (mExamPaperSubjectVo.getStatus() < 2) {
            mIsExamFinish = false;
        } else {
            mIsExamFinish = true;
            mTvAnawerSubmit.setEnabled(false);
            mBtnReCapture.setVisibility(View.GONE);
        }

        // A paper status above 1 also locks the screen, even when the subject itself is still
        // open.
        if(mExamPaperSubjectVo.getYkExamPaper() != null && mExamPaperSubjectVo.getYkExamPaper().getStatus() > 1){
            mIsExamFinish = true;
            mTvAnawerSubmit.setEnabled(false);
        }

        String quOpts = "";
        String quRemark = "";
        List<QuOptsModel> quList;
        List<QuOptsModel> quRemarkList;
        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
            quOpts = mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getOpts();
            // GsonConvert yields the parsed option list; a null result is treated as no options,
            // leaving an empty filtered list.
            quList = GsonConvert.fromJson(quOpts, new TypeToken<List<QuOptsModel>>() {}.getType());
            List<QuOptsModel> quListTemp = new ArrayList<>();
            if (quList != null && quList.size() > 0) {//过滤掉空的选项，只取有内容的选项
                for (int j = 0; j < quList.size(); j++) {
                    // An option is kept when its text or its image URL is non-blank; for example
                    // [{value:"x"}, {value:"",imgurl:""}, null] keeps only the first entry.
                    if (quList.get(j) != null && (!StringUtils.isBlank(quList.get(j).getValue()) || !StringUtils.isBlank(quList.get(j).getImgurl()))) {
                        quListTemp.add(quList.get(j));
                    }
                }
            }
            // From here on the filtered list, not the raw JSON, is what the choice adapter shows
            // for this question.
            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuOptsModelList(quListTemp);

            quRemark = mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getRemark();
            quRemarkList = GsonConvert.fromJson(quRemark, new TypeToken<List<QuOptsModel>>() {}.getType());
            List<QuOptsModel> quRemarkListTemp = new ArrayList<>();
            if (quRemarkList != null && quRemarkList.size() > 0) {//过滤掉空的备注,只取有内容的备注
                for (int j = 0; j < quRemarkList.size(); j++) {
                    // Remarks are kept only when their value is non-blank, because the value holds
                    // the text, image URL or audio source that the remark adapter shows.
                    if (quRemarkList.get(j) != null && !StringUtils.isBlank(quRemarkList.get(j).getValue())) {
                        quRemarkListTemp.add(quRemarkList.get(j));
                    }
                }
            }
            // Image positions are numbered here for the first question only, since it is the one
            // shown first; handleOpts renumbers them for any question it loads. With remarks
            // [text, img, audio, img], the two images get positions 0 and 1 and mPicsList holds
            // their two URLs.
            if (i == 0){
                mPicsList.clear();
                int pos=0;
                for (int j = 0; j < quRemarkListTemp.size(); j++) {
                    if ("img".equals(quRemarkListTemp.get(j).getType())){
                        quRemarkListTemp.get(j).setPosition(pos);
                        pos+=1;
                        mPicsList.add(quRemarkListTemp.get(j).getValue());
                    }
                }
            }
            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuRemarkList(quRemarkListTemp);

            //循环考试试题 考试做题答案，获取到数据列表存储到 考试试题中
            for (int j = 0; j < mExamPaperSubjectVo.getExamPaperAnswerList().size(); j++) {
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId())) {
                    Log.e("ExamQu Answer","bindData:" + mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId());
                    Log.e("ExamQu Answer","bindData:" + mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswer());
                    // The stored answer is a JSON list of option models; if it does not parse, the
                    // null it yields is replaced with an empty list just below.
                    List<QuOptsModel> quAnswersList = GsonConvert.fromJson(mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswer(), new TypeToken<List<QuOptsModel>>() {}.getType());
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuAnswerList(quAnswersList);
                }
            }
            //初始化空数组
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuAnswerList() == null){
                ArrayList<QuOptsModel> quAnswersList = new ArrayList<>();
                mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuAnswerList(quAnswersList);
            }
        }
        //初始化数据获取（第一题）
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType().equals(5)
                            || mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType().equals(6)
                            || mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType().equals(100)){
            //展示拍照上传
            mLyQuUpload.setVisibility(View.VISIBLE);
            mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info,
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuOptsModelList());
        } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType().equals(3)) {
            //填空题
            mLyQuUpload.setVisibility(View.GONE);
            List<QuOptsModel> blanksList = new ArrayList<>();
            List<QuOptsModel> blanksAnswerList = new ArrayList<>();
            // A null blank count falls back to one blank; the count sets how many blank rows are
            // built.
            Integer optsCount = mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getOptsCount();
            if (optsCount == null) {
                //未设置空数时默认一个空
                optsCount = 1;
            }
            for (int z = 0; z < optsCount; z++) {
                // Each blank model goes into both lists as the same object, so text typed into a
                // blank row, which writes to the option list, also changes the answer list that
                // submitAnswer serializes.
                QuOptsModel quOptsModel = new QuOptsModel();
                quOptsModel.setType("blanks");
                quOptsModel.setRight(false);
                quOptsModel.setName(LetterEnum.getDescType(z));
                // mQuNum is still 1 here, so mQuNum - 1 indexes the same first question as get(0).
                for (int j = 0; j < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); j++) {
                    // A blank takes its earlier text from the stored answer entry with the same
                    // name and is flagged right; unmatched blanks start empty and not right.
                    if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getName())) {
                        quOptsModel.setRight(true);
                        quOptsModel.setValue(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getValue());
                    }
                }
                blanksAnswerList.add(quOptsModel);
                blanksList.add(quOptsModel);
            }
            mExamPaperSubjectVo.getPaperSubjectQuList().get(0).setQuOptsModelList(blanksList);
            mExamPaperSubjectVo.getPaperSubjectQuList().get(0).setQuAnswerList(blanksAnswerList);
            // For fill-in questions the adapter shows the answer list; it holds the same objects
            // as the option list built just above.
            mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info,
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuAnswerList());
        } else {
            //单选题  多选题   判断题
            mLyQuUpload.setVisibility(View.GONE);
            mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info,
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuOptsModelList());
        }

    }

    /**
     * 下一题
     */
    private void quNext() {
        // The save has to happen before mQuNum changes, because submitAnswer reads the question at
        // index mQuNum - 1.
        submitAnswer();
        if (mQuNum < mQuSize) {
            mQuNum += 1;

            mIvQuPr.setEnabled(true);
            mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            mTvQuPr.setEnabled(true);
            // Reaching the last question disables both next controls; for example with 5
            // questions, moving from 4 to 5 grays next and the counter reads "5/5".
            if (mQuNum == mQuSize) {
                mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
                mIvQuNext.setEnabled(false);
                mTvQuNext.setEnabled(false);
            }
            // handleOpts runs only after mQuNum has moved, so it loads the new question.
            handleOpts();
        } else {
            // A press while already on the last question leaves mQuNum unchanged and only resets
            // the button states.
            mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
            mIvQuNext.setEnabled(false);
            mTvQuNext.setEnabled(false);

            mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            mTvQuPr.setEnabled(true);
        }
        // The counter is rewritten on both branches, so it always matches mQuNum after the call.
        strPage = String.valueOf(mQuNum) + "/" + String.valueOf(mQuSize);
        mTvSubjectTitlePage.setText(strPage);
    }

    /**
     * 上一题
     */
    private void quPr() {
        // Like quNext, the answer is submitted while mQuNum still points at the question being left.
        submitAnswer();
        // The bound check keeps mQuNum from going below 1, since index mQuNum - 1 must stay valid.
        if (mQuNum > 1) {
            mQuNum -= 1;

            mIvQuNext.setEnabled(true);
            mIvQuNext.setImageResource(R.drawable.icon_exam_next);
            mTvQuNext.setEnabled(true);
            // Arriving at question 1 grays and disables the previous controls, matching the start
            // state set in initView.
            if (mQuNum == 1) {
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
                mIvQuPr.setEnabled(false);
                mTvQuPr.setEnabled(false);
            }
            handleOpts();
        } else {
            // This branch only fixes button states; a press on question 1 keeps mQuNum at 1.
            mIvQuNext.setImageResource(R.drawable.icon_exam_next);
            mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
            mIvQuPr.setEnabled(false);
            mTvQuPr.setEnabled(false);

            mTvQuNext.setEnabled(true);
        }
        strPage = String.valueOf(mQuNum) + "/" + String.valueOf(mQuSize);
        mTvSubjectTitlePage.setText(strPage);
    }

    /**
     * 从答题卡列表查看指定题目
     */
    private void quGo(int quNum) {
        // Numbers outside 1..mQuSize are rejected; for example the default 0 from onActivityResult
        // shows the toast and leaves the current question in place.
        if (quNum > 0 && quNum <= mQuSize) {
            mQuNum = quNum;
            // Previous is enabled first and the checks below then narrow it; with mQuSize 1,
            // question 1 meets both the first-question and last-question checks, and the last one
            // applied leaves previous enabled and next disabled.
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
            if (mQuNum == 1) {
                mIvQuNext.setEnabled(true);
                mIvQuNext.setImageResource(R.drawable.icon_exam_next);
                mTvQuNext.setEnabled(true);
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
                mIvQuPr.setEnabled(false);
                mTvQuPr.setEnabled(false);
            }
            if (mQuNum == mQuSize) {
                mIvQuPr.setEnabled(true);
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
                mTvQuPr.setEnabled(true);

                mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
                mIvQuNext.setEnabled(false);
                mTvQuNext.setEnabled(false);
            }
            // quGo does not call submitAnswer; the card click in onClick already saved the current
            // question before opening the card.
            handleOpts();
        } else {
            // The rejected number is put into the message ahead of a string resource, so the toast
            // names the number that was asked for.
            showToast("第" + String.valueOf(quNum) +getString(R.string.exam_qu_not));
        }
        // Reached on both branches; after a rejected number the counter simply repeats the current
        // position.
        strPage = String.valueOf(mQuNum) + "/" + String.valueOf(mQuSize);
        mTvSubjectTitlePage.setText(strPage);
    }

    /**
     * 处理题目选项模块
     */
    private void handleOpts() {
        /**
         * 编辑 或者 显示
         * 标题 内容 题
         */
        mTvQuSubtitle.setText(QuDataType.getDescType(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType()));
        // Same HTML wrapping as in initView, so every question's content renders with the same
        // layout.
        mWvQuCon.loadDataWithBaseURL(null, mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getContent() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);

        //备注
        mPicsList.clear();
        int pos=0;
        for (int k = 0; k < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuRemarkList().size(); k++) {
            if ("img".equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuRemarkList().get(k).getType())){
                mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuRemarkList().get(k).setPosition(pos);
                pos+=1;
                mPicsList.add( mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuRemarkList().get(k).getValue());
            }
        }
        // The remark adapter now shows the remarks of the question at mQuNum - 1.
        mQuRemarkListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuRemarkList());

        // 设置 选项列表
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(5)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(6)
                        || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(100)){
            //展示拍照上传
            mLyQuUpload.setVisibility(View.VISIBLE);

            //清除之前选择的列表数据
            mIvQuUpload.setImageResource(R.drawable.icon_exam_qu_upload2);
            // Photo questions show no option rows, so the adapter gets an empty list.
            ArrayList<QuOptsModel> quIsUploadList = new ArrayList<>();
            mQuOptsListAdapter.setNewData(quIsUploadList);
            // The upload state is reset before scanning the answers, so a photo kept from the
            // previous question does not carry over.
            mIsAnswerUpload = false;
            mStrAnswerFileUrl = "";
            mBtnReCapture.setVisibility(View.GONE);
            mTvSubjectQuMemo.setVisibility(View.VISIBLE);
            //主观题拍照图偏列表取值显示
            for (int j = 0; j < mExamPaperSubjectVo.getExamPaperAnswerList().size(); j++) {
                //循环其确定当前题目是否已经上传过答案
                //循环考试试题 考试做题答案，获取到数据列表存储到 考试试题中
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                    // Only the first answer entry is checked; an image answer there counts as
                    // uploaded.
                    List<QuOptsModel> quAnswersList = GsonConvert.fromJson(mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswer(), new TypeToken<List<QuOptsModel>>() {}.getType());
                    if (quAnswersList != null && quAnswersList.size() > 0 && "img".equals(quAnswersList.get(0).getType())) {
                        //图片
                        String imgPath = quAnswersList.get(0).getValue();

                        RequestOptions options = new RequestOptions().centerCrop();
                        Glide.with(this)
                                .load(imgPath.startsWith("content://") ? Uri.parse(imgPath) : imgPath)
                                .centerCrop()
                                .placeholder(R.color.app_color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                                .into(mIvQuUpload);

                        //界面显示到重新上传
                        mStrAnswerFileUrl = imgPath;
                        // From now on, tapping the upload image opens the preview instead of the
                        // upload screen.
                        mIsAnswerUpload = true;
                        mBtnReCapture.setVisibility(View.VISIBLE);
                        mTvSubjectQuMemo.setVisibility(View.GONE);
                    } else {
                        //未上传，界面显示到 去拍照
                        mIsAnswerUpload = false;
                        mBtnReCapture.setVisibility(View.GONE);
                        mTvSubjectQuMemo.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A locked subject hides both the re-capture button and the upload hint, whatever the
            // scan above found.
            if (mIsExamFinish){
                mBtnReCapture.setVisibility(View.GONE);
                mTvSubjectQuMemo.setVisibility(View.GONE);
            }
        } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(3)) {
            //填空题
            mLyQuUpload.setVisibility(View.GONE);
            List<QuOptsModel> blanksList = new ArrayList<>();
            List<QuOptsModel> blanksAnswerList = new ArrayList<>();
            // Blanks are rebuilt from the stored answers on every visit, so text typed earlier
            // reappears as long as it is still in the question's answer list.
            Integer optsCount = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getOptsCount();
            if (optsCount == null) {
                //未设置空数时默认一个空
                optsCount = 1;
            }
            // A null answer list is replaced with the empty list that the loop below fills, so the
            // inner lookup finds nothing and every blank starts empty.
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
                mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(blanksAnswerList);
            }
            // For example, a count of 2 with one stored answer under the second blank's name gives
            // two rows: the first empty and not right, the second holding its text and flagged
            // right.
            for (int z = 0; z < optsCount; z++) {
                QuOptsModel quOptsModel = new QuOptsModel();
                quOptsModel.setType("blanks");
                quOptsModel.setRight(false);
                quOptsModel.setName(LetterEnum.getDescType(z));
                for (int j = 0; j < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); j++) {
                    if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getName())) {
                        quOptsModel.setRight(true);
                        quOptsModel.setValue(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getValue());
                    }
                }
                blanksAnswerList.add(quOptsModel);
                blanksList.add(quOptsModel);
            }
            // Both lists are replaced with the freshly built objects; each object sits in both, so
            // typed text reaches the list that submitAnswer sends.
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuOptsModelList(blanksList);
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(blanksAnswerList);
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList());
        } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(1)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)
                || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(4)) {
            //单选题  多选题   判断题
            mLyQuUpload.setVisibility(View.GONE);
            // Types 1, 2 and 4 show the filtered option list, and the highlight in multiple is
            // taken from the question's answer list.
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList());
        } else {
            // Any other type gets a non-null answer list, and its options are handed to the
            // adapter, though convert draws nothing for types outside 1 to 4.
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null){
                ArrayList<QuOptsModel> quAnswersList = new ArrayList<>();
                mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(quAnswersList);
            }
            mLyQuUpload.setVisibility(View.GONE);
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList());
        }
    }

    /**
     * 提交当前答案
     */
    private Boolean submitAnswer() {
        // A locked subject reports success without sending anything, so navigation still works in
        // read-only mode.
        if (mIsExamFinish) {
            return true;
        }
        // 提交当前的考试答题
        if (mExamPaperSubjectVo.getExamPaperAnswerList() != null) {
            // Only choice types (1, 2, 4) and fill-in (3) are sent from here; any other type falls
            // through to the final return false without sending, and photo answers are not sent
            // from here.
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(1)
                    || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)
                    || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(4))
            {
                //单选题  多选题   判断题

                String strAnswer = "";
                YkExamPaperAnswerModel examPaperAnswer = new YkExamPaperAnswerModel();

                // A null answer list is replaced with an empty one so the size check below cannot
                // throw.
                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null){
                    ArrayList<QuOptsModel> quAnswersList = new ArrayList<>();
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(quAnswersList);
                }
                // A non-empty answer list is serialized as JSON and sent as an answered record.
                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size() > 0) {
                    strAnswer = GsonConvert.toJson(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList(), new TypeToken<List<QuOptsModel>>() {}.getType());
                    // The existing record for this question is reused when found, so it keeps its
                    // id; without a break, the last match wins.
                    for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                        if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                            examPaperAnswer = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                        }
                    }
                    // A record with no id is filled in with the subject id and question id so the
                    // presenter can store it as a new answer.
                    if (StringUtils.isBlank(examPaperAnswer.getId())) {
                        examPaperAnswer.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                        examPaperAnswer.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                    }
                    Log.e("strAnswer:", strAnswer);
                    examPaperAnswer.setAnswer(strAnswer);
                    // Answered 1 marks the record as answered; subjectQuSubmit lists records with
                    // answered 0 as unanswered.
                    examPaperAnswer.setAnswered(1);
                    //提交数据
                    mExamPaperQuPresenter.submitAnswer(examPaperAnswer);
                    return true;
                } else {
                    //未作答，提交空答案
                    for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                        if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                            examPaperAnswer = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                        }
                    }
                    if (StringUtils.isBlank(examPaperAnswer.getId())) {
                        // The empty id is set explicitly on a record that has none before it is
                        // sent as new.
                        examPaperAnswer.setId("");
                        examPaperAnswer.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                        examPaperAnswer.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                    }
                    examPaperAnswer.setAnswer("");
                    examPaperAnswer.setAnswered(0);
                    //提交数据
                    mExamPaperQuPresenter.submitAnswer(examPaperAnswer);
                    // The no-answer toast shows after the empty record has already been handed to
                    // the presenter, and the false return tells the caller nothing was answered.
                    showToast(getString(R.string.exam_subject_answer_no));
                    return false;
                }
            } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(3)) {
                //填空题
                String strAnswer = "";
                YkExamPaperAnswerModel examPaperAnswer = new YkExamPaperAnswerModel();

                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null){
                    ArrayList<QuOptsModel> quAnswersList = new ArrayList<>();
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(quAnswersList);
                }
                // The blanks list holds one entry per blank, so this branch is taken whenever the
                // question has at least one blank, whether text was typed or not.
                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size() > 0) {
                    strAnswer = GsonConvert.toJson(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList(), new TypeToken<List<QuOptsModel>>() {}.getType());
                    for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                        if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                            examPaperAnswer = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                        }
                    }
                    if (StringUtils.isBlank(examPaperAnswer.getId())) {
                        examPaperAnswer.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                        examPaperAnswer.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                    }
                    Log.e("strAnswer:", strAnswer);
                    examPaperAnswer.setAnswer(strAnswer);
                    examPaperAnswer.setAnswered(1);
                    //提交数据
                    mExamPaperQuPresenter.submitAnswer(examPaperAnswer);
                    return true;
                } else {
                    // A fill-in question with no blank entries sends nothing.
                    return false;
                }
            }
        } else {
            // Without the subject's answer list there is no record to update, so nothing is sent
            // and the toast reports that the answer data is missing.
            showToast(getString(R.string.exam_subject_answerinitdata_not));
            return false;
        }
        return false;
    }

    /**
     * 院考科目 交卷（科目答卷完成，提交）
     */
    private void subjectQuSubmit() {
        // The current question is saved before the confirmation, so it counts in the check below.
        submitAnswer();

        String str = "";
        // The warning is softer when the user is on the last question; otherwise the message also
        // says the last question has not been reached.
        if (mQuNum == mQuSize) {
            str = str + "提交后不可再修改答题，确定要提交此科目试卷吗？";
        } else {
            str = str + "未到最后一题," + "提交后不可再修改答题，确定要提交此科目试卷吗？";
        }
        String str2 = "";
        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
            // A question counts as unanswered only if it has an answer record with answered 0; a
            // question with no record at all is not listed.
            for (int j = 0; j < mExamPaperSubjectVo.getExamPaperAnswerList().size(); j++) {
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId())
                        && mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswered().equals(0)) {
                    str2 = str2 + String.valueOf(i + 1) + ",";
                }
            }
        }
        // A non-empty list of unanswered numbers replaces the whole message built above.
        if (!StringUtils.isBlank(str2)) {
            // Long lists are cut to 9 characters; for example "1,2,3,4,5,6," (12 characters)
            // becomes "1,2,3,4,5".
            if (str2.length() > 10) {
                str2 = str2.substring(0, 9);
            }
            str = "第" + str2 + "题未答，是否要提交此科目试卷！";
        }

        // Nothing is ended until the user confirms; cancel only closes the dialog, leaving the
        // subject open.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(str);
        builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Ending the subject goes through the presenter, and its success arrives in
                // OnEndSuccessView, which opens the results screen.
                mExamPaperQuPresenter.endExamSubject(mExamPaperSubjectVo.getId());
            }
        });
        builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * onResume also runs when the user returns from the upload, card or preview screens, so the
     * current question's stored answer is fetched again each time and merged in onGetSuccessView.
     */
    @Override
    protected void onResume() {
        //重新从网络获取做题答案
        mExamPaperQuPresenter.getExamSubjectAnswer(mExamPaperSubjectAnswerId, mExamPaperSubjectVo.getId(), mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The upload image has two roles: preview the existing photo answer, or open the upload
        // screen when there is none and the subject is still open.
        if (v.getId() == R.id.iv_qu_upload) {
            // The previewer receives a one-item list with delete and save turned off, so it can
            // only show the photo.
            if (mIsAnswerUpload){
                //预览图像列表 批量
                ArrayList<String> uris = new ArrayList<>();
                uris.add(mStrAnswerFileUrl);
                Intent intent=new Intent(this, PreviewImageActivity.class);
                intent.putExtra("image_uri",uris);
                intent.putExtra("position",0);
                intent.putExtra("delete",false);
                intent.putExtra("save",false);
                startActivity(intent);
            } else if (!mIsExamFinish){
                //跳转去拍摄上传答案
                ExamAnswerUploadActivity.launch(ExamQuActivity.this, mExamPaperSubjectId, mExamPaperSubjectVo, mQuNum, false);
            }
        } else if(v.getId() == R.id.btn_re_capture){
            // Re-capture opens the same upload screen, passing the 1-based question number so it
            // knows which question the photo belongs to.
            if (!mIsExamFinish){
                //跳转去拍摄上传答案
                ExamAnswerUploadActivity.launch(ExamQuActivity.this, mExamPaperSubjectId, mExamPaperSubjectVo, mQuNum, false);
            }
        } else if (v.getId() == R.id.iv_qu_pr || v.getId() == R.id.tv_qu_pr) {
            //上一题
            quPr();
        } else if (v.getId() == R.id.iv_qu_next || v.getId() == R.id.tv_qu_next) {
            //下一题
            quNext();
        } else if (v.getId() == R.id.tv_anawer_submit) {
            //提交答卷
            subjectQuSubmit();
        } else if (v.getId() == R.id.tv_anawer_card) {
            //显示题目列表
            Integer quNum = mQuNum;
            // The card screen gets the model after this save, so its view of answered questions
            // includes the question being left.
            submitAnswer();
            // The card's choice comes back through onActivityResult as SELECT_QU_NUM.
            ExamAnswerCardActivity.launch(ExamQuActivity.this, mExamPaperSubjectId, mExamPaperSubjectVo, quNum, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the answer-card request moves the screen; other results are
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == ExamConfig.REQUEST_ANSWER_CARD) {
                if (data != null) {
                    // A missing extra gives 0, which quGo rejects with its toast.
                    int quNum = data.getIntExtra("SELECT_QU_NUM", 0);
                    quGo(quNum);
                }
            }
        }
    }

    /**
     * 点击题目选项列表的 Adapter
     */
    public class QuOptsListAdapter extends BaseQuickAdapter<QuOptsModel, BaseViewHolder> {
        /**
         * Set around the programmatic setText in blanks, so the text watcher can tell binding from
         * user typing and skip writing into the model while a row is being filled.
         */
        private boolean isTextEdit = false;

        public QuOptsListAdapter(int layoutResId, List<QuOptsModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuOptsModel item) {
            // Items without a name are skipped, leaving the recycled row as it was.
            if (item == null || StringUtils.isBlank(item.getName())) {
                return;
            }

            // Rows are drawn by the type of the question on screen, not by anything in the item,
            // so the adapter's list must belong to the question at mQuNum - 1.
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(1)
                    || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)
                    || mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(4)) {
                multiple(helper, item);
            } else if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(3)) {
                blanks(helper, item);
            }
        }

        private void blanks(BaseViewHolder helper, QuOptsModel item) {
            // Fill-in rows hide the choice layout and show the blank layout; multiple does the
            // reverse, because a recycled row may carry either state.
            LinearLayout ly_qu_one = (LinearLayout) helper.getView(R.id.ly_qu_one);
            ly_qu_one.setVisibility(View.GONE);
            LinearLayout ly_qu_blanks = (LinearLayout) helper.getView(R.id.ly_qu_blanks);
            ly_qu_blanks.setVisibility(View.VISIBLE);
            //选项名称/字符
            final TextView tv_qu_blanks_name = (TextView) helper.getView(R.id.tv_qu_blanks_name);
            tv_qu_blanks_name.setText(item.getName());
            tv_qu_blanks_name.setBackgroundResource(R.drawable.shape_circle_gray2);
            //选项值
            isTextEdit = true;
            // A recycled EditText may still hold the watcher from its earlier binding; isTextEdit
            // keeps that watcher from copying this setText into the model.
            final EditText et_qu_blanks_value = (EditText) helper.getView(R.id.et_qu_blanks_value);
            et_qu_blanks_value.setText(item.getValue());
            isTextEdit = false;
            // In a locked subject the field is read-only and gets no watcher.
            if (mIsExamFinish){
                et_qu_blanks_value.setEnabled(false);
            } else {
                //监听文本框变化情况
                Object oldWatcher = et_qu_blanks_value.getTag(R.id.et_qu_blanks_value);
                // The old watcher is removed first, otherwise each rebinding of a recycled row
                // would add another watcher, and all of them would write to the model.
                if (oldWatcher instanceof TextWatcher) {
                    et_qu_blanks_value.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // Each keystroke writes the full text into the option at the row's adapter
                // position; that option is shared with the answer list, so submitAnswer picks it
                // up.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        int position = helper.getAdapterPosition();
                        // The size check keeps the write inside the current question's option
                        // list.
                        if (position < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().size() && !isTextEdit) {
                            Log.i("文本输入框值改变事件:", String.valueOf(position) + " value:" + s);
                            Log.i("size:", String.valueOf(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().size()));
                            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList().get(position).setValue(String.valueOf(s));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                et_qu_blanks_value.addTextChangedListener(watcher);
                // The watcher is stored in a view tag so the next binding of this row can find and
                // remove it.
                et_qu_blanks_value.setTag(R.id.et_qu_blanks_value, watcher);
            }
        }

        private void multiple(BaseViewHolder helper, final QuOptsModel item) {
            // Choice rows show the letter badge, optional text and optional image; the badge turns
            // orange when the option is part of the stored answer.
            LinearLayout ly_qu_one = (LinearLayout) helper.getView(R.id.ly_qu_one);
            ly_qu_one.setVisibility(View.VISIBLE);
            LinearLayout ly_qu_blanks = (LinearLayout) helper.getView(R.id.ly_qu_blanks);
            ly_qu_blanks.setVisibility(View.GONE);

            //选项名称/字符
            final TextView tv_qu_name = (TextView) helper.getView(R.id.tv_qu_name);
            tv_qu_name.setText(item.getName());
            tv_qu_name.setBackgroundResource(R.drawable.shape_circle_gray2);
            //选项值
            final TextView tv_qu_value = (TextView) helper.getView(R.id.tv_qu_value);
            // Text and image are hidden when empty, so an image-only option shows just its
            // picture.
            if (StringUtils.isEmpty(item.getValue())) {
                tv_qu_value.setVisibility(View.GONE);
            } else {
                tv_qu_value.setVisibility(View.VISIBLE);
                tv_qu_value.setText(item.getValue());
            }
            //选项图片
            ImageView iv_qu_url = (ImageView) helper.getView(R.id.iv_qu_url);
            if (StringUtils.isEmpty(item.getImgurl())) {
                iv_qu_url.setVisibility(View.GONE);
            } else {
                iv_qu_url.setVisibility(View.VISIBLE);
                // The options object is applied here, then the placeholder and disk caching are
                // set on the Glide request that loads the option image.
                RequestOptions options = new RequestOptions().centerCrop()
                        .fitCenter();
                //使用Glide框架加载图片
                Glide.with(mContext)
                        .load(item.getImgurl())
                        .apply(options)
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                        .into(iv_qu_url);
            }
            //判定答案选项状态
            for (int j = 0; j < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); j++) {
                // The stored answer entries are copies made by addQuAnswer, so they are matched to
                // the option by content instead of by reference.
                String value = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getValue();
                String name = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getName();
                // With both value and name present, both must match; an option without a value
                // matches on name alone.
                if (item.getValue() != null && item.getName() != null) {
                    if (item.getValue().equals(value) && item.getName().equals(name)) {
                        tv_qu_name.setBackgroundResource(R.drawable.shape_circle_orange);
                    }
                } else if (item.getName() != null) {
                    if (item.getName().equals(name)) {
                        tv_qu_name.setBackgroundResource(R.drawable.shape_circle_orange);
                    }
                }
            }

            // Locked subjects get no click listener, so options cannot change.
            if (!mIsExamFinish) {
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 toggles each option on its own; every other choice type keeps a
                        // single selection.
                        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)) {
                            //多选题 点击
                            if (item.getRight()) {
                                // The right flag on the option records its selected state, and the
                                // answer list is changed to match it.
                                item.setRight(false);
                                tv_qu_name.setBackgroundResource(R.drawable.shape_circle_gray2);
                                // removeQuAnswer drops every answer entry with this option's name.
                                removeQuAnswer(item);
                            } else {
                                item.setRight(true);
                                addQuAnswer(item);
                                tv_qu_name.setBackgroundResource(R.drawable.shape_circle_orange);
                            }
                        } else {
                            //单选题 点击
                            if (item.getRight()) {
                                item.setRight(false);
                                tv_qu_name.setBackgroundResource(R.drawable.shape_circle_gray2);
                                removeQuAnswer(item);
                            } else {
                                // A single choice keeps one answer, so the earlier choice is cleared first.
                                for (QuOptsModel opt : getData()) {
                                    // Every option, including ones not selected, is cleared and
                                    // removed from the answer list; removing a missing name
                                    // changes nothing.
                                    opt.setRight(false);
                                    removeQuAnswer(opt);
                                }
                                item.setRight(true);
                                addQuAnswer(item);
                                tv_qu_name.setBackgroundResource(R.drawable.shape_circle_orange);
                                // Only the tapped row's badge was repainted by hand, so a full
                                // refresh is needed to gray the previously selected row.
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 从答案中清除题目选项
     * @param quOptsModel
     */
    public void removeQuAnswer(QuOptsModel quOptsModel) {
        // Works on the question at mQuNum - 1; a null answer list means there is nothing to
        // remove.
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1) != null) {
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
                return;
            } else {
                for (int j = 0; j < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); j++) {
                    // Entries are matched by name alone, so every entry sharing the name is
                    // removed.
                    if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getName())) {
                        Log.e("", "i:" + String.valueOf(j) + mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getName());
                        mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().remove(j);
                        // Stepping j back after a removal re-checks the entry that slid into this
                        // slot; for names [n1, n1, n2], removing n1 leaves [n2] instead of
                        // skipping the second n1.
                        j -= 1;
                    }
                }
            }
        }
    }

    /**
     * 向答案中添加题目选项
     * @param quOptsModel
     */
    public void addQuAnswer(QuOptsModel quOptsModel) {
        // A copy is added so the answer list does not share the option object; the copy carries
        // value, name, type and right flag, but not the image URL.
        QuOptsModel quOptsModeltemp = new QuOptsModel();
        quOptsModeltemp.setValue(quOptsModel.getValue());
        quOptsModeltemp.setName(quOptsModel.getName());
        quOptsModeltemp.setType(quOptsModel.getType());
        quOptsModeltemp.setRight(quOptsModel.getRight());

        // A null answer list is created on demand so the add cannot throw.
        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
            ArrayList<QuOptsModel> quOptsList = new ArrayList<>();
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(quOptsList);
        }
        mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().add(quOptsModeltemp);
    }

    /**
     * 更新答案中指定位置的选项数据
     * @param quOptsModel
     */
    public void editQuAnswer(QuOptsModel quOptsModel) {
        // Updates the stored entry with the same name in place, or appends a copy when no entry
        // has that name.
        QuOptsModel quOptsModeltemp = new QuOptsModel();
        quOptsModeltemp.setValue(quOptsModel.getValue());
        quOptsModeltemp.setName(quOptsModel.getName());
        quOptsModeltemp.setType(quOptsModel.getType());
        quOptsModeltemp.setRight(quOptsModel.getRight());

        if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList() == null) {
            ArrayList<QuOptsModel> quOptsList = new ArrayList<>();
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(quOptsList);
        }
        // isAdd stays true only when no existing entry has this name.
        boolean isAdd = true;
        for (int j = 0; j < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); j++) {
            // Only the value of the first match is changed; the break stops further matches from
            // being touched.
            if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getName())) {
                mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).setValue(quOptsModel.getValue());
                isAdd = false;
                break;
            }
        }
        if (isAdd) {
            //不存在，添加选项
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().add(quOptsModeltemp);
        }
    }

    /**
     * These presenter callbacks have empty bodies: errors, upload progress, compression and save
     * results cause no change on this screen.
     */
    @Override
    public void onErrorView(boolean isError, String msg) {

    }

    @Override
    public void onErrorUploadView(boolean isError, String msg) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccessView(YkExamPaperAnswerVoModel model) {

    }

    @Override
    public void onGetSuccessView(YkExamPaperAnswerModel model) {
        // The matching answer record takes the fetched answer and is marked answered. The
        // question's answer list is replaced, with an empty list if the answer does not parse.
        if (model != null) {
            // The fetched record is matched by question id, and every matching local record gets
            // the fetched answer, so subjectQuSubmit no longer lists it as unanswered.
            for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(model.getQuId())) {
                    mExamPaperSubjectVo.getExamPaperAnswerList().get(i).setAnswer(model.getAnswer());
                    mExamPaperSubjectVo.getExamPaperAnswerList().get(i).setAnswered(1);
                }
            }
            List<QuOptsModel> quAnswersList = GsonConvert.fromJson(model.getAnswer(), new TypeToken<List<QuOptsModel>>() {}.getType());
            if (quAnswersList == null) {
                quAnswersList = new ArrayList<>();
            }
            for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
                // Fill-in questions keep their list, which shares its objects with the option list.
                if (mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId().equals(model.getQuId())
                        && !mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getDataType().equals(3)) {
                    mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuAnswerList(quAnswersList);
                }
            }
            // The upload image changes only when the first answer entry has a non-empty value and
            // type "img"; for other answers only the lists above are updated.
            if (quAnswersList != null && quAnswersList.size() > 0 && !StringUtils.isEmpty(quAnswersList.get(0).getValue())) {
                if ("img".equals(quAnswersList.get(0).getType())) {
                    //图片
                    String imgPath = quAnswersList.get(0).getValue();

                    Glide.with(this)
                            .load(imgPath.startsWith("content://") ? Uri.parse(imgPath) : imgPath)
                            .centerCrop()
                            .placeholder(R.color.app_color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                            .into(mIvQuUpload);

                    //界面显示到重新上传
                    mStrAnswerFileUrl = imgPath;
                    mIsAnswerUpload = true;
                    // A locked subject shows the photo without the re-capture button or the upload
                    // hint.
                    if(mIsExamFinish){
                        mBtnReCapture.setVisibility(View.GONE);
                        mTvSubjectQuMemo.setVisibility(View.GONE);
                    } else {
                        mBtnReCapture.setVisibility(View.VISIBLE);
                        mTvSubjectQuMemo.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void OnEndSuccessView(YkExamPaperSubjectVoModel model) {
        Integer quNum = mQuNum;

        // The results screen gets the model and the current question number; finish removes this
        // screen so Back does not return to answering an ended subject.
        ExamResultsActivity.launch(ExamQuActivity.this, mExamPaperSubjectId, mExamPaperSubjectVo, quNum, false);
        finish();//从栈中释放自己
    }

    @Override
    public void onCompressSuccess() {
    }

    /**
     * 查看 试卷 备注 Adapter
     */
    public class QuRemarkListAdapter extends BaseQuickAdapter<QuOptsModel, BaseViewHolder> {

        /**
         * Rows show one remark each: an optional title plus either an image or an audio entry,
         * chosen by the remark type.
         */
        public QuRemarkListAdapter(int layoutResId, List<QuOptsModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuOptsModel item) {
            // Remarks without a name are skipped, even though initQuData kept them for having a
            // value.
            if (item == null || StringUtils.isBlank(item.getName())) {
                return;
            }
            LinearLayout item_ly_audio = (LinearLayout) helper.getView(R.id.ly_item_audio);
            LinearLayout item_ly_img = (LinearLayout) helper.getView(R.id.ly_item_img);

            LinearLayout item_ly_title = (LinearLayout) helper.getView(R.id.ly_item_title);
            // The title row shows only when the remark has a title.
            if (StringUtils.isEmpty(item.getTitle())) {
                item_ly_title.setVisibility(View.GONE);
            } else {
                item_ly_title.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_item_title, item.getTitle());
            }

            System.out.println(item.getType());
            System.out.println(item.getValue());
            // Image remarks load their value as the image source and open the previewer on tap;
            // other types leave the image layout hidden or untouched.
            if ("img".equals(item.getType())) {//图片
                item_ly_img.setVisibility(View.VISIBLE);
                item_ly_audio.setVisibility(View.GONE);
                ImageView iv_qu_url = (ImageView) helper.getView(R.id.iv_qu_remark);
                //使用Glide框架加载图片
                RequestOptions options = new RequestOptions()
                        .fitCenter();
                Glide.with(mContext)
                        .load(item.getValue())
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                        .into(iv_qu_url);
                iv_qu_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //预览图像列表 批量
                        ArrayList<String> uris = new ArrayList<>();
                        uris.add(item.getValue());
                        Intent intent=new Intent(mContext, PreviewImageActivity.class);
                        // The previewer gets the whole mPicsList and this item's position from
                        // handleOpts or initQuData, so it opens on the tapped image and can page
                        // through the question's others.
                        intent.putExtra("image_uri",mPicsList);
                        intent.putExtra("position",item.getPosition());
                        intent.putExtra("delete",false);
                        intent.putExtra("save",false);
                        mContext.startActivity(intent);
                    }
                });
            } else if ("audio".equals(item.getType()) || "audio/mid".equals(item.getType()) || "audio/mpeg".equals(item.getType()))  {//音频
                // Three audio type strings are accepted; a remark with any other type keeps both
                // layouts as the recycled row left them.
                item_ly_img.setVisibility(View.GONE);
                item_ly_audio.setVisibility(View.VISIBLE);
                item_ly_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives the audio source and the current question's memo;
                        // its fragment is shown through a transaction using the tag "df".
                        AudioDialog dialog = new AudioDialog(ExamQuActivity.this, item.getValue(), mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getMemo());
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        dialog.show(ft, "df");
                    }
                });
            }
        }
    }
}
