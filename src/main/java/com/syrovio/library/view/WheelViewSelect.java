package com.syrovio.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择 of a region list: three rows show, the middle one is selected. Scrolling snaps to a row
 * and reports it to the listener.
 */
public class WheelViewSelect extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, AearInfoListModel item);
    }

    private static final int OFFSET = 1;
    private final LinearLayout views;
    private final List<AearInfoListModel> items = new ArrayList<>();
    private final int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener listener;

    public WheelViewSelect(Context context) {
        this(context, null);
    }

    public WheelViewSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = ViewUtils.dip2pxInt(context, 40);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AearInfoListModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        views.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            views.addView(row(""));
        }
        for (AearInfoListModel item : items) {
            views.addView(row(item.getName()));
        }
        for (int i = 0; i < OFFSET; i++) {
            views.addView(row(""));
        }
        getLayoutParams().height = itemHeight * (OFFSET * 2 + 1);
        setLayoutParams(getLayoutParams());
        select(0, false);
    }

    /**
     * Preselects a row without calling the listener.
     */
    public void setSeletion(int position) {
        select(position, false);
        post(() -> smoothScrollTo(0, selectedIndex * itemHeight));
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            postDelayed(this::snap, 150);
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 3);
    }

    private void snap() {
        int index = Math.round(getScrollY() / (float) itemHeight);
        smoothScrollTo(0, index * itemHeight);
        select(index, true);
    }

    private void select(int index, boolean notify) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView row = (TextView) views.getChildAt(i);
            row.setTextColor(i == selectedIndex + OFFSET ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
        if (notify && listener != null) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private TextView row(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText(text);
        return tv;
    }
}
