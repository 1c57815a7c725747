/*
 * Footer for the pull-up load-more gesture, driven by the refresh layout through IBottomView
 * callbacks. onPullingUp and onPullReleasing swap the hint text and rotate the arrow with the drag
 * fraction, startAnim replaces the arrow with a frame animation, onFinish stops it, and reset
 * restores arrow and hint. The three hint strings are read from resources at construction and can
 * be replaced with the setters, which only affect text set by later callbacks.
 */
package com.syrovio.library.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.library.R;
import com.lcodecore.tkrefreshlayout.IBottomView;

public class BottomRefreshView extends FrameLayout implements IBottomView {

    private String pullUpLoadMoreStr = null;
    private String pullUpReleaseLoadStr = null;
    private String pullUpdLoadingStr = null;

    private TextView refreshTextView;
    private ImageView refreshArrow;
    private ImageView loadingView;

    public BottomRefreshView(Context context) {
        this(context, null);
    }

    public BottomRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BottomRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        pullUpLoadMoreStr = this.getResources().getString(R.string.pull_up_load_more);
        pullUpReleaseLoadStr = this.getResources().getString(R.string.pull_up_release_load);
        pullUpdLoadingStr = this.getResources().getString(R.string.pull_up_loading);

        // Inflates the same layout as TopRefreshView without a parent and adds it as the only
        // child, so iv_arrow, tv and iv_loading must exist in it.
        View headView = View.inflate(getContext(), R.layout.view_refresh_header, null);
        refreshArrow = (ImageView) headView.findViewById(R.id.iv_arrow);
        refreshTextView = (TextView) headView.findViewById(R.id.tv);
        loadingView = (ImageView) headView.findViewById(R.id.iv_loading);
        addView(headView);
    }

    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float maxRefreshHeight) {
        // The fraction is made positive so the sign of the drag does not affect the thresholds.
        fraction = Math.abs(fraction);
        // radio marks where the drag reaches refresh height: with maxHeadHeight 200 and
        // maxRefreshHeight 100 it is 0.5, so fraction 0.3 shows the load-more hint and 0.6 the
        // release hint; exactly 0.5 matches neither branch and keeps the previous text.
        float radio = maxRefreshHeight / maxHeadHeight; //计算刷新高度占刷新头高度的比例
        //没有到刷新高度
        if (fraction < radio) {
            refreshTextView.setText(pullUpLoadMoreStr);
        }

        //超过刷新的高度
        if (fraction > radio) {
            refreshTextView.setText(pullUpReleaseLoadStr);
        }

        //旋转箭头
        float rotate_ratio_fraction = fraction * maxRefreshHeight / (radio * maxHeadHeight);
        // Since radio * maxHeadHeight equals maxRefreshHeight, the factor reduces to fraction
        // itself, so the arrow turns fraction * 180 degrees: 0.5 gives 90, 1 gives a full flip.
        refreshArrow.setRotation(rotate_ratio_fraction * 180);
    }

    @Override
    public void startAnim(float maxHeadHeight, float maxRefreshHeight) {
        refreshTextView.setText(pullUpdLoadingStr);
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The cast requires the loading image's drawable to be an AnimationDrawable; any other
        // drawable throws ClassCastException here and in onFinish.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getDrawable();
        anim.start();
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight,float maxRefreshHeight) {
        // Unlike onPullingUp, fraction is not made positive here; only below radio does the view
        // return to the load-more state, bringing back the arrow if startAnim had hidden it.
        float radio = maxRefreshHeight / maxHeadHeight;

        if (fraction < radio) {
            //将上拉更多文字显示
            refreshTextView.setText(pullUpLoadMoreStr);

            //旋转箭头
            float rotate_ratio_fraction = fraction * maxRefreshHeight / (radio * maxHeadHeight);
            refreshArrow.setRotation(rotate_ratio_fraction * 180);
            if (refreshArrow.getVisibility() == GONE) {
                refreshArrow.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onFinish() {
        // Stops the frame animation but leaves visibility and text for reset to restore.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getDrawable();
        anim.stop();
    }

    @Override
    public void reset() {
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        refreshTextView.setText(pullUpLoadMoreStr);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setArrowResource(int res) {
        refreshArrow.setImageResource(res);
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    public void setPullUpLoadMoreStr(String pullUpLoadMoreStr) {
        this.pullUpLoadMoreStr = pullUpLoadMoreStr;
    }

    public void setPullUpReleaseLoadStr(String pullUpReleaseLoadStr) {
        this.pullUpReleaseLoadStr = pullUpReleaseLoadStr;
    }

    public void setPullUpdLoadingStr(String pullUpdLoadingStr) {
        this.pullUpdLoadingStr = pullUpdLoadingStr;
    }
}
