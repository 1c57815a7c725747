/*
 * Shows a paged list of resources for one class. newInstance stores the class id in the fragment's
 * arguments under "select_id", and onCreate reads it back, so the fragment relies on being created
 * through newInstance. The ListFragment base asks for pages through loadData, which hands the
 * request to YkClassResPresenter. The presenter answers through onCoursewareSuccessView or
 * onCoursewareErrorView, which feed the results back into the base list handling. Item and delete
 * clicks from the adapter are accepted but do nothing.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ListFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.YkClassResListAdapter;
import com.sollenia.art.exam.contact.personPresent.YkClassResPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.YkClassResContact;
import com.sollenia.art.exam.model.YkClassResourceModel;

import java.util.List;

/**
 * @describe 班级资源
 */
public class ClassResFragment extends ListFragment implements YkClassResListAdapter.OnItemClickListener, YkClassResContact.View {
    private static int REQ_CODE = 1;
    private static final String SELECT_MODE = "select_model";
    private Dialog dialog;
    private String classId;
    private int totalRow = 200;
    private RecyclerView mRecyclerViewList;
    private View topView;
    private YkClassResListAdapter mClassResListAdapter;
    private YkClassResPresenter mClassResPresenter;

    public static ClassResFragment newInstance(String classId) {
        ClassResFragment neighbourhoodCircleFragment = new ClassResFragment();
        Bundle args = new Bundle();
        // The "select_id" key must match the one onCreate reads; ClassDetailsActivity passes the
        // class model's id here.
        args.putString("select_id", classId);
        neighbourhoodCircleFragment.setArguments(args);
        return neighbourhoodCircleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given this fragment as its view and reports results through the
        // YkClassResContact.View callbacks below.
        mClassResPresenter = new YkClassResPresenter(this);
        Bundle bundle = getArguments();
        classId = bundle.getString("select_id");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<YkClassResourceModel, BaseViewHolder> getBaseAdapter() {
        mClassResListAdapter = new YkClassResListAdapter(true);
        EmptyView emptyView = new EmptyView(getContext());
        mClassResListAdapter.setOnItemClickListener(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mClassResListAdapter.setEmptyView(emptyView);
        // setHeaderAndEmpty(true) lets a header and the empty-data view appear together when the
        // class has no resources.
        mClassResListAdapter.setHeaderAndEmpty(true);
        return mClassResListAdapter;
    }

    @Override
    public void loadData(boolean isFrist, int page, int pageSize) {
        // isFrist is passed through the presenter and comes back in the callbacks, so the base
        // class knows whether to replace the list or append to it.
        mClassResPresenter.pagedCoursewareWork(isFrist, classId, page, pageSize);
    }

    @Override
    public void onCoursewareSuccessView(List<YkClassResourceModel> classWorkModels, boolean isFrist, int totalRow) {
        if (classWorkModels == null) {
            classWorkModels = null;
        }
        // loadSuccess first receives this page's item count and the server's total row count;
        // isHasMore is then read on the next line, so this order must be kept for the more-pages
        // flag to reflect this page.
        loadSuccess(isFrist, ListUtils.getSize(classWorkModels), totalRow);
        onListSuccess(isFrist, isHasMore(), classWorkModels);
    }

    @Override
    public void addClassWareSuccessView() {

    }

    @Override
    public void onCoursewareErrorView(boolean isFrist, String msg) {
        // The isFrist flag is forwarded so the base class can tell a failed first load from a
        // failed load of a later page.
        onListError(isFrist, msg);
    }

    @Override
    public void onItemClick(YkClassResourceModel latrObj) {

    }

    @Override
    public void onItemDlectClick(YkClassResourceModel latrObj) {

    }
}
