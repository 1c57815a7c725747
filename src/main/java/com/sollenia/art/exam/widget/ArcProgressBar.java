/*
 * Draws a gauge arc whose gap sits at the bottom. Each draw fits a square inside the padding,
 * centres it, insets it by half the stroke, and paints the full track and then the progress arc
 * over it. Both setters and the colour setter only store their value and call invalidate, so every
 * change shows on the next onDraw.
 */
package com.sollenia.art.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree arc: a grey track and, over it, the progress (0-100) in one colour or, with showGradual, in a
 * sweep gradient of SWEEP_GRADIENT_COLORS.
 */
public class ArcProgressBar extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so 135 is the lower left. A 270-degree sweep
     * then ends at 45, the lower right, which leaves the 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private boolean showGradual;
    /**
     * Replaced as a whole by the setter. onDraw reads it only when showGradual is on.
     */
    private int[] SWEEP_GRADIENT_COLORS = {Color.parseColor("#4697FF"), Color.parseColor("#48B3FF")};

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 10 dp stroke, turned into pixels: at density 3 that is 30 px, shared by both paints.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{trackPaint, progressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(stroke);
        }
        trackPaint.setColor(Color.parseColor("#E6EEF8"));
        progressPaint.setColor(SWEEP_GRADIENT_COLORS[0]);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setShowGradual(boolean showGradual) {
        this.showGradual = showGradual;
        invalidate();
    }

    public void setSWEEP_GRADIENT_COLORS(int[] colors) {
        this.SWEEP_GRADIENT_COLORS = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the thick, round-capped stroke stays
        // inside the view.
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square in the padded area. With a 300x200 view and no padding, size is 200
        // and left is 50, so top is 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // SweepGradient needs at least two colours, so with fewer the solid colour is used
        // instead.
        if (showGradual && SWEEP_GRADIENT_COLORS != null && SWEEP_GRADIENT_COLORS.length > 1) {
            SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), SWEEP_GRADIENT_COLORS, null);
            Matrix m = new Matrix();
            // A sweep gradient starts at three o'clock (0 degrees). Rotating it by 130 degrees
            // puts the colour start 5 degrees before the arc's own start at 135.
            m.setRotate(START_ANGLE - 5, oval.centerX(), oval.centerY());
            gradient.setLocalMatrix(m);
            progressPaint.setShader(gradient);
        } else {
            progressPaint.setShader(null);
        }
        // Sweep is proportional to progress: 50 gives 135 degrees. Nothing is drawn at 0, so no
        // lone round cap dot appears.
        if (progress > 0) canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, progressPaint);
    }
}
