/*
 * A frame for the error state, built from an inflated layout with an icon, a message, tips and a
 * retry button. The setters set the content and hide any part whose value is 0, null or empty.
 * Click listeners go to the retry button rather than to the whole frame.
 */
package com.sollenia.art.exam.view.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.sollenia.art.exam.R;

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

    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }

        View view = View.inflate(context, R.layout.view_default_error, this);
        mIconView = (ImageView)view.findViewById(R.id.img_icon);
        mTipsView = (TextView)view.findViewById(R.id.tips);
        mMessageView = (TextView)view.findViewById(R.id.message);
        mButtonView = (TextView)view.findViewById(R.id.retry_button);
    }

    public void setIconResource(int resId) {
        // The image is set even for 0, which clears it, before the icon is hidden.
        mIconView.setImageResource(resId);

        if (resId != 0) {
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    public void setTips(int resId) {
        // Resolves the string resource and hands it to the CharSequence overload, so empty strings
        // are hidden the same way.
        setTips(getResources().getString(resId));
    }

    public void setTips(CharSequence tips) {
        // The text is always set, so an empty value clears the old text as well as hiding the
        // line.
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

    public void setTipTextColor(@ColorInt int color) {
        mTipsView.setTextColor(color);
    }

    public void setMessageTextColor(@ColorInt int color) {
        mMessageView.setTextColor(color);
    }

    public void showErrorRetryBtn(boolean show) {
        mButtonView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mButtonView.setOnClickListener(l);
    }
}
