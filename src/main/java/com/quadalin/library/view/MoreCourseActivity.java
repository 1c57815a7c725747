/*
 * Shows a paged course list with a search header, switching between the general course feed and a
 * keyword search. getBaseAdapter builds the adapter, its empty view and the header. Tapping the
 * header's search button stores the typed text in searchContent and refreshes, and loadData then
 * picks moreCourse or searchCourse from that stored text. Presenter results come back through
 * onMoreCourseSuccessView or moreCourseErrorView and are handed to the ListActivity helpers. The
 * search button is shown only while the soft keyboard is up, and item taps open a teacher or
 * learner detail screen depending on a launch extra.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.KeyboardUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.adapter.CourseListAdapter;
import com.quadalin.library.contact.curriculum.MoreCourseListPresenter;
import com.quadalin.library.contact.curriculum.contacts.MoreCourseListContact;
import com.quadalin.library.model.CourseModel;

import java.util.List;

/**
 * 更多课程列表界面（支持搜索）
 */
public class MoreCourseActivity extends ListActivity implements MoreCourseListContact.View, CourseListAdapter.OnItemClickListener {

    private LinearLayout mLayoutToSearch;
    private EditText mEdSearch;
    /**
     * Last term submitted through the search button; null or empty means the unfiltered course
     * list is loaded.
     */
    private String searchContent;

    private CourseListAdapter mCourseListAdapter;// 课程列表Adapter
    private MoreCourseListPresenter mMoreCourseListPresenter;// 更多课程列表Presenter

    /** 启动 */
    public static void launch(Activity activity, boolean isSearch, boolean isTeacher) {
        // Both flags are read back later from getIntent(): is_search in getBaseAdapter and
        // onceExec, and is_teacher in onItemClick.
        Intent intent = new Intent(activity, MoreCourseActivity.class);
        intent.putExtra("is_search", isSearch);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // loadData dereferences this presenter, so it is created before the base setup in
        // super.initView runs.
        mMoreCourseListPresenter = new MoreCourseListPresenter(this);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The header is inflated in getBaseAdapter, so mLayoutToSearch can still be null
                // if a keyboard event arrives first.
                if (mLayoutToSearch != null) {
                    mLayoutToSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (mLayoutToSearch != null) {
                    mLayoutToSearch.setVisibility(View.GONE);
                }
            }
        });

        super.initView(savedInstanceState);
        // mOutsideLl is inherited from ListActivity and is only touched after super.initView has
        // run.
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public BaseQuickAdapter<CourseModel, BaseViewHolder> getBaseAdapter() {
        mCourseListAdapter = new CourseListAdapter();
        mCourseListAdapter.setOnItemClickListener(this);

        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mCourseListAdapter.setEmptyView(emptyView);

        View view = LayoutInflater.from(this).inflate(R.layout.search_top_view, null);
        mLayoutToSearch = view.findViewById(R.id.layout_to_search);
        mEdSearch = view.findViewById(R.id.ed_search);

        // Only this tap updates searchContent, so text typed without tapping does not change what
        // loads; refresh() reloads with the new term, and submitting an emptied box goes back to
        // the full list.
        mLayoutToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContent = mEdSearch.getText().toString();
                refresh();
            }
        });

        // With no is_search extra the keyboard is opened, which in turn reveals the search button
        // through the keyboard listener.
        boolean isSearch = getIntent().getBooleanExtra("is_search", true);
        if (isSearch) {
            KeyboardUtils.showSoftInputFromWindow(this, mEdSearch);
        }

        mCourseListAdapter.addHeaderView(view);
        // Keeps the search header on screen when the list is empty, so the user can still search
        // again.
        mCourseListAdapter.setHeaderAndEmpty(true);
        return mCourseListAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int pageNo, int pageSize) {
        // Example: searchContent "java" calls searchCourse("java", ...), while null or "" calls
        // moreCourse with the same paging values.
        if (TextUtils.isEmpty(searchContent)) {
            mMoreCourseListPresenter.moreCourse(isRefresh, pageNo, pageSize);
        } else {
            mMoreCourseListPresenter.searchCourse(searchContent, isRefresh, pageNo, pageSize);
        }
    }

    @Override
    public void onMoreCourseSuccessView(List<CourseModel> list, boolean isRefresh, int pageNo) {
        List<CourseModel> tmpList = list == null ? null : list;
        int size = ListUtils.getSize(tmpList);
        // The size of the returned page goes to loadSuccess first, and isHasMore() is read only
        // after that for onListSuccess.
        loadSuccess(isRefresh, size, pageNo);
        onListSuccess(isRefresh, isHasMore(), list);
    }

    @Override
    protected boolean onceExec() {
        // True when the is_search extra is false or missing from the intent.
        return !getIntent().getBooleanExtra("is_search", false);
    }

    @Override
    public void moreCourseErrorView(boolean isRefresh, String errorMessage) {
        onListError(isRefresh, errorMessage);
    }

    @Override
    public void onItemClick(String id) {
        // 判断是老师端还是用户端，分别进入对应的课程详情页
        boolean isTeacher = getIntent().getBooleanExtra("is_teacher", false);
        // A missing is_teacher extra counts as the learner side.
        if (isTeacher) {
            TCurriculumDetailActivity.launch(this, id);
        } else {
            CurriculumDetailNewActivity.launch(this, id);
        }
    }
}
