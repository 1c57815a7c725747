/*
 * Shows one exam's details, price and teachers, and drives enrolling or buying it and entering its
 * paper. Every load goes through ExamInfoPresenter.getExamInfo, and the result comes back in
 * onExamSuccessView, which redraws the screen with refreshUi. onClick and onExamSuccessView share
 * mGetBuyStatus, so a buy tap first refetches the exam and then acts on the fresh status: it opens
 * ConfirmActivity for a charged exam or shows a toast. For an exam that is not charged, the buy
 * button calls enrollExam, and onEnrollExamSuccessView then reloads the exam so that the new state
 * is shown.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.model.CourseGroupActListModel;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamInfoPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamInfoContact;
import com.sollenia.art.exam.model.exam.PaperTeacherModel;
import com.sollenia.art.exam.model.exam.SkuModel;
import com.sollenia.art.exam.model.exam.vo.ExamVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.math.BigDecimal;
import java.util.List;

public class ExamInfoActivity extends ToolbarActivity implements View.OnClickListener, ExamInfoContact.View {

    private ExamInfoPresenter mExamInfoPresenter;

    /**
     * Passes the exam id under the "stu_id" extra, which initView reads back into mExamId, and the
     * flag under "is_teacher".
     */
    public static void launch(Activity activity, String examPaperId, boolean isTeacher) {
        Intent intent = new Intent(activity, ExamInfoActivity.class);
        intent.putExtra("stu_id", examPaperId);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    private String mExamId;
    private String mExamPaperId = "";
    private TextView mTvExamTitle;
    private TextView mTvExamSrcYear;
    private TextView mTvExamType;
    private TextView mTvTotalScore;
    private TextView mTvTotalTime;
    private TextView mTvExamEnroll;
    private TextView mTvExamComment;
    private TextView mTvExamPrice;
    private Button mBtnExamBuy;
    private Button mBtnExamEnter;
    private WebView mWvExamInto;
    private WebView mWvExamScoringRules;
    private RecyclerView mRvPaperTeacherList;

    private ExamVoModel mExamVoModel;
    private SkuModel mSkuModel;
    private CourseGroupActListModel courseGroupActListModel;
    /**
     * Purchase state shared by onClick and onExamSuccessView: 0 is idle, 1 means a buy tap is
     * waiting for fresh exam info, and 2 means the last loaded exam has a charge type other than
     * 1, so the buy button enrolls directly.
     */
    private Integer mGetBuyStatus = 0;
    /**
     * These two flags stop repeated taps from launching the paper screen or sending the enroll
     * request more than once; they are cleared only in onResume.
     */
    private boolean isStartExam = false;
    private boolean isStartEnroll = false;
    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvExamTitle = findViewById(R.id.tv_exam_title);
        mTvExamSrcYear = findViewById(R.id.tv_exam_src_year);
        mTvExamType = findViewById(R.id.tv_exam_type);
        mTvTotalScore = findViewById(R.id.tv_total_score);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mTvExamEnroll = findViewById(R.id.tv_exam_enroll);
        mTvExamComment = findViewById(R.id.tv_exam_comment);
        mTvExamPrice = findViewById(R.id.tv_exam_price);
        mBtnExamBuy = findViewById(R.id.btn_exam_buy);
        mBtnExamEnter = findViewById(R.id.btn_exam_enter);
        mTvExamComment.setVisibility(View.GONE);
        mBtnExamBuy.setOnClickListener(this);
        mBtnExamEnter.setOnClickListener(this);

        mWvExamInto = (WebView) findViewById(R.id.wv_exam_into);
        mWvExamInto.getSettings().setDefaultTextEncodingName("UTF-8");
        mWvExamScoringRules = (WebView) findViewById(R.id.wv_exam_scoring_rules);
        mWvExamScoringRules.getSettings().setDefaultTextEncodingName("UTF-8");

        mRvPaperTeacherList = (RecyclerView) findViewById(R.id.rv_paper_teacher_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvPaperTeacherList.setLayoutManager(layoutManager);

        // Created here so refreshUi always has a SKU to fill, and ConfirmActivity has one to
        // receive.
        mSkuModel = new SkuModel();
        mExamInfoPresenter = new ExamInfoPresenter(this);
        mGetBuyStatus = 0;
        mExamId = getIntent().getStringExtra("stu_id");

        // The price and both buttons stay hidden until refreshUi decides, from the exam status,
        // which of them to show.
        mTvExamPrice.setVisibility(View.GONE);
        mBtnExamBuy.setVisibility(View.GONE);
        mBtnExamEnter.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen resets the purchase state and both tap guards, then reloads
        // the exam so that the buttons match its current status.
        mGetBuyStatus = 0;
        isStartExam = false;
        isStartEnroll = false;
        mExamInfoPresenter.getExamInfo(mExamId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_exam_buy) {
            // Status 2 is only set once an exam has loaded as not charged, so such an exam is
            // enrolled straight away; otherwise the tap sets 1 and refetches, and
            // onExamSuccessView decides from the fresh status whether to open the confirm screen.
            if (mGetBuyStatus == 2) {
                //收费金额为0时
                if (!isStartEnroll) {
                    isStartEnroll = true;
                    mExamInfoPresenter.enrollExam(mExamId);
                }
                return;
            }
            mGetBuyStatus = 1;
            mExamInfoPresenter.getExamInfo(mExamId);
        } else if (view.getId() == R.id.btn_exam_enter) {
            if (mExamVoModel == null) {
                return;
            }
            // A closed or not-yet-open exam has no paper to open.
            if (mExamVoModel.getExamPaStatus() == 0 || mExamVoModel.getExamPaStatus() == 3) {
                return;
            }

            // The guard stays set after the launch, so only one paper screen opens until onResume
            // clears it.
            if (!isStartExam) {
                isStartExam = true;
                ExamPaperActivity.launch(ExamInfoActivity.this, mExamVoModel.getId(), false);
            }
        }
    }

    /**
     * Does nothing unless both the exam and its paper are present, so a partial response leaves
     * the previous screen state as it was.
     */
    private void refreshUi(ExamVoModel examVoModel) {
        if (examVoModel != null && examVoModel.getYkPaper() != null) {
            if(mSkuModel == null) {
                mSkuModel = new SkuModel();
            }
            mSkuModel.setSkuId(examVoModel.getId());
            mSkuModel.setSkuType("mock_exam");
            mSkuModel.setTitle(examVoModel.getTitle());
            mSkuModel.setCnt(1);
            mSkuModel.setCover(examVoModel.getTitleImage());
            // The integer part of the price is divided by 100 to give the shown and SKU price,
            // e.g. 1999 becomes 19.99; the division always ends exactly because the divisor is
            // 100.
            Long aLong = Long.valueOf(examVoModel.getPrice().intValue());
            BigDecimal price = BigDecimal.valueOf(aLong.longValue()).divide(new BigDecimal(100));
            mSkuModel.setPrice(Double.valueOf(price.toString()));
            mSkuModel.setVipPrice(Double.valueOf(price.toString()));
            mSkuModel.setHead("0");
            mSkuModel.setOrderType("10");

            mTvExamTitle.setText(examVoModel.getTitle());
            mTvExamSrcYear.setText("年份：" + examVoModel.getYkPaper().getSrcYear());
            mTvTotalScore.setText("总分：" + examVoModel.getYkPaper().getTotalScore() + "分");
            mTvTotalTime.setText("时长：" + examVoModel.getYkPaper().getTotalTime() + "分钟");
            mTvExamEnroll.setText(examVoModel.getEnrollViewNum() + "人参加");
            mTvExamComment.setText(examVoModel.getCommentNum() + "人评论");

            // Exactly one branch runs per status: 1 shows the price and buy button, statuses 0, 2,
            // 3, 4 and 5 show only the enter button with a matching label, and any other value
            // hides all three.
            if (examVoModel.getExamPaStatus() == 0) {
                mTvExamPrice.setVisibility(View.GONE);
                mBtnExamBuy.setVisibility(View.GONE);
                mBtnExamEnter.setVisibility(View.VISIBLE);
                mBtnExamEnter.setText("考试已关闭");
                mBtnExamEnter.setBackground(getResources().getDrawable(R.drawable.shape_gray_bg));
            } else if (examVoModel.getExamPaStatus() == 1) {
                mTvExamPrice.setVisibility(View.VISIBLE);
                mBtnExamBuy.setVisibility(View.VISIBLE);
                mBtnExamEnter.setVisibility(View.GONE);
                // A charge type of 1 shows the computed price; any other value shows the
                // free-enrollment label.
                if (examVoModel.getChargeType().equals(1)) {
                    mTvExamPrice.setText("￥" + price.toString());
                } else {
                    mTvExamPrice.setText("免费报名");
                }
                // An exam whose status is not 1 keeps its buy button visible but disabled and
                // greyed, with an off-sale label.
                if (!examVoModel.getStatus().equals(1)) {
                    mBtnExamBuy.setText("此考试已下架");
                    mBtnExamBuy.setEnabled(false);
                    mBtnExamBuy.setBackground(getResources().getDrawable(R.drawable.shape_gray_line));
                }
            } else if (examVoModel.getExamPaStatus() == 2) {
                mTvExamPrice.setVisibility(View.GONE);
                mBtnExamBuy.setVisibility(View.GONE);
                mBtnExamEnter.setVisibility(View.VISIBLE);
                mBtnExamEnter.setText("开始考试");
            } else if (examVoModel.getExamPaStatus() == 3) {
                mTvExamPrice.setVisibility(View.GONE);
                mBtnExamBuy.setVisibility(View.GONE);
                mBtnExamEnter.setVisibility(View.VISIBLE);
                mBtnExamEnter.setText("未到考试时间");
                mBtnExamEnter.setBackground(getResources().getDrawable(R.drawable.shape_gray_bg));
            } else if (examVoModel.getExamPaStatus() == 4) {
                mTvExamPrice.setVisibility(View.GONE);
                mBtnExamBuy.setVisibility(View.GONE);
                mBtnExamEnter.setVisibility(View.VISIBLE);
                mBtnExamEnter.setText("考试已完成");
            } else if (examVoModel.getExamPaStatus() == 5) {
                mTvExamPrice.setVisibility(View.GONE);
                mBtnExamBuy.setVisibility(View.GONE);
                mBtnExamEnter.setVisibility(View.VISIBLE);
                mBtnExamEnter.setText("考试已结束");
                mBtnExamEnter.setEnabled(false);
                mBtnExamEnter.setBackground(getResources().getDrawable(R.drawable.shape_gray_bg));
            } else {
                mTvExamPrice.setVisibility(View.GONE);
                mBtnExamBuy.setVisibility(View.GONE);
                mBtnExamEnter.setVisibility(View.GONE);
                mBtnExamEnter.setEnabled(false);
            }

            // The appended style removes the body margin and limits images to the view width, so
            // the server's HTML fits the screen; a null base URL means no base is used to resolve
            // relative links.
            mWvExamInto.loadDataWithBaseURL(null, examVoModel.getYkPaper().getQuIntroduce() +
                    "<style>body{margin:0;}img{max-width:100%}</style>", "text/html", "UTF-8", null);
            mWvExamScoringRules.loadDataWithBaseURL(null, examVoModel.getYkPaper().getScoringRules() +
                    "<style>body{margin:0;}img{max-width:100%}</style>", "text/html", "UTF-8", null);

            // A new adapter is built on every refresh, so the teacher row always shows exactly the
            // latest list.
            PaperTeacherListAdapter teacherListAdapter = new PaperTeacherListAdapter();
            teacherListAdapter.setNewData(examVoModel.getTeacherList());
            mRvPaperTeacherList.setAdapter(teacherListAdapter);
        }
    }

    /**
     * Horizontal list of the paper's teachers, showing each one's name and an avatar with rounded
     * corners; rows that are null stay blank.
     */
    public class PaperTeacherListAdapter extends BaseQuickAdapter<PaperTeacherModel, BaseViewHolder> {

        public PaperTeacherListAdapter() {
            super(R.layout.item_paper_teacher);
        }

        @Override
        protected void convert(BaseViewHolder holder, PaperTeacherModel item) {
            if (item != null) {
                holder.setText(R.id.tv_name, item.getTeacherName() + "");

                ImageView ivAvatar = holder.getView(R.id.img_avatar);
                // Loads the avatar with a corner radius of 50 and falls back to the error picture
                // if loading fails.
                ImageUtils.toRoundCorners(mContext, item.getAvatar(),
                        R.drawable.img_pic_error, ivAvatar, 50);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }

    @Override
    public void onExamErrorView(boolean isRefresh, String messages) {

    }

    @Override
    public void onExamSuccessView(ExamVoModel entity) {
        // The model is stored before the UI is redrawn, so the enter button's click check sees the
        // same exam that is shown on screen.
        mExamVoModel = entity;
        refreshUi(entity);
        // A null exam, or any charge type other than 1, falls to the else branch and sets status
        // 2, so the next buy tap enrolls instead of refetching.
        if (mExamVoModel != null && mExamVoModel.getChargeType().equals(1)) {
            if (mGetBuyStatus == 1) {
                // Only a fresh status of 1 opens the confirm screen with the SKU and price that
                // refreshUi has just filled; any other status shows a toast instead.
                if (entity.getExamPaStatus() == 1) {
                    ConfirmActivity.launch(
                            this,
                            mSkuModel,
                            courseGroupActListModel,
                            mSkuModel.getPrice(),
                            "",
                            false
                    );
                } else {
                    showToast(getString(R.string.exam_apply));
                }
                // Resetting to 0 means that a later reload, for example from onResume, does not
                // reopen the confirm screen without a new tap.
                mGetBuyStatus = 0;
            }
        } else {
            mGetBuyStatus = 2;
        }
    }

    @Override
    public void onListExamSuccessView(List<ExamVoModel> entry, boolean isRefresh, int listSize) {

    }

    @Override
    public void onEnrollExamSuccessView(YkExamPaperVoModel entity) {
        // Reloads the exam by the same "stu_id" extra, so the redraw shows the status after
        // enrollment.
        mExamInfoPresenter.getExamInfo(getIntent().getStringExtra("stu_id"));
    }
}
