/*
 * Shows a centred toast built from a custom layout and keeps the current one in a static field.
 * Each call cancels the previous toast, builds a new one on the application context, sets its text
 * and gravity, then shows it. Exceptions thrown by the platform's show and cancel are swallowed.
 */
package com.syrovio.library.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.syrovio.library.R;

/**
 * @describe 自定义提示
 */
public class CustomToast extends Toast {

    /**
     * 当前显示的对象
     */
    private static CustomToast toast;

    /**
     * Private, so instances are created only through the static helpers.
     */
    private CustomToast(Context context) {
        super(context);
    }

    /**
     * 展示文本提示(居中)
     */
    @MainThread
    public static void showUnifiedText(@NonNull Context context, CharSequence text) {
        showUnifiedToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 展示提示(居中)
     */
    @MainThread
    private static void showUnifiedToast(@NonNull Context context, CharSequence text,
                                         int duration) {
        initUnifiedToast(context, text, Gravity.CENTER);
        // Any duration other than LENGTH_LONG falls back to LENGTH_SHORT.
        if (duration == Toast.LENGTH_LONG) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // Runs even if initialisation failed, on whatever toast the field holds.
        toast.show();
    }

    /**
     * 初始化提示的对象
     */
    @MainThread
    private static void initUnifiedToast(@NonNull Context context, CharSequence text, int position) {
        try {
            // Cancels the toast on screen first, so rapid calls replace it rather than queue
            // behind it.
            cancelToast();
            // Built on the application context, so the static field does not reference the
            // caller's context.
            toast = new CustomToast(context.getApplicationContext());
            LayoutInflater inflater =
                    (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.view_operation_hint, null);
            TextView tvHint = v.findViewById(R.id.tv_hint_content);
            /*设置文本*/
            tvHint.setText(text);
            toast.setView(v);
            /*位置*/
            toast.setGravity(position, 0, 0);
        } catch (Exception e) {
            // Failures are only printed; the caller still goes on to show.
            e.printStackTrace();
        }
    }
    /**
     * 取消当前提示
     */
    @MainThread
    public static void cancelToast() {
        // Null until the first toast is created.
        if (toast != null) {
            toast.cancel();
        }
    }

    @MainThread
    @Override
    public void cancel() {
        try {
            // Exceptions from the platform are swallowed, so cancelling never throws to the
            // caller.
            super.cancel();
        } catch (Exception e) {
        }
    }

    @MainThread
    @Override
    public void show() {
        try {
            // Exceptions from the platform are swallowed; a failed show is silent.
            super.show();
        } catch (Exception e) {
        }
    }

}
