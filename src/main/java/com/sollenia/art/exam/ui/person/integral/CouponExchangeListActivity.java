/*
 * Lists coupons that can be bought with points, paged through the ListActivity base class. The
 * base asks for pages through loadData, and the presenter replies through
 * onQueryExchangeSuccessView or onErrorView. Those replies feed loadSuccess, isHasMore and
 * onListSuccess in that order. Each row compares the user's points, passed in at launch, with the
 * item's price and exchange limit to decide whether it can be tapped, and an enabled row opens
 * CouponExchangeDeatilsActivity. A COUPON_EXCHANGE event from a successful exchange triggers
 * refresh so the rows update.
 */
package com.sollenia.art.exam.ui.person.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.MyIntegralExchangePresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.MyIntegralExchangeContact;
import com.sollenia.art.exam.event.CouponExchangeInfoEvent;
import com.sollenia.art.exam.model.IntegralExchangeListModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponExchangeListActivity extends ListActivity implements MyIntegralExchangeContact.View {

    private MyIntegralExchangePresenter mMyIntegralExchangePresenter;

    private CouponExchangeListAdapter mCouponExchangeListAdapter;

    /**
     * The points balance travels as a double extra and is read again on every row bind, so every
     * row compares against the balance given at launch.
     */
    public static void launch(Activity activity,double integral){
        Intent intent = new Intent(activity,CouponExchangeListActivity.class);
        intent.putExtra("points_num",integral);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Assigned before super.initView because loadData dereferences it and would throw if the
        // base setup requested a page first.
        mMyIntegralExchangePresenter = new MyIntegralExchangePresenter(this);
        super.initView(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_f1f5f8));
    }

    @Override
    public BaseQuickAdapter<IntegralExchangeListModel, BaseViewHolder> getBaseAdapter() {
        mCouponExchangeListAdapter = new CouponExchangeListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mCouponExchangeListAdapter.setEmptyView(emptyView);
        return mCouponExchangeListAdapter;
    }

    @Override
    public void loadData(boolean loadMore, int page, int pageSize) {
        mMyIntegralExchangePresenter.queryExchangeList(loadMore,page,pageSize);

    }

    @Override
    public void onQueryExchangeSuccessView(List<IntegralExchangeListModel> convert, boolean loadMore, int total) {
        List<IntegralExchangeListModel> list = convert == null ? null:convert;
        // loadSuccess runs before isHasMore so that the paging counters it checks already include
        // this page.
        loadSuccess(loadMore,ListUtils.getSize(list),total);
        onListSuccess(loadMore,isHasMore(),list);
    }

    @Override
    public void onErrorView(boolean loadMore, String error) {
        onListError(loadMore,error);
    }

    /**
     * 事件监听
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponExchangeInfoEvent(CouponExchangeInfoEvent event){
        // The tag is compared with the enum ordinal, and only COUPON_EXCHANGE reloads the list.
        if(event.getTag() == CouponExchangeInfoEvent.Event.COUPON_EXCHANGE.ordinal()){
            refresh();
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * 可兑换优惠券适配器
     */
    public class CouponExchangeListAdapter extends BaseQuickAdapter<IntegralExchangeListModel,BaseViewHolder> {

        public CouponExchangeListAdapter() {
            super(R.layout.item_integral_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, IntegralExchangeListModel item) {
            // Items without a coupon are cleared and disabled.
            if(item.getCoupon() != null){
                // 设置代币券面值
                helper.setText(R.id.tv_price, item.getCoupon().getPrice()+"元");
                // 设置商品名称
                helper.setText(R.id.tv_name, item.getGoodsName());
                TextView mTvToUse = helper.getView(R.id.tv_to_ues);
                // Worked example with 120 points: a 100-point item with limitNum 3 and exchangeNum
                // 2 is active, and at exchangeNum 3 it shows as exchanged and disabled. With 80
                // points the same item keeps the exchange label but is greyed and disabled.
                if(getIntent().getDoubleExtra("points_num",0)>=item.getScore()){
                    // limitNum 0 leaves the limit to the detail screen, so the row stays
                    // exchangeable.
                    if(item.getLimitNum()==0 || item.getExchangeNum()<item.getLimitNum()){
                        helper.itemView.setEnabled(true);
                        mTvToUse.setText("立即兑换");
                        mTvToUse.setBackgroundResource(R.drawable.shape_yellow_solid);
                        mTvToUse.setTextColor(getResources().getColor(R.color.color_f6a926));
                    }
                    else{
                        helper.itemView.setEnabled(false);
                        mTvToUse.setText("已兑换");
                        mTvToUse.setBackgroundResource(R.drawable.shape_gray_solid);
                        mTvToUse.setTextColor(getResources().getColor(R.color.color_coc4cc));
                    }
                }
                else{
                    mTvToUse.setText("立即兑换");
                    helper.itemView.setEnabled(false);
                    mTvToUse.setBackgroundResource(R.drawable.shape_gray_solid);
                    mTvToUse.setTextColor(getResources().getColor(R.color.color_coc4cc));
                }
                TextView mTvUse = helper.getView(R.id.tv_use);

                // "all" clears and hides the use note and "assign" shows it; any other range
                // leaves tv_use as this recycled row last had it.
                if(item.getCoupon().getCourseRange().equals("all")){
                    helper.setText(R.id.tv_use,"");
                    mTvUse.setVisibility(View.GONE);
                }
                else{
                    if(item.getCoupon().getCourseRange().equals("assign")){
                        mTvUse.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_use,"限购买课程使用");
                    }
                }
                helper.setText(R.id.tv_integral_nunl,item.getScore()+"积分");
                // The listener is set on every row, but Android delivers no click to a disabled
                // view, so only rows enabled above open the detail screen. The detail screen
                // receives the goods id plus the coupon's validity and range.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CouponExchangeDeatilsActivity.launch(CouponExchangeListActivity.this,item.getId(),item.getCoupon().getValidStart(),item.getCoupon().getValidEnd(),item.getCoupon().getCourseRange());

                    }
                });
            }
            else{
                // The listener is removed as well, so a recycled row cannot still open the detail
                // screen of the item it showed before.
                helper.setText(R.id.tv_price,"");
                helper.setText(R.id.tv_name,"");
                helper.setText(R.id.tv_to_ues,"");
                helper.setText(R.id.tv_use,"");
                helper.setText(R.id.tv_integral_nunl,"");
                helper.itemView.setEnabled(false);
                helper.itemView.setOnClickListener(null);
            }
        }
    }
}
