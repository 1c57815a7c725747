/*
 * Provides an empty-state panel that inflates its layout into itself and exposes setters for an
 * icon, a message, a tips line and an optional action button. Each part is hidden when given no
 * content: icon id 0, or a null or empty text, sets it GONE. Hiding never clears the old text or
 * image, so a later showIcon(true) brings back the last image. All setters assume initView found
 * the child views.
 */
package com.syrovio.library.view.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.R;

/**
 * 空界面
 */

public class EmptyView extends LinearLayout {
    /**
     * Root of the inflated layout; only its background colour is changed here.
     */
    private LinearLayout layout_empty;

    private ImageView mIconView;

    private TextView mTextView;

    private TextView mTipsView;

    private TextView mBtnView;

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

    /**
     * Skipped in the layout editor, leaving every child field null there.
     */
    private void initView(Context context) {
        if (isInEditMode())
            return;

        // With this panel as root, the layout's views become its children and the returned view is
        // the panel itself, so the lookups below search its own children.
        View view = inflate(context, R.layout.view_default_empty, this);

        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        mIconView = (ImageView) view.findViewById(R.id.image_icon);
        mTextView = (TextView) view.findViewById(R.id.message);
        mTipsView = (TextView) view.findViewById(R.id.tips);
        mBtnView = (TextView) view.findViewById(R.id.opt_btn);
    }

    /**
     * Id 0 hides the icon but keeps the previous image; setting a drawable, then 0, then calling
     * showIcon(true) shows that first drawable again.
     */
    public void setIconResource(int resId) {
        if (resId != 0) {
            mIconView.setImageResource(resId);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    public void setLayoutBackgroundColor(int color){
        layout_empty.setBackgroundColor(color);
    }

    /**
     * Null or empty text only hides the line, and the old text stays set.
     */
    public void setMessage(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(charSequence);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes visibility only, so it shows whatever image was last set, or none.
     */
    public void showIcon(boolean isShow) {
        if (isShow) {
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    public void setTips(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            mTipsView.setVisibility(View.GONE);
        } else {
            mTipsView.setText(charSequence);
            mTipsView.setVisibility(View.VISIBLE);
        }
    }

    public void setTipTextColor(int color) {
        mTipsView.setTextColor(color);
    }

    public void setMessageTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Toggles the button without touching its text or listener, which come from setBtnOnClick.
     */
    public void showBtn(boolean isShow) {
        if (isShow) {
            mBtnView.setVisibility(View.VISIBLE);
        } else {
            mBtnView.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the button visible, even for empty text, and replaces any earlier listener.
     */
    public void setBtnOnClick(CharSequence charSequence, OnClickListener listener) {
        mBtnView.setText(charSequence);
        mBtnView.setVisibility(View.VISIBLE);
        mBtnView.setOnClickListener(listener);
    }
}
