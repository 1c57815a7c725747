/*
 * Refresh layout preset with the custom header and footer, forwarding refresh and load-more events
 * to one optional RefreshListener. Once inflated from XML it attaches a TopRefreshView and a
 * BottomRefreshView with their arrow drawables and switches load-more off, so callers must turn it
 * back on to receive onLoadMore.
 */
package com.syrovio.library.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.syrovio.library.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 *刷新View
 */
public class CustomTwinklingRefreshLayout extends TwinklingRefreshLayout {

    TopRefreshView headerView;
    BottomRefreshView bottomView;
    private RefreshListener mRefreshListener;

    public CustomTwinklingRefreshLayout(Context context) {
        super(context);
    }

    public CustomTwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onFinishInflate runs only when the view is inflated from XML, so headerView, bottomView and
     * the listener bridge are set up only on that path; built with new, they remain null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(getContext());
    }

    private void initView(Context context) {
        headerView = new TopRefreshView(context);
        headerView.setArrowResource(R.drawable.pull_down_arrow);
        setHeaderView(headerView);

        bottomView = new BottomRefreshView(context);
        bottomView.setArrowResource(R.drawable.pull_up_arrow);
        setBottomView(bottomView);
        setEnableLoadmore(false);
        //刷新与加载更多监听
        setOnRefreshListener(new RefreshListenerAdapter() {

            // Left empty so the pull-up drag itself triggers nothing here.
            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // mRefreshListener is read at each event, so setRefreshListener may be called
                // before or after inflation, and null silences both callbacks.
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(refreshLayout);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (mRefreshListener != null) {
                    mRefreshListener.onLoadMore(refreshLayout);
                }
            }

        });
    }

    public RefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.mRefreshListener = listener;
    }

    public interface RefreshListener {
        void onRefresh(TwinklingRefreshLayout refreshLayout);

        void onLoadMore(TwinklingRefreshLayout refreshLayout);
    }

    /**
     * Exposed so callers can change the arrow, text colour or hint strings after inflation.
     */
    public TopRefreshView getHeaderView() {
        return headerView;
    }

    public BottomRefreshView getBottomView() {
        return bottomView;
    }
}
