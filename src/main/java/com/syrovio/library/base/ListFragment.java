/*
 * Turns a fragment into a paged vertical list. initData finds the views of common_list_view, sets
 * a vertical linear layout and the subclass adapter on the RecyclerView, and connects pull-down,
 * bottom load-more and the error view's retry to refresh or loadMore. Both call the abstract
 * loadData with a page and mPageSize. The subclass replies with onListSuccess or onListError to
 * update rows, stop indicators and choose the content, error or footer view. It also calls
 * loadSuccess to advance the private page, loaded-count and total fields that loadMore and
 * isHasMore depend on.
 */
package com.syrovio.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.syrovio.library.R;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.refresh.CustomTwinklingRefreshLayout;
import com.syrovio.library.view.state.CustomXStateController;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * 列表类的基类
 * RecyclerView
 * <T> Bean 类
 */
public abstract class ListFragment<T> extends BaseFragment {
    protected   RecyclerView                mRecyclerView;
    protected   CustomTwinklingRefreshLayout mRefreshLayout;
    protected   BaseQuickAdapter<T, BaseViewHolder> mInfoAdapter;
    protected CustomXStateController mXStateController;
    protected LinearLayout mOutsideLl;

    /**
     * Page last counted as loaded. It starts at 1 and moves only through loadSuccess.
     */
    private int                         mPage = 1;
    /**
     * Page size given to loadData and compared in isHasMore(int).
     */
    private int                         mPageSize = 20;
    /**
     * Total from the last loadSuccess call. While it is 0, isHasMore returns false.
     */
    private int                         mTotal = 0;
    /**
     * 已加载的条数
     */
    private int                         mCountCounter = 0;

    @Override
    public int getViewLayout() {
        return R.layout.common_list_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mOutsideLl = (LinearLayout)findViewById(R.id.outside_ll);
        mXStateController = (CustomXStateController)findViewById(R.id.xStateController);
        mRefreshLayout = (CustomTwinklingRefreshLayout)findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Turning off change animations stops notifyItemChanged from cross-fading the updated row.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The subclass adapter must not be null, because the success and footer handlers call it
        // directly.
        mInfoAdapter = getBaseAdapter();
        mRecyclerView.setAdapter(mInfoAdapter);
        // 打开滑动刷新时，会出现默认加载更多
        mRefreshLayout.setAutoLoadMore(true);

        mRefreshLayout.showLoadingWhenOverScroll(false);
        mRefreshLayout.setOverScrollBottomShow(false);
        // Pull-down reloads from page 1, and the bottom trigger requests mPage + 1.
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

        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry first shows the loading view, then calls refresh after 500 ms, starting
                // from page 1.
                mXStateController.showLoadingView();
                mXStateController.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //点击重新加载,重置为第一页
                        refresh();
                    }
                }, 500L);
            }
        });


        // Runs the first load after setup. If onceExec returns false, the subclass must call
        // refresh itself.
        if (onceExec()) {
            refresh();
        }
    }

    /**
     * A refresh replaces the rows and ends pull-down, while an append adds non-empty lists and
     * ends load-more. hasMore then enables or disables load-more and, by default, sets or removes
     * the end footer.
     */
    public void onListSuccess(boolean append, boolean hasMore, List<T> list) {
        mXStateController.showContentView();
        if (!append) {
            mInfoAdapter.setNewData(list);
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.setEnableLoadmore(hasMore);
        } else {
            // 返回空数据时不添加
            if (!ListUtils.isEmpty(list)) {
                mInfoAdapter.addData(list);
            }
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.setEnableLoadmore(hasMore);
        }

        if (showFooterMoreView()) {
            setFooterView(hasMore);
        }
    }

    /**
     * 加载失败：首次加载显示错误页，加载更多时保留已有数据并提示
     * @param append
     * @param message
     */
    public void onListError(boolean append, String message) {
        // Only a failed first page swaps in the error view. A failed append keeps the rows and
        // shows a toast.
        if (!append) {
            mRefreshLayout.finishRefreshing();
            mXStateController.showErrorView(message);
        } else {
            mXStateController.showContentView();
            mRefreshLayout.finishLoadmore();
            showToast(message);
        }
    }


    /**
     * 判断列表是否有数据
     */
    public boolean hasListData() {
        // Returns false while mInfoAdapter is still null.
        return mInfoAdapter != null && !mInfoAdapter.getData().isEmpty();
    }


    /**
     * 刷新
     */
    public void refresh() {
        loadData(false, 1, mPageSize);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Once loadSuccess has moved mPage to 2, this requests page 3.
        loadData(true, mPage + 1, mPageSize);
    }

    /**
     * 获取适配器
     *
     * @return
     */
    public abstract BaseQuickAdapter<T, BaseViewHolder> getBaseAdapter();

    /**
     * 获取数据
     *
     * @param append
     * @param page
     * @param per
     */
    public abstract void loadData(final boolean append, final int page, final int per);

    /**
     * 模板方法模式(数据源在onCreate后初始化)切记，如果后期需要该逻辑，不可在onCreate中给予数据
     * @return
     */
    protected boolean onceExec(){
        return true;
    }


    public boolean showFooterMoreView(){
        return true;
    }

    /**
     * hasMore true clears all footers. hasMore false inflates view_listview_footer and sets it as
     * the footer.
     */
    public void setFooterView(boolean hasMore){
        if(hasMore){
            mInfoAdapter.removeAllFooterView();
        }else{
            View notHasMoreLayout = LayoutInflater.from(context).inflate(R.layout.view_listview_footer,null);
            mInfoAdapter.setFooterView(notHasMoreLayout);
        }
    }

    /**
     * 根据已加载条数与总条数判断是否还有更多
     * @return
     */
    public boolean isHasMore(){
        // With a total of 25 and pages of 20, counts of 20 then 25 give true then false. A total
        // of 0 gives false.
        return mTotal != 0 && mCountCounter < mTotal;
    }

    @Deprecated
    public boolean isHasMore(int length){
        // Only a full page suggests more: with 20 per page, 20 gives true and 5 gives false.
        return length == mPageSize;
    }

    public int getCountCounter() {
        return mCountCounter;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * 列表加载成功（如果只有计数时，使用）
     * @param append
     * @param countCounter 本次加载的条数
     * @param mTotal 总的条数
     */
    public void loadSuccess(boolean append, int countCounter, int mTotal) {
        // A refresh resets the page to 1 and the count to 0. An append moves the page only when
        // countCounter is nonzero. In every case the count grows by countCounter, and the total is
        // replaced by the argument.
        if (!append) {
            mPage = 1;
            mCountCounter = 0;
            this.mTotal = 0;
        } else {
            if (countCounter != 0) {
                mPage++;
            }
        }
        this.mTotal = mTotal;
        countCounter(countCounter);
    }


    /**
     * 累加已加载的条数
     * @param countCounter
     */
    private void countCounter(int countCounter) {
        this.mCountCounter += countCounter;
    }
}
