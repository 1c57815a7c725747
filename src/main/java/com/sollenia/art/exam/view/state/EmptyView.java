/*
 * A vertical layout for the "no data" state, built from an inflated layout with an icon, a
 * message, tips and an optional action button. Each setter either fills in one part or hides it
 * when its value is 0, null or empty. In the layout editor nothing is inflated, so the child
 * fields stay null there.
 */
package com.sollenia.art.exam.view.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.sollenia.art.exam.R;

public class EmptyView extends LinearLayout {
    private ImageView mIconView;
    private TextView mTipsView;
    private TextView mTextView;
    private TextView mBtnView;
    private LinearLayout layout_empty;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }

        // Inflating with this as the root attaches the layout's children to this view, so the
        // returned view is this one.
        View view = View.inflate(context, R.layout.view_default_empty, this);
        layout_empty = (LinearLayout)view.findViewById(R.id.layout_empty);
        mIconView = (ImageView)view.findViewById(R.id.image_icon);
        mTextView = (TextView)view.findViewById(R.id.message);
        mTipsView = (TextView)view.findViewById(R.id.tips);
        mBtnView = (TextView)view.findViewById(R.id.opt_btn);
    }

    public void setIconResource(int resId) {
        // A 0 resource hides the icon and leaves the old image in place instead of clearing it.
        if (resId != 0) {
            mIconView.setImageResource(resId);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }

    }

    public void setLayoutBackgroundColor(int colorId) {
        // The value goes straight to setBackgroundColor, so it must be a colour value rather than
        // a resource id.
        layout_empty.setBackgroundColor(colorId);
    }

    public void setMessage(CharSequence message) {
        // Null or empty text only hides the message; the previous text stays set but is not shown.
        if (TextUtils.isEmpty(message)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(message);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only switches visibility; with no image set, a visible icon shows nothing.
     */
    public void showIcon(boolean isShow) {
        if (isShow) {
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    public void setTips(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            mTipsView.setVisibility(View.GONE);
        } else {
            mTipsView.setText(message);
            mTipsView.setVisibility(View.VISIBLE);
        }
    }

    public void setTipTextColor(@ColorInt int color) {
        mTipsView.setTextColor(color);
    }

    public void setMessageTextColor(@ColorInt int color) {
        mTextView.setTextColor(color);
    }

    public void showBtn(boolean show) {
        if (show) {
            mBtnView.setVisibility(VISIBLE);
        } else {
            mBtnView.setVisibility(GONE);
        }
    }

    /**
     * Setting a click action also shows the button; showBtn(false) hides it again.
     */
    public void setBtnOnClick(CharSequence text, OnClickListener onClickListener) {
        mBtnView.setText(text);
        mBtnView.setVisibility(VISIBLE);
        mBtnView.setOnClickListener(onClickListener);
    }
}
