/*
 * Binds art book items to a grid cell that shows a title, a read count and a rounded thumbnail,
 * and routes taps by the type string fixed at construction. With type "material", a tap reports a
 * picture click, but only when the cover image's file extension is an image type. With type
 * "appreciation", a tap reports a plain item click, and any other type ignores taps. When attached
 * to a grid, the first position after the data spans the whole row while hasMore is false, and
 * isLoadMoreView sets that flag.
 */
package com.sollenia.art.exam.adapter.art;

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
import com.sollenia.art.exam.model.art.ArtBookModel;

/**
 * @Description:美术手册
 */
public class ArtBookListAdapter extends BaseQuickAdapter<ArtBookModel, BaseViewHolder> {

    /**
     * May stay null; every click path checks it before calling, so taps before a listener is set
     * are dropped.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Chooses the click behaviour; if null or empty, taps do nothing.
     */
    private String type;
    /**
     * Read by the span lookup each time the grid lays out, not when it is set.
     */
    private boolean hasMore;

    public interface OnItemClickListener {
        void onItemClick(ArtBookModel artBook);
        void onPicItemClick(View view, ArtBookModel artBook, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ArtBookListAdapter(String type) {
        super(R.layout.item_art_book_info);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArtBookModel item) {
        TextView mTextView = helper.getView(R.id.tv_title);
        // The title is hidden with GONE rather than INVISIBLE, so a cell without a title takes no
        // space for it.
        if (!StringUtil.isEmpty(item.getArtTitle())) {
            mTextView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title, item.getArtTitle());
        } else {
            mTextView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_people_mun, mContext.getString(R.string.people_num, item.getReadCnt()));
        PhotoView photoView = helper.getView(R.id.iv_pic);
        // 不支持放大缩小
        photoView.disenable();
        // Loads the thumbnail with a corner value of 3 and shows the error drawable if loading
        // fails.
        ImageUtils.toRoundCorners(mContext, item.getThumbnailUrl(), R.drawable.img_pic_error, photoView, 3);
        // A new listener is set on every bind so it captures the item now bound to this recycled
        // view.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("material")) {
                        if (mOnItemClickListener != null && item.getArtCoverImage() != null) {
                            String str = item.getArtCoverImage();
                            // Takes the text after the last dot as the extension, e.g.
                            // "x/cover.jpg" gives "jpg"; with no dot, lastIndexOf gives -1 and the
                            // whole string is tested.
                            str = str.substring(str.lastIndexOf(".") + 1, str.length());
                            if (FileUtils.isImage(str)) {
                                // Position is read at click time, so it reflects moves made after
                                // binding.
                                mOnItemClickListener.onPicItemClick(view, item, helper.getLayoutPosition());
                            }
                        }
                    } else if (type.equals("appreciation")) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(item);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only stores the flag and triggers no relayout, so the span change shows on the next layout
     * pass.
     */
    public void isLoadMoreView(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 6 items and span count 3, position 6 returns 3 (a full row) when
                    // hasMore is false; with hasMore true, every position returns 1.
                    return !hasMore && position == getData().size() ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
