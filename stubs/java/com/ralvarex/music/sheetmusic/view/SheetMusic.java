/*
 * Stand-in for the sheet-music engine's SheetMusic view (com.ralvarex.music.sheetmusic.view, served by no
 * registry); a renderer, so a plain stand-in: it draws the notes of a MidiFile on five-line staves, each
 * starting with its clef (treble, or bass when the notes lie mostly below middle C), the first with the time
 * signature, then one note head per note at its pitch, with ledger lines, a sharp sign, a stem and a flag as
 * the note's length asks, and bar lines between measures. Staves wrap to the view's width.
 */
package com.ralvarex.music.sheetmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvarex.music.sheetmusic.midi.MidiFile;
import com.ralvarex.music.sheetmusic.note.TimeSigSymbol;
import com.ralvarex.music.sheetmusic.sheets.ClefSymbol;

import java.util.ArrayList;
import java.util.List;

public class SheetMusic extends View {
    /** Letter (C=0 .. B=6) of each pitch class, and whether it is sharpened. */
    private static final int[] LETTER = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};
    private static final boolean[] SHARP = {false, true, false, true, false, false, true, false, true, false, true, false};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float space;
    private List<MidiFile.Note> notes = new ArrayList<>();
    private int numerator = 4;
    private int denominator = 4;
    private int ticksPerQuarter = 480;
    private boolean treble = true;
    private Object options;

    /** One x position on a staff: a chord of notes starting together, or a bar line (notes null). */
    private static class Column {
        int row;
        float x;
        List<MidiFile.Note> notes;
    }

    public SheetMusic(Context context) {
        this(context, null);
    }

    public SheetMusic(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = 8 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF000000);
        setBackgroundColor(0xFFFFFFFF);
    }

    /** Shows the notes of file; options are kept, the stand-in draws one way. */
    public void init(MidiFile file, Object options) {
        this.options = options;
        notes = file.getNotes();
        numerator = file.getNumerator();
        denominator = file.getDenominator();
        ticksPerQuarter = Math.max(1, file.getTicksPerQuarter());
        long sum = 0;
        for (MidiFile.Note note : notes) {
            sum += note.number;
        }
        treble = notes.isEmpty() || sum >= 60L * notes.size();
        requestLayout();
        invalidate();
    }

    /** Draws the sheet again. */
    public void draw() {
        invalidate();
    }

    private float rowHeight() {
        return 12 * space;
    }

    private float header(int row) {
        return space + ClefSymbol.width(space) + (row == 0 ? TimeSigSymbol.width(space) : 0) + space;
    }

    private List<Column> layoutColumns(float width) {
        List<Column> columns = new ArrayList<>();
        int measureTicks = Math.max(1, ticksPerQuarter * 4 * numerator / Math.max(1, denominator));
        int row = 0;
        float x = header(0);
        int measure = 0;
        for (int i = 0; i < notes.size(); ) {
            int start = notes.get(i).startTime;
            Column column = new Column();
            if (start / measureTicks > measure && !columns.isEmpty()) {
                measure = start / measureTicks;
            } else {
                measure = start / measureTicks;
                column.notes = new ArrayList<>();
                while (i < notes.size() && notes.get(i).startTime == start) {
                    column.notes.add(notes.get(i++));
                }
            }
            float step = column.notes == null ? 1.5f * space : 3 * space;
            if (x + step > width - space && x > header(row)) {
                row++;
                x = header(row);
            }
            column.row = row;
            column.x = x;
            columns.add(column);
            x += step;
        }
        return columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (header(0) + notes.size() * 3 * space + space) : MeasureSpec.getSize(widthMeasureSpec);
        List<Column> columns = layoutColumns(width);
        int rows = columns.isEmpty() ? 1 : columns.get(columns.size() - 1).row + 1;
        setMeasuredDimension(width, resolveSize((int) (rows * rowHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Column> columns = layoutColumns(getWidth());
        int rows = columns.isEmpty() ? 1 : columns.get(columns.size() - 1).row + 1;
        paint.setStrokeWidth(Math.max(1f, space / 8));
        for (int row = 0; row < rows; row++) {
            float top = staffTop(row);
            for (int line = 0; line < 5; line++) {
                canvas.drawLine(space, top + line * space, getWidth() - space, top + line * space, paint);
            }
            ClefSymbol.draw(canvas, 1.5f * space, top, space, treble);
            if (row == 0) {
                TimeSigSymbol.draw(canvas, space + ClefSymbol.width(space), top, space, numerator, denominator);
            }
        }
        for (Column column : columns) {
            float top = staffTop(column.row);
            if (column.notes == null) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(column.x + space / 2, top, column.x + space / 2, top + 4 * space, paint);
                continue;
            }
            for (MidiFile.Note note : column.notes) {
                drawNote(canvas, column.x + 1.5f * space, top, note);
            }
        }
    }

    private float staffTop(int row) {
        return row * rowHeight() + 4 * space;
    }

    private void drawNote(Canvas canvas, float x, float top, MidiFile.Note note) {
        int step = (note.number / 12 - 1) * 7 + LETTER[note.number % 12];
        int bottomStep = treble ? 4 * 7 + 2 : 2 * 7 + 4; // E4 on the treble staff, G2 on the bass staff
        float bottom = top + 4 * space;
        float y = bottom - (step - bottomStep) * space / 2;
        paint.setStyle(Paint.Style.STROKE);
        for (int ledger = bottomStep - 2; ledger >= step; ledger -= 2) {
            float ly = bottom - (ledger - bottomStep) * space / 2;
            canvas.drawLine(x - space, ly, x + space, ly, paint);
        }
        for (int ledger = bottomStep + 10; ledger <= step; ledger += 2) {
            float ly = bottom - (ledger - bottomStep) * space / 2;
            canvas.drawLine(x - space, ly, x + space, ly, paint);
        }
        int length = note.duration;
        paint.setStyle(length < 2 * ticksPerQuarter ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawOval(new RectF(x - 0.65f * space, y - 0.5f * space, x + 0.65f * space, y + 0.5f * space), paint);
        paint.setStyle(Paint.Style.STROKE);
        if (SHARP[note.number % 12]) {
            paint.setTextSize(1.6f * space);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("#", x - 2.1f * space, y + 0.55f * space, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        if (length < 4 * ticksPerQuarter) {
            // Notes on or above the middle line take their stem down on the left, the others up on the right.
            boolean down = step >= bottomStep + 4;
            float sx = down ? x - 0.65f * space : x + 0.65f * space;
            float end = down ? y + 3.5f * space : y - 3.5f * space;
            canvas.drawLine(sx, y, sx, end, paint);
            if (length * 2 <= ticksPerQuarter) {
                canvas.drawLine(sx, end, sx + space, end + (down ? -space : space), paint);
            }
        }
    }
}
