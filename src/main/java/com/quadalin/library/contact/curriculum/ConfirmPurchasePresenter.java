/*
 * Drives checkout for a course: it loads the user's coupons, submits an order and then requests
 * payment parameters for that order. Once the order id comes back, submitOrder chains into one of
 * two private go-pay calls and uses selectType to choose between the Alipay and WeChat Pay
 * response models, so the view receives either aLiSubmitSuccess or submitSuccess. Every request
 * shows the loading view on start and hides it on success or failure. Every failure goes to
 * errorView with both messages.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.NetConstants;
import com.quadalin.library.contact.curriculum.contacts.ConfirmPurchaseContact;
import com.quadalin.library.model.CouponListModel;
import com.quadalin.library.model.OrderInfoModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class ConfirmPurchasePresenter extends BasePresenter<ConfirmPurchaseContact.View> implements ConfirmPurchaseContact.Presenter {

    public ConfirmPurchasePresenter(ConfirmPurchaseContact.View baseView) {
        super(baseView);
    }

    @Override
    public void pagedCoupon() {

        // Asks for page 1 with a page size of 99999, so in practice all coupons arrive in a single
        // response and no further paging happens here.
        OkGo.<DataResponse<List<CouponListModel>>>post(NetConstants.PAGED_COUPON_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", 1)
                .params("pageSize", 99999)
                .execute(new JsonCallback<DataResponse<List<CouponListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CouponListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CouponListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onPagedCouponSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CouponListModel>>> response, String message, String detailMessage) {
                        mView.oHindingView();
                        mView.errorView(message, detailMessage);
                    }
                });
    }

    /**
     * selectType is not sent with the order. It is kept for the callback, where it picks the
     * payment call and is sent as paymentCode, and it must be non-null because equals is called on
     * it.
     */
    @Override
    public void submitOrder(String orderType, String skuId, String head, String actId, String actTeamId, String couponId, String selectType, String resellerId, int vipLive) {

        // Fixed values make each order one unit (cnt 1) of a course SKU with an empty buyer
        // message and source store; the remaining arguments are passed straight through as form
        // fields.
        OkGo.<DataResponse<OrderInfoModel>>post(NetConstants.SUBMIT_ORDER_URL)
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
                .params("soure", "store")
                .params("resellerId", resellerId)
                .params("vipLive", vipLive)
                .execute(new JsonCallback<DataResponse<OrderInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<OrderInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view appears here, is hidden again in onSuccess, and is then
                        // shown once more by the payment request, so it is hidden and re-shown
                        // between the two requests.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<OrderInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Only the exact string alipay routes to the Alipay request; any other
                        // value falls to the WeChat Pay request. For example, selectType alipay
                        // with order id 42 posts paymentCode alipay and orderId 42 to GO_PAY_URL.
                        if (selectType.equals("alipay")) {
                            onAliGoPayView(response.body().data.getId(), selectType);
                        } else {
                            onGoPayView(response.body().data.getId(), selectType);
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OrderInfoModel>> response, String message, String detailMessage) {
                        mView.oHindingView();
                        // An order failure ends the chain here, so no payment request is made.
                        mView.errorView(message, detailMessage);
                    }
                });
    }

    /**
     * Posts to GO_PAY_URL with the order id from submitOrder and payChannel APP, and parses the
     * reply as a WeChat Pay model for submitSuccess.
     */
    private void onGoPayView(String orderId, String paymentCode) {
        OkGo.<DataResponse<WeiXinPayModel>>post(NetConstants.GO_PAY_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", paymentCode)
                .params("orderId", orderId)
                .params("payChannel", "APP")
                .execute(new JsonCallback<DataResponse<WeiXinPayModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<WeiXinPayModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<WeiXinPayModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.submitSuccess(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String message, String detailMessage) {
                        mView.oHindingView();
                        mView.errorView(message, detailMessage);
                    }
                });
    }

    /**
     * Sends the same request as onGoPayView and differs only in the response type it parses and in
     * calling aLiSubmitSuccess; the two must stay in step if the payment parameters change.
     */
    private void onAliGoPayView(String orderId, String paymentCode) {
        OkGo.<DataResponse<AliPayModel>>post(NetConstants.GO_PAY_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", paymentCode)
                .params("orderId", orderId)
                .params("payChannel", "APP")
                .execute(new JsonCallback<DataResponse<AliPayModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<AliPayModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<AliPayModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.aLiSubmitSuccess(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<AliPayModel>> response, String message, String detailMessage) {
                        mView.oHindingView();
                        mView.errorView(message, detailMessage);
                    }
                });
    }
}
