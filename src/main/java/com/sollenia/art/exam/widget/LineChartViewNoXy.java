/*
 * Draws a simple line chart from four arrays handed to setData. onDraw turns each y label into a
 * value, maps it to a height and draws a guide line there. It then spreads the x labels and the
 * data points evenly across the width, and joins the points with a path. Values outside 0..100 are
 * clamped, so the chart always stays inside its area.
 */
package com.sollenia.art.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line chart without drawn axes: one faint guide line per y label (values 0-100, top label first), the x labels
 * under the chart, and the values (percentages) joined by a line with a dot on each point.
 */
public class LineChartViewNoXy extends View {
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty arrays by default, so onDraw draws nothing but does not fail before setData is called.
     */
    private String[] xLabels = {};
    private String[] yLabels = {};
    private String[] points = {};
    private Double[] values = {};

    public LineChartViewNoXy(Context context) {
        this(context, null);
    }

    public LineChartViewNoXy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartViewNoXy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        gridPaint.setColor(Color.parseColor("#E5E5E5"));
        gridPaint.setStrokeWidth(d);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * d);
        linePaint.setColor(Color.parseColor("#4697FF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * d);
        dotPaint.setColor(Color.parseColor("#4697FF"));
    }

    /** xLabels under the chart, yLabels as guide lines, points names one value each, values in percent. */
    public void setData(String[] xLabels, String[] yLabels, String[] points, Double[] values) {
        // Null arguments become empty arrays, so onDraw never meets null. The arrays passed in are
        // kept as they are.
        this.xLabels = xLabels == null ? new String[0] : xLabels;
        this.yLabels = yLabels == null ? new String[0] : yLabels;
        this.points = points == null ? new String[0] : points;
        this.values = values == null ? new Double[0] : values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        // Margins in dp: 28 on the left for the y label text, 12 on the right, 8 on top and 20 at
        // the bottom for the x labels.
        float left = getPaddingLeft() + 28 * d, right = getWidth() - getPaddingRight() - 12 * d;
        float top = getPaddingTop() + 8 * d, bottom = getHeight() - getPaddingBottom() - 20 * d;
        for (String y : yLabels) {
            // A label that is not a number parses as 0, so its guide line lands on the bottom
            // edge.
            float py = yOf(parse(y), top, bottom);
            canvas.drawLine(left, py, right, py, gridPaint);
            canvas.drawText(y, getPaddingLeft(), py + textPaint.getTextSize() / 3, textPaint);
        }
        // Only as many points are plotted as both arrays hold; extra names or values are ignored.
        int n = Math.min(points.length, values.length);
        // With four points on a 300 px wide area the step is 100 px. With one point or none the
        // step is 0, because that case is centred instead.
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        // X labels are drawn only up to the number of points, or one label when there are none, so
        // extra labels are dropped.
        for (int i = 0; i < xLabels.length && i < Math.max(n, 1); i++) {
            float px = n > 1 ? left + step * i : (left + right) / 2;
            String label = xLabels[i];
            canvas.drawText(label, px - textPaint.measureText(label) / 2, getHeight() - getPaddingBottom() - 4 * d, textPaint);
        }
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float px = n > 1 ? left + step * i : (left + right) / 2;
            // A null value is plotted as 0, on the bottom edge.
            float py = yOf(values[i] == null ? 0 : values[i], top, bottom);
            if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            canvas.drawCircle(px, py, 3 * d, dotPaint);
        }
        // The joined path is stroked after all the dots, so the line lies over them.
        canvas.drawPath(path, linePaint);
    }

    /**
     * Maps 0..100 from bottom to top. With top 8, bottom 108 and value 25, this gives 108 - 100 *
     * 0.25 = 83.
     */
    private static float yOf(double value, float top, float bottom) {
        double v = Math.max(0, Math.min(100, value));
        return (float) (bottom - (bottom - top) * v / 100d);
    }

    /**
     * Only NumberFormatException is caught, so a null label would still throw here.
     */
    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
