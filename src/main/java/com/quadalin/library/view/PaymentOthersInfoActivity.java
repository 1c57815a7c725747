/*
 * Shows the order summary for a friend-pays flow, submits the order, then shares a payment link so
 * someone else can pay. launch stores course, amount, coupon, group-buy and flag extras; initView
 * reads them back, fills the price and teacher text and starts a 15-minute countdown on mHandler
 * that closes the screen when it runs out. Tapping send calls submitOrder with an order type and
 * group fields chosen from the is_wish and is_act extras. On success the returned order id is put
 * into a pay link that is shared to a chat session, and onDestroy removes the countdown callback.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.quadalin.library.R;
import com.quadalin.library.model.CouponListModel;
import com.quadalin.library.model.CourseGroupActListModel;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.quadalin.library.model.OrderInfoModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信代付信息界面
 */
public class PaymentOthersInfoActivity extends ToolbarActivity {

    /**
     * Read from the select_model extra in initView; the prices, title, teacher and ids sent with
     * the order all come from it.
     */
    private CurriculumDetailsModel curriculumDetailsModel;// 课程详情
    private double amountPayable;// 应付金额
    /**
     * This initial list is replaced in initView by the select_coupon extra, which is null when the
     * short launch was used; only the first coupon's id is ever sent.
     */
    private List<CouponListModel> selectCouponListModel = new ArrayList<>();// 选中的优惠券
    private CourseGroupActListModel courseGroupActListModel;// 拼团实体对象

    private TextView mTvSend;
    private TextView mTvPrice;
    private TextView mPayPrice;
    private TextView mTvName;
    private TextView mTvTeacherInfo;
    private TextView mTvCountDown;

    /**
     * Created on the thread that builds the activity, so MyRunnable's ticks update the countdown
     * view on that thread.
     */
    private final Handler mHandler = new Handler();
    private MyRunnable mRunnable;
    // 总秒数
    private int totalTime = 15 * 60;// 先预设15分钟

    /** 启动 */
    public static void launch(Activity activity, CurriculumDetailsModel curriculumDetailsModel, double amountPayable,
                              String actTeamId, boolean isWish, boolean isAct, List<CouponListModel> selectCouponListModel,
                              CourseGroupActListModel courseGroupActListModel, boolean isVip) {
        Intent intent = new Intent(activity, PaymentOthersInfoActivity.class);
        intent.putExtra("select_model", curriculumDetailsModel);
        intent.putExtra("is_wish", isWish);
        intent.putExtra("select_amount", amountPayable);
        intent.putExtra("act_team_id", actTeamId);
        intent.putExtra("is_act", isAct);
        intent.putExtra("is_vip", isVip);
        intent.putExtra("select_coupon", (Serializable) selectCouponListModel);
        intent.putExtra("select_act_model", courseGroupActListModel);
        activity.startActivity(intent);
    }

    /** 启动 */
    public static void launch(Activity activity, CurriculumDetailsModel curriculumDetailsModel, double amountPayable, boolean isWish) {
        Intent intent = new Intent(activity, PaymentOthersInfoActivity.class);
        intent.putExtra("select_model", curriculumDetailsModel);
        intent.putExtra("is_wish", isWish);
        intent.putExtra("select_amount", amountPayable);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_payment_other_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        curriculumDetailsModel = (CurriculumDetailsModel) getIntent().getSerializableExtra("select_model");
        // Defaults to 0 when select_amount is missing; an amount of 49.5 is shown as "¥ 49.5".
        amountPayable = getIntent().getDoubleExtra("select_amount", 0);
        selectCouponListModel = (List<CouponListModel>) getIntent().getSerializableExtra("select_coupon");
        courseGroupActListModel = (CourseGroupActListModel) getIntent().getSerializableExtra("select_act_model");

        mTvSend = findViewById(R.id.tv_send);
        mTvPrice = findViewById(R.id.tv_price);
        mPayPrice = findViewById(R.id.pay_price);
        mTvName = findViewById(R.id.tv_name);
        mTvTeacherInfo = findViewById(R.id.tv_teacher_info);
        mTvCountDown = findViewById(R.id.tv_count_down);

        mPayPrice.setText("¥ " + amountPayable);
        mTvPrice.setText("¥ " + curriculumDetailsModel.getCourse().getPrice());
        mTvName.setText(curriculumDetailsModel.getCourse().getTitle());
        // A chapter count of 0 is shown as 1, so the teacher line then ends in "1节课".
        int count = curriculumDetailsModel.getCourse().getChapterCnt() == 0 ? 1 : curriculumDetailsModel.getCourse().getChapterCnt();
        mTvTeacherInfo.setText(curriculumDetailsModel.getTeacher().getRankName() + "  "
                + curriculumDetailsModel.getTeacher().getTeacherName() + "  " + count + "节课");

        // The null check keeps a second countdown from starting; delay 0 queues the first tick,
        // which runs after initView returns and lowers 900 to 899.
        if (mRunnable == null) {// 订单倒计时
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 0);
        }
        // Shows the full 900 seconds until the first tick replaces it.
        String camValue = JodaTimeUtils.getMinDate(totalTime);
        mTvCountDown.setText(camValue);

        // 下单发送代付请求
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否是心愿值进来的
                boolean isWish = getIntent().getBooleanExtra("is_wish", false);
                // Wish orders send orderType "10" with no group or coupon fields.
                if (isWish) {// 心愿单下单
                    submitOrder("10", curriculumDetailsModel.getCourse().getId(), "", "", "",
                            "", "other", curriculumDetailsModel.getTeacher().getId());
                } else {
                    // 判断是否是拼团活动
                    boolean isAct = getIntent().getBooleanExtra("is_act", false);
                    if (isAct) {
                        // 是否发起拼团
                        String head = "";
                        // A team id of "0" gives head "1", any other non-empty id gives "0", and a
                        // null or empty id leaves head as "".
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("act_team_id"))) {
                            head = getIntent().getStringExtra("act_team_id").equals("0") ? "1" : "0";
                        }

                        // Group orders use orderType "20" and read courseGroupActListModel, which
                        // only the long launch supplies.
                        submitOrder("20", curriculumDetailsModel.getCourse().getId(), head, courseGroupActListModel.getAct().getId(),
                                getIntent().getStringExtra("act_team_id"), !ListUtils.isEmpty(selectCouponListModel) ? selectCouponListModel.get(0).getCoupon().getId() : "",
                                "other", curriculumDetailsModel.getTeacher().getId());
                    } else {
                        // Plain orders use orderType "10" with the first selected coupon's id, or
                        // "" when no coupon was passed.
                        submitOrder("10", curriculumDetailsModel.getCourse().getId(), "", "", "",
                                !ListUtils.isEmpty(selectCouponListModel) ? selectCouponListModel.get(0).getCoupon().getId() : "", "other", curriculumDetailsModel.getTeacher().getId());
                    }
                }
            }
        });
    }

    /**
     * Runs about once per second through mHandler: while time remains it counts down and redraws
     * the text, and at zero it shows the cancel toast and finishes the activity; it reposts itself
     * after either branch.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            if (totalTime > 0) {
                --totalTime;
                String camValue = JodaTimeUtils.getMinDate(totalTime);
                mTvCountDown.setText(camValue);
            } else {
                showToast("订单已取消，请重新下单");
                finish();
            }
            mHandler.postDelayed(this, 1000);
        }
    }

    /** 提交订单数据 */
    public void submitOrder(String orderType, String skuId, String head, String actId, String actTeamId,
                            String couponId, String buyerMsg, String resellerId) {
        // Posts the order with a fixed count of 1 and sku type course; tag(this) files the request
        // under this activity, and NO_CACHE makes each tap reach the server.
        OkGo.<DataResponse<OrderInfoModel>>post("https://api2.sample-data.example/trade/common/trade/submitOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType", "course")
                .params("orderType", orderType)
                .params("skuId", skuId)
                .params("head", head)
                .params("actId", actId)
                .params("actTeamId", actTeamId)
                .params("couponId", couponId)
                .params("buyerMsg", "")
                .params("soure", "share")
                .params("resellerId", resellerId)
                .params("vipLive", getIntent().getBooleanExtra("is_vip", false) ? 1 : 0)
                .execute(new JsonCallback<DataResponse<OrderInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<OrderInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is shown as the request starts and hidden again in both
                        // onSuccess and onFailed.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<OrderInfoModel>> response) {
                        super.onSuccess(response);
                        hideLoading();

                        // The pay link carries the new order id from the response, and wish orders
                        // add a type value of "wish".
                        String url;
                        // 判断是否是心愿值进来的
                        boolean isWish = getIntent().getBooleanExtra("is_wish", false);
                        if (isWish) {// 心愿单下单
                            // %1s formats each argument as a string at least one character wide,
                            // so the id and "wish" go in unchanged.
                            url = String.format("https://h5.sample-data.example/pay/#/?orderId=%1s&type=%2s", response.body().data.getId(), "wish");
                        } else {
                            url = "https://h5.sample-data.example/pay/#/?orderId=" + response.body().data.getId();
                        }

                        // 分享到微信会话
                        boolean isSend = WechatShareManager.getInstance(PaymentOthersInfoActivity.this).shareUrl
                                (url, "代付订单", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                                        "您的好友发起了订单代付请求~", 0);
                        // A false result from shareUrl is reported with the install hint text.
                        if (!isSend) {
                            showToast(getString(R.string.wexin_install_hint));
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OrderInfoModel>> response, String failedCode, String failedMessage) {
                        // A failed submission hides the loading view and shows the failure message
                        // passed to onFailed.
                        hideLoading();
                        showToast(failedMessage);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the countdown stops touching views once the activity is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
    }
}
