package com.sollenia.art.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc of 270 degrees opening at the bottom: a grey track and, over it, the progress (0-100) in one
 * colour or, with showGradual, in a sweep gradient of the given colours.
 */
public class ArcProgressBar extends View {
    private static final float START = 135f, SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] sweepGradientColors = {Color.parseColor("#FF7A2F"), Color.parseColor("#FFB36B"), Color.parseColor("#FF7A2F")};
    private int progress;
    private boolean showGradual;

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 10 * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{trackPaint, progressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setColor(sweepGradientColors[0]);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setShowGradual(boolean showGradual) {
        this.showGradual = showGradual;
        invalidate();
    }

    public void setSWEEP_GRADIENT_COLORS(int[] colors) {
        this.sweepGradientColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, START, SWEEP, false, trackPaint);
        if (showGradual) {
            progressPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), sweepGradientColors, null));
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(sweepGradientColors[0]);
        }
        canvas.drawArc(oval, START, SWEEP * progress / 100f, false, progressPaint);
    }
}
