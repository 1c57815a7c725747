/*
 * Shows each outer row, a list of categories, as a nested vertical list driven by a new
 * MultilevelClassificationAdapter. A synthetic first entry, built from the tag id, heads each
 * list. A tap in a nested list marks the chosen model, moves that inner adapter's selection, and
 * reports the outer row position with the model to OnItemListener.
 */
package com.sollenia.art.exam.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.CateGoryTreeListModel;

import java.util.ArrayList;
import java.util.List;

public class MultilevelClassificationTwoAdapter extends BaseQuickAdapter<List<CateGoryTreeListModel>, BaseViewHolder> {

    private OnItemListener onItemListener;
    /**
     * The id is read at bind time, so setTagId must be called before rows bind or are refreshed
     * for the synthetic entry to carry it.
     */
    private String id;

    public MultilevelClassificationTwoAdapter() {
        super(R.layout.item_leve_two);
    }

    public void setTagId(String id) {
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<CateGoryTreeListModel> item) {

        RecyclerView mRecyclerView = helper.getView(R.id.item_leve);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // A new inner adapter on every bind starts with defItem 0. The synthetic entry is created
        // with its select flag set, so it is highlighted after each bind.
        MultilevelClassificationAdapter mMultilevelClassificationAdapter = new MultilevelClassificationAdapter();
        List<CateGoryTreeListModel> listModels = new ArrayList<>();
        CateGoryTreeListModel listModel = new CateGoryTreeListModel(id, "全部", true);
        listModels.add(listModel);
        for (int i = 0; i < item.size(); i++) {
            listModels.add(item.get(i));
        }
        mMultilevelClassificationAdapter.setNewData(listModels);

        mRecyclerView.setAdapter(mMultilevelClassificationAdapter);
        // The touch listener from an earlier bind is kept as a view tag and removed here. Without
        // this, a recycled RecyclerView would collect listeners, and one tap would fire several
        // callbacks.
        Object oldListener = mRecyclerView.getTag(R.id.item_leve);
        if (oldListener instanceof RecyclerView.OnItemTouchListener) {
            mRecyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldListener);
        }
        OnItemClickListener itemTouchListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CateGoryTreeListModel ca = mMultilevelClassificationAdapter.getItem(position);
                if (position != 0) {
                    if (position == mMultilevelClassificationAdapter.getDefItem()) {
                        return;
                    } else {
                        ca.setSelect(true);
                        mMultilevelClassificationAdapter.setDefSelect(position);
                        if (onItemListener != null) {
                            // This reports the outer row's position, not the tapped inner
                            // position, together with the inner model that was chosen.
                            onItemListener.onClick(view, helper.getLayoutPosition(), ca);
                        }
                    }
                } else {
                    ca.setSelect(true);
                    mMultilevelClassificationAdapter.setDefSelect(position);
                    if (onItemListener != null) {
                        onItemListener.onClick(view, helper.getLayoutPosition(), ca);
                    }

                }

            }
        };
        mRecyclerView.addOnItemTouchListener(itemTouchListener);
        // The tag key must be a resource id; R.id.item_leve serves as that key here.
        mRecyclerView.setTag(R.id.item_leve, itemTouchListener);
    }

    public interface OnItemListener {
        void onClick(View v, int pos, CateGoryTreeListModel model);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
