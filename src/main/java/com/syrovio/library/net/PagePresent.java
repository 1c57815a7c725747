/*
 * Presenter that keeps paging state for list loads. Callers report each finished load through
 * loadSuccess, which moves the page counter.
 */
package com.syrovio.library.net;

public class PagePresent<T extends BaseErrorView> extends BasePresenter {

    private int mPage = 1;
    private int mPageSize = 20;
    private int mCountCounter = 0;
    private int mTotal = 0;

    public PagePresent(BaseErrorView mView) {
        super(mView);

    }

    /**
     * A refresh resets the page to 1 and the counters to 0. A load-more advances the page only
     * when it returned items, so loadSuccess(true, 0, 55) keeps the current page. The total is
     * overwritten in both cases.
     */
    public void loadSuccess(boolean isLoadMore, int newCount, int total) {
        //包含了下拉刷新
        if (!isLoadMore) {
            mPage = 1;
            mCountCounter = 0;
            mTotal = 0;
        } else {
            //为0时代表没有更多
            if (newCount != 0)
                mPage++;
        }
        this.mTotal = total;

    }

    public void loadMore() {

    }
}
