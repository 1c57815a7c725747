/*
 * Shows a paged list of teachers and lets the user buy a teacher's review or, once bought, write
 * it. Each resume asks the order presenter for the user's orders. When they arrive,
 * onPageOrderSuccessView stores them and reloads the first page of teachers, and
 * TeacherListAdapter checks each teacher against the stored orders to choose between buying and
 * reviewing. Buying opens a dialog whose PackagePayListAdapter tracks the chosen pay method;
 * confirming submits an order. The submit callbacks then start WeChat or Alipay payment on a
 * background thread, and the Alipay result comes back to the main thread through mHandler.
 */
package com.quadalin.library.ui;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.syrovio.circle.library.model.SetMealInfoModel;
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
import com.quadalin.library.R;
import com.quadalin.library.contact.order.OrderCommonPresenter;
import com.quadalin.library.contact.order.contacts.OrderContact;
import com.quadalin.library.contact.teacher.MoreTeacherListPresenter;
import com.quadalin.library.contact.teacher.contact.MoreTeacherListContact;
import com.quadalin.library.model.MyCourseOrderModel;
import com.quadalin.library.model.TeacherModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述:更多老师
 */
public class TeacherListActivity extends ListActivity implements MoreTeacherListContact.View , OrderContact.View {
    /**
     * 我的订单集合
     */
    private List<MyCourseOrderModel> mMyOrderList;
    /**
     * Total row count reported with the last order page; written by onPageOrderSuccessView.
     */
    private int mMyOrderTotalRow;
    /**
     * Kept from getBaseAdapter so the activity holds the same adapter instance that the list uses.
     */
    private TeacherListAdapter mTeacherListAdapter;
    private MoreTeacherListPresenter mMoreTeacherListPresenter;
    private OrderCommonPresenter mOrderCommonPresenter;

    /**
     * Tags the Alipay result message so mHandler can tell it apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Starts this screen from the given activity with no extras; the list needs no arguments
     * because both presenters load everything themselves.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TeacherListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both presenters are built before super.initView, so they already exist if the base setup
        // calls back into loadData or getBaseAdapter.
        mMoreTeacherListPresenter = new MoreTeacherListPresenter(this);
        mOrderCommonPresenter = new OrderCommonPresenter(this);
        super.initView(savedInstanceState);
        // The outer layout and the recycler view are styled only after super.initView, which comes
        // first here.
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.bg_color_f1f5f8));
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 0), 0, 0, 0);
    }

    @Override
    protected void onResume() {
        /**
         * 获取我的订单列表
         */
        mOrderCommonPresenter.pageOrderList("10", null, "2", 0, 1, 50);
        // The order request is sent on every resume, not just the first. Its answer triggers the
        // teacher reload in onPageOrderSuccessView, so coming back from a purchase or review
        // refreshes which rows count as bought.
        super.onResume();
    }

    @Override
    public void loadData(boolean isRefresh, int page, int rows) {
        // Paging hook that passes the refresh flag, page and row count straight to the teacher
        // presenter; results return through onMoreTeacherSuccessView or onMoreTeacherErrorView.
        mMoreTeacherListPresenter.moreTeacher(isRefresh, page, rows);
    }

    @Override
    public BaseQuickAdapter<TeacherModel, BaseViewHolder> getBaseAdapter() {
        // A new adapter is built on each call and also stored in mTeacherListAdapter. The empty
        // view with the empty-data icon and tip shows when the list has no rows.
        mTeacherListAdapter = new TeacherListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mTeacherListAdapter.setEmptyView(emptyView);
        return mTeacherListAdapter;
    }

    @Override
    public void onMoreTeacherSuccessView(List<TeacherModel> teacherModelList, boolean isRefresh, int page) {
        if (teacherModelList == null) {
            teacherModelList = null;
        }
        // The size of the returned page is passed in first, so the base list can work out whether
        // more pages follow before isHasMore is read on the next line.
        loadSuccess(isRefresh, ListUtils.getSize(teacherModelList), page);
        // Hands the rows, the refresh flag and the more-pages result to the base list to show.
        onListSuccess(isRefresh, isHasMore(), teacherModelList);
    }

    @Override
    public void onMoreTeacherErrorView(boolean isRefresh, String errorMessage) {
        onListError(isRefresh, errorMessage);
    }

    @Override
    public void onPageOrderSuccessView(List<MyCourseOrderModel> myOrderList, int totalRow) {
        // The orders are stored before the teachers are requested, so every row bound from the
        // reload already sees this order list.
        mMyOrderList = myOrderList;
        mMyOrderTotalRow = totalRow;
        // Asks for page 1 with 50 rows, passing false as the refresh flag.
        mMoreTeacherListPresenter.moreTeacher(false, 1, 50);
    }

    /**
     * 支付方式弹框
     */
    private List<SetMealInfoModel> packageDataPay = new ArrayList<>();
    private RecyclerView itemViewPay;
    private TextView tv_continuePay;
    private TeacherModel mSelTeacherModel;//当前点击老师实体类

    @Override
    public void submitSuccess(String skuId, String orderId, WeiXinPayModel mo, String skuType, String
            discussOrderId) {
        // Both submit callbacks write the same three fields; discussOrderId is saved as rankId.
        this.skuId = skuId;
        this.orderId = orderId;
        this.rankId = discussOrderId;
        // Unpacks the WeChat prepay data from the model into the separate arguments toWXPay needs.
        toWXPay(mo.getData().getAppId(), mo.getData().getMchId(), mo.getData().getPrepay_id(), mo.getData()
                .getNonceStr(), mo.getData().getTimeStamp(), mo.getData().getPaySign(), mo.getData().getSignType());
    }


    private void toWXPay(String appid, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, String signType) {
        // A fresh API object is created and registered with the shared app id on each payment.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, MyThirdDelegate.mWxId, true);
        iwxapi.registerApp(MyThirdDelegate.mWxId);
        // If WeChat is missing, the user gets the install hint and no request is built or sent.
        boolean isPaySupported = MyThirdDelegate.mWxApi.isWXAppInstalled();
        if (!isPaySupported) {
            showToast(getString(com.syrovio.circle.library.R.string.wexin_install_hint));
            return;
        }
        // The request is sent from a new thread, so the main thread is not held while the pay
        // request is handed to WeChat.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appid;
                request.nonceStr = nonceStr;
                // The package value is a fixed literal; only the other fields come from the
                // server's prepay data.
                request.packageValue = "Sign=WXPay";
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.sign = sign;
                request.timeStamp = timeStamp;
                iwxapi.sendReq(request);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The order id, SKU id and review order id of the payment in progress, written by
     * submitSuccess and aLiSubmitSuccess.
     */
    private String orderId;//订单id
    private String skuId;
    private String rankId;

    @Override
    public void aLiSubmitSuccess(String skuId, String orderId, AliPayModel data, String skuType, String discussOrderId) {
        this.skuId = skuId;
        this.orderId = orderId;
        this.rankId = discussOrderId;
        // payV2 blocks until the Alipay flow finishes, so it runs on a worker thread and the
        // result is handed back through mHandler instead of touching views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TeacherListActivity.this);
                // The second argument asks the Alipay SDK to show its loading indicator while it
                // works.
                Map<String, String> result = alipay.payV2(data.getData(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passes the raw result map to the handler, whose thread is the one that created
                // this activity.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages are
     * handled on the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Runs only on status 9000; every other status is ignored with no message
                        // to the user.
                        paySucessful();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Success hook reached from mHandler; its body is empty.
     */
    public void paySucessful() {

    }

    @Override
    public void submitOtherSuccess(String orderId) {
        //走微信分享代付，调起微信分享代付页面地址
        String wexinUrl = "http://h5.paypage.example/pay/#" + "/?orderId=" + orderId;
        String discoriptions = "您的好友发起了订单代付请求~";
        // The app launcher icon is decoded to serve as the share thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.syrovio.circle.library.R.mipmap.ic_launcher);
        // A false return from the share call is treated like WeChat being unavailable, and the
        // install hint is shown.
        boolean isSucess = WechatShareManager.getInstance(this).shareUrl(wexinUrl, "代付订单", bitmap, discoriptions, 0);
        if (!isSucess) {
            showToast(getString(com.syrovio.circle.library.R.string.wexin_install_hint));
            return;
        }
    }

    @Override
    public void onOrderCountSuccessView(Integer orderCount) {

    }

    /**
     * 选择支付方式弹框
     */
    private void showPaySelectWayDialog(double price, TeacherModel mCurrentTeacherModel) {

        // Stored so the confirm button sends the teacher whose row was clicked, even though the
        // listener is set up later.
        this.mSelTeacherModel = mCurrentTeacherModel;//当前点击老师

        final Dialog dialog = new Dialog(this, com.syrovio.circle.library.R.style.DefaultDialog);
        dialog.setContentView(com.syrovio.circle.library.R.layout.dialog_payway_selection);
        // Stretches the dialog window to fill the screen, so the background layout covers it and
        // can catch outside taps.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The shared option list is cleared first, so reopening the dialog gives exactly two
        // options, not a growing list.
        packageDataPay.clear();
        packageDataPay.add(new SetMealInfoModel("alipay", "支付宝支付"));
        packageDataPay.add(new SetMealInfoModel("weixin", "微信支付"));
        TextView tv_count_down = dialog.findViewById(com.syrovio.circle.library.R.id.tv_count_down);
        tv_count_down.setText(JodaTimeUtils.getMinDateTwo(1800));
        itemViewPay = dialog.findViewById(com.syrovio.circle.library.R.id.view_list);
        itemViewPay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A new adapter is made per dialog, so the selection always starts from that adapter's
        // initial state.
        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(packageDataPay);
        itemViewPay.setAdapter(mPackageListAdapter);
        tv_continuePay = dialog.findViewById(com.syrovio.circle.library.R.id.tv_continue);
        // The price shows exactly as Java prints a double, for example 99.0 shows as "立即支付 ¥99.0".
        tv_continuePay.setText("立即支付 ¥" + price);
        RelativeLayout layout_bg_dialog = dialog.findViewById(com.syrovio.circle.library.R.id.layout_bg_dialog);
        ImageView iv_close = dialog.findViewById(com.syrovio.circle.library.R.id.iv_close);
        layout_bg_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_continuePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, the toast shows and the dialog stays open so the user can
                // pick a method.
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                    return;
                }
                if (mSelTeacherModel != null){
                    // The teacher id is sent as both the school teacher id and the SKU id; the pay
                    // method's id ("alipay" or "weixin") becomes the buy type.
                    String schoolTeacherId = mSelTeacherModel.getId();//老师id
                    String skuId = mSelTeacherModel.getId();//老师id
                    String discussOrderId = mSelTeacherModel.getRankId();
                    String buyType = mPackageListAdapter.getmSetMealInfoModel().getId();//支付方式   微信还是支付宝
                    mOrderCommonPresenter.submitOrder(schoolTeacherId, discussOrderId, buyType, skuId, "discuss_teacher");
                }
                // Closes the dialog once an order has been submitted; the payment itself then
                // starts from the order presenter's submit callbacks.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Kept on the activity, not on an adapter, so its value outlasts each pay dialog.
     */
    private boolean isGetHeightPay = false;

    /**
     * 按单项高度设置支付方式列表高度，最多显示6项
     *
     * @param height
     */
    private void resizeHeightPay(int height) {

        // Row height times the option count sets the list height. For example, two rows of 120 px
        // give 240 px, and eight rows are capped at 720 px.
        ViewGroup.LayoutParams params = itemViewPay.getLayoutParams();
        if (packageDataPay.size() > 6) {
            params.height = height * 6;
        } else {
            params.height = height * packageDataPay.size();
        }
        itemViewPay.setLayoutParams(params);
    }

    /**
     * Single-choice list of pay options. mposition marks the last tapped row, and
     * mSetMealInfoModel holds the chosen option, rebuilt on each bind.
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {

        /**
         * Starts at 0, so row 0 is the only row that can show as checked until another row is
         * tapped.
         */
        private int mposition;
        /**
         * Null until a bind finds the row at mposition checked; the confirm button reads this to
         * know which method was picked.
         */
        private SetMealInfoModel mSetMealInfoModel;

        public PackagePayListAdapter() {
            super(com.syrovio.circle.library.R.layout.item_payway_selection);
        }

        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SetMealInfoModel model) {
            helper.setText(com.syrovio.circle.library.R.id.tv_name, model.getTitle());
            ImageView imgPayWay = helper.getView(com.syrovio.circle.library.R.id.img_pay_way);
            if (model.getId().equals("alipay")) {//支付宝
                imgPayWay.setImageResource(com.syrovio.circle.library.R.drawable.icon_aliyun);
            } else if (model.getId().equals("weixin")) {//微信
                imgPayWay.setImageResource(com.syrovio.circle.library.R.drawable.icon_weixin_pay);
            } else if (model.getId().equals("other")) {//代付
                imgPayWay.setImageResource(com.syrovio.circle.library.R.drawable.icon_payment_behalf);
            } else {//套餐
                imgPayWay.setImageResource(com.syrovio.circle.library.R.drawable.icon_set_meal);
            }
            CheckBox checkBox = helper.getView(com.syrovio.circle.library.R.id.check_box);
            // A row shows checked only if it is the last tapped row and its model is flagged.
            // Other rows' flags may stay true, but they still show unchecked.
            if (helper.getLayoutPosition() == mposition && model.isIscheck()) {
                mSetMealInfoModel = model;
                checkBox.setChecked(model.isIscheck());
            } else {
                checkBox.setChecked(false);
            }
            TextView tvSetMeal = helper.getView(com.syrovio.circle.library.R.id.tv_set_meal);
            // The three pay ids hide the package text; any other id shows remaining uses and
            // price, for example "剩余3次，20.0元".
            if (model.getId().equals("alipay") || model.getId().equals("weixin") || model.getId().equals("other")) {
                tvSetMeal.setVisibility(View.GONE);
            } else {
                tvSetMeal.setVisibility(View.VISIBLE);
                tvSetMeal.setText("剩余" + model.getLeftCnt() + "次，" + model.getPrice() + "元");
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already checked unchecks it. Tapping any other row
                    // checks that row.
                    boolean wasSelected = mposition == helper.getLayoutPosition() && model.isIscheck();
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    // Rebinding every row is what sets mSetMealInfoModel again. If row 1 is tapped
                    // with nothing chosen, row 1's bind sets it to the WeChat option.
                    notifyDataSetChanged();
                }
            });
            // Tapping anywhere on the row follows the same toggle as the checkbox itself.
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
            // isGetHeightPay is never reset, so the pre-draw listener is attached once, on the
            // first bind of row 0. It returns true so drawing goes on, and it re-applies
            // resizeHeightPay once, then removes itself.
            if (helper.getLayoutPosition() == 0 && !isGetHeightPay) {
                isGetHeightPay = true;
                helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The height is read before the first draw, once layout has measured the
                        // row.
                        int height = helper.itemView.getMeasuredHeight();
                        resizeHeightPay(height);
                        helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        }
    }

    public class TeacherListAdapter extends BaseQuickAdapter<TeacherModel, BaseViewHolder> {


        /**
         * Per-adapter string, initialised empty.
         */
        private String strOrderId = "";

        public TeacherListAdapter() {
            super(R.layout.item_teacher_list_info);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TeacherModel item) {
            ImageView teacherImageView = helper.getView(R.id.img_url);
            // Loads the avatar with rounded corners of radius 100, and falls back to the error
            // image.
            ImageUtils.toRoundCorners(mContext, item.getAvatar(), R.drawable.img_pic_error, teacherImageView, 100);

            helper.setText(R.id.tv_name, item.getTeacherName());
            helper.setText(R.id.tv_info, item.getTeachingMajor());
            // The current review price prints as a plain double, with no currency sign or unit.
            helper.setText(R.id.tv_teacher_price, String.valueOf(item.getDiscussPrice()));
            helper.setText(R.id.tv_teacher_comment, "已点评: " + item.getStuWorkViewCnt() + "人 课程学习人数: " + item.getCourseStudyViewCnt() + "人");

            String[] tags = null;
            if (item.getTeachingSpeciality() != null) {
                // The speciality text splits on the Chinese list comma; for example "书法、国画" gives
                // two tags, and the third tag view is hidden.
                tags = item.getTeachingSpeciality().split("、");
            }
            // When the speciality is null, the three tag views are left as the recycled row last
            // set them.
            if (tags != null) {
                if (tags.length > 0) {
                    // setGone with true shows the tag; false hides it. An empty speciality still
                    // yields one empty tag.
                    helper.setText(R.id.tv_teacher_tag1, tags[0]).setGone(R.id.tv_teacher_tag1, true);
                } else {
                    helper.setGone(R.id.tv_teacher_tag1, false);
                }
                if (tags.length > 1) {
                    helper.setText(R.id.tv_teacher_tag2, tags[1]).setGone(R.id.tv_teacher_tag2, true);
                } else {
                    helper.setGone(R.id.tv_teacher_tag2, false);
                }
                if (tags.length > 2) {
                    helper.setText(R.id.tv_teacher_tag3, tags[2]).setGone(R.id.tv_teacher_tag3, true);
                } else {
                    helper.setGone(R.id.tv_teacher_tag3, false);
                }
            }

            TextView tvTeacherOldPrice = helper.getView(R.id.tv_teacher_old_price);
            //原价添加删除线
            SpannableString ss = new SpannableString("￥" + item.getOriginalDiscussPrice() + "/次");
            // The strikethrough covers the currency sign and the whole price, leaving the
            // trailing "/次" unstruck. If the price prints as "99.0", the line runs through
            // "￥99.0" only.
            StrikethroughSpan span = new StrikethroughSpan();
            ss.setSpan(span, 0, ss.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTeacherOldPrice.setText(ss);
            /**
             * 点击跳转老师详情
             */
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeacherInfoActivity.launch(TeacherListActivity.this, item.getId(), false);
                }
            });

            //是否购买了该老师点评
            LinearLayout lyListDiscuss = helper.getView(R.id.ly_list_discuss);
            Button btnListDiscuss = helper.getView(R.id.btn_list_discuss);


            // Reset on every bind, because rows and models are reused and a teacher must not keep
            // a bought state from an earlier pass.
            item.setBuyDisscus(false);
            btnListDiscuss.setText("购买点评");
            //遍历订单集合，判断是否购买了该老师点评
            if (mMyOrderList != null && mMyOrderList.size() > 0) {
                for (int i = 0; i < mMyOrderList.size(); i++) {
                    // The first order whose SKU id matches this teacher's id and whose use flag
                    // equals 0 marks the review as bought, and its order id is kept for
                    // publishing.
                    if (mMyOrderList.get(i).getItem().getSkuId().equals(item.getId()) && mMyOrderList.get(i).getItem().getIsuse().equals(0)) {
                        btnListDiscuss.setText("立即点评");
                        item.setBuyDisscus(true);
                        item.setDisscusOrderId(mMyOrderList.get(i).getItem().getOrderId());
                        break;
                    } else {
                        btnListDiscuss.setText("购买点评");
                        item.setBuyDisscus(false);
                    }
                }
            }
            /**
             * 点击原价：已购买则去点评，否则购买点评
             */
            tvTeacherOldPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //getBuyDisscus为true表示已购买
                    if (item.getBuyDisscus() != null && item.getBuyDisscus()) {
                        List<String> mTages = item.getDiscussTagType();
                        // The cast needs the tag list to be an ArrayList or null; any other List
                        // type throws here.
                        ArrayList<String> mTage = (ArrayList<String>) mTages;
                        PublishDiscussActivity.launch(TeacherListActivity.this, item.getId(), item.getDisscusOrderId(), mTage);

                    } else {
                        // Not bought, so the pay dialog opens with this teacher's review price and
                        // this teacher as the order subject.
                        showPaySelectWayDialog(item.getDiscussPrice(), item);
                    }
                }
            });
            /**
             * 点击立即点评/购买点评
             */
            btnListDiscuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //getBuyDisscus为true表示已购买
                    Log.e("getBuyDisscus", String.valueOf(item.getBuyDisscus()));
                    // Same branch as tapping the original price: a bought review opens the publish
                    // screen with the saved order id, otherwise the pay dialog opens.
                    if (item.getBuyDisscus() != null && item.getBuyDisscus()) {
                        Log.e("click", item.getTeacherName());
                        List<String> mTages = item.getDiscussTagType();
                        ArrayList<String> mTage = (ArrayList<String>) mTages;
                        PublishDiscussActivity.launch(TeacherListActivity.this, item.getId(), item.getDisscusOrderId(), mTage);
                    } else {
                        showPaySelectWayDialog(item.getDiscussPrice(), item);
                    }
                }
            });
        }
    }


}
