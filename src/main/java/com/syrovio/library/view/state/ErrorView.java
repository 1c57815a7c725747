/*
 * Provides an error-state panel with an icon, a message, a tips line and a retry button, inflated
 * from its own layout. Unlike EmptyView, each setter writes the new content before deciding
 * visibility, so hiding also clears the old text or image. Click listeners set on this view are
 * passed to the retry button, whose visibility is controlled separately through showErrorRetryBtn.
 */
package com.syrovio.library.view.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.library.R;

public class ErrorView extends FrameLayout {
    private ImageView mIconView;
    private TextView mTipsView;
    private TextView mMessageView;
    private TextView mButtonView;

    public ErrorView(Context context) {
        super(context);
        initView(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns early in the layout editor, so the child fields stay null there.
     */
    private void initView(Context context) {
        if (isInEditMode())
            return;

        View view = inflate(context, R.layout.view_default_error, this);

        mIconView = (ImageView) view.findViewById(R.id.img_icon);
        mTipsView = (TextView) view.findViewById(R.id.tips);
        mMessageView = (TextView) view.findViewById(R.id.message);
        mButtonView = (TextView) view.findViewById(R.id.retry_button);
    }

    /**
     * Sets the image even for 0, so hiding also drops the previous icon, unlike EmptyView.
     */
    public void setIconResource(int resId) {
        mIconView.setImageResource(resId);
        if (resId != 0) {
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id, including 0; to hide the
     * tips, pass null to the CharSequence overload.
     */
    public void setTips(int resId) {
        setTips(getResources().getString(resId));
    }

    /**
     * The text is written first, so empty or null input both clears and hides the line.
     */
    public void setTips(CharSequence tips) {
        mTipsView.setText(tips);
        if (TextUtils.isEmpty(tips)) {
            mTipsView.setVisibility(View.GONE);
        } else {
            mTipsView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int resId) {
        setMessage(getResources().getString(resId));
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        if (TextUtils.isEmpty(message)) {
            mMessageView.setVisibility(View.GONE);
        } else {
            mMessageView.setVisibility(View.VISIBLE);
        }
    }

    public void setTipTextColor(int color) {
        mTipsView.setTextColor(color);
    }

    public void setMessageTextColor(int color) {
        mMessageView.setTextColor(color);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no space.
     */
    public void showErrorRetryBtn(boolean isShow) {
        mButtonView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces View's click handling: the listener goes only to the retry button, and the panel
     * itself gets none.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mButtonView.setOnClickListener(l);
    }
}
