/*
 * Shows the user's points history as a paged list built on the ListActivity base class. The base
 * asks for pages through loadData, and the presenter answers through onIntegraDtoSuccessView or
 * onErrorView. The success path updates the paging counters in loadSuccess before isHasMore and
 * onListSuccess use them. Each row shows the entry name, its creation date and the signed change
 * in points.
 */
package com.sollenia.art.exam.ui.person.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.MyIntegralDetailsPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.MyIntegralDetailsContact;
import com.sollenia.art.exam.model.PointsDetailsListModel;

import java.util.List;

/**
 * 积分明细
 */
public class IntegralDetailsActivity extends ListActivity implements MyIntegralDetailsContact.View {

    private MyIntegralDetailsPresenter mMyIntegralDetailsPresenter;

    private IntegralDetailsListAdapter mIntegralDetailsListAdapter;

    public static void launch(Activity activity){
        Intent intent = new Intent(activity,IntegralDetailsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMyIntegralDetailsPresenter = new MyIntegralDetailsPresenter(this);
        // Assigned ahead of the base setup because loadData dereferences it.
        super.initView(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<PointsDetailsListModel, BaseViewHolder> getBaseAdapter() {
        // Each call builds a new adapter with an empty-data view, which is shown when the list has
        // no rows.
        mIntegralDetailsListAdapter = new IntegralDetailsListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mIntegralDetailsListAdapter.setEmptyView(emptyView);
        return mIntegralDetailsListAdapter;
    }

    @Override
    public void loadData(boolean loadMore, int page, int pageSize) {
        mMyIntegralDetailsPresenter.userIntegralLog(loadMore,page,pageSize);
    }

    @Override
    public void onIntegraDtoSuccessView(List<PointsDetailsListModel> convert, boolean loadMore, int total) {
        List<PointsDetailsListModel> list = convert == null ? null:convert;
        // The counters are updated first so that isHasMore on the next line sees this page.
        loadSuccess(loadMore,ListUtils.getSize(list),total);
        onListSuccess(loadMore,isHasMore(),list);
    }

    @Override
    public void onErrorView(boolean loadMore, String error) {
        onListError(loadMore,error);
    }

    /**
     * 积分明细适配器
     */
    public class IntegralDetailsListAdapter extends BaseQuickAdapter<PointsDetailsListModel,BaseViewHolder> {

        public IntegralDetailsListAdapter() {
            super(R.layout.item_integral_details);
        }

        @Override
        protected void convert(BaseViewHolder helper, PointsDetailsListModel item) {
            helper.setText(R.id.tv_name,item.getConfigName());
            // gmtCreate is passed as milliseconds and shown as a date only.
            helper.setText(R.id.tv_time,""+ JodaTimeUtils.formatMillsecondsTime(item.getGmtCreate(),"yyyy-MM-dd"));
            // Only positive amounts get an explicit plus: 20 shows "+20", while -15 shows "-15"
            // and 0 shows "0".
            if(item.getUseScore()>0){
                helper.setText(R.id.tv_num,"+"+item.getUseScore());
            }
            else{
                helper.setText(R.id.tv_num,""+item.getUseScore());
            }

        }
    }
}
