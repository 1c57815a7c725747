/*
 * Shows a fixed list of course entries passed in through the launching Intent rather than fetched
 * from a server. launch packs the list and a teacher flag as extras. Each loadData call reads the
 * list back and feeds it to the ListActivity base through onMoreCourseSuccessView. The inner
 * adapter binds each entry and, on a tap, opens the teacher or the student course detail screen
 * depending on that flag.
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
import com.quadalin.library.model.LecturerDemeanorModel;

import java.io.Serializable;
import java.util.List;

public class AllCourseDataActivity extends ListActivity {
    private CourseListAdapter mCourseListAdapter;

    public static void launch(Activity activity, List<LecturerDemeanorModel.CourseInfoModel> models,boolean isTeacher){
        Intent intent = new Intent(activity, AllCourseDataActivity.class);
        // The cast needs the passed List implementation to be Serializable at run time, or it
        // throws ClassCastException; an ArrayList qualifies.
        intent.putExtra("select_model", (Serializable) models);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }


    @Override
    public BaseQuickAdapter<LecturerDemeanorModel.CourseInfoModel, BaseViewHolder> getBaseAdapter() {
        mCourseListAdapter = new CourseListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mCourseListAdapter.setEmptyView(emptyView);
        // Keeps any header shown together with the empty view instead of hiding it while the list
        // is empty.
        mCourseListAdapter.setHeaderAndEmpty(true);
        return mCourseListAdapter;
    }

    @Override
    public void loadData(final boolean isRefresh, int page, int pageSize) {
        // Every call, whether a refresh or a next page, reads the same full list from the Intent
        // and passes isRefresh false with the list size as the total count, so 5 entries give the
        // base a size of 5 and a count of 5.
        models = (List<LecturerDemeanorModel.CourseInfoModel>) getIntent()
                .getSerializableExtra("select_model");
        onMoreCourseSuccessView(models, false, models.size());

    }

    List<LecturerDemeanorModel.CourseInfoModel> models;


    public void onMoreCourseSuccessView(List<LecturerDemeanorModel.CourseInfoModel> courseModels, boolean isRefresh, int count) {
        // Reports the received size and the total count to the base class first, then hands over
        // the items together with the base's own isHasMore answer.
        loadSuccess(isRefresh, ListUtils.getSize(courseModels), count);
        onListSuccess(isRefresh, isHasMore(), courseModels);
    }

    public class CourseListAdapter extends BaseQuickAdapter<LecturerDemeanorModel.CourseInfoModel, BaseViewHolder> {
        public CourseListAdapter() {
            super(R.layout.item_more_courses);
        }

        @Override
        protected void convert(BaseViewHolder helper, final LecturerDemeanorModel.CourseInfoModel model) {
            LinearLayout layout_live = helper.getView(R.id.layout_live);

            // A live value of 1 shows the live badge; any other value hides it with GONE, so it
            // takes no space in the row.
            if (model.getCourse().getLive() == 1) {
                layout_live.setVisibility(View.VISIBLE);
            } else {
                layout_live.setVisibility(View.GONE);
            }

            TextView tv_num = helper.getView(R.id.tv_num);

            tv_num.setVisibility(View.GONE);

            ImageView iv_img = helper.getView(R.id.img_url);
            ImageUtils.toRoundCorners(mContext, model.getCourse().getCover(), R.drawable.img_pic_error, iv_img, 3);
            helper.setText(R.id.tv_title, model.getCourse().getTitle());
            // A price of exactly 0 shows a fixed free label; any other price gets the yuan sign in
            // front, so a price of 30 shows ¥30.
            helper.setText(R.id.tv_price, model.getCourse().getPrice() == 0 ? "免费" : "¥" + model.getCourse().getPrice());
            helper.setText(R.id.tv_learning, "共" + model.getCourse().getChapterCnt() + "节");

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The teacher flag is read from the Intent at tap time and defaults to false,
                    // so a launch without it opens the student detail screen.
                    if(getIntent().getBooleanExtra("is_teacher",false)){
                        TCurriculumDetailActivity.launch(AllCourseDataActivity.this,model.getCourse().getId());
                    }else{
                        CurriculumDetailNewActivity.launch(AllCourseDataActivity.this,model.getCourse().getId());

                    }
                }

            });
        }
    }
}
