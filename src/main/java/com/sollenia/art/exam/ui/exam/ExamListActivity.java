/*
 * Lists exams filtered by subject and grade, in pages, and sends each tap to the exam's detail
 * screen. The base ListActivity asks for pages through loadData, which calls
 * ExamInfoPresenter.queryExamList. Results come back in onListExamSuccessView or onExamErrorView
 * and are handed on to the base class's paging helpers. Each row shows the exam's cover, title,
 * enrollment count and date range, plus a button whose label and style follow the exam status.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.GlideRoundedCornersTransform;
import com.syrovio.library.view.state.EmptyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamInfoPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamInfoContact;
import com.sollenia.art.exam.model.exam.vo.ExamVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.List;

public class ExamListActivity extends ListActivity implements ExamInfoContact.View {

    private ExamInfoPresenter mExamInfoPresenter;
    private ExamListAdapter mExamListAdapter;
    private String mSubject = "";
    private String mGrade = "";

    /**
     * The subject and grade go under the "sence_type" and "select_grade" extras, which initView
     * reads back as the query filters.
     */
    public static void launch(Activity activity, String subject, String grade) {
        Intent intent = new Intent(activity, ExamListActivity.class);
        intent.putExtra("sence_type", subject);
        intent.putExtra("select_grade", grade);
        activity.startActivity(intent);
    }

    /**
     * Only "sence_type" is set here, so getStringExtra returns null for the grade, and that null
     * is passed to the query as is.
     */
    public static void launch(Activity activity, String examPaperId) {
        Intent intent = new Intent(activity, ExamListActivity.class);
        intent.putExtra("sence_type", examPaperId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter and both filters are assigned before super.initView, so they are ready by
        // the time the base setup runs.
        mExamInfoPresenter = new ExamInfoPresenter(this);
        mSubject = getIntent().getStringExtra("sence_type");
        mGrade = getIntent().getStringExtra("select_grade");
        super.initView(savedInstanceState);

        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.bg_color_f1f5f8));
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 0), 0, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public BaseQuickAdapter<ExamVoModel, BaseViewHolder> getBaseAdapter() {
        mExamListAdapter = new ExamListAdapter();

        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mExamListAdapter.setEmptyView(emptyView);
        return mExamListAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int pageNum, int mPageSize) {
        // The empty string and true are fixed arguments; only the page, the page size and the two
        // filters vary between calls.
        mExamInfoPresenter.queryExamList(isRefresh, pageNum, mPageSize, mSubject, mGrade, "", true);
    }

    @Override
    public void onListExamSuccessView(List<ExamVoModel> entry, boolean isRefresh, int listSize) {
        // The page's item count and the total are given to loadSuccess first, and isHasMore() is
        // read only after that, so it reflects this page.
        loadSuccess(isRefresh, ListUtils.getSize(entry), listSize);
        onListSuccess(isRefresh, isHasMore(), entry);
    }

    @Override
    public void onExamErrorView(boolean isRefresh, String messages) {
        onListError(isRefresh, messages);
    }

    @Override
    public void onExamSuccessView(ExamVoModel entity) {

    }

    @Override
    public void onEnrollExamSuccessView(YkExamPaperVoModel entity) {

    }

    public class ExamListAdapter extends BaseQuickAdapter<ExamVoModel, BaseViewHolder> {

        public ExamListAdapter() {
            super(R.layout.item_exam_list_info);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExamVoModel item) {

            ImageView imageView = holder.getView(R.id.iv_exam_title_image);
            // The cover has only its top corners rounded, with a 10dp radius, and shows the error
            // picture while loading and on failure.
            RequestOptions options = new RequestOptions()
                    .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(mContext, 10),
                            GlideRoundedCornersTransform.CornerType.TOP))
                    .placeholder(R.drawable.img_pic_error)
                    .error(R.drawable.img_pic_error);
            Glide.with(mContext)
                    .load(item.getTitleImage())
                    .apply(options)
                    .into(imageView);

            String enrollNum = item.getEnrollViewNum() + "人已报名";
            // Start and end dates are shown as a range, e.g. "2020.01.05 - 2020.02.01".
            String seTime = JodaTimeUtils.dateToStr(item.getStartTime(), "yyyy.MM.dd") + " - " +
                    JodaTimeUtils.dateToStr(item.getEndTime(), "yyyy.MM.dd");

            holder.setText(R.id.tv_exam_title_l, item.getTitle());
            holder.setText(R.id.tv_exam_enroll, enrollNum);
            holder.setText(R.id.tv_exam_se_time, seTime);

            Button btnTime = holder.getView(R.id.btn_exam_enroll);
            // Status 0 greys out and disables the button, status 1 shows an orange enroll label
            // that depends on the charge type, and statuses 2 to 5 keep the button enabled with a
            // status label.
            if (item.getExamPaStatus() == 0) {
                btnTime.setText("考试关闭");
                btnTime.setBackground(ExamListActivity.this.getResources().
                        getDrawable(R.drawable.shape_gray_bg));
                btnTime.setEnabled(false);
            } else if (item.getExamPaStatus() == 1) {
                if (item.getChargeType().equals(1)) {
                    //收费
                    btnTime.setText("立即报名");
                } else {
                    //免费
                    btnTime.setText("免费报名");
                }
                btnTime.setEnabled(true);
                btnTime.setBackground(ExamListActivity.this.getResources().
                        getDrawable(R.drawable.shape_orange_bg));
            } else if (item.getExamPaStatus() == 2) {
                btnTime.setText("进入考场");
                btnTime.setEnabled(true);
                btnTime.setBackground(ExamListActivity.this.getResources().
                        getDrawable(R.drawable.shape_blue_bg));
            } else if (item.getExamPaStatus() == 3) {
                btnTime.setText("考试未开始");
                btnTime.setEnabled(true);
                btnTime.setBackground(ExamListActivity.this.getResources().
                        getDrawable(R.drawable.shape_blue_bg));
            } else if (item.getExamPaStatus() == 4) {
                btnTime.setText("考试完成");
                btnTime.setEnabled(true);
                btnTime.setBackground(ExamListActivity.this.getResources().
                        getDrawable(R.drawable.shape_blue_bg));
            } else if (item.getExamPaStatus() == 5) {
                btnTime.setText("考试结束");
                btnTime.setEnabled(true);
                btnTime.setBackground(ExamListActivity.this.getResources().
                        getDrawable(R.drawable.shape_gray_bg));
            }

            // The row and its button both open the exam's detail screen as a non-teacher; a
            // disabled status-0 button won't react, but the row still does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExamInfoActivity.launch(ExamListActivity.this,
                            item.getId(),
                            false);
                }
            });

            btnTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExamInfoActivity.launch(ExamListActivity.this,
                            item.getId(),
                            false);
                }
            });
        }

    }
}
