/*
 * Shows one coupon offered for points and lets the user exchange it. launch passes the goods id,
 * the coupon's validity start and end, and its course range as extras. initView asks the presenter
 * for the goods detail by that id, and couponDetails fills the screen from the reply plus those
 * extras. Tapping the button exchanges the same id; on success an event is posted on the bus and
 * the screen finishes, and CouponExchangeListActivity reloads its list on that event.
 */
package com.sollenia.art.exam.ui.person.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.TimeUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.CouponExchangePresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.CouponExchangeContact;
import com.sollenia.art.exam.event.CouponExchangeInfoEvent;
import com.sollenia.art.exam.model.IntegralExchangeListModel;

public class CouponExchangeDeatilsActivity extends ToolbarActivity implements CouponExchangeContact.View {

    private TextView mTvName;

    private TextView mTvNameTwo;

    private TextView mTvCourseRange;

    private TextView mTvScore;

    private TextView mTvDec;

    private TextView mTvVaile;

    private TextView mTvNum;

    private TextView mTvGoPay;

    private CouponExchangePresenter mCouponExchangePresenter;

    /**
     * The validity bounds are expected in seconds, because couponDetails multiplies them by 1000
     * before formatting.
     */
    public static void launch(Activity activity,String id,long validStart,long validEnd,String courseRange){
        Intent intent = new Intent(activity,CouponExchangeDeatilsActivity.class);
        intent.putExtra("select_id",id);
        intent.putExtra("select_start",validStart);
        intent.putExtra("select_end",validEnd);
        intent.putExtra("select_range",courseRange);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCouponExchangePresenter = new CouponExchangePresenter(this);
        mCommonToolbar.getmCommonRightText().setTextColor(getResources().getColor(R.color.color_606266));
        mTvName = findViewById(R.id.tv_name);
        mTvNameTwo = findViewById(R.id.tv_name_two);
        mTvCourseRange = findViewById(R.id.tv_course_range);
        mTvScore = findViewById(R.id.tv_score);
        mTvDec = findViewById(R.id.tv_dec);
        mTvVaile = findViewById(R.id.tv_vaile);
        mTvNum = findViewById(R.id.tv_num);
        mTvGoPay = findViewById(R.id.tv_go_pay);
        mCouponExchangePresenter.goodsDetail(getIntent().getStringExtra("select_id"));
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_coupon_exchange;
    }

    @Override
    public void couponDetails(IntegralExchangeListModel integralExchangeListModel) {
        mTvName.setText(integralExchangeListModel.getGoodsName());
        mTvNameTwo.setText(integralExchangeListModel.getGoodsName());
        mTvScore.setText(integralExchangeListModel.getScore()+"积分");
        mTvDec.setText(integralExchangeListModel.getGoodsDesc());
        // "all" hides the range note and "assign" shows the course-only note; any other value
        // leaves the view as the layout sets it.
        if(getIntent().getStringExtra("select_range").equals("all")){
            mTvCourseRange.setVisibility(View.GONE);
        }
        else{
            if(getIntent().getStringExtra("select_range").equals("assign")){
                mTvCourseRange.setVisibility(View.VISIBLE);
                mTvCourseRange.setText("/ 限购买课程使用");
            }

        }
        // Each bound is reduced to a yyyy-MM-dd date before TimeUtils compares the two, so the
        // time of day plays no part in the day count; a missing extra defaults to 0.
        String format = JodaTimeUtils.formatMillsecondsTime(getIntent().getLongExtra("select_start",0)*1000,"yyyy-MM-dd");

        String format1 = JodaTimeUtils.formatMillsecondsTime(getIntent().getLongExtra("select_end",0)*1000,"yyyy-MM-dd");

        int i = TimeUtils.daysOfOne(TimeUtils.daysOfCalendar(format),TimeUtils.daysOfCalendar(format1));
        mTvVaile.setText("兑换成功有效期"+i+"天");
        // A positive limit shows the fixed quota; zero or less shows the per-day wording instead.
        if(integralExchangeListModel.getLimitNum()>0){
            mTvNum.setText("限量发放"+integralExchangeListModel.getLimitNum()+"个");
        }
        else{
            mTvNum.setText("每天限量发放");
        }
        mTvGoPay.setText("兑换优惠券("+integralExchangeListModel.getScore()+"积分)");
        mTvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange uses the goods id from the launch intent, not an id taken from the
                // loaded model.
                mCouponExchangePresenter.exchangeGoods(getIntent().getStringExtra("select_id"));

            }
        });

    }

    @Override
    public void onExchangeGoodsSuccessView() {
        showToast("兑换成功");
        // Posted before finish so the list screen, which subscribes to COUPON_EXCHANGE, reloads
        // and shows the new exchange state.
        BusProvider.getEventBus().post(new CouponExchangeInfoEvent(CouponExchangeInfoEvent.Event.COUPON_EXCHANGE));
        CouponExchangeDeatilsActivity.this.finish();

    }

}
