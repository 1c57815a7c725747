/*
 * Lists teachers who sell paid reviews of work, and lets the user either buy a review or open one
 * already bought. On each resume the order presenter fetches the user's orders.
 * onPageOrderSuccessView stores them and then reloads the first teacher page, so every row's
 * button is decided against the fresh order list. Other paging goes through loadData and the list
 * base class. A row's button or old price either opens the pay-method dialog, whose submit leads
 * to a WeChat, Alipay or shared pay-for-me flow, or launches the review screen. The Alipay result
 * returns to the main thread through mHandler.
 */
package com.syrovio.circle.library.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.contact.present.MoreTeacherListPresenter;
import com.syrovio.circle.library.contact.present.OrderCommonPresenter;
import com.syrovio.circle.library.contact.present.contacts.MoreTeacherListContact;
import com.syrovio.circle.library.contact.present.contacts.OrderContact;
import com.syrovio.circle.library.model.MyCourseOrderModel;
import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.circle.library.model.TeacherModel;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.base.ListActivity;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.PayResult;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherListActivity extends ListActivity implements MoreTeacherListContact.View, OrderContact.View {
    /**
     * Message code for Alipay results posted to mHandler; handleMessage ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    private MoreTeacherListPresenter mMoreTeacherListPresenter;
    private TeacherListAdapter mTeacherListAdapter;
    /**
     * Intent extra key for the public-work type given to the two-argument launch. It is passed on
     * unchanged to the review screen, and it is null after the one-argument launch.
     */
    private static final String PUBLIC_WORK = "public_work";
    private OrderCommonPresenter mOrderCommonPresenter;
    //我的订单列表
    private List<MyCourseOrderModel> mMyOrderList;

    /**
     * Total order count reported with the last order page.
     */
    private int mMyOrderTotalRow;

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, TeacherListActivity.class));
    }

    public static void launch(Activity context, String publicWorkType) {
        Intent in =new Intent(context, TeacherListActivity.class);
        in.putExtra(PUBLIC_WORK,publicWorkType);
        context.startActivity(in);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both presenters exist before super.initView runs. mOutsideLl and mRecyclerView are
        // touched only after it returns.
        mMoreTeacherListPresenter = new MoreTeacherListPresenter(this);
        mOrderCommonPresenter = new OrderCommonPresenter(this);
        super.initView(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.bg_color_f1f5f8));
        // The left padding converts zero dip, so all list padding becomes zero.
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 0), 0, 0, 0);

    }

    @Override
    protected void onResume() {
        // Asks for page 1 of up to 50 orders with fixed filter arguments. This runs on every
        // resume, so returning from another screen refreshes each row's buy or review state.
        mOrderCommonPresenter.pageOrderList("10", null, "2", 0, 1, 50);
        super.onResume();
    }

    @Override
    public void loadData(boolean isRefresh, int pageIndex, int pageSize) {
        // The base list asks for pages here; results come back through onMoreTeacherSuccessView or
        // onMoreTeacherErrorView.
        mMoreTeacherListPresenter.moreTeacher(isRefresh, pageIndex, pageSize);

    }

    @Override
    public BaseQuickAdapter<TeacherModel, BaseViewHolder> getBaseAdapter() {
        // The adapter is an inner class, so its convert can read mMyOrderList. The empty view
        // shows when the list has no rows.
        mTeacherListAdapter = new TeacherListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mTeacherListAdapter.setEmptyView(emptyView);
        return mTeacherListAdapter;
    }

    @Override
    public void onMoreTeacherSuccessView(List<TeacherModel> data, boolean isRefresh, int totalRow) {
        if (data == null) {
            data = null;
        }
        // The page size and the total are reported first, so that isHasMore can judge whether more
        // pages remain before the rows are handed over.
        loadSuccess(isRefresh, ListUtils.getSize(data), totalRow);
        onListSuccess(isRefresh, isHasMore(), data);
    }

    @Override
    public void onMoreTeacherErrorView(boolean isRefresh, String msg) {
        onListError(isRefresh, msg);
    }

    @Override
    public void onOrderCountSuccessView(Integer countOrder) {

    }

    @Override
    public void onPageOrderSuccessView(List<MyCourseOrderModel> data, int count) {
        // Replaces the order list as a whole; TeacherListAdapter.convert scans it for each row.
        mMyOrderList = data;
        mMyOrderTotalRow = count;
        // The teacher list is reloaded only after the orders arrive, so that rebound rows see the
        // new list; page 1 holds 50 teachers and isRefresh is false.
        mMoreTeacherListPresenter.moreTeacher(false, 1, 50);
    }
    /**
     * Both submit callbacks fill skuId, orderId and rankId from their arguments.
     */
    private String skuId;
    private String orderId;
    private String rankId;
    @Override
    public void submitSuccess(String orderFlag,String data,WeiXinPayModel payModel,String flag,String id) {
        skuId = orderFlag;
        orderId= data;
        rankId = id;
        toWXPay(payModel.getData().getAppId(),payModel.getData().getMchId(),payModel.getData().getPrepay_id(),
                payModel.getData().getNonceStr(),payModel.getData().getTimeStamp(),
                payModel.getData().getPaySign(),payModel.getData().getSignType());
    }

    /**
     * Builds a WeChat PayReq from the server-signed fields and sends it from a new thread.
     */
    private void toWXPay(String appId, String mchId, String prepay_id, String nonceStr, String timeStamp, String paySign,
                         String signType) {

        // A new API instance is registered with the app id from MyThirdDelegate, but the install
        // check uses the shared MyThirdDelegate.mWxApi.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, MyThirdDelegate.mWxId, true); // 初始化微信api
        iwxapi.registerApp(MyThirdDelegate.mWxId); // 注册appid
        // Without WeChat installed, a hint is shown and no request is sent.
        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(R.string.wexin_install_hint));
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appId;
                request.nonceStr = nonceStr;
                // Fixed package value that WeChat app-pay requests carry.
                request.packageValue = "Sign=WXPay";
                request.partnerId = mchId;
                request.prepayId = prepay_id;
                request.sign = paySign;
                request.timeStamp = timeStamp;
                iwxapi.sendReq(request);

            }
        };
        // sendReq runs off the main thread. No payment result is handled in this class on this
        // path.
        Thread payThread = new Thread(payRunnable);
        payThread.start();



    }

    @Override
    public void aLiSubmitSuccess(String orderFlag,String data,AliPayModel aliPayModel,String flag,String id) {
        skuId = orderFlag;
        orderId= data;
        rankId = id;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipy = new PayTask(TeacherListActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it must not run on the
                // main thread; true asks the SDK to show its loading view.
                Map<String, String> result = alipy.payV2(aliPayModel.getData(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map travels to the main thread through mHandler under SDK_PAY_FLAG.
                mHandler.sendMessage(msg);

            }
        };
        // 在后台线程发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void submitOtherSuccess(String data) {
        String oldUrl = "http://h5.pay-host.example/pay/#/?orderId=" + data;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if (!WechatShareManager.getInstance(TeacherListActivity.this)
                .shareUrl(oldUrl, "代付订单", thumb, "您的好友发起了订单代付请求~", 0)) {
            showToast(getString(R.string.wexin_install_hint));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResult();
                    // Only the result status "9000" reaches paySucessful; any other status is
                    // dropped.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        paySucessful();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void paySucessful() {

    }

    /**
     * Pay-method rows for the dialog; cleared and refilled each time it opens.
     */
    private List<SetMealInfoModel> packageDataPay = new ArrayList<>();

    //选择支付
    private RecyclerView itemViewPay;
    private TextView tv_continuePay;
    /**
     * Set on the first bind of row 0, so the height listener is added only once. Nothing here
     * resets it, so only the first dialog shown in this activity's life sizes its list.
     */
    private boolean isGetHeightPay = false;

    private TeacherModel mSelTeacherModel;
    /**
     * Opens a full-screen dialog listing Alipay and WeChat. money only labels the pay button, and
     * the order is built from teacherModel.
     */
    private void showPaySelectWayDialog(double money, TeacherModel teacherModel) {
        mSelTeacherModel = teacherModel;
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_payway_selection);
        Window window = dialog.getWindow();
        window.setLayout(-1, -1);
        packageDataPay.clear();
        packageDataPay.add(new SetMealInfoModel("alipay", "支付宝支付"));
        packageDataPay.add(new SetMealInfoModel("weixin", "微信支付"));
        TextView mTvCountDown = (TextView) dialog.findViewById(R.id.tv_count_down);
        mTvCountDown.setText(JodaTimeUtils.getMinDateTwo(1800));
        itemViewPay = (RecyclerView) dialog.findViewById(R.id.view_list);
        itemViewPay.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(packageDataPay);
        itemViewPay.setAdapter(mPackageListAdapter);
        tv_continuePay = (TextView) dialog.findViewById(R.id.tv_continue);
        // For a money of 99.0 the label reads "立即支付 ¥99.0".
        tv_continuePay.setText("立即支付 ¥" + money);
        RelativeLayout layoutBgDialog = (RelativeLayout) dialog.findViewById(R.id.layout_bg_dialog);
        ImageView mIvclose = (ImageView) dialog.findViewById(R.id.iv_close);
        // A tap on the backdrop or the close icon dismisses the dialog without an order.
        layoutBgDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mIvclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_continuePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A method must be chosen; without one a toast appears and the dialog stays open.
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                    return;
                }
                if (mSelTeacherModel != null){

                    // The teacher id is sent as both orderFlag and data, the rank id as flag and
                    // the chosen method id as id, under the order type "discuss_teacher". The
                    // presenter answers through one of the submit callbacks.
                    String orderFlag = mSelTeacherModel.getId();
                    String data = mSelTeacherModel.getId();
                    String flag = mSelTeacherModel.getRankId();
                    String id = mPackageListAdapter.getmSetMealInfoModel().getId();
                    mOrderCommonPresenter.submitOrder(orderFlag,flag,id,data,"discuss_teacher");

                }

                // The dialog closes once the order is submitted, even when no teacher is set.
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Caps the visible list at six rows. Rows 120 px high give 240 px for the two methods here,
     * and 720 px for eight or more.
     */
    private void resizeHeightPay(int itemHeight) {
        ViewGroup.LayoutParams linearParams = itemViewPay.getLayoutParams();
        if (packageDataPay.size() > 6) {
            linearParams.height = itemHeight * 6;
        } else {
            linearParams.height = itemHeight * packageDataPay.size();
        }
        itemViewPay.setLayoutParams(linearParams);
    }

    /**
     * Single-choice list: mposition keeps the last tapped position, and mSetMealInfoModel keeps
     * the item shown as checked during the last bind.
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {
        private SetMealInfoModel mSetMealInfoModel;
        /**
         * Starts at 0, so row 0 shows as checked only once its model is checked.
         */
        private int mposition;

        public PackagePayListAdapter() {
            super(R.layout.item_payway_selection);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SetMealInfoModel model) {
            helper.setText(R.id.tv_name, model.getTitle());
            ImageView imagePayText = (ImageView) helper.getView(R.id.img_pay_way);
            if (model.getId().equals("alipay")) {
                imagePayText.setImageResource(R.drawable.icon_aliyun);
            } else if (model.getId().equals("weixin")) {
                imagePayText.setImageResource(R.drawable.icon_weixin_pay);
            } else if (model.getId().equals("other")) {
                imagePayText.setImageResource(R.drawable.icon_payment_behalf);
            } else {
                imagePayText.setImageResource(R.drawable.icon_set_meal);
            }
            CheckBox mCbPayWay = (CheckBox) helper.getView(R.id.check_box);
            // A row shows checked only if it sits at mposition and its model is checked. Binding
            // that row records it as the selection, which is why each tap rebinds everything.
            if (helper.getLayoutPosition() == mposition && model.isIscheck()) {
                mSetMealInfoModel = model;
                mCbPayWay.setChecked(model.isIscheck());

            } else {
                mCbPayWay.setChecked(false);

            }
            TextView setMealText = (TextView) helper.getView(R.id.tv_set_meal);
            // Items that are not one of the three method ids show their remaining uses and price,
            // such as "剩余3次，20.0元".
            if (!model.getId().equals("alipay") && !model.getId().equals("weixin") && !model.getId().equals("other")) {
                setMealText.setVisibility(View.VISIBLE);
                setMealText.setText("剩余" + model.getLeftCnt() + "次，" + model.getPrice() + "元");
            } else {
                setMealText.setVisibility(View.GONE);
            }
            mCbPayWay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the checked row unchecks it; a tap on another row checks that row
                    // and moves mposition to it. The selection is cleared, then rebuilt by the
                    // rebind that notifyDataSetChanged starts.
                    boolean wasSelected = mposition == helper.getLayoutPosition() && model.isIscheck();
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);

                    }

                    notifyDataSetChanged();
                }
            });
            // A tap on the row itself does the same as a tap on its checkbox.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean wasSelected = mposition == helper.getLayoutPosition() && model.isIscheck();
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);

                    }
                    notifyDataSetChanged();
                }
            });

            // Row 0's measured height, taken just before it draws, is the unit that
            // resizeHeightPay multiplies.
            if (helper.getLayoutPosition() == 0 && !isGetHeightPay) {
                isGetHeightPay = true;
                helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int measureHeight = helper.itemView.getMeasuredHeight();
                        resizeHeightPay(measureHeight);
                        // Returning true lets the draw go ahead. The listener removes itself: resizing
                        // asks for a new layout, which would draw again.
                        helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }

        }

        /**
         * Null until a checked row has been bound; the pay button refuses to submit while it is
         * null.
         */
        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }
    }

    /**
     * Binds one teacher row and chooses its buy or review action from the activity's mMyOrderList.
     */
    public class TeacherListAdapter extends BaseQuickAdapter<TeacherModel, BaseViewHolder> {

        private String strOrderId="";

        public TeacherListAdapter(){
            super(R.layout.item_teacher_list_info);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TeacherModel model) {
            ImageView imgbg = (ImageView) helper.getView(R.id.img_url);
            ImageUtils.toRoundCorners(mContext, model.getAvatar(), R.drawable.img_pic_error, imgbg, 100f);
            helper.setText(R.id.tv_name, model.getTeacherName());
            helper.setText(R.id.tv_info, model.getTeachingMajor());
            helper.setText(R.id.tv_teacher_price, String.valueOf(model.getDiscussPrice()));
            // Shows review and course-study counts, as in "已点评: 5人 课程学习人数: 12人".
            helper.setText(R.id.tv_teacher_comment, "已点评: " + model.getStuWorkViewCnt() + "人 课程学习人数: "
                    + model.getCourseStudyViewCnt() + "人");
            String[] str = null;
            if (model.getTeachingSpeciality() != null){
                // Specialities are split on "、". For "素描、色彩", tags 1 and 2 are shown and tag 3 is
                // hidden.
                str = model.getTeachingSpeciality().split("、");

            }
            if (str != null) {
                if (str.length > 0) {
                    // With true, setGone shows the view; with false, it hides it.
                    helper.setText(R.id.tv_teacher_tag1, str[0]).setGone(R.id.tv_teacher_tag1, true);
                } else {
                    helper.setGone(R.id.tv_teacher_tag1, false);
                }
                if (str.length > 1) {
                    helper.setText(R.id.tv_teacher_tag2, str[1]).setGone(R.id.tv_teacher_tag2, true);
                }else {
                    helper.setGone(R.id.tv_teacher_tag2,false);
                }

                if (str.length > 2){
                    helper.setText(R.id.tv_teacher_tag3,str[2]).setGone(R.id.tv_teacher_tag3, true);
                }else {
                    helper.setGone(R.id.tv_teacher_tag3,false);
                }


            }


            TextView tvOldPrice = (TextView)helper.getView(R.id.tv_teacher_old_price);
            SpannableString sSpan = new SpannableString("￥" + model.getOriginalDiscussPrice() + "/次");
            // Strikes the currency sign and the whole price, leaving the trailing "/次". A value
            // that prints as 99.0 gives "￥99.0/次", and "￥99.0" is struck.
            sSpan.setSpan(new StrikethroughSpan(), 0, sSpan.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvOldPrice.setText(sSpan);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            //立即点评
            LinearLayout discussLinearLayout = (LinearLayout)helper.getView(R.id.ly_list_discuss);
            final Button btnDiscuss = (Button)helper.getView(R.id.btn_list_discuss);
            // Each bind starts from the "buy" state, because rows and models are rebound; a
            // matching order below then switches the row to review.
            model.setBuyDisscus(false);
            btnDiscuss.setText("购买点评");
            if (mMyOrderList != null && mMyOrderList.size()>0){
                for (int i = 0;i<mMyOrderList.size();i++){
                    // A teacher counts as bought when an order's item has a skuId equal to the
                    // teacher id and an isuse of 0. The first match wins, and its order id is kept
                    // for the review screen.
                    if (mMyOrderList.get(i).getItem().getSkuId().equals(model.getId()) && mMyOrderList.get(i).getItem().getIsuse().equals(0)){
                        btnDiscuss.setText("立即点评");
                        model.setBuyDisscus(true);
                        model.setDisscusOrderId(mMyOrderList.get(i).getItem().getOrderId());
                        break;
                    }else {
                        btnDiscuss.setText("购买点评");
                        model.setBuyDisscus(false);
                    }
                }
            }
            // A tap on the old price acts the same as a tap on the button.
            tvOldPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or false bought flag opens the pay dialog at the review price.
                    // Otherwise the review screen opens with the teacher id, the stored order id
                    // and the public-work type from this activity's intent.
                    if (model.getBuyDisscus() == null || model.getBuyDisscus() == false){
                        showPaySelectWayDialog(model.getDiscussPrice(),model);
                    }else {
                        ArrayList<String> date = (ArrayList<String>) model.getDiscussTagType();
                        String public_work_type = getIntent().getStringExtra(PUBLIC_WORK);
                        PublishDiscussNotActivity.launch(TeacherListActivity.this,model.getId(),model.getDisscusOrderId(),public_work_type);
                    }
                }
            });
            btnDiscuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("getBuyDisscus",String.valueOf(model.getBuyDisscus()));
                    if (model.getBuyDisscus() == null || model.getBuyDisscus() == false){
                        showPaySelectWayDialog(model.getDiscussPrice(),model);
                    }else {
                        Log.e("click",model.getTeacherName());
                        ArrayList<String> date = (ArrayList<String>) model.getDiscussTagType();
                        String public_work_type = getIntent().getStringExtra(PUBLIC_WORK);
                        PublishDiscussNotActivity.launch(TeacherListActivity.this,model.getId(),model.getDisscusOrderId(),public_work_type);
                    }
                }
            });



        }

    }

}
