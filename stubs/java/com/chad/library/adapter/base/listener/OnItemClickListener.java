// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves: item click listener added with addOnItemTouchListener.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Added to a RecyclerView whose adapter is a BaseQuickAdapter. A click on a data row (a tap, or
 * performClick on its item view) calls onSimpleItemClick once with the data position (headers
 * not counted). The adapter's item views carry the click listener that finds these listeners.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** The listeners of this kind added to recyclerView (RecyclerView keeps its list private). */
    public static List<OnItemClickListener> of(RecyclerView recyclerView) {
        List<OnItemClickListener> found = new ArrayList<>();
        try {
            Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            field.setAccessible(true);
            for (Object l : new ArrayList<>((List<?>) field.get(recyclerView))) {
                if (l instanceof OnItemClickListener) found.add((OnItemClickListener) l);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("RecyclerView without mOnItemTouchListeners", e);
        }
        return found;
    }
}
