/*
 * Lays out a horizontal, snapping list whose children are scaled, raised and optionally greyed by
 * how far they sit from the view's horizontal centre. The constructor installs a horizontal
 * LinearLayoutManager, a LinearSnapHelper and an item decoration that pads both ends and makes
 * neighbours overlap. transformChildren recomputes every visible child's scale, elevation and
 * layer after each layout and each scroll, and setGreyItem reruns it at once. intervalRatio is
 * read only by the decoration, so setIntervalRatio just asks for the decorations to be recomputed.
 */
package com.syrovio.library.view.coverflow;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊式横向列表: the centred item is full size, the others shrink (and grey out with setGreyItem)
 * with their distance from the centre; items overlap by setIntervalRatio.
 */
public class RecyclerCoverFlow extends RecyclerView {

    private boolean greyItem;
    private float intervalRatio = 1f;

    public RecyclerCoverFlow(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // First and last item can reach the centre; neighbours overlap by the interval ratio.
                int width = view.getLayoutParams().width > 0 ? view.getLayoutParams().width : 0;
                // Half the overlap goes on each side of an item. With width 200 and ratio 0.7 this
                // gives 30, so two neighbours share 60 px, which is 30% of an item. A ratio of 1
                // gives 0. A ratio above 1 gives a negative value, which spaces the items apart. A
                // width that is not a fixed positive size counts as 0, so there is no overlap.
                int overlap = (int) (width * (1 - intervalRatio) / 2);
                int position = parent.getChildAdapterPosition(view);
                // The padding lets the first and last items reach the centre: a parent of 1080 and
                // an item of 200 give 440 on that side. The value is clamped at 0 for items wider
                // than the parent.
                int edge = Math.max((parent.getWidth() - width) / 2, 0);
                outRect.left = position == 0 ? edge : -overlap;
                outRect.right = state.getItemCount() - 1 == position ? edge : -overlap;
            }
        });
    }

    /**
     * 是否为非居中的项加灰度
     */
    public void setGreyItem(boolean greyItem) {
        this.greyItem = greyItem;
        // The transform is applied now, so visible children change without waiting for a scroll or
        // layout.
        transformChildren();
        invalidate();
    }

    /**
     * 项之间的间隔比例, 1 for no overlap, e.g. 0.7 lets neighbours overlap by 30% of an item.
     */
    public void setIntervalRatio(float intervalRatio) {
        this.intervalRatio = intervalRatio;
        // The decoration reads intervalRatio when offsets are computed, so it has to be
        // invalidated to take effect.
        invalidateItemDecorations();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformChildren();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformChildren();
    }

    private void transformChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // The distance is measured against the full view width and capped at 1. Math.max(1,
            // width) avoids dividing by zero before the first layout. With width 1080 and a child
            // centre 270 px from the middle, distance is 0.25, scale is 0.925, translationZ is
            // 0.75 and saturation is 0.75.
            float distance = Math.min(1f, Math.abs(childCenter - center) / Math.max(1f, getWidth()));
            // The scale stays between 0.7 and 1.
            float scale = 1f - 0.3f * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Children nearer the centre get a higher Z, so they draw over the neighbours they
            // overlap.
            child.setTranslationZ(1f - distance);
            if (greyItem) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1f - distance);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                // A hardware layer drawn with the filter paint desaturates the whole child. A new
                // matrix and paint are built for each child on every pass.
                child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            } else {
                // When grey is off, the layer is cleared so any earlier greying goes away.
                child.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }
}
