/*
 * Lists the courses of one category page by page, as a tab inside ArtMoreCourseActivity.
 * newInstance stores the category id and a teacher flag in the arguments. loadData asks
 * ArtCoursePresenter for a page by that id, and the presenter answers through
 * onClassCourseSuccessView or onClassCourseError, which pass the results on to the ListFragment
 * base. A tapped course opens the teacher or the student detail screen according to the stored
 * flag.
 */
package com.quadalin.library.view;

import android.os.Bundle;

import com.syrovio.library.base.ListFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.adapter.CourseListAdapter;
import com.quadalin.library.contact.curriculum.ArtCoursePresenter;
import com.quadalin.library.contact.curriculum.contacts.ArtCourseContact;
import com.quadalin.library.model.CourseModel;

import java.util.List;

/**
 * 艺考课程
 */
public class ArtCourseCateCurriculumFragment extends ListFragment implements ArtCourseContact.View, CourseListAdapter.OnItemClickListener {
    //Adapter
    private CourseListAdapter mCurriculumInfoListAdapter;
    private ArtCoursePresenter mManagerCoursePresenter;

    public static ArtCourseCateCurriculumFragment newInstance(String id,boolean is_teacher) {
        ArtCourseCateCurriculumFragment curriculumFragment = new ArtCourseCateCurriculumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);

        bundle.putBoolean("is_teacher",is_teacher);
        curriculumFragment.setArguments(bundle);
        return curriculumFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because loadData uses it without a null check, so it must exist
        // before any page is requested.
        mManagerCoursePresenter = new ArtCoursePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

    }

    @Override
    public BaseQuickAdapter<CourseModel, BaseViewHolder> getBaseAdapter() {
        mCurriculumInfoListAdapter = new CourseListAdapter();
        // Taps come back to onItemClick with only the course id, not the whole CourseModel.
        mCurriculumInfoListAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mCurriculumInfoListAdapter.setEmptyView(emptyView);
        return mCurriculumInfoListAdapter;
    }


    @Override
    public void loadData(boolean isRefresh, int page, int pageSize) {
        // Page and page size come from the base class unchanged; only the category id is added,
        // taken from the arguments.
        mManagerCoursePresenter.classCoursePage(
                getArguments().getString("id"), isRefresh, page, pageSize);
    }


    @Override
    public void moreCourseErrorView(boolean isRefresh, String errorMsg) {

    }

    @Override
    public void onMoreCourseSuccessView(List<CourseModel> courseModels, boolean isRefresh, int count) {

    }

    @Override
    public void onClassCourseSuccessView(List<CourseModel> courseModels, boolean isRefresh, int count) {
        // Size and total count go to the base class first, then the items together with the base's
        // isHasMore result.
        loadSuccess(isRefresh, ListUtils.getSize(courseModels), count);
        onListSuccess(isRefresh, isHasMore(), courseModels);
    }

    @Override
    public void onClassCourseError(boolean isRefresh, String message) {
        // Errors are passed straight to the base with the refresh flag, so the base can tell a
        // failed refresh from a failed next page.
        onListError(isRefresh, message);
    }


    @Override
    public void onItemClick(String courseId) {
        // getBoolean returns false when the key is absent, so missing arguments lead to the
        // student detail screen.
        if(getArguments().getBoolean("is_teacher")) {
            TCurriculumDetailActivity.launch(getActivity(), courseId);
        }else{
            CurriculumDetailNewActivity.launch(getActivity(), courseId);
        }
    }
}
