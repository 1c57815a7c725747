/*
 * Shows a full-screen loading indicator as a cancelable dialog fragment. onCreate sets a no-title
 * style, onCreateView inflates the indicator layout and keeps its indicator view, onViewCreated
 * makes the dialog cancelable, and onStart sizes the window each time it starts. Both show
 * overloads and onDismiss wrap their fragment calls in try blocks that swallow exceptions, so a
 * failed show or dismiss does not crash the caller. The indicator is animated in on show and out
 * on dismiss, but only when its view already exists.
 */
package com.syrovio.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syrovio.library.R;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.ViewUtils;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends DialogFragment {
    /**
     * Assigned in onCreateView and null before the first view is created, which is why show and
     * onDismiss check it.
     */
    AVLoadingIndicatorView mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width fills the screen; the MATCH_PARENT height set here is replaced below by the
        // computed height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        // Fill the screen below the status bar
        int height = ViewUtils.getScreenHeight(getActivity()) - StatusBarUtils.getStatusBarHeight(getContext());
        // For example, a 1920 px screen with a 72 px status bar gives 1848 px; a computed height
        // of 0 falls back to MATCH_PARENT.
        lp.height = height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height;
        window.setAttributes(lp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the content view is set, which DialogFragment
        // does before onViewCreated.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // Both a back press and a touch outside the content dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's size comes from the window attributes set in
        // onStart.
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.dilaog_loading_indicator, null);
        mLoadingView = dialog.findViewById(R.id.avi_loading);
        mLoadingView.setVisibility(View.VISIBLE);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
            // super.show only commits a transaction, so on a first show the view usually does not
            // exist yet and this branch is skipped.
            if (mLoadingView != null) {
                mLoadingView.smoothToShow();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result;
        try {
            // Building the transaction here allows commitAllowingStateLoss, so the dialog can be
            // added after the host has saved its state; if any step throws, the standard show runs
            // with the same transaction.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(this, tag).addToBackStack(null);
            if (mLoadingView != null) {
                mLoadingView.smoothToShow();
            }
            // Because addToBackStack was called, the returned value is the back-stack entry id.
            result = transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            result = super.show(transaction, tag);
        }
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
            if (mLoadingView != null) {
                mLoadingView.smoothToHide();
            }
        } catch (Exception e) {
        }
    }

}
