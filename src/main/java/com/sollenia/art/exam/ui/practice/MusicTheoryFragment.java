/*
 * Lists the sub-categories of one category and, when one is tapped, opens its practice paper,
 * asking for payment first when the paper has a price. A tap goes to examInfo, which takes the
 * first paper under that tag and sends it to stuMDto if it costs money or straight to
 * examQueryById if it is free. examQueryById opens either the report screen or the answering
 * screen. For an unbought paper, hintPayInfo and showPaySelectWayDialog let the user pick a pay
 * way; submitOrder then creates the order, and onAliGoPayView or onGoPayView fetch the data that
 * is handed to the Alipay or WeChat SDK.
 */
package com.sollenia.art.exam.ui.practice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.syrovio.circle.library.model.OrderPayInfoModel;
import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.PayResult;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.MusicTheoryListAdapter;
import com.sollenia.art.exam.model.CateGoryTreeListModel;
import com.sollenia.art.exam.model.ExamInfoNewModel;
import com.sollenia.art.exam.model.MyCourseOrderModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.test.questions.library.event.SubmitQuestionInfoEvent;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.ExamQuestionSuiteAskModel;
import com.test.questions.library.view.DoTheHomeworkActivity;
import com.test.questions.library.view.ExerciseReportActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 乐理
 *
 */

public class MusicTheoryFragment extends BaseFragment implements MusicTheoryListAdapter.OnItemClickListener {

    /**
     * List of sub-categories, bound in initData to the view with id view_music_theory.
     */
    private RecyclerView mViewMusicTheory;

    /**
     * Category read back from the arguments; its sub-categories are the rows of the list.
     */
    private CateGoryTreeListModel tagListModel;

    /**
     * Stores the category under "select_model" and the display name under "select_name". initData
     * reads the model back and examQueryById forwards the name to the next screen, so the fragment
     * must be built through this factory; otherwise getArguments() returns null and initData
     * throws.
     */
    public static MusicTheoryFragment newInstance(CateGoryTreeListModel listModel,String name) {
        final MusicTheoryFragment fragment = new MusicTheoryFragment();
        final Bundle args = new Bundle();
        args.putSerializable("select_model",listModel);
        args.putString("select_name",name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        // The layout must contain a RecyclerView with id view_music_theory, which initData looks
        // up.
        return R.layout.recycler_view_show;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tagListModel = (CateGoryTreeListModel) getArguments().getSerializable("select_model");
        mViewMusicTheory = (RecyclerView) findViewById(R.id.view_music_theory);
        mViewMusicTheory.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Disables nested scrolling, so this list does not take part in a scrolling parent's
        // nested scroll handling.
        mViewMusicTheory.setNestedScrollingEnabled(false);
        mViewMusicTheory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        MusicTheoryListAdapter mMusicTheoryListAdapter = new MusicTheoryListAdapter();
        // When getSubCates() is empty, the adapter shows the EmptyView set up below instead of
        // rows.
        mMusicTheoryListAdapter.setNewData(tagListModel.getSubCates());
        // Row taps come back to onItemClick on this fragment.
        mMusicTheoryListAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mMusicTheoryListAdapter.setEmptyView(emptyView);
        mViewMusicTheory.setAdapter(mMusicTheoryListAdapter);
    }

    @Override
    public void onItemClick(String name) {
        // The string the adapter reports is sent to the paper query as tagId.
        examInfo(name);
    }

    /**
     * Posts SUBMIT_PRACTICE on the shared event bus. It runs only after Alipay reports success,
     * and subscribers elsewhere react to it.
     */
    public void paySucessful() {
        BusProvider.getEventBus().post(new SubmitQuestionInfoEvent(SubmitQuestionInfoEvent.Event.SUBMIT_PRACTICE));
    }


    /**
     * 查询分类下的试卷
     */
    public void examInfo(String tagId) {
        // NO_CACHE makes every tap query the server afresh. The tag ties the request to this
        // fragment, so OkGo can cancel it by tag.
        OkGo.<DataResponse<List<ExamInfoNewModel>>>post("https://api.exam-app.example/bag/stu/practice/common/listMyExamCount")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("tagId", tagId)
                .params("senceType", "practice")
                .execute(new JsonCallback<DataResponse<List<ExamInfoNewModel>>>() {

            @Override
            public void onStart(Request<DataResponse<List<ExamInfoNewModel>>, ? extends Request> request) {
                super.onStart(request);
                // When a paper is found, the loading shown here is not hidden in this callback; it
                // stays up while stuMDto or examQueryById run.
                showLoading();
            }

            @Override
            public void onSuccess(Response<DataResponse<List<ExamInfoNewModel>>> response) {
                super.onSuccess(response);
                // Only the first paper in the list is used. For [A price 30, B price 0], this
                // calls stuMDto(30, A's id), and B is ignored.
                if (!ListUtils.isEmpty(response.body().data)) {
                    // 价格大于0时需要先确认是否已购买
                    if (response.body().data.get(0).getPaperI().getPrice() > 0) {
                        // The paper id also serves as the skuId for the order lookup and for the
                        // purchase.
                        stuMDto(response.body().data.get(0).getPaperI().getPrice(), response.body().data.get(0).getPaperI().getId());
                    } else {
                        // A paper with a price of 0 or less skips the purchase check.
                        examQueryById("practice", response.body().data.get(0).getPaperI().getId());
                    }
                } else {
                    // The chain ends here, so the loading started in onStart is hidden.
                    hideLoading();
                    showToast("当前无试题");
                }
            }

            @Override
            public void onFailed(Response<DataResponse<List<ExamInfoNewModel>>> response, String errorCode, String msg) {
                showToast(msg);
                hideLoading();
            }

        });
    }

    /**
     * 获取试题详情
     */
    public void examQueryById(String senceType, String senceItemId) {
        // Asks for this user's submission record for the paper, with the user id taken from the
        // logged-in user singleton.
        OkGo.<DataResponse<ExamQuestionNewListModel>>post("https://api.exam-app.example/bag/stu/practice/common/submitRecordDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("senceType", senceType)
                .params("senceItemId", senceItemId)
                .params("stuId", LoginUserInfo.getInstance().getUserId())
                .execute(new JsonCallback<DataResponse<ExamQuestionNewListModel>>() {

            @Override
            public void onStart(Request<DataResponse<ExamQuestionNewListModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<ExamQuestionNewListModel>> response) {
                super.onSuccess(response);
                hideLoading();
                // Collects the asks of every part into one flat list and skips parts whose ask
                // list is empty. Parts with 2, 0 and 3 asks give 5 entries.
                List<ExamQuestionSuiteAskModel.AsksBean> asksList = new ArrayList<>();
                for (int i = 0; i < response.body().data.getSuiteAsk().getParts().size(); i++) {
                    if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(i).getAsks())) {
                        for (int j = 0; j < response.body().data.getSuiteAsk().getParts().get(i).getAsks().size(); j++) {
                            asksList.add(response.body().data.getSuiteAsk().getParts().get(i).getAsks().get(j));
                        }
                    }
                }
                // A practice report means the paper was already done, so the report screen opens
                // with flag true. Without a report, the answering screen opens. Both screens
                // receive the name saved in newInstance.
                if (response.body().data.getSubmited().getPracticeReport() != null) {
                    ExerciseReportActivity.launch(getActivity(),"practice",senceItemId,true,getArguments().getString("select_name"));
                } else {
                    // 跳转做题页面
                    DoTheHomeworkActivity.launch(getActivity(), "practice", senceItemId,getArguments().getString("select_name"));
                }
            }

            @Override
            public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String errorCode, String msg) {
                showToast(msg);
                hideLoading();
            }

        });
    }

    /**
     * 查询是否已购买
     */
    public void stuMDto(double price, String skuId) {
        // The page size is 1 because the only question is whether at least one order exists for
        // this skuId.
        OkGo.<DataResponse<List<MyCourseOrderModel>>>post("https://api.exam-app.example/trade/common/order/pageOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("skuId", skuId)
                .params("pageNo", 1)
                .params("pageSize", 1)
                .execute(new JsonCallback<DataResponse<List<MyCourseOrderModel>>>() {

            @Override
            public void onStart(Request<DataResponse<List<MyCourseOrderModel>>, ? extends Request> request) {
                // No loading is shown here; the indicator from examInfo is still up.
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<List<MyCourseOrderModel>>> response) {
                super.onSuccess(response);
                // A null or empty order list counts as not bought.
                if (response.body().data != null && !ListUtils.isEmpty(response.body().data)) {
                    // 已购买，获取试题详情
                    examQueryById("practice", skuId);
                } else {
                    // Not bought: ask the user to confirm before the payment flow starts. The
                    // price is passed through unchanged for the pay button label.
                    hintPayInfo(price, skuId);
                }
            }

            @Override
            public void onFailed(Response<DataResponse<List<MyCourseOrderModel>>> response, String errorCode, String msg) {
                // On failure only a message is shown, and the flow stops.
                showToast(msg);
            }

        });
    }

    /**
     * Confirm dialog. The positive button opens the pay-way dialog with the same price and skuId;
     * the negative button only closes it.
     */
    private void hintPayInfo(double price, String skuId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("购买后才可以参加考试哦");
        builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showPaySelectWayDialog(price, skuId);
            }
        });
        builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 选择支付方式
     */
    private void showPaySelectWayDialog(double price, final String skuId) {
        // The dialog is stretched to fill the screen, so its background layout covers the whole
        // window.
        final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_payway_selection);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_count_down = dialog.findViewById(R.id.tv_count_down);
        // The countdown label is filled once from JodaTimeUtils; nothing in this method updates it
        // afterwards.
        tv_count_down.setText(JodaTimeUtils.getMinDateTwo(1800));
        // Only two pay ways are offered. Their ids "alipay" and "weixin" are the strings convert
        // and submitOrder compare against.
        List<SetMealInfoModel> list = new ArrayList<>();
        list.add(new SetMealInfoModel("alipay", "支付宝支付"));
        list.add(new SetMealInfoModel("weixin", "微信支付"));
        RecyclerView mViewList = dialog.findViewById(R.id.view_list);
        mViewList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        final PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(list);
        mViewList.setAdapter(mPackageListAdapter);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        // The double is joined to the text as is, so a price of 30 shows as "立即支付 ¥30.0".
        tv_continue.setText("立即支付 ¥" + price);
        RelativeLayout layout_bg_dialog = (RelativeLayout) dialog.findViewById(R.id.layout_bg_dialog);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        // Tapping the background or the close icon dismisses the dialog without ordering.
        layout_bg_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 立即支付
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                } else {
                    dialog.dismiss();
                    // The chosen pay-way id becomes the type argument of submitOrder.
                    submitOrder(skuId, mPackageListAdapter.getmSetMealInfoModel().getId());
                }
            }
        });
        dialog.show();
    }

    /**
     * 支付方式列表
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {

        /**
         * Layout position of the last tapped row. It starts at 0, so row 0 counts as current
         * before any tap but is only checked if its model is already marked checked.
         */
        private int mposition;
        /**
         * Cleared on every tap and set again during the rebind only for the current row when it is
         * checked, so it holds at most one pay way.
         */
        private SetMealInfoModel mSetMealInfoModel;

        public PackagePayListAdapter() {
            super(R.layout.item_payway_selection);
        }

        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }

        /**
         * Binds one pay-way row: icon, checkbox state, the optional package text and the tap
         * handlers.
         */
        protected void convert(final BaseViewHolder helper, SetMealInfoModel model) {
            helper.setText(R.id.tv_name, model.getTitle());
            ImageView img_pay_way = helper.getView(R.id.img_pay_way);
            // The icon is picked by id; an id other than these three leaves the image as the view
            // already had it.
            if (model.getId().equals("alipay")) {
                img_pay_way.setImageResource(R.drawable.icon_aliyun);
            } else if (model.getId().equals("weixin")) {
                img_pay_way.setImageResource(R.drawable.icon_weixin_pay);
            } else if (model.getId().equals("other")) {
                img_pay_way.setImageResource(R.drawable.icon_payment_behalf);
            }
            CheckBox check_box = helper.getView(R.id.check_box);
            // 只有最近点击的位置且已选中时才勾选
            if (helper.getLayoutPosition() == mposition) {
                // Recording the model here, during the rebind that notifyDataSetChanged triggers,
                // is what makes the pay button see the choice.
                if (model.isIscheck()) {
                    this.mSetMealInfoModel = model;
                    check_box.setChecked(model.isIscheck());
                } else {
                    check_box.setChecked(false);
                }
            } else {
                check_box.setChecked(false);
            }
            TextView tv_set_meal = helper.getView(R.id.tv_set_meal);
            // The package text is hidden for the three pay-way ids. Any other entry shows its
            // remaining count and price.
            if (model.getId().equals("alipay") || model.getId().equals("weixin") || model.getId().equals("other")) {
                tv_set_meal.setVisibility(View.GONE);
            } else {
                tv_set_meal.setVisibility(View.VISIBLE);
                tv_set_meal.setText("剩余" + model.getCnt() + "次，" + model.getPrice() + "元");
            }
            check_box.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A tap toggles the row. Example: with nothing chosen, a tap on row 1 (weixin)
                    // sets mposition to 1 and checks its model, and the rebind selects weixin. A
                    // second tap on row 1 finds wasSelected true and unchecks it, leaving no
                    // selection. A tap on row 0 instead moves mposition to 0 and checks alipay.
                    // weixin's model keeps its checked flag, but row 1 renders unchecked because
                    // it is no longer the current position.
                    boolean wasSelected = mposition == helper.getLayoutPosition() && model.isIscheck();
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    MusicTheoryFragment.PackagePayListAdapter.this.notifyDataSetChanged();
                }
            });
            // Same toggle as the checkbox, so a tap anywhere on the row selects it.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    boolean wasSelected = mposition == helper.getLayoutPosition() && model.isIscheck();
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    MusicTheoryFragment.PackagePayListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 下单
     */
    public void submitOrder(String skuId, final String type) {
        // "other" orders use source "share" and all others use "store". The dialog here offers
        // only alipay and weixin, so "store" is what gets sent.
        String soure = "store";
        if (type.equals("other")) {
            soure = "share";
        } else {
            soure = "store";
        }
        // Creates an order for one unit of the skuId with fixed type values. The returned order id
        // feeds the goPay request.
        OkGo.<DataResponse<OrderPayInfoModel>>post("https://api.exam-app.example/trade/common/trade/submitOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType", "pratice")
                .params("orderType", 10)
                .params("skuId", skuId)
                .params("buyerMsg", "")
                .params("soure", soure)
                .params("resellerId", "")
                .execute(new JsonCallback<DataResponse<OrderPayInfoModel>>() {

            @Override
            public void onStart(Request<DataResponse<OrderPayInfoModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<OrderPayInfoModel>> response) {
                super.onSuccess(response);
                hideLoading();
                // Only alipay and weixin continue to payment; any other type stops after the order
                // is created.
                if (type.equals("alipay")) {
                    onAliGoPayView(response.body().data.getId(), skuId, type);
                } else if (type.equals("weixin")) {
                    onGoPayView(response.body().data.getId(), skuId, type);
                }
            }

            @Override
            public void onFailed(Response<DataResponse<OrderPayInfoModel>> response, String errorCode, String msg) {
                hideLoading();
                showLongToast(msg);
            }

        });
    }

    /**
     * 微信
     *
     * @param paymentCode 支付类型
     */
    private void onGoPayView(String orderId, final String skuId, String paymentCode) {
        // Requests app-channel payment parameters for the order. For WeChat, these come back as
        // the fields toWXPay needs.
        OkGo.<DataResponse<WeiXinPayModel>>post("https://api.exam-app.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", paymentCode)
                .params("orderId", orderId)
                .params("payChannel", "APP")
                .execute(new JsonCallback<DataResponse<WeiXinPayModel>>() {

            @Override
            public void onStart(Request<DataResponse<WeiXinPayModel>, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<DataResponse<WeiXinPayModel>> response) {
                super.onSuccess(response);
                hideLoading();
                // 微信支付
                submitSuccess(skuId, response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String errorCode, String msg) {
                hideLoading();
                showToast(msg);
            }

        });
    }

    public void submitSuccess(String skuId, WeiXinPayModel weiXinPayModel) {
        // Unpacks the nested data object of the goPay response into the fields of the WeChat pay
        // request.
        toWXPay(weiXinPayModel.getData().getAppId(), weiXinPayModel.getData().getMchId(), weiXinPayModel.getData().getPrepay_id(), weiXinPayModel.getData().getNonceStr()
                , weiXinPayModel.getData().getTimeStamp(), weiXinPayModel.getData().getPaySign(), weiXinPayModel.getData().getSignType());
    }

    /**
     * 跳转调用微信支付界面
     */
    private void toWXPay(final String appid,
                         final String partnerId,
                         final String prepayId,
                         final String nonceStr,
                         final String timeStamp,
                         final String sign,
                         final String signType) {
        // Creates an API instance with the app id kept in MyThirdDelegate and registers that id
        // before sending.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), MyThirdDelegate.mWxId, true);//初始化微信api
        iwxapi.registerApp(MyThirdDelegate.mWxId); //注册appid
        // The install check uses the shared MyThirdDelegate.mWxApi instance, not the one just
        // created. Without WeChat installed, a hint is shown and nothing is sent.
        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(R.string.wexin_install_hint));
            return;
        }
        Runnable payRunnable = new Runnable() {  //在子线程中发起支付请求
            @Override
            public void run() {
                PayReq request = new PayReq(); //跳转微信支付界面库中的类
                request.appId = appid;
                request.nonceStr = nonceStr;
                request.packageValue = "Sign=WXPay"; //默认
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.sign = sign;
                request.timeStamp = timeStamp;
                iwxapi.sendReq(request);//发送调起微信的请求
            }
        };
        // The request is sent from a new thread. The payment outcome is not handled in this class;
        // it is delivered back by the WeChat SDK.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝 订单
     */
    private void onAliGoPayView(String orderId, final String skuId, String paymentCode) {
        // Same goPay endpoint as the WeChat path, but here the response is read as an Alipay order
        // string.
        OkGo.<DataResponse<AliPayModel>>post("https://api.exam-app.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", paymentCode)
                .params("orderId", orderId)
                .params("payChannel", "APP")
                .execute(new JsonCallback<DataResponse<AliPayModel>>() {

            @Override
            public void onStart(Request<DataResponse<AliPayModel>, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<DataResponse<AliPayModel>> response) {
                super.onSuccess(response);
                hideLoading();
                aLiSubmitSuccess(skuId, response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<AliPayModel>> response, String errorCode, String msg) {
                hideLoading();
                showToast(msg);
            }

        });
    }

    /**
     * 阿里支付
     */
    public void aLiSubmitSuccess(final String skuId, final AliPayModel aliPayModel) {
        // PayTask.payV2 blocks until the user finishes in the Alipay flow, so it runs on its own
        // thread. The true argument lets the SDK show its own loading.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(aliPayModel.getData(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes through the handler so that the toasts and the bus post run
                // on the handler's looper thread, not the pay thread.
                mHandleraLIPay.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that marks an Alipay result for mHandleraLIPay.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler mHandleraLIPay = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.successful_payment));
                        // On success, paySucessful posts the bus event. On failure only a toast
                        // appears, and the paper is not opened from here in either case.
                        paySucessful();
                    } else {
                        showToast(getString(R.string.failed_payment));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
