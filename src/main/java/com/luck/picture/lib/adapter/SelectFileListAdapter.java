/*
 * Shows the chosen media items as RecyclerView rows, each with a thumbnail, a duration badge for
 * video or audio, and a delete button. Deleting a row removes it from the adapter's own data list
 * and updates the rows. It then shows or hides the ImageView passed to the constructor by how many
 * items remain, and reports the deletion to the listener. Tapping a row reports its position and
 * view to the same listener, which is set through setOnItemClickListener.
 */
package com.luck.picture.lib.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;

public class SelectFileListAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {


    /**
     * Returned for every position, so all rows share one layout.
     */
    public static final int TYPE_PICTURE = 2;


    private OnItemClickListener mOnItemClickListener;

    /**
     * Owned by the caller; shown only while more than three items remain after a delete.
     */
    private ImageView imgSlipMore;

    public SelectFileListAdapter(ImageView imgSlipMore) {
        super(R.layout.file_select_image);
        this.imgSlipMore = imgSlipMore;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView ivChoose = helper.getView(R.id.fiv);
        ImageView ivDel = helper.getView(R.id.iv_del);
        TextView mTvDuration = helper.getView(R.id.tv_duration);
        ivDel.setVisibility(View.VISIBLE);
        ivDel.setOnClickListener(v -> {
            // The layout position is read at click time, since earlier deletes shift rows; -1
            // means the row is no longer laid out.
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition != -1 && mData.size()>layoutPosition) {
                mData.remove(layoutPosition);
                notifyItemRemoved(layoutPosition);
                // For example, deleting one of five items leaves four, so the view stays visible;
                // deleting from four leaves three and hides it.
                if(mData.size() >3) {
                    imgSlipMore.setVisibility(View.VISIBLE);
                }else {
                    imgSlipMore.setVisibility(View.INVISIBLE);
                }
                // Rebinds the rows from the removed position on, so each later row's delete button
                // reads its new position.
                notifyItemRangeChanged(layoutPosition, mData.size());
                if (mOnItemClickListener != null) {
                    // The position is read again here, after the item has already been removed.
                    mOnItemClickListener.onItemDelectClick(helper.getLayoutPosition());
                }
            }
        });
        // Clear what a recycled row may still show or load from its previous item.
        Glide.with(mContext).clear(ivChoose);
        ivChoose.setImageDrawable(null);
        mTvDuration.setVisibility(View.GONE);
        helper.itemView.setOnClickListener(null);
        // A null item or an empty path leaves the row blank, with no click listener on the row.
        if (item == null) {
            return;
        }
        String path = "";
        if (TextUtils.isEmpty(item.getPath())) {
            return;
        }

        item.getChooseModel();

        // Picks the newest output: a cropped, uncompressed item shows its crop path. Any
        // compressed item, cropped or not, shows its compress path. Otherwise the original path is
        // used.
        if (item.isCut() && !item.isCompressed()) {
            // 裁剪过
            path = item.getCutPath();
        } else if (item.isCompressed() || (item.isCut() && item.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = item.getCompressPath();
        } else {
            // 原图
            path = item.getPath();
        }
        // These logs only trace the item's paths; they don't affect what the row shows.
        Log.i(TAG, "原图地址::" + item.getPath());

        if (item.isCut()) {
            Log.i(TAG, "裁剪地址::" + item.getCutPath());
        }
        if (item.isCompressed()) {
            Log.i(TAG, "压缩地址::" + item.getCompressPath());
            Log.i(TAG, "压缩后文件大小::" + (new File(item.getCompressPath()).length() / 1024) + "k");
        }

        if (!TextUtils.isEmpty(item.getAndroidQToPath())) {
            Log.i(TAG, "Android Q特有地址::" + item.getAndroidQToPath());
        }
        if (item.isOriginal()) {
            Log.i(TAG, "是否开启原图功能::" + true);
            Log.i(TAG, "开启原图功能后地址::" + item.getOriginalPath());
        }

        long duration = item.getDuration();

        // Shown for video; audio turns it on below. Every other type keeps the video icon while
        // the badge stays hidden.
        mTvDuration.setVisibility(PictureMimeType.eqVideo(item.getMimeType()) ? View.VISIBLE : View.GONE);
        boolean eqAudio = PictureMimeType.eqAudio(item.getMimeType());
        if (eqAudio) {
            mTvDuration.setVisibility(View.VISIBLE);
            mTvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
        } else {
            mTvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
        }
        mTvDuration.setText(DateUtils.formatDurationTime(duration));

        if (eqAudio) {
            ivChoose.setImageResource(R.drawable.picture_audio_placeholder);
        } else {
            Glide.with(mContext)
                    .load(path.startsWith("content://") && !item.isCut() && !item.isCompressed() ? Uri.parse(path) : path)
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivChoose);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(helper.getLayoutPosition(), helper.itemView);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PICTURE;
    }

    /**
     * Callbacks for row taps and for deletes made by the row's delete button.
     */
    public interface OnItemClickListener {
        // 当RecyclerView某个itemView点击时回调
        void onItemClick(int position, View v);

        void onItemDelectClick(int position);

    }
}
