/*
 * Shows the signed-in user's exam papers as a paged list, with one row per paper and actions
 * chosen by the paper's state and status. The ListActivity base calls loadData, this class
 * forwards the request to ExamPaperPresenter, and the presenter answers through onListSuccessView
 * or onErrorView, which hand the page back to the base. Each row's button either starts the exam
 * through ExamInfoActivity or opens the score details through ExamAchievementActivity. Rows whose
 * state is not 1 get a disabled button.
 */
package com.sollenia.art.exam.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamPaperPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamPaperContact;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperRankingVo;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;
import com.sollenia.art.exam.ui.exam.ExamAchievementActivity;
import com.sollenia.art.exam.ui.exam.ExamInfoActivity;

import java.util.List;

/***
 *  考试中心
 */
public class MyExamActivity extends ListActivity implements View.OnClickListener, ExamPaperContact.View {

    private ExamPaperPresenter mExamPaperPresenter;

    private ExamPaperListAdapter mExamPaperListAdapter;

    public static void launch(Activity from) {
        from.startActivity(new Intent(from, MyExamActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The presenter is assigned before super.initView, so loadData, which dereferences it,
        // finds it set if the base setup starts a first load.
        mExamPaperPresenter = new ExamPaperPresenter(this);

        super.initView(savedInstanceState);

        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.bg_color_f1f5f8));

        // Clears the list's padding on all four sides; the left value goes through a dp-to-px
        // conversion of 0.
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 0), 0, 0, 0);
    }

    @Override
    public BaseQuickAdapter getBaseAdapter() {

        mExamPaperListAdapter = new ExamPaperListAdapter();

        EmptyView emptyView = new EmptyView(this);

        emptyView.setIconResource(R.drawable.empty_data);

        emptyView.setMessage(getString(R.string.empty_data_tips));

        mExamPaperListAdapter.setEmptyView(emptyView);

        return mExamPaperListAdapter;
    }

    @Override
    public void loadData(boolean refresh, int pageNo, int pageSize) {

        // Forwards the paging arguments unchanged; the two empty strings and the trailing true are
        // the same on every page.
        mExamPaperPresenter.queryMyExamPaperList(refresh, pageNo, pageSize, "", "", true);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 试卷详情成功
     *
     * @param model
     */
    @Override
    public void onSuccessView(YkExamPaperVoModel model) {

    }

    @Override
    public void onErrorView(boolean refresh, String error) {

        // Passes the refresh flag through, so the base receives the same flag the failed request
        // was made with.
        onListError(refresh, error);

    }



    /**
     * 考生个人考试成绩排名详情
     *
     * @param dataList
     */
    @Override
    public void onRankingSuccessView(List<YkExamPaperRankingVo> dataList ,boolean refresh, int page) {

    }

    @Override
    public void onListSuccessView(List<YkExamPaperVoModel> list, boolean refresh, int page) {

        list = list == null ? null : list;

        // loadSuccess receives this page's size before isHasMore() is read for onListSuccess, so
        // the more-pages flag is taken after this page's count is reported.
        loadSuccess(refresh, ListUtils.getSize(list), page);

        onListSuccess(refresh, isHasMore(), list);



    }

    /**
     * 考试列表
     */
    public class ExamPaperListAdapter extends BaseQuickAdapter<YkExamPaperVoModel, BaseViewHolder> {

        public ExamPaperListAdapter() {

            super(R.layout.item_myexam_list_info);

        }

        @Override
        protected void convert(BaseViewHolder helper, YkExamPaperVoModel item) {

            String time = "考试时间：" + JodaTimeUtils.dateToStr(item.getStartTime(), "yyyy.MM.dd HH:mm");

            helper.setText(R.id.tv_exam_title_info2, item.getTitle());

            helper.setText(R.id.tv_exam_time_info2, time);

            Button mBtn = helper.getView(R.id.btn_get_exam_paper);

            TextView mtv_exam_score = helper.getView(R.id.tv_exam_score);

            // Reset to the placeholder first because row views are recycled; only the state-1
            // branches set the score text again.
            mtv_exam_score.setText("未出");


            // Example: state 1, status 3 and userScore 85 show "85" and a blue "查看结果" button.
            // State 1 and status 0 show "未出" and an orange "立即考试". Any other state shows a
            // disabled "未成功报名".
            if (item.getState().equals(1)) {

                // Re-enabled explicitly because a recycled view may come from a row whose state
                // was not 1, which the else branch disabled.
                mBtn.setEnabled(true);


                //进行中
                if (item.getStatus() < 2) {

                    mtv_exam_score.setText("未出");//分数

                    mtv_exam_score.setTextColor(getResources().getColor(R.color.color_grey));

                    mBtn.setText("立即考试");

                    mBtn.setTextColor(getResources().getColor(R.color.color_orange));

                    mBtn.setBackground(getResources().getDrawable(R.drawable.line_circle_orange));

                } else {

                    mtv_exam_score.setText(item.getUserScore() != null ? String.valueOf(item.getUserScore()) : "未出");//分数

                    mBtn.setText("查看结果");

                    mBtn.setTextColor(getResources().getColor(R.color.color_azure_blue));

                    mBtn.setBackground(getResources().getDrawable(R.drawable.line_circle_blue2));

                }



            } else {

                mtv_exam_score.setTextColor(getResources().getColor(R.color.color_grey));

                mBtn.setEnabled(false);

                mBtn.setText("未成功报名");

            }


            // Tapping the row itself acts only for an ongoing exam (state 1, status below 2). For
            // finished or unregistered papers the row tap does nothing.
            helper.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (item.getState().equals(1)) {


                        //进行中
                        if (item.getStatus() < 2) {
                            ExamInfoActivity.launch(MyExamActivity.this, item.getExamId(), false);

                        }
                    }

                }
            });

            //监听按钮
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button repeats the row's rule for ongoing exams. For a finished exam
                    // (status 2 or more) it opens ExamAchievementActivity with item.getId() rather
                    // than getExamId().
                    if (item.getState().equals(1)) {

                        //进行中
                        if (item.getStatus() < 2) {

                            ExamInfoActivity.launch(MyExamActivity.this, item.getExamId(), false);

                        } else {
                            //个人考试成绩详情
                            ExamAchievementActivity.launch(MyExamActivity.this, item.getId(),false);
                        }
                    }

                }
            });
        }
    }
}
