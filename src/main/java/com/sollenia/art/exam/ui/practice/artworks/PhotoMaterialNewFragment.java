/*
 * Loads a category tree from the server and shows it as up to three horizontal rows of category
 * chips; picking a chip fills the row below with its sub-categories and swaps the content
 * container to a PictureInfoFragment in "material" mode for that category id. initData finds the
 * three rows and calls onRefreshData, whose success callback rebuilds the top row, attaches click
 * handlers nested one level inside another, and shows an unfiltered page. Adapters are created
 * lazily and then reused, with setNewData replacing their contents. The two listener fields hold
 * the current handler for rows two and three, so a new selection can detach the old handler before
 * attaching its own.
 */
package com.sollenia.art.exam.ui.practice.artworks;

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
import com.sollenia.art.exam.adapter.MultilevelClassificationLastAdapter;
import com.sollenia.art.exam.adapter.MultilevelClassificationTopAdapter;
import com.sollenia.art.exam.model.CateGoryTreeListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 美术素材
 */
public class PhotoMaterialNewFragment extends BaseFragment {
    private RecyclerView mIndicatorTopView;
    private RecyclerView mIndicatorTwoView;
    private RecyclerView mIdicatorThereView;
    public static PhotoMaterialNewFragment newInstance() {
        return new PhotoMaterialNewFragment();
    }

    /**
     * Replaced by the response data on every successful load; it may come back null or empty,
     * which the top-row loop guards against.
     */
    private List<CateGoryTreeListModel> goryTreeListModels=new ArrayList<>();
    private MultilevelClassificationTopAdapter multilevelClassificationTopAdapter;
    private MultilevelClassificationTopAdapter multilevelClassificationTopAdapter2;
    private MultilevelClassificationLastAdapter multilevelClassificationLastAdapter;
    /**
     * These are kept so the previous handler can be removed before a new one is added; without
     * removal, handlers would pile up and one tap would replace the content several times.
     */
    private OnItemClickListener mTwoRowItemListener;
    private OnItemClickListener mThereRowItemListener;

    @Override
    public void initData(Bundle savedInstanceState) {
        mIndicatorTopView = (RecyclerView) findViewById(R.id.indicator_top_view);
        mIndicatorTwoView = (RecyclerView) findViewById(R.id.indicator_two_view);
        mIdicatorThereView = (RecyclerView) findViewById(R.id.indicator_there_view);
        // The views must be looked up first, because the success callback uses all three rows.
        onRefreshData();
    }

    public void onRefreshData() {
        // The tag ties the request to this fragment, and NO_CACHE makes every call go to the
        // network; the three parameters are fixed, so each refresh asks for the same tree.
        OkGo.<DataResponse<List<CateGoryTreeListModel>>>post("http://api.example/bag/stu/practice/common/getPracticeCateGoryTree")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("scene","art_res")
                .params("dataTypeKey","totalAskCnt")
                .params("bigLevel","1")
                .execute(new JsonCallback<DataResponse<List<CateGoryTreeListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CateGoryTreeListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator is hidden again in both onSuccess and onFailed.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CateGoryTreeListModel>>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        goryTreeListModels=response.body().data;
                        // Layout managers are set again on every success, and rows two and three
                        // are hidden until a top-row chip with sub-categories is chosen.
                        mIndicatorTopView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                        mIndicatorTwoView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                        mIdicatorThereView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                        mIndicatorTwoView.setVisibility(View.GONE);
                        mIdicatorThereView.setVisibility(View.GONE);
                        if(multilevelClassificationTopAdapter==null){
                            multilevelClassificationTopAdapter=new MultilevelClassificationTopAdapter();
                        }
                        List<CateGoryTreeListModel> arrayList=new ArrayList<>();
                        // A synthetic first chip with an empty id that starts selected; this
                        // matches the unfiltered page loaded at the end of this callback.
                        arrayList.add(new CateGoryTreeListModel("","全部",true));
                        // Without a root or sub-categories only 全部 is shown. Only the first root's
                        // sub-categories fill the top row.
                        for(int i=0;!ListUtils.isEmpty(goryTreeListModels)&&goryTreeListModels.get(0).getSubCates()!=null&&i<goryTreeListModels.get(0).getSubCates().size();i++){
                            arrayList.add(goryTreeListModels.get(0).getSubCates().get(i));
                        }
                        multilevelClassificationTopAdapter.setNewData(arrayList);
                        mIndicatorTopView.setAdapter(multilevelClassificationTopAdapter);
                        mIndicatorTopView.addOnItemTouchListener(new OnItemClickListener(){
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The item is read from the adapter field rather than the adapter
                                // argument, and a null item (no data at that position) is ignored.
                                CateGoryTreeListModel cateGoryTreeListModel = multilevelClassificationTopAdapter.getItem(position);
                                if(cateGoryTreeListModel!=null){
                                    // Tapping the chip that is already selected and marked
                                    // selected does nothing; for example, if getDefItem is 2 and
                                    // item 2 is selected, a tap on 2 is skipped, while a tap on 3
                                    // proceeds.
                                    if(multilevelClassificationTopAdapter.getDefItem()!=position||!cateGoryTreeListModel.isSelect()){
                                        // This records the new position and id as the adapter's
                                        // current selection.
                                        multilevelClassificationTopAdapter.setDefSelect(position,cateGoryTreeListModel.getId());
                                        // Both lower rows are hidden first, so rows left over from
                                        // an earlier choice disappear even if the new chip has no
                                        // children.
                                        mIdicatorThereView.setVisibility(View.GONE);
                                        mIndicatorTwoView.setVisibility(View.GONE);
                                        if(multilevelClassificationTopAdapter2==null){
                                            multilevelClassificationTopAdapter2=new MultilevelClassificationTopAdapter();
                                        }
                                        if(!ListUtils.isEmpty(cateGoryTreeListModel.getSubCates())&&cateGoryTreeListModel.getSubCates().size()>0){
                                            List<CateGoryTreeListModel> arrayList=new ArrayList<>();
                                            // These are the tree's own model objects, so clearing
                                            // their selection here also resets any state left on
                                            // them from an earlier visit to this branch.
                                            for(int i=0;i<cateGoryTreeListModel.getSubCates().size();i++){
                                                cateGoryTreeListModel.getSubCates().get(i).setSelect(false);
                                                arrayList.add(cateGoryTreeListModel.getSubCates().get(i));
                                            }
                                            if(arrayList.size()>0){
                                                mIndicatorTwoView.setVisibility(View.VISIBLE);
                                                multilevelClassificationTopAdapter2.setNewData(arrayList);
                                                mIndicatorTwoView.setAdapter(multilevelClassificationTopAdapter2);
                                                // commitAllowingStateLoss does not throw when the
                                                // fragment state has already been saved, and
                                                // executePendingTransactions applies the swap
                                                // immediately instead of on a later frame.
                                                getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, PictureInfoFragment.newInstance("material",cateGoryTreeListModel.getId(),"")).commitAllowingStateLoss();
                                                getChildFragmentManager().executePendingTransactions();
                                            }else{
                                                mIndicatorTwoView.setVisibility(View.GONE);
                                            }
                                        }else{
                                            // A top-level chip without sub-categories only swaps
                                            // the content, and row two stays hidden.
                                            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, PictureInfoFragment.newInstance("material",cateGoryTreeListModel.getId(),"")).commitAllowingStateLoss();
                                            getChildFragmentManager().executePendingTransactions();
                                        }
                                        // Detach the row-two handler from the previous top-level
                                        // selection before attaching the new one.
                                        if(mTwoRowItemListener!=null){
                                            mIndicatorTwoView.removeOnItemTouchListener(mTwoRowItemListener);
                                        }
                                        mIndicatorTwoView.addOnItemTouchListener(mTwoRowItemListener=new OnItemClickListener(){
                                            @Override
                                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // Row two follows the same pattern one level down,
                                                // reading from multilevelClassificationTopAdapter2.
                                                CateGoryTreeListModel cateGoryTreeListModel = multilevelClassificationTopAdapter2.getItem(position);
                                                if(cateGoryTreeListModel!=null){
                                                    // This is the same re-tap guard as in the top row,
                                                    // applied to the second-row adapter.
                                                    if(multilevelClassificationTopAdapter2.getDefItem()!=position||!cateGoryTreeListModel.isSelect()){
                                                        multilevelClassificationTopAdapter2.setDefSelect(position,cateGoryTreeListModel.getId());
                                                        // Only row three is hidden here; row two keeps
                                                        // showing the siblings of the chip that was tapped.
                                                        mIdicatorThereView.setVisibility(View.GONE);
                                                        if(multilevelClassificationLastAdapter==null){
                                                            multilevelClassificationLastAdapter=new MultilevelClassificationLastAdapter();
                                                        }
                                                        if(!ListUtils.isEmpty(cateGoryTreeListModel.getSubCates())&&cateGoryTreeListModel.getSubCates().size()>0){
                                                            List<CateGoryTreeListModel> arrayList=new ArrayList<>();
                                                            for(int i=0;i<cateGoryTreeListModel.getSubCates().size();i++){
                                                                // This clears any selection left on the third-level
                                                                // models from earlier use, in the same way as at the
                                                                // level above.
                                                                cateGoryTreeListModel.getSubCates().get(i).setSelect(false);
                                                                arrayList.add(cateGoryTreeListModel.getSubCates().get(i));
                                                            }
                                                            if(arrayList.size()>0){
                                                                mIdicatorThereView.setVisibility(View.VISIBLE);
                                                                multilevelClassificationLastAdapter.setNewData(arrayList);
                                                                mIdicatorThereView.setAdapter(multilevelClassificationLastAdapter);
                                                                getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, PictureInfoFragment.newInstance("material",cateGoryTreeListModel.getId(),"")).commitAllowingStateLoss();
                                                                getChildFragmentManager().executePendingTransactions();
                                                            }
                                                        }else{
                                                            // A second-level chip without children swaps the
                                                            // content without showing row three.
                                                            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, PictureInfoFragment.newInstance("material",cateGoryTreeListModel.getId(),"")).commitAllowingStateLoss();
                                                            getChildFragmentManager().executePendingTransactions();
                                                        }
                                                        // Detach the previous row-three handler so that only
                                                        // the latest second-level choice handles taps.
                                                        if(mThereRowItemListener!=null){
                                                            mIdicatorThereView.removeOnItemTouchListener(mThereRowItemListener);
                                                        }
                                                        mIdicatorThereView.addOnItemTouchListener(mThereRowItemListener=new OnItemClickListener(){
                                                            @Override
                                                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                                // The third row is the deepest level, so a tap here
                                                                // only swaps the content for the chosen id.
                                                                CateGoryTreeListModel cateGoryTreeListModel = multilevelClassificationLastAdapter.getItem(position);
                                                                if(cateGoryTreeListModel!=null){
                                                                    // This is the same re-tap guard, applied to
                                                                    // multilevelClassificationLastAdapter.
                                                                    if(multilevelClassificationLastAdapter.getDefItem()!=position||!cateGoryTreeListModel.isSelect()){
                                                                        multilevelClassificationLastAdapter.setDefSelect(position,cateGoryTreeListModel.getId());
                                                                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, PictureInfoFragment.newInstance("material",cateGoryTreeListModel.getId(),"")).commitAllowingStateLoss();
                                                                        getChildFragmentManager().executePendingTransactions();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        // After the top row is built, the container shows the unfiltered page,
                        // with empty category and year, which pairs with the preselected first
                        // chip.
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, PictureInfoFragment.newInstance("material","","")).commitAllowingStateLoss();
                        getChildFragmentManager().executePendingTransactions();
                    }
                    @Override
                    public void onFailed(Response<DataResponse<List<CateGoryTreeListModel>>> response, String code, String msg) {
                        // On failure, only the loading indicator and a message are handled; the
                        // rows and the content keep whatever they showed before.
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    @Override
    public int getViewLayout() {
        return R.layout.classification_art_materials_tab;
    }

}
