/*
 * Runs the checkout screen for one course. It reads the course, activity model, base amount and
 * flags from the launching Intent, then asks ConfirmPurchasePresenter for coupons and keeps those
 * usable for this course. The user picks a payment key, an optional VIP add-on and at most one
 * coupon, and the shown total is recomputed from the base amount after each change. Paying either
 * opens the pay-for-others screen or submits an order through the presenter. The presenter's
 * callbacks then start a WeChat or Alipay payment, and the Alipay result comes back through
 * mHandler, which on success posts a bus event and finishes. Coupon picks live in selectCouponShow
 * while the dialog is open and move to selectCouponListModel on confirm.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadalin.library.R;
import com.quadalin.library.adapter.SlidePayInfoListAdapter;
import com.quadalin.library.contact.curriculum.ConfirmPurchasePresenter;
import com.quadalin.library.contact.curriculum.contacts.ConfirmPurchaseContact;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.model.CouponListModel;
import com.quadalin.library.model.CourseGroupActListModel;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 确定购买课程
 */
public class ConfirmPurchaseActivity extends ToolbarActivity implements View.OnClickListener, ConfirmPurchaseContact.View {
    /**
     * The what-code the Alipay worker thread puts on its result Message. It is the only case
     * mHandler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Payment key matching the ItemData keys in the pay-way dialog, with "weixin" as the default.
     * It is sent to submitOrder as the payment type, and "other" routes the pay button to the
     * pay-for-others screen instead.
     */
    private String selectType = "weixin";
    private TextView mTvUsePay, mUnSelectCoup, mSelectCoup, mTvPayWay, mTvTitle, mTvPrice, mTvPay;
    private ImageView mImgUrl, img_pay_way;
    private LinearLayout mLayoutPayWay, mLayoutUse, layout_vip;
    private RecyclerView item_coupon;
    private ConfirmPurchasePresenter mConfirmPurchasePresenter;
    private CurriculumDetailsModel curriculumDetailsModel;
    private CourseGroupActListModel courseGroupActListModel;
    private SelectCouponListAdapter mSelectCouponListAdapter;
    /**
     * Base price from the "select_amount" extra. It is set once in initView, and changePrice, the
     * VIP toggle without a coupon and the adapter's eligibility check all rebuild from it.
     */
    private double amountPayable;
    /**
     * The total shown in mTvUsePay and passed to the pay-for-others screen. It starts at
     * amountPayable; a VIP toggle or coupon confirm changes it.
     */
    private double calculationAmountPayable;
    /**
     * Read from "is_act". In onClick it chooses order type "20" with the activity and team fields,
     * or "10" with those fields empty.
     */
    private boolean isAc;
    private CheckBox cb_vip_select;
    private TextView tv_vip_price;
    /**
     * Mirrors the VIP checkbox. It is sent to submitOrder as 1 or 0 and adds the VIP price to
     * totals and coupon thresholds.
     */
    private boolean isSelectVip = false;
    /**
     * Coupon picked in the open dialog but not yet confirmed. Rows compare against it to draw
     * their check mark, and the backdrop and close button reset it to null.
     */
    private CouponListModel selectCouponShow;
    /**
     * Coupons that passed the filter in onPagedCouponSuccessView. The filter appends to this list
     * and never clears it, and the dialog adapter is given this same list.
     */
    private List<CouponListModel> couponListModels = new ArrayList<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread when the activity is built. The Alipay result sent from the worker thread is
     * therefore handled on the UI thread.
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
                    // Only the status decides the branch; resultInfo is read but not used
                    // afterwards.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.successful_payment));
                        // Ends the screen and notifies other screens; see paySucessful.
                        paySucessful();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast(getString(R.string.failed_payment));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Confirmed coupon selection, holding zero or one element because changePrice clears it before
     * adding. Its first element's user-coupon id is sent with the order.
     */
    private List<CouponListModel> selectCouponListModel = new ArrayList<>();
    /**
     * Holds at most one user-coupon id. A row click clears it and then adds the clicked id, unless
     * the click deselects.
     */
    private List<String> selectId = new ArrayList<>();
    /**
     * Guards the one-time row measurement in the adapter. showCouponDialog resets it so every new
     * dialog measures again.
     */
    private boolean isGetHeight = false;

    /**
     * Packs the arguments into extras whose keys initView and onClick read back. Both models are
     * read with getSerializableExtra, so they travel as Serializable.
     */
    public static void launch(Activity activity, CurriculumDetailsModel curriculumDetailsModel, CourseGroupActListModel courseGroupActListModel
            , double amountPayable, String actTeamId, boolean isAc) {
        Intent intent = new Intent(activity, ConfirmPurchaseActivity.class);
        intent.putExtra("select_model", curriculumDetailsModel);
        intent.putExtra("select_amount", amountPayable);
        intent.putExtra("select_act_model", courseGroupActListModel);
        intent.putExtra("act_team_id", actTeamId);
        intent.putExtra("is_act", isAc);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_confirm_purchase;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The model must be present, because getCourse() is dereferenced just below without a
        // check.
        curriculumDetailsModel = (CurriculumDetailsModel) getIntent().getSerializableExtra("select_model");
        mConfirmPurchasePresenter = new ConfirmPurchasePresenter(this);
        // Falls back to 0.00 when the extra is absent. The working total starts equal to it.
        amountPayable = getIntent().getDoubleExtra("select_amount", 0.00);
        calculationAmountPayable = amountPayable;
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
        // An openVip of 0 hides the VIP row and 1 shows and wires it. Any other value leaves the
        // row as the layout declares it.
        if (curriculumDetailsModel.getCourse().getOpenVip() == 0) {
            layout_vip.setVisibility(View.GONE);
        } else if (curriculumDetailsModel.getCourse().getOpenVip() == 1) {
            layout_vip.setVisibility(View.VISIBLE);
            tv_vip_price.setText("¥" + curriculumDetailsModel.getCourse().getVipPrice());
            // Touches on the checkbox are handed to the row's onTouchEvent and its result is
            // returned. A tap on the box therefore runs the row click in onClick, which sets the
            // checked state itself.
            cb_vip_select.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return layout_vip.onTouchEvent(event);
                }
            });
            layout_vip.setOnClickListener(this);
        }

        ImageUtils.toRoundCorners(this, curriculumDetailsModel.getCourse().getCover(), R.drawable.img_pic_error, mImgUrl, 3);
        mTvTitle.setText(curriculumDetailsModel.getCourse().getTitle());
        mTvPrice.setText("" + curriculumDetailsModel.getCourse().getPrice());
        // The first total shown is the base amount with no VIP and no coupon.
        mTvUsePay.setText("" + amountPayable);
        mLayoutPayWay.setOnClickListener(this);
        mLayoutUse.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        // Starts the coupon load. The list arrives later in onPagedCouponSuccessView, and until
        // then the coupon row shows the toast for an empty list.
        mConfirmPurchasePresenter.pagedCoupon();
    }

    @Override
    public void onPagedCouponSuccessView(List<CouponListModel> couponListModel) {
        // An empty response shows the placeholder text. A non-empty one changes no labels and only
        // fills couponListModels.
        if (couponListModel.size() == 0) {
            mUnSelectCoup.setText("暂无可用优惠券");
            mUnSelectCoup.setVisibility(View.VISIBLE);
            mSelectCoup.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < couponListModel.size(); i++) {
                // A coupon is kept when its status is "valid" and it either covers all courses or
                // is "assign" with a user-coupon course id equal to this course's id. For example,
                // an "assign" coupon for another course, or any other range value, is skipped.
                if (!TextUtils.isEmpty(couponListModel.get(i).getCoupon().getStatus()) &&
                        couponListModel.get(i).getCoupon().getStatus().equals("valid")) {
                    if (couponListModel.get(i).getCoupon().getCourseRange().equals("all")) {
                        couponListModels.add(couponListModel.get(i));
                    } else if (couponListModel.get(i).getCoupon().getCourseRange().equals("assign")) {
                        if (!TextUtils.isEmpty(couponListModel.get(i).getUserCoupon().getCourseId()) &&
                                couponListModel.get(i).getUserCoupon().getCourseId().equals(curriculumDetailsModel.getCourse().getId())) {
                            couponListModels.add(couponListModel.get(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_pay_way) {
            showPayWayDialog();
        } else if (v.getId() == R.id.layout_use) {
            if (couponListModels.size() > 0) {
                showCouponDialog();
            } else {
                showToast("暂无可用优惠券");
            }
        } else if (v.getId() == R.id.tv_pay) {
            // The "other" key submits nothing here. It passes the current total, confirmed coupon
            // list, activity data and VIP flag to the pay-for-others screen.
            if (selectType.equals("other")) {
                PaymentOthersInfoActivity.launch(this, curriculumDetailsModel,
                        calculationAmountPayable, getIntent().getStringExtra("act_team_id"), false, isAc, selectCouponListModel, courseGroupActListModel,
                        isSelectVip);
            } else {
                if (isAc) {
                    // An empty or missing act_team_id leaves the flag empty; "0" gives "1" and any
                    // other id gives "0". For example, "0" yields "1" and "57" yields "0".
                    String teamFlag = "";
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("act_team_id"))) {
                        if (getIntent().getStringExtra("act_team_id").equals("0")) {
                            teamFlag = "1";
                        } else {
                            teamFlag = "0";
                        }
                    }
                    String orderType = "20";
                    // Argument order: order type, course id, team flag, activity id, team id,
                    // confirmed user-coupon id or "", payment key, teacher id and VIP flag. The
                    // result comes back through submitSuccess or aLiSubmitSuccess.
                    mConfirmPurchasePresenter.submitOrder(orderType, curriculumDetailsModel.getCourse().getId(), teamFlag,
                            courseGroupActListModel.getAct().getId(), getIntent().getStringExtra("act_team_id"),
                            selectCouponListModel.size() > 0 ? selectCouponListModel.get(0).getUserCoupon().getId() : "",
                            selectType, curriculumDetailsModel.getTeacher().getId(), isSelectVip ? 1 : 0);
                } else {
                    // Plain purchase with order type "10", with the team flag, activity id and
                    // team id passed as empty strings.
                    String orderType = "10";
                    mConfirmPurchasePresenter.submitOrder(orderType, curriculumDetailsModel.getCourse().getId(), "", "", "",
                            selectCouponListModel.size() > 0 ? selectCouponListModel.get(0).getUserCoupon().getId() : ""
                            , selectType, curriculumDetailsModel.getTeacher().getId(), isSelectVip ? 1 : 0);
                }
            }

        } else if (v.getId() == R.id.layout_vip) {
            // A checked box means the tap turns VIP off. The VIP price is subtracted and, if a
            // coupon is confirmed, the user coupon's price is added back. For example, 110 minus
            // VIP 30 plus 20 gives 100. The rounded string from MathUtils is parsed back to a
            // double.
            if (cb_vip_select.isChecked()) {
                isSelectVip = false;
                cb_vip_select.setChecked(false);
                if (selectCouponListModel.size() > 0) {
                    calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(calculationAmountPayable -
                            curriculumDetailsModel.getCourse().getVipPrice() +selectCouponListModel.get(0).getUserCoupon().getPrice()));
                } else {
                    calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(calculationAmountPayable -
                            curriculumDetailsModel.getCourse().getVipPrice()));
                }
                mTvUsePay.setText("" + calculationAmountPayable);
                // Turning VIP off also drops the confirmed coupon and resets the labels, so a
                // coupon must be picked again.
                selectCouponListModel.clear();
                selectCouponShow = null;
                mUnSelectCoup.setVisibility(View.VISIBLE);
                mSelectCoup.setVisibility(View.GONE);
            } else {
                // Turning VIP on adds the VIP price to the current, coupon-reduced total when a
                // coupon is confirmed. Otherwise it rebuilds from the base, so base 100 with VIP
                // 30 gives 130.
                isSelectVip = true;
                if (selectCouponListModel.size() > 0) {
                    calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(calculationAmountPayable +
                            curriculumDetailsModel.getCourse().getVipPrice()));
                } else {
                    calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable +
                            curriculumDetailsModel.getCourse().getVipPrice()));
                }
                mTvUsePay.setText("" + calculationAmountPayable);
                cb_vip_select.setChecked(true);
            }
        }
    }

    /**
     * Lists three fixed payment keys in a full-screen dialog. The adapter gets the current
     * selectType to mark it, and a pick updates the label, icon and selectType before dismissing.
     */
    private void showPayWayDialog() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        List<ItemData> mInfoList = new ArrayList<>();
        mInfoList.add(new ItemData("weixin", "微信支付"));
        mInfoList.add(new ItemData("alipay", "支付宝支付"));
        mInfoList.add(new ItemData("other", "他人代付"));
        RecyclerView recyclerView = dialog.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final SlidePayInfoListAdapter mInfoListAdapter = new SlidePayInfoListAdapter();
        mInfoListAdapter.setNewData(mInfoList);
        mInfoListAdapter.setPayType(selectType);
        recyclerView.setAdapter(mInfoListAdapter);
        // The library's OnItemClickListener is registered as an item touch listener and reports
        // the tapped adapter position.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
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
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Presenter callback after a WeChat order is created. It forwards the prepay fields from the
     * response to toWXPay.
     */
    @Override
    public void submitSuccess(WeiXinPayModel weiXinPayModel) {
        toWXPay(weiXinPayModel.getData().getAppId(), weiXinPayModel.getData().getMchId(),
                weiXinPayModel.getData().getPrepay_id(), weiXinPayModel.getData().getNonceStr(),
                weiXinPayModel.getData().getTimeStamp(), weiXinPayModel.getData().getPaySign(),
                weiXinPayModel.getData().getSignType());
    }

    /**
     * Presenter callback carrying the Alipay order string. payV2 blocks until payment ends, so it
     * runs on a new thread, and true asks the SDK to show its loading UI.
     */
    @Override
    public void aLiSubmitSuccess(AliPayModel aliPayModel) {
        final String orderInfo = aliPayModel.getData();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmPurchaseActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Tagged with SDK_PAY_FLAG so handleMessage casts obj back to the result map.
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

    /**
     * Creates and registers a WeChat API for the configured app id. The installed check uses
     * MyThirdDelegate.mWxApi and returns with a hint toast if the app is missing. Otherwise it
     * sends a PayReq on a new thread with the fixed package value "Sign=WXPay".
     */
    private void toWXPay(final String appid, final String partnerId, final String prepayId,
                         final String nonceStr, final String timeStamp, final String sign, final String signType) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, MyThirdDelegate.mWxId, true);
        iwxapi.registerApp(MyThirdDelegate.mWxId);
        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(R.string.wexin_install_hint));
            return;
        }

        Runnable aWxRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = appid;
                req.nonceStr = nonceStr;
                req.packageValue = "Sign=WXPay";
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.sign = sign;
                req.timeStamp = timeStamp;
                iwxapi.sendReq(req);
            }
        };
        Thread wxThread = new Thread(aWxRunnable);
        wxThread.start();
    }

    /**
     * Posts a CURRICULUM_BUY event on the shared bus so subscribers can react to the purchase,
     * then closes this screen. It is reached from the Alipay success branch of mHandler.
     */
    public void paySucessful() {
        BusProvider.getEventBus().post(new CurriculumInfoEvent(CurriculumInfoEvent.Event.CURRICULUM_BUY));
        ConfirmPurchaseActivity.this.finish();
    }

    /**
     * Each open seeds the pending pick from the confirmed coupon so its row shows checked. The
     * backdrop and close button drop the pending pick, while confirm applies it through
     * changePrice. One adapter instance is reused across dialogs.
     */
    private void showCouponDialog() {
        isGetHeight = false;
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.coupon_select_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout layout_bag = dialog.findViewById(R.id.layout_bag);
        layout_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectCouponShow = null;
            }
        });
        TextView confirm = dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                changePrice();
            }
        });
        View iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectCouponShow = null;
            }
        });

        item_coupon = dialog.findViewById(R.id.item_coupon);
        item_coupon.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if(selectCouponListModel.size()>0){
            selectCouponShow = selectCouponListModel.get(0);
        }
        if (mSelectCouponListAdapter == null) {
            mSelectCouponListAdapter = new SelectCouponListAdapter();
        }
        item_coupon.setAdapter(mSelectCouponListAdapter);
        // Binds the list directly, so rows show each stored coupon in filter order.
        mSelectCouponListAdapter.setNewData(couponListModels);
        dialog.show();
    }

    /**
     * Caps the list at four rows, with height equal to the measured row height times the smaller
     * of the count and four. For example, 200px rows give 800 for six coupons and 600 for three;
     * every row is assumed as tall as the first.
     */
    private void resizeHeight(int heightNow) {
        ViewGroup.LayoutParams layoutParams = item_coupon.getLayoutParams();
        if (couponListModels.size() > 4) {
            layoutParams.height = heightNow * 4;
        } else {
            layoutParams.height = heightNow * couponListModels.size();
        }
        item_coupon.setLayoutParams(layoutParams);
    }

    /**
     * A non-static inner class, so each bind reads the activity's selectCouponShow, isSelectVip,
     * amountPayable and course directly.
     */
    public class SelectCouponListAdapter extends BaseQuickAdapter<CouponListModel, BaseViewHolder> {
        public SelectCouponListAdapter() {
            super(R.layout.item_coupon_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponListModel item) {
            helper.setText(R.id.tv_name, item.getCoupon().getName());

            // A condition price of exactly 0.00 is labelled as usable without a threshold.
            if (item.getCoupon().getConditionPrice() == 0.00) {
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
            ImageView imageView = helper.getView(R.id.cb_select);
            // The check mark compares coupon ids, while the click toggle below compares
            // user-coupon ids.
            if(selectCouponShow!=null){
                if (item.getCoupon().getId().equals(selectCouponShow.getCoupon().getId())) {
                    imageView.setImageResource(R.drawable.ic_single_choice_checked);
                } else {
                    imageView.setImageResource(R.drawable.ic_single_choice_unchecked);
                }
            }else{
                imageView.setImageResource(R.drawable.ic_single_choice_unchecked);
            }


            LinearLayout layout_coupon = helper.getView(R.id.layout_coupon);
            // A row is enabled only for a valid, unused coupon whose price is strictly below the
            // base (plus VIP if chosen) and whose threshold that amount meets. With base 100, a
            // 50-threshold coupon worth 30 is enabled and one worth 100 is not. With base 40, a
            // 50-threshold coupon is disabled.
            if (item.getCoupon().getStatus().equals("valid") &&
                    item.getUserCoupon().getStatus().equals("unused")) {
                double myPay = 0.0;
                if (isSelectVip) {
                    myPay = amountPayable + curriculumDetailsModel.getCourse().getVipPrice();
                } else {
                    myPay = amountPayable;
                }
                if (myPay < item.getCoupon().getConditionPrice()) {
                    helper.itemView.setEnabled(false);
                    layout_coupon.setBackgroundResource(R.drawable.ico_youhuiquan_dialog);
                } else if (item.getCoupon().getPrice() < myPay) {
                    helper.itemView.setEnabled(true);
                    layout_coupon.setBackgroundResource(R.drawable.ico_youhuiquan_dialog_vaild);
                } else {
                    helper.itemView.setEnabled(false);
                    layout_coupon.setBackgroundResource(R.drawable.ico_youhuiquan_dialog);
                }
            } else {
                helper.itemView.setEnabled(false);
                layout_coupon.setBackgroundResource(R.drawable.ico_youhuiquan_dialog);
            }

            // The listener is set on every bind, but a disabled row does not deliver clicks, so
            // ineligible coupons cannot be picked.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the pending row again clears the pick, and tapping another row
                    // replaces it. notifyDataSetChanged rebinds every row so the check marks
                    // follow.
                    if (selectCouponShow != null && TextUtils.equals(selectCouponShow.getUserCoupon().getId(), item.getUserCoupon().getId())) {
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
            // Only the first row's height is measured, once per dialog. The listener
            // returns true and removes itself after the list is resized.
            if (helper.getLayoutPosition() == 0) {
                if (!isGetHeight) {
                    isGetHeight = true;
                    final ViewTreeObserver vto = helper.itemView.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The first row's height at pre-draw time serves as the height of
                            // every row.
                            int heightNow = helper.itemView.getMeasuredHeight();
                            resizeHeight(heightNow);
                            helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * Copies the pending pick into the confirmed list and rebuilds the total from the base, not
     * the previous total. With base 100, VIP 30 and coupon 20 the result is 110 with VIP on and 80
     * with it off; with no coupon and VIP on it is 130.
     */
    private void changePrice() {
        selectCouponListModel.clear();
        if (selectCouponShow != null) {
            selectCouponListModel.add(selectCouponShow);
        }
        if (selectCouponListModel.size() > 0) {
            mUnSelectCoup.setVisibility(View.GONE);
            mSelectCoup.setVisibility(View.VISIBLE);
            // The coupon's face value is shown with a leading minus sign.
            mSelectCoup.setText("-" + selectCouponListModel.get(0).getCoupon().getPrice());
            if (isSelectVip) {
                calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable + curriculumDetailsModel.getCourse().getVipPrice()
                        - selectCouponListModel.get(0).getCoupon().getPrice()));
            } else {
                calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable - selectCouponListModel.get(0).getCoupon().getPrice()));
            }
            mTvUsePay.setText("" + calculationAmountPayable);
        } else {
            if (isSelectVip) {
                calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable
                        + curriculumDetailsModel.getCourse().getVipPrice()));
            } else {
                calculationAmountPayable = Double.parseDouble(MathUtils.roundingMoreTwoMode(amountPayable));
            }
            mTvUsePay.setText("" + calculationAmountPayable);
            mUnSelectCoup.setVisibility(View.VISIBLE);
            mSelectCoup.setVisibility(View.GONE);
        }
    }
}
