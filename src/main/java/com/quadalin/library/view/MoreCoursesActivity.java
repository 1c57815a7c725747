/*
 * Lists one student's courses page by page, each row showing cover, chapter count, learning
 * progress and price. loadData reads the stu_id extra on every call and asks
 * MyMoreCoursesPresenter for that page. The presenter answers through onStuMyCourseDtoSuccessView
 * or stuMyCourseDtoErrorView, which pass the result to the ListActivity helpers. The inner adapter
 * binds each CourseListModel and opens the course detail screen when a row is tapped.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.contact.curriculum.MyMoreCoursesPresenter;
import com.quadalin.library.contact.curriculum.contacts.MyMoreCoursesContact;
import com.quadalin.library.model.CourseListModel;

import java.util.List;

/**
 * 更多课程界面
 */
public class MoreCoursesActivity extends ListActivity implements MyMoreCoursesContact.View {

    private MyMoreCoursesPresenter mMyMoreCoursesPresenter;
    private MoreCoursesListAdapter mMoreCoursesListAdapter;

    public static void launch(Activity activity, String stuId) {
        Intent intent = new Intent(activity, MoreCoursesActivity.class);
        intent.putExtra("stu_id", stuId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // loadData uses this presenter, so it is built before super.initView runs the base setup.
        mMyMoreCoursesPresenter = new MyMoreCoursesPresenter(this);
        super.initView(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public BaseQuickAdapter<CourseListModel, BaseViewHolder> getBaseAdapter() {
        mMoreCoursesListAdapter = new MoreCoursesListAdapter();

        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mMoreCoursesListAdapter.setEmptyView(emptyView);
        return mMoreCoursesListAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int pageNo, int pageSize) {
        // stu_id comes from launch; the same id is sent for every page and every refresh.
        String stuId = getIntent().getStringExtra("stu_id");
        mMyMoreCoursesPresenter.stuMyCourseDto(stuId, isRefresh, pageNo, pageSize);
    }

    @Override
    public void onStuMyCourseDtoSuccessView(List<CourseListModel> list, boolean isRefresh, int pageNo) {
        List<CourseListModel> tmpList = list == null ? null : list;
        int totalCount = ListUtils.getSize(tmpList);
        // The page's item count is given to loadSuccess before isHasMore() is read for
        // onListSuccess.
        loadSuccess(isRefresh, totalCount, pageNo);
        onListSuccess(isRefresh, isHasMore(), list);
    }

    @Override
    public void stuMyCourseDtoErrorView(boolean isRefresh, String errorMessage) {
        onListError(isRefresh, errorMessage);
    }

    /**
     * Declared as an inner, non-static class so row clicks can use MoreCoursesActivity.this to
     * start the detail screen.
     */
    public class MoreCoursesListAdapter extends BaseQuickAdapter<CourseListModel, BaseViewHolder> {

        public MoreCoursesListAdapter() {
            super(R.layout.item_more_courses);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseListModel item) {
            LinearLayout layoutCourse = helper.getView(R.id.layout_course_view);

            // Rows whose course is null keep their slot but hide the whole course block.
            if (item.getCourse() != null) {
                ViewUtils.setVisible(layoutCourse);

                LinearLayout layoutLive = helper.getView(R.id.layout_live);
                // The live badge shows only for a live value of 1; the else branch is needed
                // because reused row views may carry an earlier row's visibility.
                if (item.getCourse().getLive() ==  1) {
                    layoutLive.setVisibility(View.VISIBLE);
                } else {
                    layoutLive.setVisibility(View.GONE);
                }

                helper.setText(R.id.tv_title, item.getCourse().getTitle());
                ImageView imgUrl = helper.getView(R.id.img_url);
                ImageUtils.toRoundCorners(mContext, item.getCourse().getCover(), R.drawable.img_pic_error, imgUrl, 4);
                // Example: chapterCnt 12 and chapterLearned 5 give "共12节" here and "已学5/12" on the
                // next line.
                helper.setText(R.id.tv_num, "共" + item.getCourse().getChapterCnt() + "节");
                helper.setText(R.id.tv_learning, "已学" + item.getMyCourse().getChapterLearned() + "/" + item.getCourse().getChapterCnt());
                // A price of exactly 0.0 shows "免费"; otherwise the double is appended as is, so a
                // price of 99 prints "¥99.0".
                helper.setText(R.id.tv_price, item.getCourse().getPrice() == 0.0 ? "免费" : "¥" + item.getCourse().getPrice());

                // The listener is set again on each bind because row views are reused for other
                // items.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CurriculumDetailNewActivity.launch(MoreCoursesActivity.this, item.getCourse().getId());
                    }
                });
            } else {
                ViewUtils.setGone(layoutCourse);
            }
        }
    }
}
