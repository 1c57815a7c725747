/*
 * Base screen for a two-column staggered list with pull-to-refresh and auto load-more, built on
 * the toolbar activity, which calls initView after inflating the layout. Pull, load-more and
 * error-view taps go through refresh or loadMore into the subclass's loadData. The subclass then
 * reports back through onListSuccess or onListError to update the adapter and refresh widget, and
 * through loadSuccess to advance the page number and running count. loadMore asks for mPage + 1,
 * and mPage only moves inside loadSuccess, so subclasses must call loadSuccess after each
 * successful load or later load-mores keep asking for the same page.
 */
package com.syrovio.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syrovio.library.R;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.refresh.CustomTwinklingRefreshLayout;
import com.syrovio.library.view.state.CustomXStateController;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * 类的用途: 可下拉刷新、上拉加载的瀑布流列表展示基类
 */

public abstract class StaggeredGridListActivity<T> extends ToolbarActivity {

    protected RecyclerView mRecyclerView;
    protected CustomTwinklingRefreshLayout mRefreshLayout;
    protected CustomXStateController mXStateController;
    /**
     * Created once in initView from getBaseAdapter; onListSuccess replaces or appends its data,
     * and setFooterView adds or removes its footer.
     */
    protected BaseQuickAdapter<T, BaseViewHolder> mInfoAdapter;
    /**
     * 开始的请求页码
     */
    private int mPage = 1;
    /**
     * 每次加载的条数
     */
    private int mPageSize = 20;
    /**
     * 总数
     */
    private int mTotal = 0;
    /**
     * 计数器
     */
    private int mCountCounter = 0;
    protected LinearLayout mOutsideLl;
    protected LinearLayout mLyCommonTitle;
    protected View mLayoutTopBg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mOutsideLl = findViewById(R.id.outside_ll);
        mLyCommonTitle = findViewById(R.id.ly_common_title);
        mLayoutTopBg = findViewById(R.id.layout_top_bg);

        mXStateController = findViewById(R.id.xStateController);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);

        // 瀑布流2列显示
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before load results arrive, because onListSuccess and
        // setFooterView use it without a null check.
        mInfoAdapter = getBaseAdapter();
        mRecyclerView.setAdapter(mInfoAdapter);

        mRefreshLayout.setAutoLoadMore(true);
        //越界时不显示加载
        mRefreshLayout.showLoadingWhenOverScroll(false);
        //设置滚动到底部不显示加载更多view
        mRefreshLayout.setOverScrollBottomShow(false);

        mRefreshLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Tapping the error view shows the loading state first, then reloads from page 1 after 500
        // ms.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                mXStateController.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, 500);
            }
        });
        // Subclasses that return false from onceExec must call refresh themselves, otherwise the
        // list stays empty.
        if (onceExec()) {
            refresh();
        }
    }

    public int getViewLayout(){
        return R.layout.common_list_view;
    };

    /**
     * Implementations fetch the page and then call onListSuccess or onListError with the same
     * isLoadMore flag, plus loadSuccess when paging by count.
     */
    public abstract void loadData(boolean isLoadMore, int currentPage, int pageSize);

    /**
     * true:在initView中自动调用refresh()
     * false:不自动调用refresh()
     */
    protected boolean onceExec() {
        return true;
    }

    public abstract BaseQuickAdapter<T, BaseViewHolder> getBaseAdapter();

    /**
     * 获取数据加载成功
     */
    public void onListSuccess(boolean isLoadMore, boolean isHaveNext, List<T> data) {
        // A refresh replaces the whole list even when data is empty. A load-more appends only a
        // non-empty result, and either way isHaveNext switches auto load-more on or off.
        mXStateController.showContentView();
        if (!isLoadMore) {
            // 更新数据
            mInfoAdapter.setNewData(data);
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.setEnableLoadmore(isHaveNext);

        } else {
            // 得到读到的数据，并显示
            if (!ListUtils.isEmpty(data)) {
                // 显示数据
                mInfoAdapter.addData(data);
            }
            // 完成加载更多
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.setEnableLoadmore(isHaveNext);
        }
        if (showFooterMoreView()) {
            setFooterView(isHaveNext);
        }
    }

    /**
     * 加载数据失败
     */
    public void onListError(boolean isLoadMore, String info) {
        // A failed refresh swaps the list for the error view with the message, while a failed
        // load-more keeps the loaded items and only shows a toast.
        if (!isLoadMore) {
            mRefreshLayout.finishRefreshing();
            // 提示未加载到数据
            mXStateController.showErrorView(info);
        } else {
            mXStateController.showContentView();
            mRefreshLayout.finishLoadmore();
            showToast(info);
        }
    }

    /**
     * 是否有数据
     */
    public boolean hasListData() {
        // False both before the adapter is created and when it holds no items.
        return mInfoAdapter != null && !mInfoAdapter.getData().isEmpty();
    }

    public boolean showFooterMoreView() {
        return true;
    }

    public void refresh() {
        // Always asks for page 1; the counters are reset later, when the subclass calls
        // loadSuccess with isLoadMore false.
        loadData(false, 1, mPageSize);
    }

    public void loadMore() {
        loadData(true, mPage + 1, mPageSize);
    }

    /**
     * With more pages every footer is removed; on the last page the "no more" footer is inflated
     * and set. Subclasses can skip this by overriding showFooterMoreView.
     */
    public void setFooterView(boolean hasMore) {
        // 设置加载更多视图
        if (hasMore) {
            // 有更多，移除所有的FooterView
            mInfoAdapter.removeAllFooterView();
        } else {
            // 没有更多了，加载全部视图
            View footView = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null);
            mInfoAdapter.setFooterView(footView);
        }
    }

    /**
     * Example: total 45, refresh 20 gives 20 < 45 true, a load-more of 20 gives 40 true, and a
     * final 5 gives 45, so false.
     */
    public boolean isHasMore() {
        if (mTotal == 0) {
            return false;
        }
        return mCountCounter < mTotal;
    }

    /**
     * 请保证pageSize 和接口返回保持一致
     */
    @Deprecated
    public boolean isHasMore(int dataSize) {
        // A full page (20 of 20) counts as "more"; a short page of 7 ends paging. An exact final
        // page of 20 still reads as more, so the next call returns an empty page.
        return dataSize == mPageSize;
    }

    public int getCountCounter() {
        return mCountCounter;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * Example: refresh with 20 of 45 sets page 1 and count 20; a load-more with 20 sets page 2 and
     * count 40. An empty load-more leaves the page unchanged so the same page is asked for again.
     * The total is overwritten on every call.
     */
    public void loadSuccess(boolean isLoadMore, int currentCount, int total) {
        if (!isLoadMore) {
            mPage = 1;
            mCountCounter = 0;
            mTotal = 0;
        } else {
            if (currentCount != 0) {
                mPage++;
            }
        }
        mTotal = total;
        countCounter(currentCount);
    }

    private void countCounter(int currentCount) {
        mCountCounter += currentCount;
    }
}
