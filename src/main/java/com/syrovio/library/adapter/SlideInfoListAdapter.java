/*
 * Binds each ItemData into an item_slide_select row by setting its value as the txt_info text,
 * with no click handling of its own.
 */
package com.syrovio.library.adapter;

import com.syrovio.library.R;
import com.syrovio.library.model.ItemData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Desc : 侧滑选择
 */
public class SlideInfoListAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {


    public SlideInfoListAdapter() {
        super(R.layout.item_slide_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemData item) {
        helper.setText(R.id.txt_info, item.getValue());
    }
}
