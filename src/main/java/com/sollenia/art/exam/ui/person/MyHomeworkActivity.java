/*
 * Shows the student's homework as a paged list below a header that charts accuracy per day.
 * loadData asks MyHomeworkPresenter for a page and, on calls where clearList is false, for
 * statistics as well. Pages come back through onPagedHomeworkSuccessView or
 * onPagedHomeworkErrorView. Statistics come back through onHomeworkCompletionSuccessView, which
 * fills the header text and the chart. Each row picks its status text and report button from its
 * summary, present and submit data. Non-custom homework starts through presenter.homeworkDetail,
 * whose result opens DoTheHomeworkActivity, and a submit-homework event from the event bus
 * refreshes the list.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.MyHomeworkPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.MyHomeworkContact;
import com.sollenia.art.exam.model.ClassHomeworkCompletionModel;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.HomeworkIfoListModel;
import com.sollenia.art.exam.ui.practice.classlearning.DoTheCustomHomeworkActivity;
import com.sollenia.art.exam.ui.practice.classlearning.HomeWorkDetailsActivity;
import com.sollenia.art.exam.widget.LineChartViewNoXy;
import com.test.questions.library.event.SubmitQuestionInfoEvent;
import com.test.questions.library.view.DoTheHomeworkActivity;
import com.test.questions.library.view.ExerciseReportActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * 我的作业
 */
public class MyHomeworkActivity extends ListActivity implements MyHomeworkContact.View {
    private MyHomeworkListAdapter mMyHomeworkListAdapter;
    private MyHomeworkPresenter mMyHomeworkPresenter;
    private LineChartViewNoXy chartView;
    private TextView mTvTotal;
    private RelativeLayout mLayoutHomeworkTop;
    /**
     * Chart x labels and values start as a single zero point and are replaced whenever statistics
     * with data arrive.
     */
    private Double[] yValues = {0.0};
    private String[] xAisx = {"0"};
    /**
     * Fixed y-axis labels, passed unchanged to every chart update.
     */
    private String[] yAisx = {"75", "50", "25", "0"};

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MyHomeworkActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before super.initView so the presenter is already in place while the list base
        // class sets itself up.
        mMyHomeworkPresenter = new MyHomeworkPresenter(this);
        super.initView(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_f1f5f8));
    }

    @Override
    public BaseQuickAdapter<ClassHomeworkListModel, BaseViewHolder> getBaseAdapter() {
        mMyHomeworkListAdapter = new MyHomeworkListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mMyHomeworkListAdapter.setEmptyView(emptyView);

        // The whole activity_my_homework layout is inflated as the list header that holds the
        // chart and the summary text. setHeaderAndEmpty(true) keeps this header visible while the
        // empty view is shown.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_my_homework, null);
        initTop(headView);

        mTvTotal = headView.findViewById(R.id.tv_total);
        mLayoutHomeworkTop = headView.findViewById(R.id.layout_homework_top);

        mMyHomeworkListAdapter.addHeaderView(headView);
        mMyHomeworkListAdapter.setHeaderAndEmpty(true);
        return mMyHomeworkListAdapter;
    }

    @Override
    public void loadData(boolean clearList, int page, int pageSize) {
        mMyHomeworkPresenter.pagedHomework(clearList, page, pageSize);

        if (!clearList) {
            // Statistics are requested only when clearList is false. The two arguments are 0 and
            // the current second timestamp from JodaTimeUtils.
            mMyHomeworkPresenter.getMyHomeWorkStc(0, JodaTimeUtils.getSecondTimestamp(new Date()));
        }
    }

    @Override
    public void onHomeworkCompletionSuccessView(ClassHomeworkCompletionModel model) {
        // The header block is hidden when there is no model or the model has no data entries.
        if (model == null || ListUtils.isEmpty(model.getDatas())) {
            mLayoutHomeworkTop.setVisibility(View.GONE);
        } else {
            mLayoutHomeworkTop.setVisibility(View.VISIBLE);

            List<String> xAisxList = new ArrayList<>();
            List<Double> yValuesList = new ArrayList<>();
            // Only entries with a non-empty dateDay become chart points. Each rate is multiplied
            // by 100 and then rounded by MathUtils.roundingMoreTwoMode, so a rate of 0.875 is 87.5
            // before rounding.
            for (int i = 0; i < model.getDatas().size(); i++) {
                if (!TextUtils.isEmpty(model.getDatas().get(i).getDateDay())) {
                    xAisxList.add(model.getDatas().get(i).getDateDay());
                    yValuesList.add(Double.valueOf(MathUtils.roundingMoreTwoMode(model.getDatas().get(i).getRightRate() * 100d)));
                }
            }
            // Both branches give xAisxList.size(), the number of dated entries. For example, with
            // 5 entries of which 3 have a date, the text reads 共5次 | 已完成3/5次, followed by the
            // overall rate times 100 and a percent sign.
            int finish;
            if (model.getDatas().size() == xAisxList.size()) {
                finish = model.getDatas().size();
            } else {
                finish = xAisxList.size();
            }
            mTvTotal.setText("共" + model.getDatas().size() + "次 | 已完成" + finish +
                    "/" + model.getDatas().size() + "次 | 正确率 "
                    + MathUtils.roundingMoreTwoMode(model.getRightRate() * 100d) + "%");

            xAisx = xAisxList.toArray(new String[0]);
            yValues = yValuesList.toArray(new Double[0]);

            // The x labels are passed twice, once as axis labels and once as the point labels that
            // go with yValues.
            chartView.setData(xAisx, yAisx, xAisx, yValues);
        }
    }

    private void initTop(View headView) {
        // Finds the chart inside the header and sets the toolbar title background to the same
        // color that initView gives mOutsideLl.
        chartView = headView.findViewById(R.id.chartView);
        mCommonToolbar.setTitleBg(getResources().getColor(R.color.color_f1f5f8));
    }

    @Override
    public void onPagedHomeworkSuccessView(List<ClassHomeworkListModel> lists, boolean clearList, int page) {
        if (lists == null) {
            lists = null;
        }
        // The count goes to loadSuccess before isHasMore() is read, and then the rows go to
        // onListSuccess.
        loadSuccess(clearList, ListUtils.getSize(lists), page);
        onListSuccess(clearList, isHasMore(), lists);
    }

    @Override
    public void onHomeworkDetailSuccessView(HomeworkIfoListModel model, String title) {
        // Opens the homework player in homework mode with the suite id and homework id returned by
        // the detail lookup, which the redo button starts for non-custom homework.
        DoTheHomeworkActivity.homeworkLaunch(MyHomeworkActivity.this, "homework",
                model.getSuiteId(), model.getId(), title, "作业");
    }

    @Override
    public void onPagedHomeworkErrorView(boolean clearList, String errorMsg) {
        // Passes clearList through so the base class can tell a failed first load from a failed
        // later page.
        onListError(clearList, errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent event) {
        // The tag is compared with the ordinal of SUBMIT_HOMEWORK, so only submit-homework events
        // reload the list.
        if (event.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_HOMEWORK.ordinal()) {
            //事件回调，刷新列表
            refresh();
        }
    }

    @Override
    protected boolean isBindEventBus() {
        // Tells the base activity to bind this activity to the event bus, which
        // onSubmitQuestionInfoEvent relies on to receive events.
        return true;
    }

    public class MyHomeworkListAdapter extends BaseQuickAdapter<ClassHomeworkListModel, BaseViewHolder> {

        public MyHomeworkListAdapter() {
            super(R.layout.item_my_homework);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ClassHomeworkListModel model) {
            // The divider is hidden only on the row whose layout position equals getItemCount() -
            // 1.
            helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() != getItemCount() - 1);
            // Rows with a null summary get no text, visibility or listener updates at all.
            if (null != model.getSummary()) {
                TextView tvLate = helper.getView(R.id.tv_late);
                // When nothing has been submitted, the current time is compared instead of the
                // submit time. Both times are formatted to the hour, so minutes are ignored, and a
                // compareDate result of 1 shows the late label.
                String todayTime = JodaTimeUtils.formatMillsecondsTime(model.getSummary().getLastJoinedTime() > 0 ? model.getSummary().getLastJoinedTime() : DateTime.now().getMillis(), "yyyy-MM-dd HH");

                int state = JodaTimeUtils.compareDate(todayTime, JodaTimeUtils.formatMillsecondsTime(model.getSummary().getDateLine(), "yyyy-MM-dd HH"));
                if (state == 1) {
                    tvLate.setVisibility(View.VISIBLE);
                } else {
                    tvLate.setVisibility(View.GONE);
                }
                //标题
                helper.setText(R.id.tv_name, model.getSummary().getTitle());

                //提交时间
                helper.setText(R.id.tv_time, model.getSummary().getLastJoinedTime() > 0 ? JodaTimeUtils.formatMillsecondsTime(model.getSummary().getLastJoinedTime(), "MM/dd HH:mm") + " 提交 " : "");

                //重做或做作业
                LinearLayout layoutRedo = helper.getView(R.id.layout_redo);

                //状态
                TextView tVStatus = helper.getView(R.id.tv_status);

                LinearLayout layoutJobReport = helper.getView(R.id.layout_job_report);
                // Custom homework with a present mark of 1 shows 重做 and a report button that opens
                // HomeWorkDetailsActivity. Otherwise it shows 重做 if a submit time exists and 做作业
                // if not, and the report button is hidden.
                if (model.getSummary().isCustom()) {
                    if (model.getPresent() != null && model.getPresent().getMark() == 1) {
                        tVStatus.setText("重做");
                        helper.setText(R.id.tv_info, model.getSummary().getAskCnt() + "题 " + " ");
                        layoutJobReport.setVisibility(View.VISIBLE);
                        layoutJobReport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HomeWorkDetailsActivity.launch(
                                        MyHomeworkActivity.this, model.getHomeworkId(), model.getSummary());
                            }
                        });
                    } else {
                        if (model.getSummary().getLastJoinedTime() != 0) {
                            tVStatus.setText("重做");
                        } else {
                            tVStatus.setText("做作业");
                        }
                        helper.setText(R.id.tv_info, model.getSummary().getAskCnt() + "题 ");
                        layoutJobReport.setVisibility(View.GONE);
                    }
                } else {
                    // Non-custom homework depends on submit. Without a submit, the row shows 做作业
                    // and no report button. With one, it shows 重做, and the report button opens
                    // ExerciseReportActivity with the submit's scene type and item id.
                    if (model.getSubmit() == null) {
                        tVStatus.setText("做作业");
                        helper.setText(R.id.tv_info, model.getSummary().getAskCnt() + "题 ");
                        layoutJobReport.setVisibility(View.GONE);
                    } else {
                        tVStatus.setText("重做");
                        helper.setText(R.id.tv_info, model.getSummary().getAskCnt() + "题 " + " ");
                        layoutJobReport.setVisibility(View.VISIBLE);
                        layoutJobReport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ExerciseReportActivity
                                        .launch(MyHomeworkActivity.this, model.getSubmit().getSenceType(),
                                                model.getSubmit().getSenceItemId(), true, "作业");
                            }
                        });
                    }
                }

                // Student type "2" always opens the custom homework screen. Type "1" opens it only
                // for custom homework; for other homework it asks the presenter for details, and
                // the result arrives in onHomeworkDetailSuccessView. Any other student type does
                // nothing.
                layoutRedo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
                            DoTheCustomHomeworkActivity.launch(MyHomeworkActivity.this, model.getSummary());
                        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
                            if (model.getSummary().isCustom()) {
                                DoTheCustomHomeworkActivity.launch(MyHomeworkActivity.this, model.getSummary());
                            } else {
                                mMyHomeworkPresenter.homeworkDetail(model.getHomeworkId(), model.getSummary().getSuiteFrom());
                            }
                        }
                    }
                });
            }
        }
    }
}
