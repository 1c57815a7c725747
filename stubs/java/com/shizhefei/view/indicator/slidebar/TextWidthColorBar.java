// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.slidebar), which no registry serves: a colour bar as wide as the tab's text.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollBar;

public class TextWidthColorBar implements ScrollBar {
    private final Indicator indicator;
    private final int color;
    private final int height;

    public TextWidthColorBar(Context context, Indicator indicator, int color, int height) {
        this.indicator = indicator;
        this.color = color;
        this.height = height;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    /** The width of the text of the first TextView in tab tabIndex. */
    @Override
    public int getWidth(int tabIndex) {
        TextView text = findText(indicator.getItemView(tabIndex));
        if (text == null || text.getText() == null) return 0;
        return Math.round(text.getPaint().measureText(text.getText().toString()));
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
