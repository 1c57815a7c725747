/*
 * Lists recently studied courses as cards with a rounded cover, a title and a live badge; a tap
 * opens the course detail screen for that course's id. Entries without a course are collapsed.
 */
package com.sollenia.art.exam.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.model.CourseListModel;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.sollenia.art.exam.R;

public class RecentLearningListAdapter extends BaseQuickAdapter<CourseListModel,BaseViewHolder> {
    public RecentLearningListAdapter() {
        super(R.layout.item_recent_learning);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CourseListModel model) {
        LinearLayout mLayout = holder.getView(R.id.layout_course_item);
        // Both branches set visibility every time because rows are recycled, and a row may switch
        // between an entry with a course and one without.
        if(model.getCourse() !=null){
            ViewUtils.setWarpVisible(mLayout);
            LinearLayout mLiveLayout = holder.getView(R.id.layout_live);
            // Only a live value of exactly 1 shows the badge.
            if(model.getCourse().getLive() == 1){
                mLiveLayout.setVisibility(View.VISIBLE);
            }else{
                mLiveLayout.setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_title,model.getCourse().getTitle());
            ImageView mUrlView = holder.getView(R.id.img_url);
            ImageUtils.toRoundCorners(mContext, model.getCourse().getCover(), R.drawable.img_pic_error,mUrlView,4);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the adapter's context to be an Activity.
                    CurriculumDetailNewActivity.launch((Activity)mContext,model.getCourse().getId());
                }
            });
        }else{
           ViewUtils.setGone(mLayout);
        }
    }
}
