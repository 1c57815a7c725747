/*
 * A popup menu that lists rows of an optional icon and a title in a vertical RecyclerView and
 * reports which row was tapped by its position. The constructor inflates the content, sets up the
 * window and attaches the adapter, which reads the rows and the click listener straight from this
 * window's fields. setList replaces the rows and refreshes the adapter. The three show methods
 * place the window from the anchor's on-screen location, or at the screen origin when the anchor
 * is GONE. Tapping a row closes the window and then calls the listener.
 */
package com.sollenia.art.exam.view.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.R;

import java.util.List;

public class ToolbarPopupWindow extends PopupWindow {

    private Context mContext;
    private View mContentView;
    /**
     * Rows read by the adapter; null until setList is called, which getItemCount treats as an
     * empty menu.
     */
    private List<BuilderItem> mList;
    private OnItemClickListener mOnItemClickListener;
    private PopItemAdapter mAdapter;

    public ToolbarPopupWindow(Context context) {
        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.toolbar_popup_win, null);
        // Measures the content once so a measured size exists before the first show;
        // showAtDropDownRight(View) measures again before it uses the width.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        // 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        setFocusable(true);

        // 设置popwindow外部可点击
        setOutsideTouchable(true);

        // fully transparent white
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        update();
        RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PopItemAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    public void showAtDropDownRight(View anchor) {
        // A GONE anchor has no usable position, so the popup falls back to the top-left of the
        // screen.
        if (anchor.getVisibility() == View.GONE) {
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Lines up the popup's right edge with the anchor's right edge, 4 px above the
            // anchor's bottom. Example: anchor at x=900, width 100, popup width 300 gives x=700;
            // anchor at y=50, height 56 gives y=102.
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() - mContentView.getMeasuredWidth(), location[1]
                    + anchor.getHeight() - 4);
        }
    }

    public void showAtDropDownRight(View anchor, int xOffset) {
        if (anchor.getVisibility() == View.GONE) {
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Example: anchor at x=900, width 100 and xOffset 170 give 900 - 100 - 100 = 700, with
            // the float result cut to an int; y is the same as in the other right-hand variant.
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, (int) (location[0] - anchor.getWidth() - xOffset / 1.7f),
                    location[1] + anchor.getHeight() - 4);
        }
    }

    public void showAtDropDownLeft(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Lines up the popup's left edge with the anchor's left edge, with the top exactly at
            // the anchor's bottom and no 4 px overlap.
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
        }
    }

    class PopItemAdapter extends RecyclerView.Adapter<PopItemAdapter.PopItemViewHold> {

        @NonNull
        @Override
        public PopItemViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new PopItemViewHold(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_toolbar_popup, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final PopItemViewHold holder, final int position) {
            BuilderItem item = mList.get(position);
            // An iconId of 0 means no icon: the image is hidden and the text is centred
            // horizontally instead of vertically.
            if (item.iconId == 0) {
                holder.mImageView.setVisibility(View.GONE);
                holder.mLayoutItem.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                holder.mImageView.setImageResource(item.iconId);
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mLayoutItem.setGravity(Gravity.CENTER_VERTICAL);
            }
            holder.mTextView.setText(item.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes before the listener runs, so any window the listener opens
                    // appears after this one has gone.
                    ToolbarPopupWindow.this.dismiss();
                    if (mOnItemClickListener != null) {
                        // position is the index this row was bound with, so it indexes the list
                        // last passed to setList.
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // The last row hides its divider; INVISIBLE keeps the space, so all rows keep the same
            // height.
            if (position == getItemCount() - 1) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        class PopItemViewHold extends RecyclerView.ViewHolder {

            private LinearLayout mLayoutItem;
            private ImageView mImageView;
            private TextView mTextView;
            private View lineView;

            PopItemViewHold(@NonNull View itemView) {
                super(itemView);
                mLayoutItem = itemView.findViewById(R.id.layout_item);
                mTextView = itemView.findViewById(R.id.text_view);
                mImageView = itemView.findViewById(R.id.image_view);
                lineView = itemView.findViewById(R.id.line);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show only after
     * notifyDataSetChanged.
     */
    public void setList(List<BuilderItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * One menu row built with chained setters; iconId stays 0 unless setIcon is called, and 0
     * means no icon.
     */
    public static class BuilderItem {
        public int iconId;
        public String title;

        public BuilderItem setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public BuilderItem setTitle(String title) {
            this.title = title;
            return this;
        }

    }
}
