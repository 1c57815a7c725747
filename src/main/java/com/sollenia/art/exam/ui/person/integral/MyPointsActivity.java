/*
 * Shows the logged-in user's points total and keeps it current: the presenter is asked for the
 * total on every resume and again whenever a coupon-exchange event arrives on the main thread. The
 * presenter answers through onMyPointsSuccessView, which both displays the value and stores it in
 * score. Tapping the exchange row hands that stored score to the coupon exchange list, so that
 * screen sees whatever value was last received.
 */
package com.sollenia.art.exam.ui.person.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.MyPointsPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.MyPointsContact;
import com.sollenia.art.exam.event.CouponExchangeInfoEvent;
import com.sollenia.art.exam.model.MyPointsInfoModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 我的积分
 */

public class MyPointsActivity extends ToolbarActivity implements View.OnClickListener,MyPointsContact.View{

    private TextView mTvMyPoints;
    private RelativeLayout mLayoutIntegralExchange;
    private RelativeLayout mLayoutIntegralDetails;
    private MyPointsPresenter mMyPointsPresenter;
    /**
     * Last points value reported by the presenter; it stays 0.0 until the first non-null response,
     * so an early tap on the exchange row passes 0.0.
     */
    private double score;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyPointsActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        mMyPointsPresenter = new MyPointsPresenter(this);
        mLayoutIntegralExchange = (RelativeLayout) findViewById(R.id.layout_integral_exchange);
        mLayoutIntegralDetails = (RelativeLayout) findViewById(R.id.layout_integral_details);
        mTvMyPoints = (TextView) findViewById(R.id.tv_my_points);
        mLayoutIntegralExchange.setOnClickListener(this);
        mLayoutIntegralDetails.setOnClickListener(this);

    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_my_points;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initView means returning from the exchange or details
        // screens reloads the total.
        mMyPointsPresenter.findMyIntegral(LoginUserInfo.getInstance().getUserId());
    }

    @Override
    public void onMyPointsSuccessView(MyPointsInfoModel pointsInfoModel) {
        if(pointsInfoModel != null){
            score = pointsInfoModel.getScore();
            // The text is the value's string form produced by concatenation, not a formatted
            // number.
            mTvMyPoints.setText(pointsInfoModel.getScore()+"");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_integral_exchange) {//积分兑换券
            CouponExchangeListActivity.launch(this, score);
        } else if (v.getId() == R.id.layout_integral_details) {//积分明细
            IntegralDetailsActivity.launch(this);
        }
    }

    /**
     * 兑换成功更新我的积分
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponExchangeInfoEvent(CouponExchangeInfoEvent event){
        // Only the COUPON_EXCHANGE tag, matched by its ordinal, triggers a reload; every other tag
        // on this event type is ignored.
        if(event.getTag() ==  CouponExchangeInfoEvent.Event.COUPON_EXCHANGE.ordinal()){
            mMyPointsPresenter.findMyIntegral(LoginUserInfo.getInstance().getUserId());
        }
    }
}
