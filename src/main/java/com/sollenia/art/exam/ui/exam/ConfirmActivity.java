/*
 * Shows an order-confirmation screen for one SKU passed in through launch. The user picks a
 * payment method, an optional VIP add-on and at most one coupon, then submits the order through
 * ConfirmPresenter. Price state has two parts: amountPayable, the base amount from the intent, and
 * calculationAmountPayable, which the VIP toggle and changePrice recompute and which mTvUsePay
 * displays. The presenter answers through the ConfirmContact.View callbacks: the coupon reply
 * fills couponListModels, and an order reply starts a WeChat or Alipay payment. A successful
 * Alipay result on mHandler leads through paySucessful to enrollExam and then to
 * onEnrollExamSuccessView, which closes the screen.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.model.PayResult;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.adapter.SlidePayInfoListAdapter;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.model.CouponListModel;
import com.quadalin.library.model.CourseGroupActListModel;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ConfirmPresenter;
import com.sollenia.art.exam.contact.exam.contact.ConfirmContact;
import com.sollenia.art.exam.model.exam.SkuModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 确认购买
 */
public class ConfirmActivity extends ToolbarActivity implements View.OnClickListener, ConfirmContact.View {
    /**
     * Created in initView before any callback can arrive; every coupon, submit and enroll request
     * goes through it.
     */
    private ConfirmPresenter mConfirmPresenter;

    /**
     * amountPayable is the base price from the "select_amount" extra and is never changed here.
     * calculationAmountPayable starts at 0 and gets a value only after the VIP row is tapped or a
     * coupon dialog is confirmed.
     */
    private double amountPayable, calculationAmountPayable;
    /**
     * Holds the key of the row chosen in the pay-way dialog ("weixin", "alipay" or "other") and is
     * passed unchanged to submitOrder.
     */
    private String selectType = "weixin";
    private CourseGroupActListModel courseGroupActListModel;
    /**
     * Set from the "is_act" extra; it decides which form of submitOrder the pay button uses.
     */
    private boolean isAc;
    private SkuModel skuModel;
    private ImageView mImgUrl;
    private TextView mTvTitle, mTvPrice, mTvUsePay, mTvPayWay, mUnSelectCoup, mTvPay;
    private ImageView img_pay_way;
    private LinearLayout mLayoutPayWay;
    private LinearLayout mLayoutUse;
    private LinearLayout layout_vip;
    private CheckBox cb_vip_select;
    /**
     * Mirrors the check box. changePrice and the coupon adapter read it for price math, and
     * submitOrder receives it as 1 or 0.
     */
    private boolean isSelectVip = false;
    private TextView tv_vip_price;

    /**
     * Packs the SKU, activity model, base amount, team id and flag as extras. SkuModel and
     * CourseGroupActListModel must be Serializable because initView reads them back with
     * getSerializableExtra.
     */
    public static void launch(Activity activity, SkuModel skuModel, CourseGroupActListModel courseGroupActListModel, double amountPayable, String actTeamId, boolean isAct) {
        Intent intent = new Intent(activity, ConfirmActivity.class);
        intent.putExtra("select_model", skuModel);
        intent.putExtra("select_amount", amountPayable);
        intent.putExtra("select_act_model", courseGroupActListModel);
        intent.putExtra("act_team_id", actTeamId);
        intent.putExtra("is_act", isAct);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_confirm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Nearly every later step reads skuModel, so the "select_model" extra is a precondition
        // for this screen.
        skuModel = (SkuModel) getIntent().getSerializableExtra("select_model");
        mConfirmPresenter = new ConfirmPresenter(this);
        // Falls back to 0 when the "select_amount" extra is absent.
        amountPayable = getIntent().getDoubleExtra("select_amount", 0);
        courseGroupActListModel = (CourseGroupActListModel) getIntent().getSerializableExtra("select_act_model");
        isAc = getIntent().getBooleanExtra("is_act", false);
        mImgUrl = findViewById(R.id.img_url);
        mTvTitle = findViewById(R.id.tv_title);
        mTvPrice = findViewById(R.id.tv_price);
        mTvUsePay = findViewById(R.id.tv_use_pay);
        mLayoutPayWay = findViewById(R.id.layout_pay_way);
        img_pay_way = findViewById(R.id.img_pay_way);
        mTvPayWay = findViewById(R.id.tv_pay_way);
        mLayoutUse = findViewById(R.id.layout_use);
        mUnSelectCoup = findViewById(R.id.un_select_coup);
        mSelectCoup = findViewById(R.id.select_coup);
        mTvPay = findViewById(R.id.tv_pay);
        layout_vip = findViewById(R.id.layout_vip);
        cb_vip_select = findViewById(R.id.cb_vip_select);
        tv_vip_price = findViewById(R.id.tv_vip_price);
        // An openVip of 0 hides the VIP row and 1 shows it with its price; any other value leaves
        // the row as the layout inflates it.
        if (skuModel.getOpenVip() == 0) {
            layout_vip.setVisibility(View.GONE);
        } else if (skuModel.getOpenVip() == 1) {
            layout_vip.setVisibility(View.VISIBLE);
            tv_vip_price.setText("¥" + skuModel.getVipPrice());
            // Hands the check box's touches to the row instead. The row is clickable because it
            // has a click listener, so its onTouchEvent consumes the event, the box does not flip
            // itself, and onClick below sets the checked state.
            cb_vip_select.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return layout_vip.onTouchEvent(event);
                }
            });
            layout_vip.setOnClickListener(this);
        }
        ImageUtils.toRoundCorners(this, skuModel.getCover(), R.drawable.img_pic_error, mImgUrl, 3);
        mTvTitle.setText(skuModel.getTitle());
        // The list price goes here, while mTvUsePay starts out showing the base payable amount.
        mTvPrice.setText(skuModel.getPrice() + "");
        mTvUsePay.setText(amountPayable + "");
        mLayoutPayWay.setOnClickListener(this);
        mLayoutUse.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        //获取优惠券列表
        mConfirmPresenter.pagedCoupon();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_pay_way) {
            showPayWayDialog();
        } else if (view.getId() == R.id.layout_use) {
            // Only coupons kept by onPagedCouponSuccessView count. Until the presenter's reply
            // arrives the list is empty, so the toast shows.
            if (couponListModels.size() > 0) {
                showCouponDialog();
            } else {
                showToast("暂无可用优惠券");
            }
        } else if (view.getId() == R.id.tv_pay) {
            // When "other" is the chosen method, this button submits no order.
            if (!selectType.equals("other")) {
                if (isAc) {
                    String actType = "";
                    // Derives actType from the team id: "0" gives "1", any other non-empty id
                    // gives "0", and a missing or empty id leaves "".
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("act_team_id"))) {
                        actType = getIntent().getStringExtra("act_team_id").equals("0") ? "1" : "0";
                    }
                    // An activity order sends "20" plus the activity id and team id. The coupon
                    // argument is the user-coupon id of the committed coupon, or "" when none is
                    // committed.
                    mConfirmPresenter.submitOrder("20", skuModel.getSkuId(), skuModel.getSkuType(), actType,
                            courseGroupActListModel.getAct().getId(), getIntent().getStringExtra("act_team_id"),
                            selectCouponListModel.size() > 0 ? selectCouponListModel.get(0).getUserCoupon().getId() : "", selectType, skuModel.getResellerId(), isSelectVip ? 1 : 0);
                } else {
                    // A plain order sends "10" with blanks for the three activity fields.
                    mConfirmPresenter.submitOrder("10", skuModel.getSkuId(), skuModel.getSkuType(), "",
                            "", "", selectCouponListModel.size() > 0 ? selectCouponListModel.get(0).getUserCoupon().getId() : "",
                            selectType, skuModel.getResellerId(), isSelectVip ? 1 : 0);
                }
            }
        } else if (view.getId() == R.id.layout_vip) {
            //点击Vip选中VIP或者取消VIP
            if (cb_vip_select.isChecked()) {
                //选中状态 点击操作未选中Vip
                isSelectVip = false;
                cb_vip_select.setChecked(false);
                //判断是否使用优惠券 如果选中优惠券 总价格需要减去Vip 价格再加优惠价格 如果没有优惠券 总价格为未选中Vip 价格
                if (selectCouponListModel.size() > 0) {
                    // Removes the VIP price and adds the coupon back. Example: a total of 110
                    // (base 100 + VIP 30 − coupon 20) with a user-coupon price of 20 gives 110 −
                    // 30 + 20 = 100.
                    calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(calculationAmountPayable - skuModel.getVipPrice() + selectCouponListModel.get(0).getUserCoupon().getPrice()));
                } else {
                    // Without a coupon the VIP price is simply taken off, for example 130 − 30 =
                    // 100. The string MathUtils.roundingMoreTwoMode returns is parsed back to a
                    // double.
                    calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode((calculationAmountPayable - skuModel.getVipPrice())));
                }
                mTvUsePay.setText(calculationAmountPayable + "");
                // The committed coupon and the dialog pick are dropped only after the math above
                // has read them, so turning VIP off always leaves no coupon applied.
                selectCouponListModel.clear();
                selectCouponShow = null;
                mUnSelectCoup.setVisibility(View.VISIBLE);
                mSelectCoup.setVisibility(View.GONE);
            } else {
                //未选中状态 点击操作选中Vip
                isSelectVip = true;
                //判断是否使用优惠券 如果选中优惠券 总价格需要加上Vip 价格再减优惠价格 如果没有优惠券 总价格为未选中Vip 价格
                if (selectCouponListModel.size() > 0) {
                    // With a coupon already applied, the VIP price is added to the current total,
                    // for example 80 + 30 = 110.
                    calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(calculationAmountPayable + skuModel.getVipPrice()));
                } else {
                    // Without a coupon the total is rebuilt from the base, for example 100 + 30 =
                    // 130.
                    calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable + skuModel.getVipPrice()));
                }
                mTvUsePay.setText(calculationAmountPayable + "");
                // The box is checked here because the touch forwarding keeps it from toggling
                // itself.
                cb_vip_select.setChecked(true);
            }
        }
    }

    @Override
    public void onPagedCouponSuccessView(List<CouponListModel> couponListModels) {
        // An empty reply only changes the label text; couponListModels is left as it is.
        if (couponListModels.size() == 0) {
            mUnSelectCoup.setText("暂无可用优惠券");
            mUnSelectCoup.setVisibility(View.VISIBLE);
            mSelectCoup.setVisibility(View.GONE);
        } else {
            // Keeps a coupon only when its coupon status is "valid" and its range is "all", or its
            // range is "assign" and the user coupon's courseId equals this skuId. Matches are
            // appended to the field list.
            for (int i = 0; i < couponListModels.size(); i++) {
                if (!TextUtils.isEmpty(couponListModels.get(i).getCoupon().getStatus()) && couponListModels.get(i).getCoupon().getStatus().equals("valid")) {
                    if (couponListModels.get(i).getCoupon().getCourseRange().equals("all")) {
                        this.couponListModels.add(couponListModels.get(i));
                    } else if (couponListModels.get(i).getCoupon().getCourseRange().equals("assign")) {
                        if (!TextUtils.isEmpty(couponListModels.get(i).getUserCoupon().getCourseId()) && couponListModels.get(i).getUserCoupon().getCourseId().equals(skuModel.getSkuId())) {
                            this.couponListModels.add(couponListModels.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a dialog with three fixed options each time it opens; the ItemData keys match the
     * values selectType can hold.
     */
    private void showPayWayDialog() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        // -1 is MATCH_PARENT, so the dialog fills the window in both directions.
        dialog.getWindow().setLayout(-1, -1);
        final List<ItemData> payitems = new ArrayList<>();
        payitems.add(new ItemData("weixin", "微信支付"));
        payitems.add(new ItemData("alipay", "支付宝支付"));
        payitems.add(new ItemData("other", "他人代付"));
        RecyclerView lvSlide = dialog.findViewById(R.id.list_view);
        lvSlide.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final SlidePayInfoListAdapter mInfoListAdapter = new SlidePayInfoListAdapter();
        mInfoListAdapter.setNewData(payitems);
        mInfoListAdapter.setPayType(selectType);
        lvSlide.setAdapter(mInfoListAdapter);
        lvSlide.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row stores its key, shows its label and icon, and closes the dialog;
                // only the key later reaches submitOrder.
                ItemData itemData = (ItemData) mInfoListAdapter.getItem(position);
                mTvPayWay.setText(itemData.getValue());
                selectType = itemData.getKey();
                if ("alipay".equals(selectType)) {
                    img_pay_way.setImageResource(R.drawable.icon_aliyun);
                } else if ("weixin".equals(selectType)) {
                    img_pay_way.setImageResource(R.drawable.icon_weixin_pay);
                } else if ("other".equals(selectType)) {
                    img_pay_way.setImageResource(R.drawable.icon_payment_behalf);
                }
                dialog.dismiss();

            }
        });

        ((TextView) dialog.findViewById(R.id.txt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void submitSuccess(WeiXinPayModel payModel) {
        // Unpacks the presenter's WeChat reply field by field into toWXPay.
        toWXPay(payModel.getData().getAppId(), payModel.getData().getMchId(), payModel.getData().getPrepay_id(),
                payModel.getData().getNonceStr(), payModel.getData().getTimeStamp(), payModel.getData().getPaySign(), payModel.getData().getSignType());

    }

    /**
     * 支付宝支付
     *
     * @param payModel
     */
    @Override
    public void aLiSubmitSuccess(AliPayModel payModel) {
        // The order string from the server reply is passed directly to PayTask.payV2.
        final String orderInfo = payModel.getData();   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI returns, so it runs on a worker thread. Its
                // result map goes to mHandler instead of touching views from this thread.
                PayTask alipay = new PayTask(ConfirmActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onEnrollExamSuccessView(YkExamPaperVoModel ykExamPaperVoModel) {
        // Posts a CURRICULUM_BUY event on the shared bus before closing, so subscribers elsewhere
        // can react to the purchase.
        BusProvider.getEventBus().post(new CurriculumInfoEvent(CurriculumInfoEvent.Event.CURRICULUM_BUY));
        finish();
    }

    /**
     * The only message code this handler acts on; any other code falls to default and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created in a field initializer with the no-argument constructor, so it is bound to the
     * Looper of the thread building the activity. handleMessage runs there, which is where the
     * toast and presenter calls happen.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A success status leads to enrollment through paySucessful; any other
                        // status only shows the failure toast.
                        paySucessful();
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        showToast(getString(R.string.failed_payment));
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * 微信支付
     *
     * @param appid
     * @param partnerId
     * @param prepayId
     * @param nonceStr
     * @param timeStamp
     * @param sign
     * @param signType
     */
    private void toWXPay(final String appid, final String partnerId, final String prepayId, final String nonceStr, final String timeStamp, final String sign, final String signType) {

        // Creates and registers an IWXAPI with the app id from MyThirdDelegate. The installed
        // check below uses the separate shared MyThirdDelegate.mWxApi instance.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(ConfirmActivity.this, MyThirdDelegate.mWxId, true);
        iwxapi.registerApp(MyThirdDelegate.mWxId);
        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(R.string.wexin_install_hint));
            // Returns before any request is built, so no payment starts.
            return;
        }
        Log.e("aaa", appid + "\n" + partnerId + "\n" + timeStamp + "\n" + signType);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Fills PayReq from the server reply; packageValue is the fixed "Sign=WXPay"
                // string.
                PayReq req = new PayReq();
                req.appId = appid;
                req.nonceStr = nonceStr;
                req.packageValue = "Sign=WXPay";
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.sign = sign;
                req.timeStamp = timeStamp;
                // Sent from a new thread started on each call.
                iwxapi.sendReq(req);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 报名考试流程
     */
    public void paySucessful() {
        // Runs after a successful Alipay result; the presenter's reply to enrollExam comes back as
        // onEnrollExamSuccessView.
        mConfirmPresenter.enrollExam(skuModel.getSkuId());
    }

    //优惠券对话框
    private TextView mSelectCoup;
    /**
     * The coupons the user may pick for this SKU. onPagedCouponSuccessView fills it, and each
     * dialog hands it to the adapter as data.
     */
    private List<CouponListModel> couponListModels = new ArrayList<>();
    /**
     * Created on the first dialog opening and reused by every later one.
     */
    private SelectCouponListAdapter mSelectCouponListAdapter;
    /**
     * The committed coupon, holding zero or one entry. changePrice and the VIP-off path write it;
     * submitOrder and the price math read it.
     */
    private List<CouponListModel> selectCouponListModel = new ArrayList<>();//区分dialog选中 和 页面选中
    /**
     * The user-coupon id of the dialog's current pick, zero or one entry, used to make a second
     * tap on the same row clear the pick.
     */
    private List<String> selectId = new ArrayList<>();
    /**
     * The pick inside the open dialog. Closing the dialog nulls it, and confirming copies it into
     * selectCouponListModel.
     */
    private CouponListModel selectCouponShow;
    /**
     * Kept so resizeHeight can set the list height of the dialog that is open.
     */
    private RecyclerView item_coupon;

    private void showCouponDialog() {
        // Reset so the first bound row of this new dialog is measured again.
        isGetHeight = false;
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.coupon_select_dialog);
        dialog.getWindow().setLayout(-1, -1);

        ((LinearLayout) dialog.findViewById(R.id.layout_bag)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tapping the background discards the dialog pick and leaves the committed coupon
                // and the price unchanged.
                selectCouponShow = null;
            }
        });
        ((TextView) dialog.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm commits selectCouponShow and recomputes the total.
                changePrice();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectCouponShow = null;
            }
        });

        item_coupon = dialog.findViewById(R.id.item_coupon);
        item_coupon.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Seeds the dialog from the committed coupon so it opens with that row marked.
        selectId.clear();
        if (selectCouponListModel.size() > 0) {
            selectCouponShow = selectCouponListModel.get(0);
            selectId.add(selectCouponShow.getUserCoupon().getId());
        }
        if (mSelectCouponListAdapter == null) {
            mSelectCouponListAdapter = new SelectCouponListAdapter();
        }
        item_coupon.setAdapter(mSelectCouponListAdapter);
        mSelectCouponListAdapter.setNewData(couponListModels);
        dialog.show();
    }

    /**
     * Makes sure only one pre-draw listener is added per dialog opening.
     */
    private boolean isGetHeight = false;

    /**
     * Each row shows the coupon's name, threshold, amount, range and validity times. The check
     * mark and the enabled state come from the activity's selection and price fields.
     */
    public class SelectCouponListAdapter extends BaseQuickAdapter<CouponListModel, BaseViewHolder> {

        public SelectCouponListAdapter() {
            super(R.layout.item_coupon_list);
        }

        @Override
        protected void convert(final BaseViewHolder helper, CouponListModel item) {
            helper.setText(R.id.tv_name, item.getCoupon().getName());
            // A condition price of 0 means the coupon has no threshold.
            if (item.getCoupon().getConditionPrice() == 0) {
                helper.setText(R.id.tv_of_use, "无门槛使用");
            } else {
                helper.setText(R.id.tv_of_use, "满" + item.getCoupon().getConditionPrice() + "可用");
            }
            helper.setText(R.id.tv_price, item.getCoupon().getPrice() + "元");
            if (item.getCoupon().getCourseRange().equals("all")) {
                helper.setText(R.id.tv_use_range, "全部课程可使用");
            } else if (item.getCoupon().getCourseRange().equals("assign")) {
                helper.setText(R.id.tv_use_range, "指定课程可使用");
            }
            helper.setText(R.id.tv_use_start_time, "" + JodaTimeUtils.formatMillsecondsTime(item.getCoupon().getValidStart(), "yyyy-MM-dd HH:mm"));

            helper.setText(R.id.tv_end_time, "" + JodaTimeUtils.formatMillsecondsTime(item.getCoupon().getValidEnd(), "yyyy-MM-dd HH:mm"));

            ImageView cb_select = helper.getView(R.id.cb_select);
            // The mark compares coupon ids, while selectId stores user-coupon ids.
            if (selectCouponShow != null) {
                if (item.getCoupon().getId().equals(selectCouponShow.getCoupon().getId())) {
                    cb_select.setImageResource(R.drawable.ic_single_choice_checked);
                } else {
                    cb_select.setImageResource(R.drawable.ic_single_choice_unchecked);
                }
            } else {
                cb_select.setImageResource(R.drawable.ic_single_choice_unchecked);
            }

            LinearLayout layout_coupon = helper.getView(R.id.layout_coupon);
            // A row is enabled only when the coupon is "valid", the user coupon is "unused", the
            // payable amount (base plus VIP price if chosen) reaches the threshold, and the coupon
            // amount is strictly below that payable amount. Example with base 100 and no VIP:
            // threshold 50 and amount 20 enables the row, threshold 150 disables it, and amount
            // 100 disables it because 100 is not below 100.
            if (item.getCoupon().getStatus().equals("valid") && item.getUserCoupon().getStatus().equals("unused")) {
                double payAmount = 0.00;
                if (isSelectVip) {
                    payAmount = amountPayable + skuModel.getVipPrice();
                } else {
                    payAmount = amountPayable;
                }
                if (payAmount < item.getCoupon().getConditionPrice()) {
                    helper.itemView.setEnabled(false);
                    layout_coupon.setBackgroundResource(R.drawable.ico_youhuiquan_dialog);
                } else {
                    if (item.getCoupon().getPrice() < payAmount) {
                        helper.itemView.setEnabled(true);
                        layout_coupon.setBackgroundResource(R.drawable.ico_youhuiquan_dialog_vaild);
                    } else {
                        helper.itemView.setEnabled(false);
                        layout_coupon.setBackgroundResource(R.drawable.ico_youhuiquan_dialog);
                    }
                }
            } else {
                helper.itemView.setEnabled(false);
                layout_coupon.setBackgroundResource(R.drawable.ico_youhuiquan_dialog);
            }
            // A disabled row does not run this listener when tapped. Tapping the picked row clears
            // the pick and tapping another row replaces it, so at most one is picked;
            // notifyDataSetChanged redraws every mark.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectId.contains(item.getUserCoupon().getId())) {
                        selectId.clear();
                        selectCouponShow = null;
                    } else {
                        selectId.clear();
                        selectId.add(item.getUserCoupon().getId());
                        selectCouponShow = item;
                    }
                    notifyDataSetChanged();
                }
            });

            // Only the first row, once per opening, waits until it is measured before drawing,
            // then removes its own listener.
            if (helper.getLayoutPosition() == 0 && !isGetHeight) {
                isGetHeight = true;
                helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // 按第一项高度限制列表高度
                        int measuredHeight = helper.itemView.getMeasuredHeight();
                        resizeHeight(measuredHeight);
                        helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        }
    }

    //不能超过四个规则
    private void resizeHeight(int height) {

        // Sets the list height to the first row's height times the coupon count, capped at four
        // rows. Example: 120px rows give 480 for 6 coupons and 360 for 3.
        ViewGroup.LayoutParams lp = item_coupon.getLayoutParams();
        if (couponListModels.size() > 4) {
            lp.height = (height) * 4;
        } else {
            lp.height = (height) * couponListModels.size();
        }
        item_coupon.setLayoutParams(lp);
    }

    /**
     * 修改价格
     */
    private void changePrice() {
        // Rebuilds the committed coupon from the dialog pick, then recomputes the total from the
        // base amount rather than from the previous total.
        selectCouponListModel.clear();
        if (selectCouponShow != null) {
            selectCouponListModel.add(selectCouponShow);
        }
        if (selectCouponListModel.size() > 0) {
            mUnSelectCoup.setVisibility(View.GONE);
            mSelectCoup.setVisibility(View.VISIBLE);
            mSelectCoup.setText("-" + selectCouponListModel.get(0).getCoupon().getPrice());
            if (isSelectVip) {
                // Example: base 100, VIP price 30 and coupon 20 give 110; without VIP the total is
                // 80.
                calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable + skuModel.getVipPrice() - selectCouponListModel.get(0).getCoupon().getPrice()));
            } else {
                calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode((amountPayable - selectCouponListModel.get(0).getCoupon().getPrice())));
            }

            mTvUsePay.setText(calculationAmountPayable + "");
        } else {
            if (isSelectVip) {
                // With no coupon the total is the base plus the VIP price when chosen, or the base
                // alone, and the label goes back to the unselected text.
                calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable + skuModel.getVipPrice()));
            } else {
                calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable));
            }
            mTvUsePay.setText(calculationAmountPayable + "");
            mUnSelectCoup.setVisibility(View.VISIBLE);
            mSelectCoup.setVisibility(View.GONE);
        }
    }
}
