/*
 * Shows a vertical list of categories, each row holding a name and a horizontal strip of its
 * subcategories as cards. For every bound row, convert builds a fresh inner
 * MusicTheoryTwoListAdapter, gives it a background chosen from the row's position and fills it
 * with that row's subcategories. Each card shows a question count and a completion ring. A tap
 * hands the card's id to the single listener kept on the outer adapter, which every inner adapter
 * reads through the enclosing instance.
 */
package com.sollenia.art.exam.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.state.EmptyView;
import com.syrovio.library.widget.CircleProgressView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.CateGoryTreeListModel;

/**
 * 乐理列表的Adapter
 */

public class MusicTheoryListAdapter extends BaseQuickAdapter<CateGoryTreeListModel,BaseViewHolder> {
    /**
     * Read when a card is tapped rather than when it is bound, so a listener set after rows are
     * bound still receives taps.
     */
    private OnItemClickListener mOnItemClickListener;

    public MusicTheoryListAdapter() {
        super(R.layout.item_music_theory);
    }
    @Override
    protected void convert(BaseViewHolder helper,final CateGoryTreeListModel item) {
        helper.setText(R.id.tv_tag_name,item.getName());
        RecyclerView mRecyclerView=helper.getView(R.id.view_music_theory_two);
        // Turned off so the horizontal strip does not join nested scrolling with the vertical list
        // around it.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        MusicTheoryTwoListAdapter mMusicTheoryListAdapter = new MusicTheoryTwoListAdapter();
        // Backgrounds cycle through four colors by row: row 5 gives 5 % 4 = 1, so its cards get
        // the green background.
        if (helper.getLayoutPosition() % 4 == 0) {
            mMusicTheoryListAdapter.setBagRes(R.drawable.bg_red_pra);
        } else if (helper.getLayoutPosition() % 4 == 1) {
            mMusicTheoryListAdapter.setBagRes(R.drawable.bg_green_pra);
        } else if (helper.getLayoutPosition() % 4 == 2) {
            mMusicTheoryListAdapter.setBagRes(R.drawable.bg_blue_pra);
        } else if (helper.getLayoutPosition() % 4 == 3) {
            mMusicTheoryListAdapter.setBagRes(R.drawable.bg_violet_pra);
        }
        mMusicTheoryListAdapter.setNewData(item.getSubCates());
        mRecyclerView.setAdapter(mMusicTheoryListAdapter);
        // Shown by the inner list when the row's subcategory list holds no items.
        EmptyView emptyView = new EmptyView(mContext);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(mContext.getString(R.string.empty_data_tips));
        mMusicTheoryListAdapter.setEmptyView(emptyView);
    }
    /**
     * Non-static so its click handler can reach the outer adapter's listener. The row's convert
     * sets bgRes before handing it the data.
     */
    public class MusicTheoryTwoListAdapter extends BaseQuickAdapter<CateGoryTreeListModel,BaseViewHolder> {

        int bgRes;

        public MusicTheoryTwoListAdapter() {
            super(R.layout.item_music_theory_two);
        }

        public void setBagRes(int res) {
            bgRes = res;
        }

        @Override
        protected void convert(BaseViewHolder helper, final CateGoryTreeListModel item) {
            // Every card has a fixed 117 by 144 dp size; only the side margins differ by position.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewUtils.dip2pxInt(mContext, 117), ViewUtils.dip2pxInt(mContext, 144));
            //判断当前是第几个条目
            if (helper.getLayoutPosition() == 0) {
                // A strip with a single card takes this branch, so that card gets 15 dp on the
                // left and 3.5 dp on the right.
                mParams.setMargins(ViewUtils.dip2pxInt(mContext, 15), 0, ViewUtils.dip2pxInt(mContext, 3.5f), 0);
                helper.itemView.setLayoutParams(mParams);
            } else if (helper.getLayoutPosition() == getItemCount() - 1) {
                mParams.setMargins(ViewUtils.dip2pxInt(mContext, 3.5f), 0, ViewUtils.dip2pxInt(mContext, 15), 0);
                helper.itemView.setLayoutParams(mParams);
            } else {
                mParams.setMargins(ViewUtils.dip2pxInt(mContext, 3.5f), 0, ViewUtils.dip2pxInt(mContext, 3.5f), 0);
                helper.itemView.setLayoutParams(mParams);
            }
            helper.itemView.setBackgroundResource(bgRes);
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_num, mContext.getString(R.string.common_questions,item.getData().getData().getAskCnt()));
            CircleProgressView mProgressView = (CircleProgressView) helper.getView(R.id.progress_view);
            // The label uses the rounded rate while the ring gets the rate cast to int, which
            // drops the fraction: a rate of 66.7 draws the ring at 66.
            mProgressView.setCenterText(MathUtils.roundingMoreTwoMode(item.getData().getData().getDoneRate()) + "%");
            mProgressView.setProgress((int) item.getData().getData().getDoneRate());
            mProgressView.setSpeed(0);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(item.getId());
                    }

                }
            });
        }
    }
    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
