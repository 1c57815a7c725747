// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.charts), which no registry serves: a pie drawn on a Canvas.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Arrays;
import java.util.List;

/**
 * Slices clockwise from the top, sized by value, in the data set's colours; an optional hole
 * (with a translucent ring) holding the centre text; values (as percentages with
 * setUsePercentValues) and entry labels on the slices; highlighted entries stand out by the
 * selection shift. No touch rotation or tap highlighting.
 */
public class PieChart extends View {
    private PieData data;
    private boolean usePercentValues;
    /**
     * Empty by default, so no description is drawn until one is set. MPAndroidChart 3.0.x draws
     * its default "Description Label" text in that corner unless the text is changed or the
     * description is disabled.
     */
    private String description = "";
    private final float[] extraOffsets = new float[4];
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean drawEntryLabels = true;
    private List<PieEntry> highlighted;
    private float phase = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Text in the bottom-right corner; "" for none. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Room left around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Kept for callers; this stand-in does not rotate on touch. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Kept for callers; this stand-in does not highlight on tap. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** The older name of setDrawEntryLabels. */
    public void setDrawSliceText(boolean enabled) {
        setDrawEntryLabels(enabled);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Makes these entries stand out; null for none. */
    public void highlightValues(PieEntry[] entries) {
        highlighted = entries == null ? null : Arrays.asList(entries);
        invalidate();
    }

    /** Grows the slices in over durationMillis (at once for 0 or less). */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (durationMillis <= 0) {
            phase = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * No legend is drawn. MPAndroidChart 3.0.x draws a legend by default, with a colour square and
     * a label for each entry, unless getLegend().setEnabled(false) is called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + extraOffsets[0] * density;
        float top = getPaddingTop() + extraOffsets[1] * density;
        float right = getWidth() - getPaddingRight() - extraOffsets[2] * density;
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3] * density;
        PieDataSet set = data == null ? null : data.getDataSet();
        float shift = set == null ? 0 : set.getSelectionShift() * density;
        float radius = Math.min(right - left, bottom - top) / 2f - shift;
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        // With no data, this stub still goes on to draw the hole, the centre text and the
        // description. MPAndroidChart 3.0.x draws only its no-data text in that case, "No chart
        // data available." by default.
        if (radius > 0 && set != null && set.getEntries() != null) {
            drawSlices(canvas, set, cx, cy, radius, shift, density);
        }
        if (radius > 0 && drawHole) {
            circlePaint.setColor(transparentCircleColor);
            circlePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, circlePaint);
            circlePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, circlePaint);
        }
        if (radius > 0 && drawCenterText && centerText.length() > 0) {
            centerPaint.setColor(Color.BLACK);
            centerPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            int width = Math.max(1, Math.round(2 * radius * (drawHole ? holeRadius / 100f : 1f) * 0.9f));
            @SuppressWarnings("deprecation")
            StaticLayout layout = new StaticLayout(centerText, centerPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        if (!TextUtils.isEmpty(description)) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(description, right - textPaint.measureText(description) / 2f, bottom - textPaint.descent(), textPaint);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float shift, float density) {
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) total += Math.max(0, e.getValue());
        if (total <= 0) return;
        float gap = entries.size() > 1 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0;
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = Math.max(0, e.getValue()) / total * 360f * phase;
            if (sweep <= 0) continue;
            double mid = Math.toRadians(angle + sweep / 2f);
            // A highlighted slice is moved outward along its middle angle by the selection shift
            // and keeps its radius. MPAndroidChart 3.0.x keeps the slice on the pie's centre and
            // draws it with a radius larger by the shift.
            float out = highlighted != null && highlighted.contains(e) ? shift : 0;
            float ox = cx + (float) Math.cos(mid) * out, oy = cy + (float) Math.sin(mid) * out;
            oval.set(ox - radius, oy - radius, ox + radius, oy + radius);
            slicePaint.setColor(set.getColor(i));
            float drawn = sweep > gap ? sweep - gap : sweep;
            canvas.drawArc(oval, angle + (sweep - drawn) / 2f, drawn, true, slicePaint);
            drawSliceText(canvas, e, total, ox, oy, radius, mid);
            angle += sweep;
        }
    }

    private void drawSliceText(Canvas canvas, PieEntry e, float total, float ox, float oy, float radius, double mid) {
        float at = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
        float x = ox + (float) Math.cos(mid) * at, y = oy + (float) Math.sin(mid) * at;
        int valueColor = data.getValueTextColor();
        if (Color.alpha(valueColor) != 0) {
            float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            textPaint.setColor(valueColor);
            textPaint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(text, x, y, textPaint);
            y += textPaint.getTextSize();
        }
        if (drawEntryLabels && e.getLabel() != null) {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(e.getLabel(), x, y, textPaint);
        }
    }
}
