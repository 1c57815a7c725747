/*
 * Shows the last level of categories as tab chips. A chip is styled as selected when its position
 * equals defItem and its model's select flag is set. setDefSelect stores the position and then
 * flags the item with the matching id and refreshes the list.
 */
package com.sollenia.art.exam.adapter;

import android.view.View;
import android.widget.TextView;

import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.CateGoryTreeListModel;

import java.util.List;

public class MultilevelClassificationLastAdapter extends BaseQuickAdapter<CateGoryTreeListModel, BaseViewHolder> {
    private int defItem = 0;

    public MultilevelClassificationLastAdapter() {
        super(R.layout.mulyileve_last_tab_shape);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateGoryTreeListModel model) {
        TextView textView = helper.getView(R.id.tv_menu);
        helper.setText(R.id.tv_menu, model.getName());
        // For example, defItem 1 with the item at row 1 flagged gives the blue background, white
        // text and a disabled row; every other row gets the unselected look.
        if (defItem == helper.getLayoutPosition() && model.isSelect()) {
            //被点击选中颜色
            helper.itemView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.shape_blue_fifteen_bg);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        } else {
            helper.itemView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.tab_title_no_select);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_8e9eb1));
        }
    }

    public void setDefSelect(int position, String id) {
        // defItem is stored before updateData, so the refresh that updateData triggers styles rows
        // against the new position.
        this.defItem = position;
        updateData(id);


    }

    /**
     * A null id, or an id with no match, sets no flag and triggers no refresh. A match only sets
     * its flag to true and leaves other items' flags as they are.
     */
    public void updateData(String id) {
        if (id != null) {
            int dataPosition = getDataPosition(id);
            if (dataPosition >= 0) {
                getData().get(dataPosition).setSelect(true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear search that returns the first index whose id equals the given one, or -1 for an empty
     * list or no match.
     */
    public int getDataPosition(String id) {
        List<CateGoryTreeListModel> list = getData();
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

    public interface OnItemListener {
        void onClick(View v, int pos, CateGoryTreeListModel model);
    }

    public int getDefItem() {
        return defItem;
    }
}
