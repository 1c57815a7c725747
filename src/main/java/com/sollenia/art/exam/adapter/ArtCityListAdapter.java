/*
 * Lists area entries as tappable names, highlighting the row whose position equals the stored
 * selection and passing each tap's position to a listener. A tap does not change the selection
 * itself; the caller calls setDefSelect, which redraws every row.
 */
package com.sollenia.art.exam.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrovio.library.model.AearInfoListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;

public class ArtCityListAdapter extends BaseQuickAdapter<AearInfoListModel, BaseViewHolder> {
    private OnItemListener onItemListener;

    /**
     * Position of the highlighted row, starting at the first row. A value of -1 skips styling
     * entirely, so recycled views keep whatever look they last had.
     */
    private int defItem = 0;

    public ArtCityListAdapter() {
        super(R.layout.item_city_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AearInfoListModel item) {
        final TextView textView = (TextView) helper.getView(R.id.tv_name);
        helper.setText(R.id.tv_name, item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    // The position is read at click time, so it reflects the row's current place
                    // rather than its place when bound.
                    onItemListener.onClick(v, helper.getLayoutPosition());
                }
            }
        });
        if (defItem != -1) {
            if (defItem == helper.getLayoutPosition()) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.tab_title_select_blue));
                textView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.tab_title_no_select));
                textView.setTextColor(mContext.getResources().getColor(R.color.color_606266));
            }
        }
    }


    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onClick(View view, int position);
    }

    public void setDefSelect(int position) {
        this.defItem = position;
        // A full refresh is needed because both the previously highlighted row and the new one
        // must be bound again.
        notifyDataSetChanged();
    }

    public int getDefItem() {
        return defItem;
    }
}
