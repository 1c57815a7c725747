/*
 * Shows the coupon layout in a dialog docked to the bottom of the screen. The continue button,
 * back and a touch outside dismiss it. A listener can be registered, and it receives a
 * hyphen-joined pair of strings through onTimeItemClick just before that method dismisses the
 * dialog.
 */
package com.sollenia.art.exam.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollenia.art.exam.R;

public class GetCouponDialog extends DialogFragment implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    TextView tv_continue;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_get_coupon, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);
        return dialog;
    }

    private void init(View view) {
        tv_continue = view.findViewById(R.id.tv_continue);

        tv_continue.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the continue button has a click listener, so this is the only id handled.
        if (v.getId() == R.id.tv_continue){
            dismiss();
        }

    }

    /**
     * For example, "10" and "30" reach the listener as "10-30". The listener is skipped when null,
     * but the dialog is dismissed either way.
     */
    private void onTimeItemClick(String hours, String minutes) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(hours + "-" + minutes);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String sex);
    }

}
