/*
 * Builds a two-row category picker above a list of art materials and swaps the list as categories
 * are chosen. onRefreshData requests the category tree from the server. On success it fills the
 * top row with a leading "全部" entry plus the subcategories of the first tree node, and places a
 * list fragment for an empty tag id in the container. Choosing a top entry either loads its list
 * directly or also shows its subcategories in the second row; choosing a second-row entry loads
 * that entry's list. Every list is an ArtBookListFragment with the "material" scene type, swapped
 * into the same container through the child fragment manager.
 */
package com.sollenia.art.exam.ui.art;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.MultilevelClassificationTopAdapter;
import com.sollenia.art.exam.model.CateGoryTreeListModel;

import java.util.ArrayList;
import java.util.List;

public class ArtBookResFragment extends BaseFragment {

    /**
     * Horizontal rows for the first and second category levels; initData binds them before the
     * request is sent.
     */
    private RecyclerView mIndicatorTopView;
    private RecyclerView mIndicatorTwoView;
    /**
     * 一级分类类别
     */
    private MultilevelClassificationTopAdapter multilevelClassificationTopAdapter;
    /**
     * 二级分类
     */
    private MultilevelClassificationTopAdapter multilevelClassificationTopAdapter2;
    /**
     * 二级分类点击监听
     */
    private OnItemClickListener mTwoRowItemClickListener;
    /**
     * 原始数据
     */
    private List<CateGoryTreeListModel> goryTreeListModels = new ArrayList<>();

    /**
     * Takes no arguments; the categories come from the request in onRefreshData.
     */
    public static ArtBookResFragment newInstance() {
        ArtBookResFragment fragment = new ArtBookResFragment();

        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.class_art_book_tab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIndicatorTopView = (RecyclerView) findViewById(R.id.indicator_top_art_book_view);
        mIndicatorTwoView = (RecyclerView) findViewById(R.id.indicator_two_art_book_view);
        // Both rows must be bound before this call, because the success callback configures them.
        onRefreshData();
    }

    /**
     * 刷新数据
     */
    public void onRefreshData() {
        // Posts a request for the art_res category tree with caching off, tagged with this
        // fragment; the rest of the setup runs in the response callbacks.
        OkGo.<DataResponse<List<CateGoryTreeListModel>>>post("http://api.artbook.example/bag/stu/practice/common/getPracticeCateGoryTree")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("scene", "art_res", new boolean[0]) //美术素材
                .params("dataTypeKey", "totalAskCnt", new boolean[0])
                .params("bigLevel", "1", new boolean[0])
                .execute(new JsonCallback<DataResponse<List<CateGoryTreeListModel>>>() {

                    @Override
                    public void onStart(Request<DataResponse<List<CateGoryTreeListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator appears when the request starts, and both the
                        // success and the failure callbacks hide it.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CateGoryTreeListModel>>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        // Only the first element's subcategories fill the top row. Without them
                        // the top row holds only the "全部" entry.
                        ArtBookResFragment.this.goryTreeListModels = response.body().data;


                        // Both rows scroll horizontally; the second stays hidden until a top entry
                        // with subcategories is chosen.
                        mIndicatorTopView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        mIndicatorTwoView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        mIndicatorTwoView.setVisibility(View.GONE);
                        // The top adapter is created once and reused, so a later refresh only
                        // replaces its data.
                        if (multilevelClassificationTopAdapter == null) {
                            multilevelClassificationTopAdapter = new MultilevelClassificationTopAdapter();
                        }

                        List<CateGoryTreeListModel> newLstModel = new ArrayList<>();
                        // The leading entry has an empty id and starts selected, which matches the
                        // initial list loaded with an empty id below. With a first node holding
                        // three subcategories, the top row shows four entries.
                        CateGoryTreeListModel catecd = new CateGoryTreeListModel("", "全部", true);
                        newLstModel.add(catecd);
                        if (!ListUtils.isEmpty(goryTreeListModels) && !ListUtils.isEmpty(goryTreeListModels.get(0).getSubCates())) {
                            for (int i = 0; i < goryTreeListModels.get(0).getSubCates().size(); i++) {
                                catecd = goryTreeListModels.get(0).getSubCates().get(i);
                                newLstModel.add(catecd);
                            }
                        }
                        multilevelClassificationTopAdapter.setNewData(newLstModel);
                        mIndicatorTopView.setAdapter(multilevelClassificationTopAdapter);
                        // 设置监听事件
                        mIndicatorTopView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                final CateGoryTreeListModel item = (CateGoryTreeListModel) multilevelClassificationTopAdapter.getItem(position);
                                // A tap is skipped only when it hits the current default position
                                // and that entry is already selected; any other entry is handled.
                                if (item != null && (multilevelClassificationTopAdapter.getDefItem() != position || !item.isSelect())) {
                                    // Records the tapped position and id as the selection, and
                                    // hides the second row until it is known to have entries.
                                    multilevelClassificationTopAdapter.setDefSelect(position, item.getId());
                                    mIndicatorTwoView.setVisibility(View.GONE);
                                    // The second-row adapter is also created lazily and reused for
                                    // every top choice.
                                    if (multilevelClassificationTopAdapter2 == null) {
                                        multilevelClassificationTopAdapter2 = new MultilevelClassificationTopAdapter();
                                    }
                                    // An entry without subcategories loads its list at once.
                                    // commitAllowingStateLoss lets the replace commit even after
                                    // state is saved, at the cost of possibly losing it on
                                    // restore; executePendingTransactions applies it immediately.
                                    if (ListUtils.isEmpty(item.getSubCates()) || item.getSubCates().size() <= 0) {
                                        //直接加载进去
                                        getChildFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.fragment_art_book_container, ArtBookListFragment.newInstance("material", item.getId(), ""))
                                                .commitAllowingStateLoss();
                                        getChildFragmentManager().executePendingTransactions();
                                    } else {
                                        // Subcategories are copied into a new list with their
                                        // select flags cleared, so no second-row entry shows as
                                        // chosen when the row reappears.
                                        List<CateGoryTreeListModel> newLstModel2 = new ArrayList<>();
                                        for (int i = 0; i < item.getSubCates().size(); i++) {
                                            item.getSubCates().get(i).setSelect(false);
                                            newLstModel2.add(item.getSubCates().get(i));
                                        }
                                        // With subcategories present, the second row shows them,
                                        // and the list below is loaded for the top entry's own id.
                                        if (newLstModel2.size() > 0) {
                                            mIndicatorTwoView.setVisibility(View.VISIBLE);
                                            multilevelClassificationTopAdapter2.setNewData(newLstModel2);
                                            mIndicatorTwoView.setAdapter(multilevelClassificationTopAdapter2);
                                            getChildFragmentManager()
                                                    .beginTransaction()
                                                    .replace(R.id.fragment_art_book_container, ArtBookListFragment.newInstance("material", item.getId(), ""))
                                                    .commitAllowingStateLoss();
                                            getChildFragmentManager().executePendingTransactions();
                                        } else {
                                            mIndicatorTwoView.setVisibility(View.GONE);
                                        }
                                    }

                                    // The old second-row listener is removed first; otherwise each
                                    // top choice would stack another listener and one tap would
                                    // run several handlers.
                                    if (mTwoRowItemClickListener != null) {
                                        mIndicatorTwoView.removeOnItemTouchListener(mTwoRowItemClickListener);
                                    }
                                    mTwoRowItemClickListener = new OnItemClickListener() {
                                        @Override
                                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Same rule as the top row: a tap on the already
                                            // selected default entry does nothing.
                                            final CateGoryTreeListModel item = (CateGoryTreeListModel) multilevelClassificationTopAdapter2.getItem(position);
                                            if (item != null && (multilevelClassificationTopAdapter2.getDefItem() != position || !item.isSelect())) {
                                                multilevelClassificationTopAdapter2.setDefSelect(position, item.getId());
                                                // Both branches load the list for the tapped
                                                // second-row id; any deeper subcategories only have
                                                // their select flags cleared and are not shown in a
                                                // row.
                                                if (ListUtils.isEmpty(item.getSubCates()) || item.getSubCates().size() <= 0) {
                                                    //直接加载进去
                                                    getChildFragmentManager()
                                                            .beginTransaction()
                                                            .replace(R.id.fragment_art_book_container, ArtBookListFragment.newInstance("material", item.getId(), ""))
                                                            .commitAllowingStateLoss();
                                                    getChildFragmentManager().executePendingTransactions();
                                                } else {
                                                    List<CateGoryTreeListModel> newLstModel1 = new ArrayList<>();
                                                    for (int i = 0; i < item.getSubCates().size(); i++) {
                                                        item.getSubCates().get(i).setSelect(false);
                                                        newLstModel1.add(item.getSubCates().get(i));
                                                    }
                                                    if (newLstModel1.size() > 0) {
                                                        //直接加载进去
                                                        getChildFragmentManager()
                                                                .beginTransaction()
                                                                .replace(R.id.fragment_art_book_container, ArtBookListFragment.newInstance("material", item.getId(), ""))
                                                                .commitAllowingStateLoss();
                                                        getChildFragmentManager().executePendingTransactions();
                                                    }
                                                }
                                            }
                                        }
                                    };
                                    mIndicatorTwoView.addOnItemTouchListener(mTwoRowItemClickListener);
                                }

                            }
                        });
                        // Initial list for the empty id, placed every time the tree loads so the
                        // container matches the selected leading entry of the top row.
                        getChildFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_art_book_container, ArtBookListFragment.newInstance("material", "", ""))
                                .commitAllowingStateLoss();
                        getChildFragmentManager().executePendingTransactions();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CateGoryTreeListModel>>> response, String code, String msg) {
                        // On failure the rows are left as they were and the server's message
                        // appears as a toast.
                        hideLoading();
                        showToast(msg);
                    }
                });
    }
}
