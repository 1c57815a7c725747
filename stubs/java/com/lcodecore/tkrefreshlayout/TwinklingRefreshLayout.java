// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves: pull to refresh and load more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps one content view. Pulling down where the content cannot scroll up shows the header; let
 * go past the refresh height and onRefresh runs until finishRefreshing(). Pulling up at the end
 * (when load-more is on) does the same with the bottom view, onLoadMore and finishLoadmore().
 * With setAutoLoadMore(true), scrolling a RecyclerView in the content to its end loads more too.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;

    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private final int touchSlop;

    private View content;
    /**
     * This stays null until setHeaderView is called, so no header is drawn. The library supplies a
     * default header and bottom view.
     */
    private IHeaderView headerView;
    private IBottomView bottomView;
    private FrameLayout headLayout;
    private FrameLayout bottomLayout;
    private RefreshListenerAdapter listener;
    private RecyclerView watchedList;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean overScrollBottomShow = true;
    private boolean showLoadingWhenOverScroll = true;
    private boolean refreshing;
    private boolean loading;

    private static final int NONE = 0, DOWN = 1, UP = 2;
    private int pullMode = NONE;
    private float downY;
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub does not read attrs, so the heights are only the fixed dp values below. The
     * library takes heights and switches from its tr_ XML attributes.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = 60 * density;
        maxHeadHeight = 120 * density;
        bottomHeight = 50 * density;
        maxBottomHeight = 100 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchList();
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headLayout && child != bottomLayout) return content = child;
            }
        }
        return content;
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        headLayout = replaceIn(headLayout, header.getView(), Gravity.TOP, headHeight);
        place();
    }

    public void setBottomView(IBottomView bottom) {
        bottomView = bottom;
        bottomLayout = replaceIn(bottomLayout, bottom.getView(), Gravity.BOTTOM, bottomHeight);
        place();
    }

    private FrameLayout replaceIn(FrameLayout holder, View view, int gravity, float height) {
        content();
        if (holder == null) {
            holder = new FrameLayout(getContext());
            addView(holder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(height), gravity));
        }
        holder.removeAllViews();
        holder.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
        watchList();
    }

    /** Kept for callers; this stand-in has no fling over-scroll to show. */
    public void setOverScrollBottomShow(boolean show) {
        overScrollBottomShow = show;
    }

    /** Kept for callers; this stand-in has no fling over-scroll to show. */
    public void showLoadingWhenOverScroll(boolean show) {
        showLoadingWhenOverScroll = show;
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        if (headerView == null) {
            place();
            return;
        }
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                // Here the content and header jump back at once. The library animates the header
                // closing.
                offset = 0;
                pullMode = NONE;
                place();
                headerView.reset();
            }
        });
    }

    public void finishLoadmore() {
        if (!loading) return;
        loading = false;
        // Content and bottom view snap back at once here, with no closing animation as in the
        // library.
        offset = 0;
        pullMode = NONE;
        place();
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.reset();
        }
    }

    private void startRefresh() {
        refreshing = true;
        pullMode = DOWN;
        offset = headHeight;
        place();
        if (headerView != null) headerView.startAnim(maxHeadHeight, headHeight);
        if (listener != null) listener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        pullMode = UP;
        offset = bottomHeight;
        place();
        if (bottomView != null) bottomView.startAnim(maxBottomHeight, bottomHeight);
        if (listener != null) listener.onLoadMore(this);
    }

    /** Moves content, header and bottom view to the current pull. */
    private void place() {
        View c = content();
        float down = pullMode == DOWN ? offset : 0;
        float up = pullMode == UP ? offset : 0;
        if (c != null) c.setTranslationY(down - up);
        if (headLayout != null) headLayout.setTranslationY(down - headHeight);
        if (bottomLayout != null) bottomLayout.setTranslationY(bottomHeight - up);
    }

    private void watchList() {
        if (!autoLoadMore || watchedList != null) return;
        watchedList = findList(content());
        if (watchedList == null) return;
        watchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && autoLoadMore && enableLoadmore && !loading && !refreshing
                        && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether any shown view in the content can still scroll in direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private int modeFor(float dy) {
        if (refreshing || loading) return NONE;
        if (dy > touchSlop && enableRefresh && !canScroll(content(), -1)) return DOWN;
        if (dy < -touchSlop && enableLoadmore && !canScroll(content(), 1)) return UP;
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                if (!refreshing && !loading) pullMode = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loading) return false;
                pullMode = modeFor(ev.getY() - downY);
                return pullMode != NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loading) return true;
                float dy = ev.getY() - downY;
                if (pullMode == NONE) pullMode = modeFor(dy);
                if (pullMode == DOWN) {
                    offset = Math.max(0, Math.min(maxHeadHeight, dy * DRAG_RATE));
                    place();
                    // Only the header hears the downward pull here. Unlike the library, the
                    // listener never gets an onPullingDown call.
                    if (headerView != null) headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                } else if (pullMode == UP) {
                    offset = Math.max(0, Math.min(maxBottomHeight, -dy * DRAG_RATE));
                    place();
                    if (bottomView != null) bottomView.onPullingUp(offset / bottomHeight, maxBottomHeight, bottomHeight);
                    if (listener != null) listener.onPullingUp(this, offset / bottomHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing || loading) return true;
                if (pullMode == DOWN) {
                    if (offset >= headHeight) {
                        startRefresh();
                    } else {
                        // A short pull gets one onPullReleasing with fraction 0, then the view
                        // jumps back. The library animates the return and reports falling
                        // fractions along the way.
                        if (headerView != null) headerView.onPullReleasing(0, maxHeadHeight, headHeight);
                        offset = 0;
                        place();
                    }
                } else if (pullMode == UP) {
                    if (offset >= bottomHeight) {
                        startLoadMore();
                    } else {
                        if (bottomView != null) bottomView.onPullReleasing(0, maxBottomHeight, bottomHeight);
                        offset = 0;
                        place();
                    }
                }
                if (!refreshing && !loading) pullMode = NONE;
                return true;
            default:
                return true;
        }
    }
}
