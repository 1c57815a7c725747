/*
 * Shows the top level of categories as tabs. A tab is styled as selected through the background of
 * a separate view and its text colour, when its position equals defItem and its model's select
 * flag is set. setDefSelect stores the position, then flags the item with the matching id and
 * refreshes. Data is read from mData directly.
 */
package com.sollenia.art.exam.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.CateGoryTreeListModel;

import java.util.ArrayList;
import java.util.List;

public class MultilevelClassificationTopAdapter extends BaseQuickAdapter<CateGoryTreeListModel, BaseViewHolder> {
    private int defItem = 0;

    public MultilevelClassificationTopAdapter() {
        super(R.layout.mulyileve_tab_shape);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateGoryTreeListModel model) {
        TextView textView = helper.getView(R.id.tv_menu);
        View view = helper.getView(R.id.view_bg);
        helper.setText(R.id.tv_menu, model.getName());
        Log.e("ssssss", defItem + "\n" + model.isSelect());
        // For example, defItem 0 with the item at row 0 flagged gives the selected background
        // drawable, blue text and a disabled row; a flagged item at any other row still looks
        // unselected.
        if (defItem == helper.getLayoutPosition() && model.isSelect()) {
            //被点击选中颜色
            helper.itemView.setEnabled(false);
            view.setBackgroundResource(R.drawable.ic_tab_select_title);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_47a2ff));
        } else {
            helper.itemView.setEnabled(true);
            view.setBackgroundResource(R.drawable.tab_title_no_select);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_8e9eb1));
        }
    }

    public interface OnItemListener {
        void onClick(View v, int pos, CateGoryTreeListModel model);
    }

    public void setDefSelect(int position, String id) {
        // The position is stored before updateData, so the refresh inside updateData styles rows
        // against the new defItem.
        this.defItem = position;
        updateData(id);
    }

    /**
     * A null id, or an id with no match in mData, changes nothing and triggers no refresh. A match
     * sets that item's flag to true and redraws every row.
     */
    public void updateData(String id) {
        if (id != null) {
            List<CateGoryTreeListModel> oneCategoshow = new ArrayList<>();
            int dataPosition = getDataPosition(id);
            if (dataPosition >= 0) {
                Log.e("ssss", dataPosition + "111");
                mData.get(dataPosition).setSelect(true);
                oneCategoshow.addAll(mData);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear search that returns the first index whose id equals the given one, or -1 when the
     * list is empty or nothing matches.
     */
    public int getDataPosition(String id) {
        List<CateGoryTreeListModel> list = mData;
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i) != null) {
                    if (list.get(i).getId().equals(id)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public int getDefItem() {
        return defItem;
    }
}
