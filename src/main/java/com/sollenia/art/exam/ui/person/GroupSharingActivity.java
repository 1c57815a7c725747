/*
 * Shows the details of one group-buy order from a model passed in the launching intent. No network
 * call is made. Every field is filled once in initView from that model. The pay type is mapped to
 * a label. The status line comes from how many more members the group still needs.
 */
package com.sollenia.art.exam.ui.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.RegimentListModel;

/**
 * desc   : 拼单详情
 */
public class GroupSharingActivity extends ToolbarActivity {

    private RegimentListModel regimentListModel;
    private ImageView mImgUrl;
    private TextView mTvTitle;
    private TextView mTvCnt;
    private TextView mTvPrice;
    private TextView mTvOrder;
    private TextView mTvPayway;
    private TextView mTvPayTime;
    private TextView mTvStatus;
    private TextView mTvJoin;
    private TextView mSrcPrice;
    private TextView mPayPrice;

    /**
     * The model is sent as a Serializable extra under select_model, which initView reads back.
     */
    public static void launch(Activity activity, RegimentListModel model) {
        Intent intent = new Intent(activity, GroupSharingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_model", model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The screen depends on this extra. Without it, or without sku details, the calls below
        // throw.
        regimentListModel = (RegimentListModel) getIntent().getSerializableExtra("select_model");
        mImgUrl = (ImageView) findViewById(R.id.img_url);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCnt = (TextView) findViewById(R.id.tv_cnt);
        mSrcPrice = (TextView) findViewById(R.id.srcprice);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mPayPrice = (TextView) findViewById(R.id.pay_price);
        mTvOrder = (TextView) findViewById(R.id.tv_order);
        mTvPayway = (TextView) findViewById(R.id.tv_payway);
        mTvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvJoin = (TextView) findViewById(R.id.tv_join);
        ImageUtils.loadImageView(regimentListModel.getSkuDetail().getCover(), R.drawable.img_pic_error, mImgUrl);
        mTvTitle.setText(regimentListModel.getTitle());
        mTvCnt.setText("共"+regimentListModel.getSkuDetail().getChapterCnt()+"节");
        mSrcPrice.setText("原价\u00a5" + regimentListModel.getSrcPrice());
        mTvPrice.setText("拼团\u00a5" + regimentListModel.getPayPrice());
        // The group price and the amount actually paid both come from getPayPrice.
        mPayPrice.setText("实付:\u00a5" + regimentListModel.getPayPrice());
        mTvOrder.setText("订单编号:" + regimentListModel.getNo());
        // Only alipay, weixin and other are mapped. Any other pay type leaves the payment-method
        // text as the layout set it.
        if ("alipay".equals(regimentListModel.getPayType())) {
            mTvPayway.setText("支付方式:支付宝");
        } else if ("weixin".equals(regimentListModel.getPayType())) {
            mTvPayway.setText("支付方式:微信");
        } else if ("other".equals(regimentListModel.getPayType())) {
            mTvPayway.setText("支付方式:他人代付");
        }
        mTvPayTime.setText("下单时间:" + JodaTimeUtils.formatMillsecondsTime(regimentListModel.getPayTime(), "yyyy-MM-dd HH:mm") + " ");
        // The remaining count is the minimum size minus the members who joined. With a minimum of
        // 3 and 1 joined, it shows 差2人 and the group is still in progress. At zero or below, the
        // status is hidden and the group counts as complete.
        if (regimentListModel.getMinCnt() - regimentListModel.getJoinedCnt() > 0) {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText("待分享,差" + (regimentListModel.getMinCnt() - regimentListModel.getJoinedCnt()) + "人");
            mTvJoin.setText("拼单进行中");
        } else {
            mTvStatus.setVisibility(View.GONE);
            mTvJoin.setText("拼单成功");
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_group_sharing_view;
    }


}
