/*
 * Draws a circular progress ring and up to three lines of text, showing the percent held in shown
 * rather than progress. setProgress clamps the target to 0–100. It then either jumps straight
 * there or, when speed is above 0, restarts from 0 and lets next add one percent per posted step
 * until shown reaches progress. setSpeed posts no steps itself: it affects later setProgress
 * calls, and at 0 or below it snaps shown to progress.
 */
package com.syrovio.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syrovio.library.utils.ViewUtils;

/**
 * 圆形进度: a ring filled to the progress (0-100) with a centre text, or a top and a bottom text.
 * With a speed above 0 the ring fills step by step, that many milliseconds a percent.
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int shown;
    private int speed;
    private String centerText;
    private String topText;
    private String bottomText;
    /**
     * Adds one percent and then lets step redraw and decide whether to post again, forming a chain
     * that ends at progress.
     */
    private final Runnable next = () -> {
        shown++;
        step();
    };

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(ViewUtils.dip2px(context, 6));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        shown = speed > 0 ? 0 : this.progress;
        // Drops any step still pending from an earlier call, so two chains never run at once.
        removeCallbacks(next);
        step();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        if (speed <= 0) {
            shown = progress;
        }
        invalidate();
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    public void setTopText(String topText) {
        this.topText = topText;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    private void step() {
        invalidate();
        if (shown < progress) {
            // speed is the delay in ms per percent, so 100% at speed 20 takes about 2 s.
            postDelayed(next, speed);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The stroke width is taken off so the half stroke on each side stays inside the view.
        // With a 200×160 view and a stroke of 18, size is 142, left is 29 and top is 9.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        ringPaint.setColor(Color.parseColor("#E6ECF5"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#4697FF"));
        // The arc starts at -90°, the top of the ring, and sweeps 3.6° per percent, so shown 25
        // draws 90°.
        canvas.drawArc(oval, -90, 360f * shown / 100, false, ringPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (centerText != null) {
            textPaint.setTextSize(size / 5);
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on cy.
            canvas.drawText(centerText, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (topText != null) {
            textPaint.setTextSize(size / 6);
            // Top text ends just above the centre line, and bottom text starts below it after a
            // gap of size/20.
            canvas.drawText(topText, cx, cy - textPaint.descent(), textPaint);
        }
        if (bottomText != null) {
            textPaint.setTextSize(size / 10);
            canvas.drawText(bottomText, cx, cy - textPaint.ascent() + size / 20, textPaint);
        }
    }
}
