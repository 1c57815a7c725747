/*
 * Stand-in for the picker demo's GridImageAdapter (com.luck.picture.lib.adapter): a grid of the picked media,
 * each with a delete button, followed by an "add" cell while fewer than selectMax are held. Cells use the
 * layout file_select_image (fiv, iv_del, tv_duration), as SelectFileListAdapter does.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.R;
import com.luck.picture.lib.adapter.listener.OnItemClickListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the picked media as cells and puts the add cell at position list.size(). For example,
 * with selectMax 9, three items give four cells, and nine give nine with no add cell. The delete
 * button removes the item from the list given to setList, which is the same list getData returns.
 * It then notifies the removal so the later cells rebind. A cell click passes its current adapter
 * position to the item listener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private final LayoutInflater inflater;
    private final onAddPicClickListener addPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener itemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.file_select_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext()).clear(holder.image);
        holder.duration.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.image.setImageResource(R.drawable.stub_picture_add);
            holder.delete.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(R.string.stub_picture_add);
            holder.itemView.setOnClickListener(v -> addPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia item = list.get(position);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, list.size());
            }
        });
        String mimeType = item.getMimeType();
        boolean audio = PictureMimeType.eqAudio(mimeType);
        if (audio || PictureMimeType.eqVideo(mimeType)) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    audio ? R.drawable.picture_icon_audio : R.drawable.picture_icon_video, 0, 0, 0);
            holder.duration.setText(DateUtils.formatDurationTime(item.getDuration()));
        } else {
            holder.duration.setVisibility(View.GONE);
        }
        if (audio) {
            holder.image.setImageResource(R.drawable.picture_audio_placeholder);
        } else {
            // The compressed file wins over the cut one, and both over the original.
            String path = item.isCompressed() ? item.getCompressPath()
                    : item.isCut() ? item.getCutPath() : item.getPath();
            boolean content = path.startsWith("content://") && !item.isCut() && !item.isCompressed();
            Glide.with(holder.itemView.getContext())
                    .load(content ? Uri.parse(path) : path)
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;
        final TextView duration;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            delete = view.findViewById(R.id.iv_del);
            duration = view.findViewById(R.id.tv_duration);
        }
    }
}
