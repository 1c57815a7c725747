/*
 * Stand-in for the sheet-music engine's ClefSymbol (com.ralvarex.music.sheetmusic.sheets, served by no
 * registry); a renderer, so a plain stand-in: the treble and bass clefs drawn as simple strokes instead of the
 * engine's images.
 */
package com.ralvarex.music.sheetmusic.sheets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ClefSymbol {
    private static Paint paint;

    /** Prepares the paint the clefs are drawn with; the shapes are drawn, so nothing is read from context. */
    public static void LoadImages(Context context) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF000000);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /** Width a clef takes for staff lines space pixels apart. */
    public static float width(float space) {
        return 3.2f * space;
    }

    /** Draws the treble (G) or bass (F) clef with its left edge at x on the staff whose top line is at top. */
    public static void draw(Canvas canvas, float x, float top, float space, boolean treble) {
        LoadImages(null);
        float s = space;
        paint.setStrokeWidth(Math.max(1f, s / 6));
        Path path = new Path();
        if (treble) {
            float g = top + 3 * s;
            paint.setStyle(Paint.Style.STROKE);
            path.moveTo(x + 1.3f * s, top - 1.4f * s);
            path.lineTo(x + 1.0f * s, top + 5.3f * s);
            canvas.drawPath(path, paint);
            canvas.drawOval(new RectF(x + 0.2f * s, g - 1.4f * s, x + 2.2f * s, g + 1.0f * s), paint);
            canvas.drawArc(new RectF(x + 0.8f * s, top - 2.0f * s, x + 2.0f * s, top + 0.2f * s), 180, 270, false, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x + 0.6f * s, top + 5.2f * s, 0.35f * s, paint);
        } else {
            float f = top + s;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x + 0.5f * s, f, 0.4f * s, paint);
            canvas.drawCircle(x + 2.8f * s, f - 0.5f * s, 0.2f * s, paint);
            canvas.drawCircle(x + 2.8f * s, f + 0.5f * s, 0.2f * s, paint);
            paint.setStyle(Paint.Style.STROKE);
            path.moveTo(x + 0.5f * s, f);
            path.cubicTo(x + 0.5f * s, top - 0.8f * s, x + 2.5f * s, top - 0.6f * s, x + 2.2f * s, f + 0.8f * s);
            path.quadTo(x + 2.0f * s, top + 2.6f * s, x + 0.3f * s, top + 3.4f * s);
            canvas.drawPath(path, paint);
        }
    }
}
