/*
 * Reports the soft keyboard opening and closing by reading the decor view's visible display frame
 * on every global layout and comparing its height with the last recorded one. Each setListener
 * call builds a new instance and adds another global layout callback, which keeps that instance
 * alive. Heights are in pixels.
 */
package com.syrovio.library.view.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘显示/隐藏监听, from the change of the window's visible height.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first layout only records the baseline and fires nothing.
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            // A change of more than 200 px is the keyboard opening or closing.
            if (visibleHeight - height > 200) {
                if (listener != null) {
                    listener.keyBoardShow(visibleHeight - height);
                }
                visibleHeight = height;
            } else if (height - visibleHeight > 200) {
                if (listener != null) {
                    listener.keyBoardHide(height - visibleHeight);
                }
                visibleHeight = height;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The listener is set after the callback is registered, which is why the callback checks
        // it for null.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
