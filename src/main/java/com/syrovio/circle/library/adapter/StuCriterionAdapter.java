/*
 * Binds criterion items into rows that show either a criterion-type heading (type 1) or a
 * criterion name (type 2 or any other value). Status 0 highlights the name with black text and a
 * blue border. For other statuses, the view's own defaults, saved once in a tag, restore its look.
 */
package com.syrovio.circle.library.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.model.StuWorkCriterionModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 圈子作业管理标准Adapter
 */
public class StuCriterionAdapter extends BaseQuickAdapter<StuWorkCriterionModel, BaseViewHolder> {
    /**
     * The caller supplies the row layout, which must contain ly_criterion_type, tv_criterion_name
     * and tv_criterion_type.
     */
    public StuCriterionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuWorkCriterionModel item) {
        if (item != null) {
            LinearLayout ly_criterion_type = (LinearLayout) helper.getView(R.id.ly_criterion_type);
            TextView tv_criterion_name = (TextView) helper.getView(R.id.tv_criterion_name);
            TextView tv_criterion_type = (TextView) helper.getView(R.id.tv_criterion_type);
            // The first time this view is bound, before any status styling, the name view's
            // original text colours and background are stored in a view tag, so a recycled view
            // can return to its layout look. Later binds read the saved pair instead of the
            // current, possibly highlighted, values.
            Object[] nameDefaults = (Object[]) tv_criterion_name.getTag(R.id.tv_criterion_name);
            if (nameDefaults == null) {
                nameDefaults = new Object[]{tv_criterion_name.getTextColors(), tv_criterion_name.getBackground()};
                tv_criterion_name.setTag(R.id.tv_criterion_name, nameDefaults);
            }
            // A null type is treated like type 2 and shows the name.
            if (item.getType() != null && item.getType().intValue() == 1) {
                ly_criterion_type.setVisibility(View.VISIBLE);
                tv_criterion_name.setVisibility(View.GONE);
                tv_criterion_type.setText("");
                tv_criterion_type.setText(item.getCriterionTypeName());
            } else if (item.getType() != null && item.getType().intValue() == 2) {
                ly_criterion_type.setVisibility(View.GONE);
                tv_criterion_name.setVisibility(View.VISIBLE);
                tv_criterion_name.setText(item.getCriterionName());
            } else {
                ly_criterion_type.setVisibility(View.GONE);
                tv_criterion_name.setVisibility(View.VISIBLE);
                tv_criterion_name.setText(item.getCriterionName());
            }

            // getStatus() must be non-null, since it is unboxed here. Status 0 gets black text and
            // the blue border, and other statuses get the colour and background the view had from
            // its layout.
            if(item.getStatus().intValue() == 0){
                tv_criterion_name.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                tv_criterion_name.setBackgroundResource(R.drawable.border_line_blue);
            } else {
                tv_criterion_name.setTextColor((ColorStateList) nameDefaults[0]);
                tv_criterion_name.setBackgroundDrawable((Drawable) nameDefaults[1]);
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }


}
