package com.syrovio.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图: one axis per value, the first pointing up, drawn clockwise over a four-ring web. Values
 * are rates from 0 to 1 (or percents, when any value is above 1).
 */
public class RadarTwoView extends View {

    private static final int RINGS = 4;
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Double> data = new ArrayList<>();

    public RadarTwoView(Context context) {
        this(context, null);
    }

    public RadarTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(Color.parseColor("#D0D7E2"));
        webPaint.setStrokeWidth(2);
        valuePaint.setColor(Color.parseColor("#884697FF"));
    }

    public void setData(List<Double> values) {
        data.clear();
        if (values != null) {
            data.addAll(values);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.max(data.size(), 3);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        for (int ring = 1; ring <= RINGS; ring++) {
            canvas.drawPath(polygon(count, cx, cy, radius * ring / RINGS, null, 1), webPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(i, count, cx, radius), y(i, count, cy, radius), webPaint);
        }
        if (data.isEmpty()) {
            return;
        }
        double scale = 1;
        for (Double value : data) {
            if (value != null && value > 1) {
                scale = 100;
            }
        }
        canvas.drawPath(polygon(count, cx, cy, radius, data, scale), valuePaint);
    }

    private Path polygon(int count, float cx, float cy, float radius, List<Double> values, double scale) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (values != null) {
                Double value = i < values.size() ? values.get(i) : null;
                r = (float) (radius * Math.min(1, Math.max(0, value == null ? 0 : value / scale)));
            }
            if (i == 0) {
                path.moveTo(x(i, count, cx, r), y(i, count, cy, r));
            } else {
                path.lineTo(x(i, count, cx, r), y(i, count, cy, r));
            }
        }
        path.close();
        return path;
    }

    private static float x(int i, int count, float cx, float r) {
        return (float) (cx + r * Math.sin(2 * Math.PI * i / count));
    }

    private static float y(int i, int count, float cy, float r) {
        return (float) (cy - r * Math.cos(2 * Math.PI * i / count));
    }
}
