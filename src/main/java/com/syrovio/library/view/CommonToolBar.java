/*
 * A toolbar that inflates a fixed layout into itself, holding a navigation icon, a centre title, a
 * right-hand text and a right-hand icon. Setters change the content or visibility of these
 * children, and any setter that gives a child content also makes it visible. Taps on the
 * navigation icon, right icon and right text go through onClick to an optional
 * OnViewClickListener. All of that listener's methods default to doing nothing, so callers
 * override only the events they need.
 */
package com.syrovio.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.syrovio.library.R;

public class CommonToolBar extends FrameLayout implements View.OnClickListener {

    /**
     * Kept to resolve colour resources in setBarBackgroundColor.
     */
    private Context mContext;

    protected ImageView mCommonToolbarNav;
    protected FrameLayout tab_title;
    protected TextView mCommonCenterTitle;
    protected TextView mCommonRightText;
    /*右上icon*/
    protected ImageView mCommonIconRight;

    private OnViewClickListener mOnViewClickListener;

    public CommonToolBar(Context context) {
        this(context, null);
    }

    public CommonToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Attaching to this view makes the layout's children direct children of the FrameLayout;
        // the id lookups below depend on that layout.
        LayoutInflater.from(context).inflate(R.layout.common_toolbar_layout, this, true);

        mCommonToolbarNav = (ImageView) findViewById(R.id.common_toolbar_nav);
        tab_title = findViewById(R.id.tab_title);
        mCommonCenterTitle = (TextView) findViewById(R.id.common_toolbar_center_title);
        mCommonRightText = (TextView) findViewById(R.id.common_toolbar_right_text);
        mCommonIconRight = (ImageView) findViewById(R.id.common_toolbar_right_icon);

        // Only these three views report taps; the centre title and tab_title have no listener.
        mCommonToolbarNav.setOnClickListener(this);
        mCommonIconRight.setOnClickListener(this);
        mCommonRightText.setOnClickListener(this);
    }

    /**
     * Sets full width and the given height in px on the existing layout params, or on new ones if
     * none are set yet.
     */
    public void setBarHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Inside a FrameLayout subclass, LayoutParams resolves to FrameLayout.LayoutParams.
            params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Takes a colour resource id and resolves it, unlike setTitleBg, which takes a colour value.
     */
    public void setBarBackgroundColor(int color) {
        setBackgroundColor(ContextCompat.getColor(mContext, color));
    }

    public void setBarNavVisible(boolean visible) {
        mCommonToolbarNav.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBarNavIcon(@DrawableRes int resId) {
        mCommonToolbarNav.setImageResource(resId);
    }

    public void setTitleBg(int color) {
        // Applies the ARGB value directly, without a resource lookup.
        tab_title.setBackgroundColor(color);
    }

    public void setCenterTitle(CharSequence title) {
        mCommonCenterTitle.setVisibility(View.VISIBLE);
        mCommonCenterTitle.setText(title);
    }

    public void setCenterTitle(int resourcesId) {
        mCommonCenterTitle.setVisibility(View.VISIBLE);
        mCommonCenterTitle.setText(resourcesId);
    }

    public void setCenterImageResource(int resId) {
        mCommonCenterTitle.setVisibility(View.VISIBLE);
        // Puts the drawable on the left side of the title, keeping any text; 0 for the other sides
        // means no drawable there.
        mCommonCenterTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightText(CharSequence menuTitle) {
        mCommonRightText.setVisibility(View.VISIBLE);
        mCommonRightText.setText(menuTitle);
    }

    public void showRightText(boolean show) {
        // Only toggles visibility; text set earlier is kept.
        mCommonRightText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TextView getmCommonRightText() {
        // Exposes the view so callers can style it beyond these setters.
        return mCommonRightText;
    }

    public void setIconRightResource(int resId) {
        mCommonIconRight.setVisibility(View.VISIBLE);
        mCommonIconRight.setImageResource(resId);
    }

    public void showRighIcon(boolean show) {
        // Only toggles visibility; the image set earlier is kept.
        mCommonIconRight.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ImageView getmCommonIconRight() {
        return mCommonIconRight;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the matching listener method; with no listener set, taps are
        // ignored.
        if (v.getId() == R.id.common_toolbar_nav) {
            if (null != mOnViewClickListener) mOnViewClickListener.onNavigationClick();
        } else if (v.getId() == R.id.common_toolbar_right_icon) {
            if (null != mOnViewClickListener) mOnViewClickListener.noRightIconClick();
        } else if (v.getId() == R.id.common_toolbar_right_text) {
            if (null != mOnViewClickListener) mOnViewClickListener.onRightTextSentClick();

        }
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener) {
        // Passing null stops tap reporting.
        this.mOnViewClickListener = mOnViewClickListener;
    }

    /**
     * Every method is a no-op by default, so an implementation can override any subset.
     */
    public interface OnViewClickListener {
        default void onNavigationClick() {
        }

        /**
         * 右侧图片
         */
        default void noRightIconClick() {
        }

        default void onRightTextSentClick() {
        }
    }
}
