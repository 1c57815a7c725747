/*
 * Draws a keyboard of 15 white and 10 black keys and marks chosen notes with red circles. onLayout
 * sizes every key rectangle from the view's width and height. onDraw paints the white keys, then
 * the black keys over them, then an optional label on the leftmost key, then a circle for each
 * entry of notePosList whose value is startPos plus 0 to 24. The public setters replace startPos,
 * the label and the note list, then call invalidate to redraw. The paints are created in
 * onAttachedToWindow, so they are null until the view is attached.
 */
package com.ralvarex.music.pianoview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChordsPianoShowView extends View {
    /**
     * Two runs of seven white keys plus one closing key; onLayout divides the view width by this
     * count to get one white key's width.
     */
    public static final int WHITE_KEYS_COUNT = 15;
    /**
     * Fraction of the view height given to black keys: a 300 px tall view gets (int)(300 * 0.58) =
     * 174 px black keys.
     */
    public static final float BLACK_TO_WHITE_HEIGHT_RATIO = 0.58f;
    /**
     * Fraction of a white key's width given to a black key: a 66 px white key gives (int)(66 *
     * 0.625) = 41 px.
     */
    public static final float BLACK_TO_WHITE_WIDTH_RATIO = 0.625f;
    /**
     * Sizes mFingerPoints and mFingerTones, which onAttachedToWindow resets slot by slot.
     */
    public static final int MAX_FINGERS = 10;

    private Context mContext;


    private MotionEvent.PointerCoords mPointerCoords;
    private Paint mWhiteKeyPaint;
    private Paint mWhiteKeyHitPaint;
    private Paint mBlackKeyPaint;

    private Paint titlePaint;
    /**
     * Label drawn near the bottom of the first white key when it is not empty.
     */
    String basePosName;
    //0是1,1是1升，12是次对应1。.
    int startPos;

    /**
     * Each of these per-note fields is set in setupPaints to the same object as mWhiteKeyPaint or
     * mBlackKeyPaint. Changing one of them changes every key that shares that object.
     */
    private Paint mCKeyPaint;
    private Paint mCSharpKeyPaint;
    private Paint mDKeyPaint;
    private Paint mDSharpKeyPaint;
    private Paint mEKeyPaint;
    private Paint mFKeyPaint;
    private Paint mFSharpKeyPaint;
    private Paint mGKeyPaint;
    private Paint mGSharpKeyPaint;
    private Paint mAKeyPaint;
    private Paint mASharpKeyPaint;
    private Paint mBKeyPaint;
    private Paint mBlackKeyHitPaint;
    /**
     * Fill paint for the note circles drawn in onDraw.
     */
    private Paint mRedKeyPaint;

    public ChordsPianoShowView(Context context) {
        super(context);
        mContext = context;
    }

    public ChordsPianoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ChordsPianoShowView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Paints and pointer coordinates are rebuilt on every attach, so onDraw depends on this
     * running first.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mPointerCoords = new MotionEvent.PointerCoords();
        // Clears the finger slots: each point is set to null and each tone to -1.
        Arrays.fill(mFingerPoints, null);
        Arrays.fill(mFingerTones, -1);
        setupPaints();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds the outline, fill and text paints and points the per-note fields at two shared
     * objects, one for white keys and one for black keys.
     */
    private void setupPaints() {
        mWhiteKeyPaint = new Paint();
        mWhiteKeyPaint.setStyle(Paint.Style.STROKE);
        mWhiteKeyPaint.setColor(Color.BLACK);
        mWhiteKeyPaint.setStrokeWidth(3);
        mWhiteKeyPaint.setAntiAlias(true);
        mRedKeyPaint = new Paint();
        mRedKeyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRedKeyPaint.setColor(Color.RED);
        mRedKeyPaint.setAntiAlias(true);
        mCKeyPaint = mWhiteKeyPaint;
        mDKeyPaint = mWhiteKeyPaint;
        mEKeyPaint = mWhiteKeyPaint;
        mFKeyPaint = mWhiteKeyPaint;
        mGKeyPaint = mWhiteKeyPaint;
        mAKeyPaint = mWhiteKeyPaint;
        mBKeyPaint = mWhiteKeyPaint;
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        // 12 sp is turned into pixels here, so the label keeps its size as the user's font scale
        // changes.
        titlePaint.setTextSize(ViewUtils.sp2px(mContext , 12f));// 字体大小
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(Color.parseColor("#18222D"));

        // The copy constructor gives a separate object, so setting LTGRAY and FILL here leaves the
        // white-key outline paint unchanged.
        mWhiteKeyHitPaint = new Paint(mWhiteKeyPaint);
        mWhiteKeyHitPaint.setColor(Color.LTGRAY);
        mWhiteKeyHitPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBlackKeyPaint = new Paint();
        mBlackKeyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBlackKeyPaint.setColor(Color.BLACK);
        mBlackKeyPaint.setAntiAlias(true);
        mCSharpKeyPaint = mBlackKeyPaint;
        mDSharpKeyPaint = mBlackKeyPaint;
        mFSharpKeyPaint = mBlackKeyPaint;
        mGSharpKeyPaint = mBlackKeyPaint;
        mASharpKeyPaint = mBlackKeyPaint;

        // Copied for the same reason, so the DKGRAY colour does not change the shared black-key
        // paint.
        mBlackKeyHitPaint = new Paint(mBlackKeyPaint);
        mBlackKeyHitPaint.setColor(Color.DKGRAY);
    }

    private Point[] mFingerPoints = new Point[MAX_FINGERS];
    private int[] mFingerTones = new int[MAX_FINGERS];

    /**
     * One rectangle per key, allocated once and overwritten in place by each onLayout. The fields
     * with 1 in their names are the second run of keys, and mC2Key is the closing white key.
     */
    private Rect
            mCKey = new Rect(), mCSharpKey = new Rect(),
            mDKey = new Rect(), mDSharpKey = new Rect(),
            mEKey = new Rect(),
            mFKey = new Rect(), mFSharpKey = new Rect(),
            mGKey = new Rect(), mGSharpKey = new Rect(),
            mAKey = new Rect(), mASharpKey = new Rect(),
            mBKey = new Rect(),
            mC1Key = new Rect(), mC1SharpKey = new Rect(),
            mD1Key = new Rect(), mD1SharpKey = new Rect(),
            mE1Key = new Rect(),
            mF1Key = new Rect(), mF1SharpKey = new Rect(),
            mG1Key = new Rect(), mG1SharpKey = new Rect(),
            mA1ey = new Rect(), mA1SharpKey = new Rect(),
            mB1Key = new Rect(),mC2Key = new Rect();

    /**
     * All coordinates are integers. keyWidth is truncated, so the keys can leave a gap at the
     * right edge: a width of 1000 gives keyWidth 66, and 15 * 66 = 990, leaving 10 px undrawn.
     */
    @Override protected void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        int keyWidth = width / WHITE_KEYS_COUNT;
        int sharpKeyWidth = (int) (keyWidth * BLACK_TO_WHITE_WIDTH_RATIO);
        int sharpKeyHeight = (int) (height * BLACK_TO_WHITE_HEIGHT_RATIO);

        // White keys tile from the left edge and each spans the full height.
        mCKey.set(keyWidth * 0, 0, keyWidth * 1, height);
        mDKey.set(keyWidth * 1, 0, keyWidth * 2, height);
        mEKey.set(keyWidth * 2, 0, keyWidth * 3, height);
        mFKey.set(keyWidth * 3, 0, keyWidth * 4, height);
        mGKey.set(keyWidth * 4, 0, keyWidth * 5, height);
        mAKey.set(keyWidth * 5, 0, keyWidth * 6, height);
        mBKey.set(keyWidth * 6, 0, keyWidth * 7, height);

        mC1Key.set(keyWidth * 7, 0, keyWidth * 8, height);
        mD1Key.set(keyWidth * 8, 0, keyWidth * 9, height);
        mE1Key.set(keyWidth * 9, 0, keyWidth * 10, height);
        mF1Key.set(keyWidth * 10, 0, keyWidth * 11, height);
        mG1Key.set(keyWidth * 11, 0, keyWidth * 12, height);
        mA1ey.set(keyWidth * 12, 0, keyWidth * 13, height);
        mB1Key.set(keyWidth * 13, 0, keyWidth * 14, height);

        mC2Key.set(keyWidth * 14, 0, keyWidth * 15, height);

        // Each black key is centred on a white-key boundary: boundaries 1, 2, 4, 5 and 6. There is
        // none at 3 (between the third and fourth white keys) or at 7. sharpKeyWidth / 2
        // truncates, so 41 gives a rect from boundary-20 to boundary+20, 40 px wide.
        mCSharpKey.set(keyWidth * 1 - sharpKeyWidth/2, 0, keyWidth * 1 + sharpKeyWidth/2, sharpKeyHeight);
        mDSharpKey.set(keyWidth * 2 - sharpKeyWidth/2, 0, keyWidth * 2 + sharpKeyWidth/2, sharpKeyHeight);
        mFSharpKey.set(keyWidth * 4 - sharpKeyWidth/2, 0, keyWidth * 4 + sharpKeyWidth/2, sharpKeyHeight);
        mGSharpKey.set(keyWidth * 5 - sharpKeyWidth/2, 0, keyWidth * 5 + sharpKeyWidth/2, sharpKeyHeight);
        mASharpKey.set(keyWidth * 6 - sharpKeyWidth/2, 0, keyWidth * 6 + sharpKeyWidth/2, sharpKeyHeight);

        // The second run repeats the same pattern seven keys to the right, at boundaries 8, 9, 11,
        // 12 and 13.
        mC1SharpKey.set(keyWidth * 8 - sharpKeyWidth/2, 0, keyWidth * 8 + sharpKeyWidth/2, sharpKeyHeight);
        mD1SharpKey.set(keyWidth * 9 - sharpKeyWidth/2, 0, keyWidth * 9 + sharpKeyWidth/2, sharpKeyHeight);
        mF1SharpKey.set(keyWidth * 11 - sharpKeyWidth/2, 0, keyWidth * 11 + sharpKeyWidth/2, sharpKeyHeight);
        mG1SharpKey.set(keyWidth * 12 - sharpKeyWidth/2, 0, keyWidth * 12 + sharpKeyWidth/2, sharpKeyHeight);
        mA1SharpKey.set(keyWidth * 13 - sharpKeyWidth/2, 0, keyWidth * 13 + sharpKeyWidth/2, sharpKeyHeight);
    }

    /**
     * Counts non-overlapping occurrences by recursing on the text after each match:
     * countStr("aaa", "aa") finds index 0, recurses on "a", gets 0, and returns 1. key must be
     * non-empty, because an empty key matches at index 0 and the substring never gets shorter.
     */
    public static int countStr(String str, String key){
        if(str.indexOf(key) == -1){
            return 0;
        }
        if(str.indexOf(key) != -1){
            return 1 + countStr(str.substring(str.indexOf(key) + key.length()),key);
        }
        return 0;
    }

    /**
     * Drawing order sets the stacking: white keys first, black keys painted over them, then the
     * label and circles on top of both.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mCKey, mCKeyPaint);
        canvas.drawRect(mDKey, mDKeyPaint);
        canvas.drawRect(mEKey, mEKeyPaint);
        canvas.drawRect(mFKey, mFKeyPaint);
        canvas.drawRect(mGKey, mGKeyPaint);
        canvas.drawRect(mAKey, mAKeyPaint);
        canvas.drawRect(mBKey, mBKeyPaint);
        // The second run reuses the first run's paint fields, which all point to the same white or
        // black paint.
        canvas.drawRect(mC1Key, mCKeyPaint);
        canvas.drawRect(mD1Key, mDKeyPaint);
        canvas.drawRect(mE1Key, mEKeyPaint);
        canvas.drawRect(mF1Key, mFKeyPaint);
        canvas.drawRect(mG1Key, mGKeyPaint);
        canvas.drawRect(mA1ey, mAKeyPaint);
        canvas.drawRect(mB1Key, mBKeyPaint);

        // All white-key paint fields share one object, so using mBKeyPaint here gives the same
        // stroke as the other white keys.
        canvas.drawRect(mC2Key, mBKeyPaint);

        canvas.drawRect(mCSharpKey, mCSharpKeyPaint);
        canvas.drawRect(mDSharpKey, mDSharpKeyPaint);
        canvas.drawRect(mFSharpKey, mFSharpKeyPaint);
        canvas.drawRect(mGSharpKey, mGSharpKeyPaint);
        canvas.drawRect(mASharpKey, mASharpKeyPaint);

        canvas.drawRect(mC1SharpKey, mCSharpKeyPaint);
        canvas.drawRect(mD1SharpKey, mDSharpKeyPaint);
        canvas.drawRect(mF1SharpKey, mFSharpKeyPaint);
        canvas.drawRect(mG1SharpKey, mGSharpKeyPaint);
        canvas.drawRect(mA1SharpKey, mASharpKeyPaint);
        if (!TextUtils.isEmpty(basePosName)) {
            Rect targetRect = new Rect(50, 50, 1000, 200);
            // The text starts at a third or so of the first key's width (width / 3.5) with its
            // baseline 8 dp above the bottom edge. Since every key starts at top 0, height() works
            // as a y coordinate.
            canvas.drawText(basePosName, mCKey.width() / 3.5f, mCKey.height() - ViewUtils.dip2pxInt(mContext, 8f), titlePaint);
        }

        // Each entry is compared with startPos + 0 through startPos + 24, and each offset maps to
        // one key from left to right. For example, startPos 3 with note 7 gives offset 4, which
        // circles the third white key. Values outside that range draw nothing. A repeated value
        // draws the same circle twice.
        if (!ListUtils.isEmpty(notePosList)) {
            for (int i = 0; i < notePosList.size(); i++) {
                if (notePosList.get(i) == startPos) {//1
                    // The radius is half the key width divided by 1.6: a 66 px key gives 33 / 1.6
                    // ≈ 20.6 px. This first key's circle sits 30 dp above the bottom, higher than
                    // the 12 dp used for the other white keys, which leaves room for the label
                    // under it.
                    canvas.drawCircle(mCKey.left + mCKey.width() / 2,
                            (mCKey.height() - ViewUtils.dip2pxInt(mContext, 30f)), mCKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 1) {//1#
                    // Black-key circles sit 8 dp above the black key's own bottom edge, which is
                    // sharpKeyHeight rather than the view bottom.
                    canvas.drawCircle(mCSharpKey.left + mCSharpKey.width() / 2,
                            (mCSharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mCSharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 2) {//2
                    canvas.drawCircle(mDKey.left + mDKey.width() / 2,
                            (mDKey.height() - ViewUtils.dip2pxInt(mContext, 12f)), mDKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 3) {//2#
                    canvas.drawCircle(mDSharpKey.left + mDSharpKey.width() / 2,
                            (mDSharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mDSharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 4) {//3
                    canvas.drawCircle(mEKey.left + mEKey.width() / 2,
                            (mEKey.height() - ViewUtils.dip2pxInt(mContext, 12f)), mEKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 5) {//4
                    canvas.drawCircle(mFKey.left + mFKey.width() / 2,
                            (mFKey.height() - ViewUtils.dip2pxInt(mContext, 12f)), mFKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 6) {//4#
                    canvas.drawCircle(mFSharpKey.left + mFSharpKey.width() / 2,
                            (mFSharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mFSharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 7) {//5
                    canvas.drawCircle(mGKey.left + mGKey.width() / 2,
                            (mGKey.height() - ViewUtils.dip2pxInt(mContext, 12f)), mGKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 8) {//5#
                    canvas.drawCircle(mGSharpKey.left + mGSharpKey.width() / 2,
                            (mGSharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mGSharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 9) {//6
                    canvas.drawCircle(mAKey.left + mAKey.width() / 2,
                            (mAKey.height() - ViewUtils.dip2pxInt(mContext, 12f)), mAKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 10) {//6#
                    canvas.drawCircle(mASharpKey.left + mASharpKey.width() / 2,
                            (mASharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mASharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 11) {//7
                    canvas.drawCircle(mBKey.left + mBKey.width() / 2,
                            (mBKey.height() - ViewUtils.dip2pxInt(mContext, 12f)), mBKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 12) {
                    canvas.drawCircle(mC1Key.left + mC1Key.width() / 2,
                            (mC1Key.height() - ViewUtils.dip2pxInt(mContext, 12f)), mC1Key.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 13) {
                    canvas.drawCircle(mC1SharpKey.left + mC1SharpKey.width() / 2,
                            (mC1SharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mC1SharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 14) {
                    canvas.drawCircle(mD1Key.left + mD1Key.width() / 2,
                            (mD1Key.height() - ViewUtils.dip2pxInt(mContext, 12f)), mD1Key.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 15) {
                    canvas.drawCircle(mD1SharpKey.left + mD1SharpKey.width() / 2,
                            (mD1SharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mD1SharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 16) {
                    canvas.drawCircle(mE1Key.left + mE1Key.width() / 2,
                            (mE1Key.height() - ViewUtils.dip2pxInt(mContext, 12f)), mE1Key.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 17) {
                    canvas.drawCircle(mF1Key.left + mF1Key.width() / 2,
                            (mF1Key.height() - ViewUtils.dip2pxInt(mContext, 12f)), mF1Key.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 18) {
                    canvas.drawCircle(mF1SharpKey.left + mF1SharpKey.width() / 2,
                            (mF1SharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mF1SharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 19) {
                    canvas.drawCircle(mG1Key.left + mG1Key.width() / 2,
                            (mG1Key.height() - ViewUtils.dip2pxInt(mContext, 12f)), mG1Key.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 20) {
                    canvas.drawCircle(mG1SharpKey.left + mG1SharpKey.width() / 2,
                            (mG1SharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mG1SharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 21) {
                    canvas.drawCircle(mA1ey.left + mA1ey.width() / 2,
                            (mA1ey.height() - ViewUtils.dip2pxInt(mContext, 12f)), mA1ey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 22) {
                    canvas.drawCircle(mA1SharpKey.left + mA1SharpKey.width() / 2,
                            (mA1SharpKey.height() - ViewUtils.dip2pxInt(mContext, 8f)), mA1SharpKey.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 23) {
                    canvas.drawCircle(mB1Key.left + mB1Key.width() / 2,
                            (mB1Key.height() - ViewUtils.dip2pxInt(mContext, 12f)), mB1Key.width() / 2 / 1.6f, mRedKeyPaint);
                } else if (notePosList.get(i) == startPos + 24) {
                    canvas.drawCircle(mC2Key.left + mC2Key.width() / 2,
                            (mC2Key.height() - ViewUtils.dip2pxInt(mContext, 12f)), mC2Key.width() / 2 / 1.6f, mRedKeyPaint);
                }
            }
        }
    }

    /**
     * After setNotePosList or setScaleNumber, this field refers to the caller's list. The clear
     * and add calls in setStartPos and setNotes then change that caller's list directly.
     */
    List<Integer> notePosList = new ArrayList<>();
    List<String> noteList = new ArrayList<>();


    /**
     * Marks exactly two notes. The order of firstPos and secondPos does not affect drawing.
     */
    public void setStartPos(int startPos, String name, int firstPos, int secondPos) {
        notePosList.clear();
        this.startPos = startPos;
        this.basePosName = name;
        notePosList.add(firstPos);
        notePosList.add(secondPos);
        invalidate();
    }

    public void setNotePosList(int startPos, String name, List<Integer> notes) {
        // The old list is cleared only when a different list is passed. Passing the current list
        // again keeps its contents rather than emptying them before it is adopted.
        if (notePosList != notes) {
            notePosList.clear();
        }
        this.startPos = startPos;
        this.basePosName = name;
        notePosList = notes;
        invalidate();
    }

    /**
     * Marks a single note, dropping whatever the list held before.
     */
    public void setNotes(int startPos, String name, int pos) {
        notePosList.clear();
        this.startPos = startPos;
        this.basePosName = name;
        notePosList.add(pos);
        invalidate();
    }

    /**
     * Behaves the same as setNotePosList: it adopts the given list instance rather than copying
     * it.
     */
    public void setScaleNumber(int start,String name, List<Integer> notes) {
        if (notePosList != notes) {
            notePosList.clear();
        }
        this.startPos = start;
        this.basePosName = name;
        notePosList = notes;
        invalidate();
    }

    /**
     * Replaces noteList with one string and redraws the view.
     */
    public void setKeyNumber(String numbers) {
        noteList.clear();
        noteList.add(numbers);
        invalidate();
    }

}
