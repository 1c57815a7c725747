/*
 * Stand-in for the sheet-music engine's TimeSigSymbol (com.ralvarex.music.sheetmusic.note, served by no
 * registry); a renderer, so a plain stand-in: the time signature drawn as two bold numbers on the staff.
 */
package com.ralvarex.music.sheetmusic.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TimeSigSymbol {
    private static Paint paint;

    /** Prepares the paint the numbers are drawn with; nothing is read from context. */
    public static void LoadImages(Context context) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF000000);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /** Width a time signature takes for staff lines space pixels apart. */
    public static float width(float space) {
        return 2.4f * space;
    }

    /** Draws numerator over denominator with its left edge at x on the staff whose top line is at top. */
    public static void draw(Canvas canvas, float x, float top, float space, int numerator, int denominator) {
        LoadImages(null);
        paint.setTextSize(2.6f * space);
        float center = x + width(space) / 2;
        canvas.drawText(String.valueOf(numerator), center, top + 1.9f * space, paint);
        canvas.drawText(String.valueOf(denominator), center, top + 3.9f * space, paint);
    }
}
