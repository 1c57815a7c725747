/*
 * Lists the logged-in student's homework in one class with status "1", and lets the student open a
 * report for an item or do it again. launch stores the class id under "select_id", and refresh
 * reads it for every request. Every loadData call, for any page, runs refresh, which fetches the
 * whole list in one request and reports that there are no more pages. Redo is routed by student
 * type: type "2" always opens the custom-homework screen. Type "1" opens it for custom homework,
 * and otherwise first fetches the homework detail through homeworkDetail, then opens
 * DoTheHomeworkActivity. Other student types do nothing.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.HomeworkIfoListModel;
import com.test.questions.library.view.DoTheHomeworkActivity;
import com.test.questions.library.view.ExerciseReportActivity;

import java.util.List;

public class HistoryHomeworkActivity extends ListActivity {
    protected HistoryClassWorkListAdapter mClassWorkListAdapter;

    public static void launch(Activity mContext, String classId) {
        Intent intent = new Intent(mContext, HistoryHomeworkActivity.class);
        intent.putExtra("select_id", classId);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.bg_color_f1f5f8));
        // 15dp of side padding is converted to pixels for the list; top and bottom padding stay at
        // zero.
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 15), 0, ViewUtils.dip2pxInt(context, 15), 0);
    }

    @Override
    public BaseQuickAdapter<ClassHomeworkListModel, BaseViewHolder> getBaseAdapter() {
        mClassWorkListAdapter = new HistoryClassWorkListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mClassWorkListAdapter.setEmptyView(emptyView);
        return mClassWorkListAdapter;
    }

    @Override
    public void refresh() {
        // Sends the class id, the logged-in user's id and status "1" with no page parameters, so
        // the server returns the full list at once.
        OkGo.<DataResponse<List<ClassHomeworkListModel>>>post("http://api.example/bag/stu/practice/listLeftHomeWork")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classId", getIntent().getStringExtra("select_id"))
                .params("stuId", LoginUserInfo.getInstance().getUserId())
                .params("status", "1")
                .execute(new JsonCallback<DataResponse<List<ClassHomeworkListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<ClassHomeworkListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<ClassHomeworkListModel>>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        // The list is handed over with the first-load flag false and the
                        // more-pages flag false, so the base list never asks for another page.
                        onListSuccess(false, false, response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ClassHomeworkListModel>>> response, String code, String msg) {
                        hideLoading();
                        // The failure path stops the pull-to-refresh animation here, so the
                        // refresh gesture does not stay active after an error.
                        mRefreshLayout.finishRefreshing();
                        showToast(msg);
                    }
                });
    }

    @Override
    public void loadData(boolean isFrist, int page, int pageSize) {
        // page and pageSize are ignored; every load, including pull-to-refresh, fetches the whole
        // list again.
        refresh();
    }

    /**
     * Fetches a homework's detail to get its suite id and record id, then opens
     * DoTheHomeworkActivity in "homework" mode with the title "作业" (homework). suiteFrom is passed
     * straight through from the list item.
     */
    public void homeworkDetail(String homeworkId, String suiteFrom) {
        OkGo.<DataResponse<HomeworkIfoListModel>>post("http://api.example/bag/stu/practice/homework/homeworkDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("homeworkId", homeworkId)
                .execute(new JsonCallback<DataResponse<HomeworkIfoListModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<HomeworkIfoListModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<HomeworkIfoListModel>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        DoTheHomeworkActivity.homeworkLaunch(HistoryHomeworkActivity.this, "homework", response.body().data.getSuiteId(), response.body().data.getId(), suiteFrom, "作业");
                    }

                    @Override
                    public void onFailed(Response<DataResponse<HomeworkIfoListModel>> response, String code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    public class HistoryClassWorkListAdapter extends BaseQuickAdapter<ClassHomeworkListModel, BaseViewHolder> {

        public HistoryClassWorkListAdapter() {
            super(R.layout.item_class_work);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassHomeworkListModel item) {
            // Rows without a summary are cleared of any previous item's content.
            if (item.getSummary() != null) {
                // The late label is shown when compareDate returns 1 for the last submission time
                // against the deadline. Both times are formatted to whole hours first, so two
                // times within the same hour produce identical strings.
                TextView tvLate = helper.getView(R.id.tv_late);
                if (JodaTimeUtils.compareDate(JodaTimeUtils.formatMillsecondsTime(item.getSummary().getLastJoinedTime(), "yyyy-MM-dd HH"), JodaTimeUtils.formatMillsecondsTime(item.getSummary().getDateLine(), "yyyy-MM-dd HH")) == 1) {
                    tvLate.setVisibility(View.VISIBLE);
                } else {
                    tvLate.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_name, item.getSummary().getTitle());
                // The labels read "题" (questions) after the question count and "人提交" (people
                // submitted) after the submission count.
                helper.setText(R.id.tv_info, item.getSummary().getAskCnt() + "题 ");
                helper.setText(R.id.tv_join, item.getSummary().getJoinedCnt() + "人提交");
                helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getSummary().getLastJoinedTime(), "MM/dd HH:mm") + " 提交 ");
                // History rows hide the go-to button and show the more-actions area that holds the
                // redo and report buttons.
                helper.getView(R.id.tv_go_to).setVisibility(View.GONE);
                helper.getView(R.id.layout_more).setVisibility(View.VISIBLE);
                LinearLayout layout_redo = helper.getView(R.id.layout_redo);
                LinearLayout layout_job_report = helper.getView(R.id.layout_job_report);
                // Custom homework shows the report button only when present.mark is 1, and it
                // opens HomeWorkDetailsActivity. Other homework shows it only when a submit record
                // exists, and it opens ExerciseReportActivity with that record's scene type and
                // suite id.
                if (item.getSummary().isCustom()) {
                    if (item.getPresent() != null && item.getPresent().getMark() == 1) {
                        layout_job_report.setVisibility(View.VISIBLE);
                        // Each listener captures this row's item. Because rows are recycled, the
                        // visibility and the listener are set again on every bind.
                        layout_job_report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HomeWorkDetailsActivity.launch(HistoryHomeworkActivity.this, item.getHomeworkId(), item.getSummary());
                            }
                        });
                    } else {
                        layout_job_report.setVisibility(View.GONE);
                    }
                } else {
                    if (item.getSubmit() == null) {
                        layout_job_report.setVisibility(View.GONE);
                    } else {
                        layout_job_report.setVisibility(View.VISIBLE);
                        layout_job_report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ExerciseReportActivity.launch(HistoryHomeworkActivity.this, item.getSubmit().getSenceType(), item.getHomeworkId(), item.getSubmit().getSuiteId(), true,
                                        item.getSummary().getSuiteFrom(), "作业");
                            }
                        });
                    }
                }
                // Redo behaviour depends on the logged-in student's type; for a type other than
                // "1" or "2" the click has no effect.
                layout_redo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
                            DoTheCustomHomeworkActivity.launch(HistoryHomeworkActivity.this, item.getSummary());
                        } else {
                            if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
                                if (item.getSummary().isCustom()) {
                                    DoTheCustomHomeworkActivity.launch(HistoryHomeworkActivity.this, item.getSummary());
                                } else {
                                    // Non-custom homework needs its suite id from the server
                                    // before the practice screen can open, so this goes through
                                    // homeworkDetail instead of launching directly.
                                    homeworkDetail(item.getHomeworkId(), item.getSummary().getSuiteFrom());
                                }
                            }
                        }
                    }
                });
            } else {
                helper.setText(R.id.tv_name, "");
                helper.setText(R.id.tv_info, "");
                helper.setText(R.id.tv_join, "");
                helper.setText(R.id.tv_time, "");
                helper.getView(R.id.tv_late).setVisibility(View.GONE);
                helper.getView(R.id.layout_more).setVisibility(View.GONE);
                // Clearing the listeners stops a recycled row without a summary from opening the
                // homework of the item it previously showed.
                helper.getView(R.id.layout_redo).setOnClickListener(null);
                helper.getView(R.id.layout_job_report).setOnClickListener(null);
            }
        }
    }
}
