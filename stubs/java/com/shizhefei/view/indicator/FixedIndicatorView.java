// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator), which no registry serves: tabs sharing the width equally.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab view per adapter item (from the adapter's getView), the selected one setSelected(true),
 * a tap selects a tab and tells the OnItemSelectedListener, and the ScrollBar is drawn under
 * the selected tab, sliding along during a page swipe.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    /** Tab widths: shared equally (fixed), wrap their content, or wrap and share what is left. */
    static final int SPLIT_EQUAL = 0, WRAP = 1, WRAP_AND_SPLIT = 2;

    private IndicatorAdapter adapter;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            rebuild();
        }
    };
    private final List<View> tabs = new ArrayList<>();
    private int current;
    private int scrollPosition;
    private float scrollOffset;
    private OnItemSelectedListener itemSelectedListener;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int widthMode = SPLIT_EQUAL;
    /** Told when the selection or the swipe position changes (ScrollIndicatorView follows it). */
    Runnable onMoved;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerObserver(observer);
        rebuild();
    }

    private void rebuild() {
        List<View> old = new ArrayList<>(tabs);
        removeAllViews();
        tabs.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = current;
                    setCurrentItem(index, true);
                    if (itemSelectedListener != null) itemSelectedListener.onItemSelected(v, index, pre);
                }
            });
            addView(tab, tabParams());
            tabs.add(tab);
        }
        if (current >= count) current = Math.max(0, count - 1);
        scrollPosition = current;
        scrollOffset = 0;
        applyState();
    }

    void relayoutTabs() {
        for (View tab : tabs) tab.setLayoutParams(tabParams());
    }

    private LayoutParams tabParams() {
        if (widthMode == SPLIT_EQUAL) return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, widthMode == WRAP_AND_SPLIT ? 1 : 0);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // The anim flag is ignored in this stub, so the selection and the bar jump straight to
        // item; the library's FixedIndicatorView can slide the bar over when anim is true.
        if (item < 0 || item >= Math.max(tabs.size(), 1)) return;
        current = item;
        scrollPosition = item;
        scrollOffset = 0;
        applyState();
    }

    private void applyState() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == current);
        }
        applyTransition();
        invalidate();
        if (onMoved != null) onMoved.run();
    }

    private void applyTransition() {
        if (transitionListener == null) return;
        for (int i = 0; i < tabs.size(); i++) {
            float percent = 0;
            if (i == scrollPosition) percent = 1 - scrollOffset;
            else if (i == scrollPosition + 1) percent = scrollOffset;
            transitionListener.onTransition(tabs.get(i), i, percent);
        }
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < tabs.size() ? tabs.get(item) : null;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        applyTransition();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        applyTransition();
        invalidate();
        if (onMoved != null) onMoved.run();
    }

    /** Left edge and width of the bar, as a tab at scrollPosition moving towards the next one. */
    int barCenterX() {
        View tab = getItemView(scrollPosition);
        if (tab == null) return 0;
        View next = getItemView(scrollPosition + 1);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        if (next != null) center += (next.getLeft() + next.getWidth() / 2f - center) * scrollOffset;
        return Math.round(center);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getItemView(scrollPosition);
        if (scrollBar == null || tab == null) return;
        int width = scrollBar.getWidth(scrollPosition);
        View next = getItemView(scrollPosition + 1);
        if (width <= 0) {
            width = tab.getWidth();
            if (next != null) width += Math.round((next.getWidth() - tab.getWidth()) * scrollOffset);
        }
        int height = scrollBar.getHeight(getHeight());
        int center = barCenterX();
        barPaint.setColor(scrollBar.getColor());
        canvas.drawRect(center - width / 2f, getHeight() - height, center + width / 2f, getHeight(), barPaint);
    }
}
