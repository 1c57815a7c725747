/*
 * Drives a purchase confirmation screen. It loads the user's coupons, submits an order and then
 * requests payment data, and it can also enroll the user in an exam. Each public method posts one
 * OkGo request and reports to a ConfirmContact.View through an anonymous JsonCallback. That
 * callback shows the loading view on start, calls oHindingView when the request ends, and sends
 * failures to errorView with the server's code and message. After an order is created, submitOrder
 * chains into one of two private goPay calls and picks the reply type from selectType. For one
 * order the view therefore receives at most one of submitSuccess or aLiSubmitSuccess.
 */
package com.sollenia.art.exam.contact.exam;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.model.CouponListModel;
import com.quadalin.library.model.OrderInfoModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.exam.contact.ConfirmContact;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.List;

public class ConfirmPresenter extends BasePresenter<ConfirmContact.View> implements ConfirmContact.Presenter {
    public ConfirmPresenter(ConfirmContact.View view) {
        super(view);
    }

    @Override
    public void pagedCoupon() {
        // Requests page 1 with a page size of 99999, so the coupons arrive as a single page and no
        // later page is ever requested here.
        OkGo.<DataResponse<List<CouponListModel>>>post("https://api.example/trade/stu/coupon/pagedUserCoupon").tag(this).cacheMode(CacheMode.NO_CACHE)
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
                        // Only the data list goes to the view; any paging totals in the reply are
                        // dropped here.
                        mView.onPagedCouponSuccessView(response.body().data);

                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CouponListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void submitOrder(String orderType, String skuId, String skuType, String head, String actId,
                            String actTeamId, String couponId, String selectType, String resellerId, int vipLive) {
        // Posts the order with a fixed count of one and the given sku, activity, team, coupon and
        // reseller ids. On success the new order's id feeds the payment request.
        OkGo.<DataResponse<OrderInfoModel>>post("https://api.example/trade/common/trade/submitOrder").tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType", skuType)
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
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<OrderInfoModel>> response) {
                        super.onSuccess(response);
                        // oHindingView runs before the goPay request starts, and that request's
                        // onStart calls onLoadingView again. The view therefore sees hide and then
                        // show between the two requests.
                        mView.oHindingView();
                        // selectType must not be null, because equals is called on it. The value
                        // alipay selects the AliPayModel request; any other value selects the
                        // WeiXinPayModel request. In both cases the same string is sent as
                        // paymentCode.
                        if (selectType.equals("alipay")) {
                            onAliGoPayView(response.body().data.getId(), selectType);
                        } else {
                            onGoPayView(response.body().data.getId(), selectType);
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OrderInfoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void enrollExam(String examId) {
        // Enrolls the user in the given exam. Here a failure goes to the shared errorView with its
        // error code, not to an exam-specific error callback.
        OkGo.<DataResponse<YkExamPaperVoModel>>post("https://api.example/api/exam/cs/ykexam/enrollYkExamPaper").tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("examId", examId)
                .execute(new JsonCallback<DataResponse<YkExamPaperVoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<YkExamPaperVoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The enrollment reply is a YkExamPaperVoModel, which is handed to the
                        // view as is.
                        mView.onEnrollExamSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperVoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode,errorMsg);
                    }
                });
    }


    /**
     * Requests payment data for an existing order from goPay with channel APP and parses the reply
     * as WeiXinPayModel. It is reached only from submitOrder's success branch when selectType is
     * not alipay.
     */
    private void onGoPayView(String orderId, String paymentCode) {
        OkGo.<DataResponse<WeiXinPayModel>>post("https://api.example/trade/common/trade/goPay").tag(this).cacheMode(CacheMode.NO_CACHE)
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
                        // submitSuccess is the only success path for this payment type; a failure
                        // goes to errorView, just as it does for the order submission.
                        mView.submitSuccess(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });

    }

    /**
     * Uses the same goPay endpoint and parameters as onGoPayView, but parses the reply as
     * AliPayModel and delivers it through aLiSubmitSuccess. It is reached only when selectType
     * equals alipay.
     */
    private void onAliGoPayView(String orderId, String paymentCode) {
        OkGo.<DataResponse<AliPayModel>>post("https://api.example/trade/common/trade/goPay").tag(this).cacheMode(CacheMode.NO_CACHE)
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
                    public void onFailed(Response<DataResponse<AliPayModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });

    }
}
