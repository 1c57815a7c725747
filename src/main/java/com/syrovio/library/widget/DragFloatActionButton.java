/*
 * Moves an image view inside its parent using raw touch coordinates and, when released after a
 * drag, animates it to the left or right edge. A touch counts as a drag only after it moves past
 * the system touch slop from the down point. Until then, and for a touch that never drags, events
 * reach the ImageView's own handling, so clicks still fire. lastX and lastY carry the previous raw
 * position from one move event to the next.
 */
package com.syrovio.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动的悬浮按钮: drag it anywhere inside its parent; on release it sticks to the nearer side.
 * A touch that does not move is a click.
 */
public class DragFloatActionButton extends AppCompatImageView {

    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point, not from the last move.
                if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && parent != null) {
                    // The finger's raw delta since the last event is added to the current
                    // position, so the view's own movement does not skew it.
                    float x = getX() + event.getRawX() - lastX;
                    float y = getY() + event.getRawY() - lastY;
                    // The view is kept inside the parent: with a parent of 1080 and a width of
                    // 150, x stays within 0..930.
                    setX(Math.max(0, Math.min(x, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(y, parent.getHeight() - getHeight())));
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // After a drag, UP is consumed without calling super, so no click fires, and
                    // the pressed look is cleared.
                    setPressed(false);
                    if (parent != null) {
                        // The side is picked by the view's centre: x 400 with width 150 gives
                        // centre 475, which is under 540 in a 1080 parent, so the view goes to 0.
                        // y is left where the drag ended.
                        float target = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                        animate().x(target).setDuration(200).start();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
