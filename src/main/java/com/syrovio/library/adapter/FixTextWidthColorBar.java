/*
 * Draws the indicator library's text-width bar but with one fixed width: getWidth returns the
 * stored width for every tab index. The shorter constructors default the color to colorPrimary,
 * and the two-argument one also sets a height of 1dp and a width of 70dp, converted to pixels.
 */
package com.syrovio.library.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.syrovio.library.R;
import com.syrovio.library.utils.ViewUtils;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;

public class FixTextWidthColorBar extends TextWidthColorBar {
    /**
     * Pixel width returned for every tab.
     */
    protected int fxiWidth;

    public FixTextWidthColorBar(Context context, Indicator indicator) {
        this(context, indicator, ContextCompat.getColor(context, R.color.colorPrimary), ViewUtils.dip2pxInt(context, 1), ViewUtils.dip2pxInt(context, 70));
    }

    /**
     * Height and width are taken as pixels here, not dp.
     */
    public FixTextWidthColorBar(Context context, Indicator indicator, int height, int fxiWidth) {
        this(context, indicator, ContextCompat.getColor(context, R.color.colorPrimary), height, fxiWidth);
    }

    public FixTextWidthColorBar(Context context, Indicator indicator, int color, int height, int fxiWidth) {
        super(context, indicator, color, height);
        this.fxiWidth = fxiWidth;
    }

    @Override
    public int getWidth(int tabIndex) {
        return fxiWidth;
    }
}
