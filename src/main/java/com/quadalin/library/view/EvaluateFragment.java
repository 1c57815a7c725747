/*
 * Shows the course evaluations for the id in its arguments inside an outer scrolling page, and
 * refreshes or loads more through a pull layout. refresh and loadMore go through loadData to the
 * presenter, which answers in onListStuWorksSuccessView. That method first updates the page, total
 * and loaded count in loadSuccess, then applies the rows in onListSuccess using isHasMore. Pull
 * refresh is enabled only while the outer scroll view sits at its bottom, and a comment event on
 * the event bus triggers a refresh.
 */
package com.quadalin.library.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.refresh.CustomTwinklingRefreshLayout;
import com.syrovio.library.view.state.EmptyView;
import com.quadalin.library.R;
import com.quadalin.library.adapter.EvaluateListAdapter;
import com.quadalin.library.contact.curriculum.EvaluateListPresenter;
import com.quadalin.library.contact.curriculum.contacts.EvaluateListContact;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.model.EvaluateListModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvaluateFragment extends BaseFragment implements EvaluateListContact.View {
    private LinearLayout mOutsideLayout;
    private CustomTwinklingRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private EvaluateListAdapter mEvaluateListAdapter;
    private EvaluateListPresenter mEvaluateListPresenter;
    private AutofitHeightViewPager contentViewPager;
    private int position;
    /**
     * Last page loaded; refresh resets it to 1 and loadMore requests the next one.
     */
    private int mPage = 1;
    private int mPageSize = 99999;
    /**
     * Total reported by the last response; 0 makes isHasMore false.
     */
    private int mTotal = 0;
    /**
     * Rows received since the last refresh, compared with mTotal to decide whether more pages
     * exist.
     */
    private int mCountCounter = 0;

    public void setViewPager(AutofitHeightViewPager viewPager, int pos) {
        contentViewPager = viewPager;
        position = pos;
    }

    public static EvaluateFragment newInstance(String selectId) {
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("select_id", selectId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getViewLayout() {
        return R.layout.curriculum_evaluate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mEvaluateListPresenter = new EvaluateListPresenter(this);

        mOutsideLayout = findViewById(R.id.outside_ll);
        mSwipeLayout = findViewById(R.id.swipeLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Takes effect only if setViewPager was called before this, and needs mOutsideLayout,
        // found just above.
        setViewPagerHeight();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mEvaluateListAdapter = new EvaluateListAdapter();
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setLayoutBackgroundColor(Color.WHITE);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 260));
        emptyView.setLayoutParams(lp);
        mEvaluateListAdapter.setEmptyView(emptyView);
        // Header and footer are not shown together with the empty view, so the end-of-list footer
        // disappears while the list is empty.
        mEvaluateListAdapter.setHeaderFooterEmpty(false, false);
        mRecyclerView.setAdapter(mEvaluateListAdapter);

        mSwipeLayout.setNestedScrollingEnabled(false);

        // Refresh starts disabled, and the scroll listener below turns it on only at the bottom of
        // the outer page.
        mSwipeLayout.setEnableRefresh(false);

        // 外层滚动到底部时才允许刷新/加载
        final NestedScrollView scrollView = getActivity().findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the scroll offset equals child height minus viewport
                // height, e.g. 2000 and 800 give 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    mSwipeLayout.setEnableRefresh(true);
                } else {
                    mSwipeLayout.setEnableRefresh(false);
                }
            }
        });

        mSwipeLayout.showLoadingWhenOverScroll(false);
        mSwipeLayout.setOverScrollBottomShow(false);
        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Loads the first page once the views and listeners are ready.
        refresh();
    }

    public void refershData() {
        refresh();
    }

    public void refresh() {
        loadData(false, 1, mPageSize);
    }

    public void loadMore() {
        // Requests the page after mPage; mPage itself advances only in loadSuccess, once that page
        // returns rows.
        loadData(true, mPage + 1, mPageSize);
    }

    public void loadData(boolean loadMore, int page, int pageSize) {
        mEvaluateListPresenter.courseEvaluation(getArguments().getString("select_id"), loadMore, page, pageSize);
    }

    @Override
    public void onListStuWorksSuccessView(List<EvaluateListModel> model, boolean loadMore, int total) {
        List list = model;
        if (model == null) {
            list = null;
        }
        // Counters are updated before onListSuccess, so isHasMore already includes this response.
        loadSuccess(loadMore, ListUtils.getSize(list), total);
        onListSuccess(loadMore, isHasMore(), list);
    }

    public void onListSuccess(boolean loadMore, boolean hasMore, List<EvaluateListModel> data) {
        if (!loadMore) {
            mEvaluateListAdapter.setNewData(data);
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(hasMore);
        } else {
            // An empty extra page is not appended, and loadSuccess likewise leaves mPage unchanged
            // for it.
            if (!ListUtils.isEmpty(data))
                mEvaluateListAdapter.addData(data);

            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(hasMore);
        }
        if (showFooterMoreView()) {
            setFooterView(hasMore);
        }
    }

    public void setFooterView(boolean hasMore) {
        if (hasMore) {
            mEvaluateListAdapter.removeAllFooterView();
        } else {
            // When no pages remain, the inflated end-of-list footer replaces any earlier footer;
            // while more remain, all footers are removed.
            View loadMoreView = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null);
            mEvaluateListAdapter.setFooterView(loadMoreView);
        }
    }

    public boolean isHasMore() {
        // Example: a total of 25 with 20 rows loaded gives true; with 25 loaded, or with a total
        // of 0, it gives false.
        return mTotal != 0 && mCountCounter < mTotal;
    }

    public void loadSuccess(boolean loadMore, int size, int total) {
        // A refresh restarts counting from page 1 before this response's size and total are
        // applied.
        if (!loadMore) {
            mPage = 1;
            mCountCounter = 0;
            mTotal = 0;
        } else {
            if (size != 0)
                mPage++;
        }
        mTotal = total;
        countCounter(size);
    }

    private void countCounter(int count) {
        mCountCounter += count;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurriculumInfoEvent(CurriculumInfoEvent event) {
        // Reacts only to the comment event, compared by the enum ordinal stored as the tag.
        if (event.getTag() == CurriculumInfoEvent.Event.CURRICULUM_COMMENT.ordinal()) {
            refresh();
        }
    }

    public boolean showFooterMoreView() {
        // Always true here, so onListSuccess updates the footer after every response.
        return true;
    }

    public void setViewPagerHeight() {
        if (contentViewPager != null) {
            contentViewPager.setViewPosition(mOutsideLayout, position);
        }
    }
}
