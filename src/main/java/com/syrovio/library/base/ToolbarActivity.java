/*
 * Activity base that wraps every screen in a shared layout: a toolbar above a frame that holds the
 * subclass layout. onCreate sets the toolbar's visibility and listener, inflates getViewLayout
 * into the frame, binds ButterKnife, and only then calls initView, so subclasses can use their
 * views there. Title changes are mirrored into the toolbar's centre title, and the navigation
 * button closes the screen.
 */
package com.syrovio.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.syrovio.library.R;
import com.syrovio.library.view.CommonToolBar;

/**
 * 类的用途:添加标题栏Activity基类
 */

public abstract class ToolbarActivity extends BaseActivity implements CommonToolBar.OnViewClickListener
{
    protected CommonToolBar mCommonToolbar;
    private LinearLayout mRootView;
    private FrameLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar_head);
        mRootView = findViewById(R.id.root);
        mCommonToolbar = findViewById(R.id.common_toolbar);
        mContainer = findViewById(R.id.container);

        // 是否显示标题栏
        if (isShowToolBar()) {
            mCommonToolbar.setVisibility(View.VISIBLE);
        } else {
            mCommonToolbar.setVisibility(View.GONE);
        }

        mCommonToolbar.setOnViewClickListener(this);

        // 把子类布局加到主布局里
        int layout = getViewLayout();
        if (layout != 0) {
            // Inflated with the container as parent but not attached, then inserted at index 0 so
            // it sits beneath any other children of the frame.
            View childView = LayoutInflater.from(this).inflate(layout, mContainer, false);
            mContainer.addView(childView, 0);
            // Binding must follow inflation so the injected fields find the subclass's views. A
            // layout id of 0 skips both inflation and binding.
            ButterKnife.bind(this);
        }
        initView(savedInstanceState);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Runs for setTitle calls and the activity's own title, so the toolbar always shows the
        // current title.
        super.onTitleChanged(title, color);
        mCommonToolbar.setCenterTitle(title);
    }


    public void setTitleBg(int resId) {
        mCommonToolbar.setTitleBg(resId);
    }

    public void setBarNavIcon(int resId) {
        mCommonToolbar.setBarNavIcon(resId);
    }

    @Override
    public void onNavigationClick() {
        finish();
    }


    /**
     * 加载布局layout最终会加载到FrameLayout，不需要考虑标题栏的高度
     */
    protected abstract int getViewLayout();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 是否展示 toolBar
     */
    protected boolean isShowToolBar() {
        return true;
    }

    // 在子类中实现
    protected abstract void initView(Bundle savedInstanceState);
}
