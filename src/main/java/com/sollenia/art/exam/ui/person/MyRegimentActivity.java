/*
 * Lists the user's group-buy orders one page at a time and lets a pending order be cancelled. The
 * ListActivity base asks for pages through loadData, which passes them to MyRegimentListPresenter.
 * The presenter answers through onPagedRegimentSuccessView or onPagedRegimenterrorView, which pass
 * results back to the base list helpers. A successful cancel comes back through
 * onDoRefundSuccessView, which shows a toast and reloads the list. Each row shows how many
 * participants are still missing, the prices, the pay time and an action that depends on the
 * member status. Tapping the row body opens GroupSharingActivity for that order.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.MyRegimentListPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.MyRegimentListContact;
import com.sollenia.art.exam.model.RegimentListModel;

import java.util.List;

/**
 * 我的拼团
 */
public class MyRegimentActivity extends ListActivity implements MyRegimentListContact.View{

    /**
     * 启动我的拼团
     * @param context
     */
    public static void launch(Activity context){
        context.startActivity(new Intent(context,MyRegimentActivity.class));
    }
    private MyRegimentListAdapter mMyRegimentListAdapter;
    private MyRegimentListPresenter mMyRegimentListPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created before super.initView, so it already exists if the base setup
        // triggers loadData.
        mMyRegimentListPresenter = new MyRegimentListPresenter(this);
        super.initView(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<RegimentListModel, BaseViewHolder> getBaseAdapter() {
        // The adapter is also kept in a field. Its empty view shows an icon and a tips message
        // when the list has no rows.
        mMyRegimentListAdapter = new MyRegimentListAdapter();
        EmptyView tvEmpty = new EmptyView(this);
        //设置空布局
        tvEmpty.setIconResource(R.drawable.empty_data);
        //设置空布局消息
        tvEmpty.setMessage(getString(R.string.empty_data_tips));
        mMyRegimentListAdapter.setEmptyView(tvEmpty);
        return mMyRegimentListAdapter;
    }

    @Override
    public void loadData(boolean isFirst, int pageIndex, int pageSize) {
        mMyRegimentListPresenter.pagedRegiment(isFirst,pageIndex,pageSize);
    }

    @Override
    public void onPagedRegimentSuccessView(List<RegimentListModel> data, boolean isFirst, int total) {
        List<RegimentListModel> data1 = data;
        if (data == null){
            data1 =null;
        }
        int sucSize = ListUtils.getSize(data);
        // The size of this page and the server total let the base class work out whether more
        // pages remain. isHasMore then passes that result on to onListSuccess.
        loadSuccess(isFirst, sucSize, total);
        onListSuccess(isFirst, isHasMore(), data1);
    }

    @Override
    public void onDoRefundSuccessView() {
        // After a cancel succeeds, the whole list is reloaded so the row shows the status from the
        // server.
        showToast("订单已取消");
        refresh();

    }

    @Override
    public void onPagedRegimenterrorView(boolean isFirst, String msg) {
        onListError(isFirst,msg);
    }


    public  class MyRegimentListAdapter extends BaseQuickAdapter<RegimentListModel,BaseViewHolder>{

        public MyRegimentListAdapter() {
            super(R.layout.item_regiment_view);
        }


        @Override
        protected void convert(BaseViewHolder helper, RegimentListModel item) {
            TextView textField = helper.getView(R.id.tv_status);
            // Shortfall is the minimum group size minus the joined count. For example, a minimum
            // of 3 with 1 joined shows 差2人. Zero or less shows that the group order succeeded.
            if (item.getMinCnt()- item.getJoinedCnt() > 0){
                textField.setText("待分享,差" + (item.getMinCnt()- item.getJoinedCnt()) + "人");
            }else{
                textField.setText("拼单成功");
            }
            //图标
            ImageView imgUrl =  helper.getView(R.id.img_url);
            // getSkuDetail must not be null, or binding the row throws a NullPointerException.
            // img_pic_error is the placeholder image.
            ImageUtils.loadImageView(item.getSkuDetail().getCover(),R.drawable.img_pic_error,imgUrl);
            //标题
            helper.setText(R.id.tv_title,item.getTitle());
            //多少节
            helper.setText(R.id.tv_cnt,"共"+item.getSkuDetail().getChapterCnt()+"节");
            //原价
            helper.setText(R.id.tv_srcprice,"原价¥"+item.getSrcPrice());
            //拼团价格
            helper.setText(R.id.tv_ping,"拼团¥"+item.getPayPrice());
            //实付
            helper.setText(R.id.tv_payprice,"实付:¥"+item.getPayPrice());
            //购买时间
            helper.setText(R.id.tv_time,"购买时间:"+ JodaTimeUtils.formatMillsecondsTime(item.getPayTime(), "yyyy-MM-dd HH:mm")+" ");

            LinearLayout layoutContent = helper.getView(R.id.layout_content);
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each binding captures its own item, so a tap opens the sharing screen for
                    // this row's order.
                    GroupSharingActivity.launch(MyRegimentActivity.this,item);
                }
            });

            LinearLayout layoutCanale = helper.getView(R.id.layout_canale);
            // 复用的条目不能保留上一个订单的取消操作
            layoutCanale.setOnClickListener(null);
            // Only member status "0" gets a cancel action. "1" and "9" only set a label.
            if ("0".equals(item.getMemberStatus())){
                helper.setText(R.id.tv_order_status,"取消订单");
                layoutCanale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order id goes to the presenter. Success comes back through
                        // onDoRefundSuccessView, which refreshes the list.
                        mMyRegimentListPresenter.doRefund(item.getOrderId());
                    }
                });
            }else if ("1".equals(item.getMemberStatus())){
                helper.setText(R.id.tv_order_status,"拼团成功");
            }else if ("9".equals(item.getMemberStatus())){
                helper.setText(R.id.tv_order_status,"订单已取消");
            }
            LinearLayout layoutInvitation = helper.getView(R.id.layout_invitation);
            // The invitation area is hidden on every row, whatever the status.
            layoutInvitation.setVisibility(View.GONE);
        }
    }



}
