/*
 * Binds a ranked list of works into rows with a medal badge for the top three positions, the
 * author's avatar and name, a description and a score. Tapping a row passes its model to the
 * OnItemClickListener set by the host.
 */
package com.syrovio.circle.library.adapter;

import android.view.View;
import android.widget.ImageView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.model.WorkRankListModel;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 排行详情
 */
public class RankInfoListAdapter extends BaseQuickAdapter<WorkRankListModel, BaseViewHolder> {

    /**
     * Optional; checked for null at click time.
     */
    private OnItemClickListener mOnItemClickListener;

    public RankInfoListAdapter() {
        super(R.layout.item_top_art_rank_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorkRankListModel model) {
        // The rank comes from the row's layout position, so the list must already be sorted by
        // rank. Only positions 0, 1 and 2 set a badge, and later rows clear it here.
        int ranking = helper.getLayoutPosition();
        ImageView ivPosition = (ImageView) helper.getView(R.id.iv_position);
        if (ranking == 0) {
            ivPosition.setImageResource(R.drawable.icon_ranking_one);
        } else if (ranking == 1) {
            ivPosition.setImageResource(R.drawable.icon_ranking_two);
        } else if (ranking == 2) {
            ivPosition.setImageResource(R.drawable.icon_ranking_there);
        } else {
            ivPosition.setImageDrawable(null);
        }
        UserHeadView userHeadView = (UserHeadView) helper.getView(R.id.iv_head_portrait);
        userHeadView.setHead(model.getAuthorName(), 12, model.getAuthorAvatar());
        helper.setText(R.id.tv_name, model.getAuthorName());
        // Concatenating with an empty string turns the description and the numeric score into
        // text. setText with a bare int would be read as a resource id.
        helper.setText(R.id.tv_dec, "" + model.getDesc());
        helper.setText(R.id.tv_fraction, "" + model.getScore());

        // A new listener replaces the old one on each bind, so a click reports the model currently
        // in this row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(model);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemViewClick(WorkRankListModel model);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
