/*
 * Shows a grid of image paths as avatar tiles, followed by one extra "add" tile while the list
 * holds fewer than selectMax entries. The add tile shows the default portrait and calls the
 * listener given to the constructor, while image tiles are loaded with Glide and report clicks
 * with their current position and the whole list. setList swaps the backing list without
 * notifying, so callers must refresh the view themselves; delete updates both the list and the
 * view.
 */
package com.sollenia.art.exam.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.view.portrait.UserHeadView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollenia.art.exam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改用户头像
 */
public class AvatarSelectAdapter extends RecyclerView.Adapter<AvatarSelectAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Backing list of image locations passed to Glide; setList replaces the reference itself
     * rather than copying it.
     */
    private ArrayList<String> list = new ArrayList<>();
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    /**
     * Upper bound on images: once the list reaches it, the add tile disappears.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public AvatarSelectAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public List<String> getData() {
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9 and 3 images this returns 4 (last slot is the add tile); with 9 images
        // it returns 9 and no add tile is shown.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_avatar_select, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 判断当前位置是否还需要显示添加按钮
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        // The slot right after the last image is the add tile, so for 3 images position 3 matches;
        // at selectMax this position is never reached.
        return position == size;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mTvAvatar.setImageResource(R.drawable.ic_user_portrait);
            holder.mTvAvatar.setOnClickListener(view -> mOnAddPicClickListener.onAddPicClick());
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(list.get(position))
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mTvAvatar.getImageViewHead());
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(view -> {
                    // Position is read at click time, not captured at bind, so it stays correct
                    // after items above were removed.
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, list);
                });
            }
        }
    }

    /**
     * 删除
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                // Rebinds the items from the removed index onward so the shifted tiles and the add
                // tile refresh.
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only edits the list; nothing tells the RecyclerView, so the caller must notify it.
     */
    public void remove(int position) {
        if (list != null) {
            list.remove(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserHeadView mTvAvatar;

        public ViewHolder(View view) {
            super(view);
            mTvAvatar = view.findViewById(R.id.tv_avatar);
        }
    }

    /**
     * Checked during binding, so a listener set after tiles were bound only takes effect once they
     * are rebound.
     */
    private OnItemClickListener mItemClickListener;

    //定义点击的回调接口
    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<String> v);
    }

    //写一个公共的方法
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
