/*
 * Shows category names as selectable chips. A row is highlighted and disabled only when its
 * position equals defItem and its model's select flag is set. Taps go to the OnItemListener with
 * the row position and model.
 */
package com.sollenia.art.exam.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.CateGoryTreeListModel;

public class MultilevelClassificationAdapter extends BaseQuickAdapter<CateGoryTreeListModel, BaseViewHolder> {

    /**
     * Defaults to the first row. A value of -1 skips the styling step entirely.
     */
    private int defItem = 0;
    private OnItemListener onItemListener;

    public MultilevelClassificationAdapter() {
        super(R.layout.item_leve_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateGoryTreeListModel model) {
        TextView textView = helper.getView(R.id.tv_name);
        helper.setText(R.id.tv_name, model.getName());
        // The listener is attached again on every bind, so a recycled row reports its current
        // model.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onClick(v, helper.getLayoutPosition(), model);
                }
            }
        });

        if (defItem != -1) {
            // Both conditions must hold. For example, with defItem 2, a model at row 2 with a
            // select flag of false still gets the unselected colours.
            if (defItem == helper.getLayoutPosition() && model.isSelect()) {
                //被点击选中颜色
                helper.itemView.setEnabled(false);
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_five_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            } else {
                helper.itemView.setEnabled(true);
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));
                textView.setTextColor(mContext.getResources().getColor(R.color.color_606266));
            }
        }
    }

    public int getDefItem() {
        return defItem;
    }

    /**
     * Only stores the index; rows restyle when they are next bound.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onClick(View v, int pos, CateGoryTreeListModel model);
    }
}
