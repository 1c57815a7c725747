// Stand-in for flowlayout (com.zhy.view.flowlayout), which no registry serves: selectable tags in a FlowLayout.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * One tag per adapter item. A tap checks the tag (its view then has the checked and selected
 * states) and tells the OnTagClickListener; with setMaxSelectCount(1) checking one unchecks the
 * other, with a higher maximum extra taps beyond it are ignored, -1 (the default) has no limit.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Only stores the limit; the library's setMaxSelectCount first clears the selection when more
     * tags than the new limit are already checked.
     */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /** The positions of the checked tags. */
    public Set<Integer> getSelectedList() {
        Set<Integer> selected = new HashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagView) getChildAt(i)).isChecked()) selected.add(i);
        }
        return selected;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Every tag starts unchecked here, whereas the library's adapter can preset checked
        // positions, which are applied when the adapter is set.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            final TagView holder = new TagView(getContext());
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                holder.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) lp));
                tag.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            }
            tag.setDuplicateParentStateEnabled(true);
            holder.addView(tag);
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(holder);
                    if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                }
            });
            addView(holder);
        }
    }

    private void toggle(TagView tag) {
        if (tag.isChecked()) {
            tag.setChecked(false);
            return;
        }
        int checked = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagView) getChildAt(i)).isChecked()) checked++;
        }
        if (maxSelectCount == 1 && checked == 1) {
            for (int i = 0; i < getChildCount(); i++) ((TagView) getChildAt(i)).setChecked(false);
        } else if (maxSelectCount > 0 && checked >= maxSelectCount) {
            return;
        }
        tag.setChecked(true);
    }

    /** Holds one tag view and gives it the checked and selected states. */
    private static final class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked == checked) return;
            this.checked = checked;
            setSelected(checked);
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED);
            return state;
        }
    }
}
