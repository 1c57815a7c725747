/*
 * Shows one class's homework list and courseware list for the class id passed in as "select_id".
 * The presenter loads both lists when the fragment starts and on each pull-to-refresh, and its
 * callbacks switch the layouts between filled and empty states and install fresh adapters. A
 * homework click either opens the custom homework screen directly or first asks the presenter for
 * the homework detail, whose callback then opens the question screen. A courseware click previews
 * images, previews the listed document and media types, and downloads anything else. An event bus
 * subscription reloads only the homework list after a homework is submitted.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.adapter.CoursewareListAdapter;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.CoursewareInfoModel;
import com.syrovio.library.ui.PreviewFileActivity;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.ApkDownload;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.refresh.CustomTwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.ClassWorkListAdapter;
import com.sollenia.art.exam.contact.present.LearningDeskPresenter;
import com.sollenia.art.exam.contact.present.contacts.LearningDeskContact;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.HomeworkIfoListModel;
import com.test.questions.library.event.SubmitQuestionInfoEvent;
import com.test.questions.library.view.DoTheHomeworkActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearningDeskFragment extends BaseFragment
        implements LearningDeskContact.View, View.OnClickListener, ClassWorkListAdapter.OnItemClickListener, CoursewareListAdapter.OnItemClickListener {

    private LearningDeskPresenter mLearningDeskPresenter;

    /**
     * The class id is stored under "select_id", and every request and launch below reads it back
     * from the arguments with that key, so a fragment created another way has no id to read.
     */
    public static LearningDeskFragment newInstance(String selectId) {
        LearningDeskFragment fragment = new LearningDeskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("select_id", selectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CustomTwinklingRefreshLayout mRefreshLayout;
    private LinearLayout mLayoutClassHomwork;
    private LinearLayout mLayoutEmptyClassHomwork;
    private RecyclerView mViewClassWork;
    private TextView mTvHistoryTo;
    private TextView mTvHistory;
    private LinearLayout mLayoutClassCourseware;
    private TextView mTvCourseware;
    private RecyclerView mViewClassCourseware;

    @Override
    public int getViewLayout() {
        return R.layout.learning_desk_fg;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before onRefreshData is called at the end of this method, because that call goes
        // through the presenter.
        mLearningDeskPresenter = new LearningDeskPresenter(this);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mLayoutClassHomwork = findViewById(R.id.layout_class_homwork);
        mLayoutEmptyClassHomwork = findViewById(R.id.layout_empty_class_homwork);
        mViewClassWork = findViewById(R.id.view_class_work);
        mTvHistoryTo = findViewById(R.id.tv_history_to);
        mTvHistory = findViewById(R.id.tv_history);
        mLayoutClassCourseware = findViewById(R.id.layout_class_courseware);
        mTvCourseware = findViewById(R.id.tv_courseware);
        mViewClassCourseware = findViewById(R.id.view_class_courseware);

        // Nested scrolling is turned off on both lists, which sit inside the refresh layout, so
        // they do not dispatch nested scroll events of their own.
        mViewClassWork.setNestedScrollingEnabled(false);
        mViewClassWork.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mViewClassCourseware.setNestedScrollingEnabled(false);
        mViewClassCourseware.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.showLoadingWhenOverScroll(false);
        mRefreshLayout.setOverScrollBottomShow(false);
        // With load-more disabled, only the pull-down refresh triggers a reload.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onRefreshData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
        mTvHistoryTo.setOnClickListener(this);
        mTvHistory.setOnClickListener(this);
        mTvCourseware.setOnClickListener(this);

        // Initial load, the same two requests that a pull-to-refresh sends.
        onRefreshData();
    }

    @Override
    public void onClick(View view) {
        // Both history views lead to the same screen with the same class id.
        if (view.getId() == R.id.tv_history_to || view.getId() == R.id.tv_history) {
            HistoryHomeworkActivity.launch(getActivity(), getArguments().getString("select_id"));
        } else if (view.getId() == R.id.tv_courseware) {
            AllCourseWareActivity.launch(getActivity(), getArguments().getString("select_id"));
        }
    }

    /**
     * Sends two independent requests, and each success callback calls finishRefreshing, so
     * whichever reply arrives first stops the refresh indicator.
     */
    public void onRefreshData() {
        mLearningDeskPresenter.stuAllExamById(getArguments().getString("select_id"), LoginUserInfo.getInstance().getUserId(), "0");
        mLearningDeskPresenter.stuAttachmentById(getArguments().getString("select_id"));
    }

    @Override
    public void onStuAllExamSuccessView(List<ClassHomeworkListModel> classHomeworkListModels) {
        mRefreshLayout.finishRefreshing();
        if (!ListUtils.isEmpty(classHomeworkListModels)) {
            mLayoutClassHomwork.setVisibility(View.VISIBLE);
            mLayoutEmptyClassHomwork.setVisibility(View.GONE);
        } else {
            mLayoutClassHomwork.setVisibility(View.GONE);
            mLayoutEmptyClassHomwork.setVisibility(View.VISIBLE);
        }
        // A new adapter is built for every result instead of updating the old one, and it is
        // attached even for an empty list, whose container has just been hidden.
        ClassWorkListAdapter mClassWorkListAdapter = new ClassWorkListAdapter();
        mClassWorkListAdapter.setNewData(classHomeworkListModels);
        mClassWorkListAdapter.setOnItemClickListener(this);
        mViewClassWork.setAdapter(mClassWorkListAdapter);
    }

    @Override
    public void onItemClick(ClassHomeworkListModel pos) {
        // The student type from the login info picks the path: "2" always opens the custom
        // homework screen, "1" lets the summary's custom flag decide, and any other value does
        // nothing on click.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            DoTheCustomHomeworkActivity.launch(getActivity(), pos.getSummary());
            return;
        }
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
            if (pos.getSummary().isCustom()) {
                DoTheCustomHomeworkActivity.launch(getActivity(), pos.getSummary());
            } else {
                // Non-custom homework has its detail fetched first, and the presenter replies
                // through onHomeworkDetailSuccessView with the suite source as the type.
                mLearningDeskPresenter.homeworkDetail(pos.getHomeworkId(), pos.getSummary().getSuiteFrom());
            }
        }
    }

    @Override
    public void onHomeworkDetailSuccessView(HomeworkIfoListModel cl, String type) {
        // Opens the question screen in "homework" mode, using the suite id and homework id from
        // the fetched detail and the type that came back with it.
        DoTheHomeworkActivity.homeworkLaunch(getActivity(), "homework", cl.getSuiteId(), cl.getId(), type, "作业");
    }

    @Override
    public void onErrorView() {
        mRefreshLayout.finishRefreshing();
    }

    /**
     * The link to all courseware depends on the server total, not on the list size. For example, a
     * total of 3 shows it, while a total of 2 hides it with INVISIBLE, which keeps its space in
     * the layout.
     */
    @Override
    public void onStuAttachmentSuccessView(List<CoursewareInfoModel> attachmentInfoModels, int total) {
        if (total > 2) {
            mTvCourseware.setVisibility(View.VISIBLE);
        } else {
            mTvCourseware.setVisibility(View.INVISIBLE);
        }
        mRefreshLayout.finishRefreshing();
        if (!ListUtils.isEmpty(attachmentInfoModels)) {
            mLayoutClassCourseware.setVisibility(View.VISIBLE);
        } else {
            mLayoutClassCourseware.setVisibility(View.GONE);
        }
        CoursewareListAdapter mCoursewareListAdapter = new CoursewareListAdapter(false);
        mCoursewareListAdapter.setNewData(attachmentInfoModels);
        mCoursewareListAdapter.setOnItemClickListener(this);
        mViewClassCourseware.setAdapter(mCoursewareListAdapter);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent event) {
        // The event tag is an int compared with the enum ordinal. Only the homework list is
        // reloaded, and the courseware list and the refresh indicator are left alone.
        if (event.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_HOMEWORK.ordinal()) {
            mLearningDeskPresenter.stuAllExamById(getArguments().getString("select_id"), LoginUserInfo.getInstance().getUserId(), "0");
        }
    }

    @Override
    public void onItemClick(CoursewareInfoModel pos) {
        String fileType = pos.getType();
        String fileUrl = pos.getUrl();
        String fileName = pos.getName();
        // The courseware name serves as both the file name and the title.
        String title = pos.getName();

        // An image opens in the image previewer as a single-item list starting at index 0.
        if (FileUtils.isImage(fileType)) {
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(fileUrl);
            PreviewImageActivity.launch(context, pathList, false, 0);
        } else if ("doc".equalsIgnoreCase(fileType)
                || "docx".equalsIgnoreCase(fileType)
                || "xls".equalsIgnoreCase(fileType)
                || "xsl".equalsIgnoreCase(fileType)
                || "xlsx".equalsIgnoreCase(fileType)
                || "xslx".equalsIgnoreCase(fileType)
                || "ppt".equalsIgnoreCase(fileType)
                || "pptx".equalsIgnoreCase(fileType)
                || "pdf".equalsIgnoreCase(fileType)
                || "mp3".equalsIgnoreCase(fileType)
                || "mp4".equalsIgnoreCase(fileType)) {
            // The extensions above are compared case-insensitively, so "PDF" or "Mp4" also take
            // this preview path.
            Intent intent = new Intent(getActivity(), PreviewFileActivity.class);
            intent.putExtra("url", fileUrl);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_type", fileType);
            intent.putExtra("title", title);
            startActivity(intent);
        } else {
            // Other file types are downloaded instead of previewed
            showToast(context.getString(R.string.start_downloading));
            new ApkDownload(context, fileUrl, fileName, title, "").execute();
        }
    }

    @Override
    public void onItemDlectClick(CoursewareInfoModel pos) {

    }
}
