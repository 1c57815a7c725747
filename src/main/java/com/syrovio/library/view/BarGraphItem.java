/*
 * Draws one vertical bar whose filled height is a percentage of the view's height, with a
 * bottom-to-top gradient and rounded top corners. setRatiotTitle stores the percentage and a title
 * and requests a redraw. onMeasure caches the size that onDraw uses. The percentage is drawn
 * centred inside the bar, and the title is drawn just above the bar unless the ratio exceeds 90.
 */
package com.syrovio.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.syrovio.library.R;
import com.syrovio.library.utils.ViewUtils;

public class BarGraphItem extends View {
    private static final String TAG = "BarGraphView";
    private int measuredHeight;
    private int measuredWidth;
    /**
     * Pixel height of the filled part, recomputed from ratio on every draw.
     */
    int ratioHeight;
    /**
     * Percent of the view height to fill (50 fills half); 0 draws no bar, and the value is not
     * clamped.
     */
    private double ratio;
    private String topTitle;
    private Paint paint;
    private Paint paintCenter;
    private Paint paintTop;
    private GradientDrawable gradientDrawable;

    public BarGraphItem(Context context) {
        super(context);
        initPaint();
    }

    public BarGraphItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public BarGraphItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 设置 柱状图的比例
     *
     * @param value 比例（百分比）
     * @param title 顶部标题
     */
    public void setRatiotTitle(double value, String title) {
        ratio = value;
        topTitle = title;
        // Triggers onDraw so the new ratio and title appear.
        invalidate();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.transparent));
        paint.setAntiAlias(true);

        paintCenter = new Paint();
        paintCenter.setColor(getResources().getColor(R.color.color_ffffff));
        paintCenter.setAntiAlias(true);
        paintCenter.setTextSize((int) ViewUtils.dip2px(getContext(),10));

        paintTop = new Paint();
        paintTop.setColor(getResources().getColor(R.color.color_098cfc));
        paintTop.setAntiAlias(true);
        paintTop.setTextSize((int) ViewUtils.dip2px(getContext(),10));

        int[] colors = new int[2];
        colors[0] = getResources().getColor(R.color.color_4697ff);
        colors[1] = getResources().getColor(R.color.color_479cff);
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Radii come as x/y pairs for top-left, top-right, bottom-right, bottom-left: 12 px on the
        // two top corners, square at the bottom.
        gradientDrawable.setCornerRadii(new float[]{12, 12, 12, 12, 0, 0, 0, 0});


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // Cached so onDraw sizes the background and bar from the measured values.
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, measuredWidth, measuredHeight, paint);

        if (ratio != 0) {
            // Example: height 200 and ratio 35 give 200 * 35 / 100 = 70 px.
            ratioHeight = (int) (measuredHeight * ratio / 100);
            // Moves the origin to the bar's top (200 - 70 = 130 in the example), so later
            // coordinates are relative to the bar and negative y lies above it.
            canvas.translate(0, measuredHeight - ratioHeight);
            gradientDrawable.setBounds(0, 0, measuredWidth, ratioHeight);
            gradientDrawable.draw(canvas);
            // Concatenating a double gives text like "35.0%".
            String s2 = ratio + "%";
            drawTextWithPoint(canvas, measuredWidth / 2, ratioHeight / 2, s2, paintCenter);

            // 比例超过90时不绘制顶部标题
            if (!(ratio > 90)) {
                if (!TextUtils.isEmpty(topTitle)) {
                    // Horizontally centred by subtracting half the text width; the negative y
                    // places the baseline above the bar's top.
                    canvas.drawText(topTitle, measuredWidth / 2 - paintTop.measureText(topTitle) / 2, -ViewUtils.px2dip(getContext(),30), paintTop);
                }
            }

        }


    }

    private void drawTextWithPoint(Canvas canvas, int x, int y, String s2, Paint paint) {
        float width = paint.measureText(s2);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Full line height from top to bottom of the font metrics, used to centre the text
        // vertically on y.
        float annth = fontMetrics.bottom - fontMetrics.top;
        // Baseline = y + height/2 - bottom. Example: top -11 and bottom 3 give height 14 and
        // baseline y + 7 - 3 = y + 4, so the glyphs sit centred on y.
        canvas.drawText(s2, x - width / 2, annth / 2 + y - fontMetrics.bottom, paint);
    }
}
