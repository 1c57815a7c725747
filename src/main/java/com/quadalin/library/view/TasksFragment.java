/*
 * Lists a course's homework and exam tasks, handed in through the arguments, and opens the
 * matching screen when one is tapped. newInstance stores the task list and a student flag, and
 * initData builds the list, attaches the click dispatcher and loads the rows from those arguments.
 * Homework rows launch a homework details screen directly. Exam rows first fetch the exam's
 * details and only then start the answering screen, passing the exam length and a teacher flag
 * that is the inverse of the student flag. The page reports its content layout to a height-fitting
 * pager if one was set.
 */
package com.quadalin.library.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.model.ExamInfoModel;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadalin.library.R;
import com.quadalin.library.model.TaskDeatilsInfoModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.test.questions.library.view.DoTheHomeworkActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:任务
 */
public class TasksFragment extends BaseFragment {

    private LinearLayout mLayoutContent;

    /**
     * Index of this page in the host pager, used with mLayoutContent when the pager sizes itself.
     */
    private int position;
    private AutofitHeightViewPager contentViewPager;
    private RecyclerView mViewList;
    private TaskListAdapter mTaskListAdapter;

    public void setViewPager(AutofitHeightViewPager viewPager, int position) {
        this.contentViewPager = viewPager;
        this.position = position;
    }

    /**
     * Read from the arguments in initData and sent inverted as is_teacher when an exam is opened.
     */
    private boolean isStudent;

    public static TasksFragment newInstance(List<TaskDeatilsInfoModel> tasks, boolean isStudent) {
        TasksFragment fragment = new TasksFragment();
        Bundle bundle = new Bundle();
        // The list is cast to Serializable to fit into the bundle, so the caller must pass a
        // serializable list such as an ArrayList; otherwise the cast throws ClassCastException.
        bundle.putSerializable("select_model", (Serializable) tasks);
        bundle.putBoolean("is_student", isStudent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.frg_evaluate_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isStudent = getArguments().getBoolean("is_student");
        mLayoutContent = (LinearLayout) findViewById(R.id.outside_ll);

        mViewList = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mViewList.setLayoutManager(layoutManager);
        mTaskListAdapter = new TaskListAdapter();
        mViewList.setAdapter(mTaskListAdapter);
        // Called before rows are loaded; it only registers the layout if setViewPager ran earlier.
        setViewPagerHeight();
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setLayoutBackgroundColor(Color.WHITE);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        RecyclerView.LayoutParams layoutParams;
        // The empty placeholder is full width and 260 dp tall, converted to pixels, so an empty
        // task list still gives the page height.
        layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 260));
        emptyView.setLayoutParams(layoutParams);
        mTaskListAdapter.setEmptyView(emptyView);
        mViewList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskDeatilsInfoModel taskInfo = (TaskDeatilsInfoModel) adapter.getItem(position);
                if (!TextUtils.isEmpty(taskInfo.getType())) {
                    if (taskInfo.getType().equals("homework")) {
                        CurriculumHomeworkDetailsActivity.launch(getActivity(), taskInfo.getTypeItemId());
                    } else if (taskInfo.getType().equals("exam")) {
                        examDetail(taskInfo.getTypeItemId(), taskInfo.getName());
                    }
                }
            }
        });
        // Rows come straight from the arguments; a null list leaves the adapter empty and shows
        // the empty view.
        mTaskListAdapter.setNewData((List<TaskDeatilsInfoModel>) getArguments().getSerializable("select_model"));
    }

    /**
     * Description 考试详情
     */
    public void examDetail(final String id, final String title) {
        // Posts the exam id and bypasses the cache; the request is tagged with this fragment so it
        // can be cancelled by tag.
        OkGo.<DataResponse<ExamInfoModel>>post("http://api2.courses.example/bag/common/exam/examDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", id)
                .execute(new JsonCallback<DataResponse<ExamInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<ExamInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<ExamInfoModel>> response) {
                        super.onSuccess(response);
                        // A successful response with no data means the exam was not found, so only
                        // a toast is shown.
                        if (response.body().data == null) {
                            showToast("考试不存在");
                        } else {
                            Intent intent = new Intent(getActivity(), DoTheHomeworkActivity.class);
                            intent.putExtra("sence_type", "exam");
                            intent.putExtra("stu_id", id);
                            intent.putExtra("select_title", title);
                            // Passes the exam length in minutes from the response, together with
                            // the id and title taken from the tapped row.
                            intent.putExtra("select_time", response.body().data.getExamMinute());
                            intent.putExtra("is_teacher", !isStudent);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<ExamInfoModel>> response, String code, String msg) {
                    }
                });
    }


    public void setViewPagerHeight() {
        if (contentViewPager != null) {
            contentViewPager.setViewPosition(mLayoutContent, position);
        }
    }

    public class TaskListAdapter extends BaseQuickAdapter<TaskDeatilsInfoModel, BaseViewHolder> {

        public TaskListAdapter() {
            super(R.layout.item_task_detail);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskDeatilsInfoModel item) {
            helper.setText(R.id.tv_title, item.getName());
            // The top spacer shows only above the first row.
            helper.setVisible(R.id.view_top, helper.getLayoutPosition() == 0);
            ImageView imgType = helper.getView(R.id.img_type);
            // The icon is chosen by type; other or empty types leave the image view as it was.
            if (!TextUtils.isEmpty(item.getType())) {
                if (item.getType().equals("exam")) {
                    imgType.setImageResource(R.drawable.icon_task_exam);
                } else if (item.getType().equals("homework")) {
                    imgType.setImageResource(R.drawable.icon_homework);
                }
            }
            ImageView tvStatus = helper.getView(R.id.tv_status);

        }

    }

}
