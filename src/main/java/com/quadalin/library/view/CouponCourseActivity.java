/*
 * Shows the paged list of courses for the coupon id passed in at launch, and tapping a course
 * opens its detail screen. The base list screen asks loadData for a page, which hands the id and
 * paging values to the presenter. The presenter answers through onMoreCourseSuccessView or
 * moreCourseErrorView, which feed the base class's paging bookkeeping and list update. The adapter
 * built in getBaseAdapter renders each course row.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.contact.curriculum.CouponCourseListPresenter;
import com.quadalin.library.contact.curriculum.contacts.CouponCourseListContact;
import com.quadalin.library.model.CourseModel;

import java.util.List;

public class CouponCourseActivity extends ListActivity implements CouponCourseListContact.View {

    private CourseListAdapter mCourseListAdapter;
    private CouponCourseListPresenter mAssignCourseListPresenter;

    /**
     * Starts the screen with the coupon id under the "select_id" extra, which loadData reads back
     * on every page request.
     */
    public static void launch(Activity activity, String selectId) {
        Intent intent = new Intent(activity, CouponCourseActivity.class);
        intent.putExtra("select_id", selectId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before super.initView, so it is already set if the base setup calls loadData,
        // which uses it.
        mAssignCourseListPresenter = new CouponCourseListPresenter(this);
        super.initView(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public BaseQuickAdapter<CourseModel, BaseViewHolder> getBaseAdapter() {
        mCourseListAdapter = new CourseListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage("此优惠卷为其他专业课程, 请关注我们后续的优惠哦");
        mCourseListAdapter.setEmptyView(emptyView);
        // Keeps any header visible while the empty view shows, instead of the empty view replacing
        // it.
        mCourseListAdapter.setHeaderAndEmpty(true);
        return mCourseListAdapter;
    }

    @Override
    public void onMoreCourseSuccessView(List<CourseModel> model, boolean loadMore, int total) {
        List list = model;
        if (model == null) {
            list = null;
        }
        // Paging counters are updated first, so isHasMore on the next line already reflects the
        // page just received.
        loadSuccess(loadMore, ListUtils.getSize(list), total);
        onListSuccess(loadMore, isHasMore(), list);
    }

    @Override
    public void moreCourseErrorView(boolean isloadMore, String error) {
        onListError(isloadMore, error);
    }

    @Override
    public void loadData(boolean loadMore, int page, int pageSize) {
        mAssignCourseListPresenter.listCouponCourse(getIntent().getStringExtra("select_id"), loadMore, page, pageSize);
    }

    public class CourseListAdapter extends BaseQuickAdapter<CourseModel, BaseViewHolder> {
        public CourseListAdapter() {
            super(R.layout.item_more_courses);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CourseModel model) {
            LinearLayout liveTagView = holder.getView(R.id.layout_live);
            // Only a live value of exactly 1 shows the live tag; any other value hides it, which
            // also resets recycled rows.
            if (model.getLive() == 1) {
                liveTagView.setVisibility(View.VISIBLE);
            } else {
                liveTagView.setVisibility(View.GONE);
            }
            TextView purchaseNumTxt = holder.getView(R.id.tv_num);
            // The purchase count view in the shared row layout is always hidden on this screen.
            purchaseNumTxt.setVisibility(View.GONE);
            //显示图片
            ImageView imageView = holder.getView(R.id.img_url);
            ImageUtils.toRoundCorners(mContext, model.getCover(), R.drawable.img_pic_error, imageView, 3);
            //显示名称
            holder.setText(R.id.tv_title, model.getTitle());
            //显示价格
            holder.setText(R.id.tv_price, model.getPrice() == 0 ? "免费" : "¥" + model.getPrice());
            //显示课程总节数
            holder.setText(R.id.tv_learning, "共" + model.getChapterCnt() + "节");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final model is captured, so each row opens the detail screen for its own
                    // course id.
                    CurriculumDetailNewActivity.launch(CouponCourseActivity.this, model.getId());
                }
            });
        }
    }
}
