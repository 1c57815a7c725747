/*
 * Binds course models to list rows, showing cover, title, price, chapter count and a live badge.
 * Row taps are forwarded as a course id to the single listener set through setOnItemClickListener.
 */
package com.quadalin.library.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.model.CourseModel;

public class CourseListAdapter extends BaseQuickAdapter<CourseModel, BaseViewHolder> {
    public CourseListAdapter() {
        super(R.layout.item_more_courses);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CourseModel item) {
        LinearLayout layoutLive = helper.getView(R.id.layout_live);
        // Only a live value of exactly 1 shows the badge; any other value hides it, which also
        // resets recycled rows.
        if (item.getLive() == 1){
            layoutLive.setVisibility(View.VISIBLE);
        }else {
            layoutLive.setVisibility(View.GONE);
        }

        TextView tv_num = helper.getView(R.id.tv_num);
        // The count label is hidden for every row in this list.
        tv_num.setVisibility(View.GONE);
        ImageView imgUrl = helper.getView(R.id.img_url);
        // Loads the cover with rounded corners and falls back to img_pic_error.
        ImageUtils.toRoundCorners(mContext,item.getCover(), R.drawable.img_pic_error,imgUrl,3);

        helper.setText(R.id.tv_title, item.getTitle());
        // A price of 0 shows 免费 (free); any other price is shown with ¥ in front.
        helper.setText(R.id.tv_price, item.getPrice() == 0 ? "免费" : "¥" + item.getPrice());
        helper.setText(R.id.tv_learning, "共" + item.getChapterCnt() + "节");

        // A new listener is set on each bind so that it captures this row's current item. The
        // listener field is read at click time, so a listener set after binding still takes
        // effect.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item.getId());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(String courseId);

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
