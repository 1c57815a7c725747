/*
 * A drop-down menu built on PopupWindow. The constructor inflates a layout holding a vertical
 * RecyclerView and connects it to an inner adapter that draws one row per BuilderItem. Callers
 * pass the items to setList, register an OnItemClickListener, then show the menu with one of the
 * showAtDropDown methods, which place it in screen coordinates taken from the anchor. The window
 * and the adapter share the item list, and tapping a row dismisses the window and then reports the
 * row position.
 */
package com.syrovio.library.view.popwin;

import android.app.Service;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.R;

import java.util.List;

public class ToolbarPopupWindow extends PopupWindow {
	private View mContentView;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	private List<BuilderItem> mList;
	private PopItemAdapter mAdapter;

	public ToolbarPopupWindow(Context context) {
		this.mContext = context;

		mContentView = ((LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toolbar_popup_win, null);
		// measure(0, 0) measures with unspecified specs, so the content has a measured width
		// before it is first shown.
		mContentView.measure(0, 0);
		setContentView(mContentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, even a fully transparent one, works together with
		// setOutsideTouchable so that outside touches dismiss the window.
		setBackgroundDrawable(new ColorDrawable(0x00ffffff));

		update();

		RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

		// The adapter is created here, so setList and notifyDataSetChanged work as soon as the
		// window exists; it reads the outer window's mList.
		mAdapter = new PopItemAdapter();
		//设置Adapter
		recyclerView.setAdapter(mAdapter);

	}

	public void showAtDropDownRight(View anchor) {
		// A GONE anchor has no usable location, so the window falls back to the screen's top-left
		// corner.
		if (anchor.getVisibility() == View.GONE) {
			showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// Measured again so the width matches the current items. Right edges line up: an
			// anchor at x 900 and y 100, 80 wide and 60 tall, with a 300 px popup gives x 680 and
			// y 156, which is 4 px above the anchor's bottom.
			mContentView.measure(0, 0);
			showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() - mContentView.getMeasuredWidth(), location[1] + anchor.getHeight() - 4);
		}
	}

	public void showAtDropDownRight(View anchor, int windowWigth) {
		if (anchor.getVisibility() == View.GONE) {
			showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// For an anchor at x 900, 80 wide, with windowWigth 340: x = (900 - 80) - 340 / 1.7 =
			// 820 - 200 = 620. y is the same as in the other overload.
			int x = (int) ((location[0] - anchor.getWidth()) - (windowWigth / 1.7f));
			showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] + anchor.getHeight() - 4);
		}
	}

	public void showAtDropDownLeft(View anchor) {
		if (anchor.getVisibility() == View.GONE) {
			showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// Left edges line up, and the window starts exactly at the anchor's bottom, without
			// the 4 px offset used by the right-aligned variants.
			showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public void setList(List<BuilderItem> mList) {
		// The list reference is kept as given, so later changes to it appear only after
		// notifyDataSetChanged.
		this.mList = mList;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	class PopItemAdapter extends RecyclerView.Adapter<PopItemAdapter.PopItemViewHold> {

		@Override
		public PopItemViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PopItemViewHold(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_toolbar_popup, parent, false));
		}

		@Override
		public void onBindViewHolder(PopItemViewHold holder, int position) {

			final BuilderItem item = mList.get(position);
			// An iconId of 0, the default, means no icon. Both branches set visibility and gravity
			// because a recycled holder keeps the state of its previous row.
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
					// The window is dismissed before the listener runs, and position is the one
					// this row was bound with.
					dismiss();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(v, position);
					}
				}
			});
			if (position == (getItemCount() - 1)) {
				// INVISIBLE hides the last row's divider but keeps its space.
				holder.lineView.setVisibility(View.INVISIBLE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			// mList is null until setList is called, which gives an empty menu.
			return mList == null ? 0 : mList.size();
		}


		class PopItemViewHold extends RecyclerView.ViewHolder {
			private TextView mTextView;
			private ImageView mImageView;
			private View lineView;
			private LinearLayout mLayoutItem;

			PopItemViewHold(View itemView) {
				super(itemView);
				mLayoutItem = itemView.findViewById(R.id.layout_item);
				mTextView = itemView.findViewById(R.id.text_view);
				mImageView = itemView.findViewById(R.id.image_view);
				lineView = itemView.findViewById(R.id.line);
			}
		}

	}

	/**
	 * The setters return this so an item can be built in one chain; an iconId left at 0 means no
	 * icon.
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
