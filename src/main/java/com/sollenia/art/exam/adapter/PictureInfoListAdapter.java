/*
 * Binds art items into rows showing an optional title, a read count and a rounded thumbnail, and
 * routes a tap by the type string passed to the constructor. With "material", a tap reaches
 * onPicItemClick only when the resource URL ends in an image extension. With "appreciation", it
 * reaches onItemClick, and any other or empty type ignores taps. When attached to a grid, it lets
 * the row after the last data item span the full width once hasMore is false.
 */
package com.sollenia.art.exam.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.robotpen.utils.StringUtil;

import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.bm.library.PhotoView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.test.questions.library.model.ArtListInfoModel;

/**
 * 美术鉴赏的详情的adapter
 */

public class PictureInfoListAdapter extends BaseQuickAdapter<ArtListInfoModel,BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Fixed for the adapter's life and compared against "material" and "appreciation" on each tap.
     */
    private String type;
    /**
     * Set through isLoadMoreView and read only by the span lookup below.
     */
    private boolean hasMore;

    public PictureInfoListAdapter(String type) {
        super(R.layout.item_picture_info);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArtListInfoModel model) {
        TextView mTitleTv=helper.getView(R.id.tv_title);
        // The title view is hidden when the title is empty, so a recycled row never shows the
        // previous item's title.
        if (!StringUtil.isEmpty(model.getArtResource().getTitle())){
            mTitleTv.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title, model.getArtResource().getTitle());
        }else {
            mTitleTv.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_people_mun, mContext.getString(R.string.people_num,model.getArtResource().getTextReadCnt()));
        PhotoView mPhotoView=helper.getView(R.id.iv_pic);
        mPhotoView.disenable();
        ImageUtils.toRoundCorners(mContext, model.getArtResource().getThumbnailUrl(), R.drawable.img_pic_error, mPhotoView,3);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(type)) {
                    if (type.equals("material")) {
                        if (mOnItemClickListener != null) {
                            // The extension is the text after the last dot, so a URL ending in
                            // "a.jpg" checks "jpg"; a URL without a dot gives lastIndexOf -1, and
                            // the whole URL is checked.
                            if (FileUtils.isImage(model.getArtResource().getResoureUrl().substring(model.getArtResource().getResoureUrl().lastIndexOf(".") + 1, model.getArtResource().getResoureUrl().length()))){
                                // The position is read from the holder at tap time, not captured
                                // at bind time.
                                mOnItemClickListener.onPicItemClick(view, model, helper.getLayoutPosition());
                            }
                        }
                    } else if(type.equals("appreciation")) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(model);
                        }
                    }
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onPicItemClick(View view, ArtListInfoModel model, int position);
        void onItemClick(ArtListInfoModel model);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void isLoadMoreView(boolean hasMore) {
        this.hasMore = hasMore;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Only grid layouts get this lookup; under any other layout manager every row keeps
            // its default width.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position getData().size() is the first slot past the data. With 6 items and
                    // 3 columns, position 6 spans all 3 columns when hasMore is false, and every
                    // other position takes 1 column.
                    return (!hasMore&&position == getData().size() ) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
