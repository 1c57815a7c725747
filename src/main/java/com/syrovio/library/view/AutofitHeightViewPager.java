package com.syrovio.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose height follows the page shown, for pagers inside a scrolling screen. Each page
 * registers the view that measures its content with setViewPosition.
 */
public class AutofitHeightViewPager extends ViewPager {

    private final Map<Integer, View> pageViews = new HashMap<>();

    public AutofitHeightViewPager(Context context) {
        this(context, null);
    }

    public AutofitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHeight(position);
            }
        });
    }

    /**
     * The view whose measured height becomes the pager's height while page position shows.
     */
    public void setViewPosition(View view, int position) {
        pageViews.put(position, view);
        if (position == getCurrentItem()) {
            updateHeight(position);
        }
    }

    public void updateHeight(int current) {
        View view = pageViews.get(current);
        if (view == null) {
            return;
        }
        view.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && height > 0 && lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
