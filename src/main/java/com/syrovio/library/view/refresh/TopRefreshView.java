/*
 * Header for pull-to-refresh, driven by the refresh layout through IHeaderView. While dragging it
 * switches between the pull and release hints and rotates the arrow; startAnim swaps the arrow for
 * a frame animation; onFinish reports completion and stamps the time. A last-update label is shown
 * from construction with the time the view was built, then rewritten after each finished refresh.
 * reset brings back the arrow and the pull hint for the next gesture.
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
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

import java.text.SimpleDateFormat;

public class TopRefreshView extends FrameLayout implements IHeaderView {

    private String pullDownRefreshStr;
    private String pullDownReleaseRefreshStr;
    private String pullDownReleaseRefreshingStr;

    private TextView refreshTextView;
    private ImageView refreshArrow;
    private ImageView loadingView;

    private TextView tv_time;

    public TopRefreshView(Context context) {
        this(context, null);
    }

    public TopRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        pullDownRefreshStr = this.getResources().getString(R.string.pull_down_refresh);
        pullDownReleaseRefreshStr = this.getResources().getString(R.string.pull_down_release_refresh);
        pullDownReleaseRefreshingStr = this.getResources().getString(R.string.pull_down_refreshing);
        View headView = View.inflate(getContext(), R.layout.view_refresh_header, null);
        refreshArrow = (ImageView) headView.findViewById(R.id.iv_arrow);
        refreshTextView = (TextView) headView.findViewById(R.id.tv);
        loadingView = (ImageView) headView.findViewById(R.id.iv_loading);
        // tv_time must exist in view_refresh_header and is made visible here; BottomRefreshView
        // never touches it.
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_time.setVisibility(VISIBLE);
        tv_time.setText(getResources().getString(R.string.last_update_time)+getLastUpdateTime());
        addView(headView);
    }

    private String getLastUpdateTime(){
        // A new formatter each call renders the current clock as month-day and 24-hour hour:minute
        // in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(System.currentTimeMillis());
    }


    /**
     * Here the threshold is fraction 1, the drag reaching refresh height, and exactly 1 changes no
     * text. The arrow turns by the ratio of refresh to header height: with maxRefreshHeight 100
     * and maxHeadHeight 200, fraction 1 gives 90 degrees and fraction 2 gives 180.
     */
    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float maxRefreshHeight) {
        //没有到刷新高度
        if (fraction < 1f) {
            refreshTextView.setText(pullDownRefreshStr);
        }

        //超过刷新的高度
        if (fraction > 1f) {
            refreshTextView.setText(pullDownReleaseRefreshStr);
        }

        //旋转箭头
        refreshArrow.setRotation(fraction * maxRefreshHeight / maxHeadHeight * 180);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float maxRefreshHeight) {
        // Only a release that falls back below refresh height resets the hint and arrow; above it
        // the text stays as it is until startAnim.
        if (fraction < 1f) {
            //将文字改为下拉刷新
            refreshTextView.setText(pullDownRefreshStr);

            //旋转箭头
            refreshArrow.setRotation(fraction * maxRefreshHeight / maxHeadHeight * 180);
            if (refreshArrow.getVisibility() == GONE) {
                refreshArrow.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float maxRefreshHeight) {
        // The cast further down needs the loading image's drawable to be an AnimationDrawable, or
        // it throws ClassCastException.
        refreshTextView.setText(pullDownReleaseRefreshingStr);
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        //开始帧动画
        AnimationDrawable anim = (AnimationDrawable) loadingView.getDrawable();
        anim.start();
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // Tells the layout at once that the end animation is done, then refreshes the last-update
        // label with the current time.
        animEndListener.onAnimEnd();
        tv_time.setText(getResources().getString(R.string.last_update_time)+getLastUpdateTime());
    }

    @Override
    public void reset() {
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        refreshTextView.setText(pullDownRefreshStr);
    }

    @Override
    public View getView() {
        return TopRefreshView.this;
    }

    public void setArrowResource(int res) {
        refreshArrow.setImageResource(res);
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    /**
     * Like the other string setters, the new text shows only when a later callback sets it.
     */
    public void setPullDownRefreshStr(String pullDownRefreshStr) {
        this.pullDownRefreshStr = pullDownRefreshStr;
    }

    public void setPullDownReleaseRefreshStr(String pullDownReleaseRefreshStr) {
        this.pullDownReleaseRefreshStr = pullDownReleaseRefreshStr;
    }

    public void setPullDownReleaseRefreshingStr(String pullDownReleaseRefreshingStr) {
        this.pullDownReleaseRefreshingStr = pullDownReleaseRefreshingStr;
    }
}
