/*
 * Shows a list of image URLs as rounded image tiles in a RecyclerView and reports taps by position
 * to an optional callback. The list passed to the constructor is held as given, so changes made to
 * it appear after the adapter is notified.
 */
package com.quadalin.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.view.glide.ImageUtils;
import com.quadalin.library.R;

import java.util.List;

public class TeacherStyleViewAdapter extends RecyclerView.Adapter<TeacherStyleViewAdapter.ViewHolder> {

    private Context mContext;
    private onItemClick clickCb;
    /**
     * Held by reference; both getItemCount and binding read it directly, so it must not be null.
     */
    private List<String> imgListData;

    public TeacherStyleViewAdapter(Context context, onItemClick cbItem, List<String> imgListData) {
        mContext = context;
        this.clickCb = cbItem;
        this.imgListData = imgListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_style, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        // Uses the img_pic_error drawable from the syrovio library as the fallback, not one from
        // this module's R.
        ImageUtils.toRoundCorners(mContext,imgListData.get(pos), com.syrovio.library.R.drawable.img_pic_error,holder.img,3);
        // The position reported on a tap is pos as it was captured when this row was bound. A null
        // clickCb makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCb != null) {
                    clickCb.clickItem(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgListData.size();
    }

    /**
     * An inner holder that keeps the img_avatar view, found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img_avatar);
        }
    }

    public interface onItemClick {
        void clickItem(int pos);
    }
}
