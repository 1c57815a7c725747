/*
 * Backs a RecyclerView that shows one row per image URL. Each row inflates item_detail_img, and
 * Glide loads that position's URL into its image view, using the activity for the load.
 */
package com.syrovio.circle.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrovio.circle.library.R;

import java.util.ArrayList;

/**
 * 详情图片: the pictures of a question, one under the other at the full width.
 */
public class DetailImgAdapter extends RecyclerView.Adapter<DetailImgAdapter.ViewHolder> {

    /**
     * Glide.with(activity) ties each load to this activity's lifecycle.
     */
    private final Activity activity;
    /**
     * Held by reference; changes to the caller's list show only after the caller notifies the
     * adapter.
     */
    private final ArrayList<String> imgList;

    public DetailImgAdapter(Activity activity, ArrayList<String> imgList) {
        this.activity = activity;
        this.imgList = imgList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(activity).load(imgList.get(position)).into(holder.img);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return imgList == null ? 0 : imgList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.iv_detail_img);
        }
    }
}
