// Stand-in for NineGridView (com.lzy.ninegrid), which no registry serves: up to nine images in a grid, loaded with Glide.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Three columns (two for four images); cells are a third of the width. A single image is
 * singleImageSize square (when set). Each image shows its thumbnail URL; a tap calls the
 * adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX = 9;
    private final int spacing;
    private int singleImageSize;
    private int columns = 3;
    private int cellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Spacing is fixed at 3dp, and this stub reads no XML attributes, while the library can
        // set the spacing and other sizes from them.
        spacing = Math.round(3 * context.getResources().getDisplayMetrics().density);
    }

    /** Side of a lone image, in px. */
    public void setSingleImageSize(int size) {
        singleImageSize = size;
        requestLayout();
    }

    public void setAdapter(final NineGridViewAdapter adapter) {
        removeAllViews();
        final List<ImageInfo> infos = adapter.getImageInfo();
        int count = infos == null ? 0 : Math.min(MAX, infos.size());
        columns = count == 4 ? 2 : Math.min(3, Math.max(1, count));
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, infos);
                }
            });
            addView(imageView);
            // Loads through Glide directly; the library shows each image through the loader given
            // to NineGridView.setImageLoader.
            Glide.with(imageView).load(infos.get(i).getThumbnailUrl()).into(imageView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        if (count == 1 && singleImageSize > 0) {
            cellSize = Math.min(singleImageSize, inner);
        } else {
            cellSize = Math.max(0, (inner - 2 * spacing) / 3);
        }
        int rows = count == 0 ? 0 : (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
