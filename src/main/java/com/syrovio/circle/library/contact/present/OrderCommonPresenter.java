/*
 * Queries orders and drives checkout against the trade service, reporting to an OrderContact view.
 * Counting and paging share the same filters: course, order type, SKU and isuse. Checkout is a
 * two-step chain. submitOrder creates the order, then, depending on selectType, a goPay request
 * fetches payment data for the "alipay" or "weixin" code, or the view is told the order exists
 * with no payment step. Every failure hides the loading view and passes code and message to
 * errorView.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.present.contacts.OrderContact;
import com.syrovio.circle.library.model.MyCourseOrderModel;
import com.syrovio.circle.library.model.OrderPayInfoModel;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class OrderCommonPresenter extends BasePresenter<OrderContact.View> implements OrderContact.Presenter {
    public OrderCommonPresenter(OrderContact.View mView) {
        super(mView);
    }

    @Override
    public void getOrderCount(String orderType, String skuId, String course, Integer isUse) {
        OkGo.<DataResponse<Integer>>post("http://api.school.example/trade/common/order/countOrderByDiscuss")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("course", course)
                .params("orderType", orderType)
                .params("skuId", skuId)
                .params("isuse", isUse)
                .execute(new JsonCallback<DataResponse<Integer>>() {

                    @Override
                    public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Integer>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onOrderCountSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Integer>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    @Override
    public void pageOrderList(String orderType, String skuId, String course, Integer isUse, int pageNo, int pageSize) {
        OkGo.<DataResponse<List<MyCourseOrderModel>>>post("http://api.school.example/trade/common/order/pageOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("course", course)
                .params("orderType", orderType)
                .params("skuId", skuId)
                .params("isuse", isUse)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<MyCourseOrderModel>>>() {

                    @Override
                    public void onStart(Request<DataResponse<List<MyCourseOrderModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<MyCourseOrderModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onPageOrderSuccessView(response.body().data, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<MyCourseOrderModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }


    @Override
    public void submitOrder(String skuId, String rankId, String selectType, String resellerId, String fromType) {
        String soure = selectType.equals("other") ? "share" : "store";
        StringUtils.isEmpty(fromType);
        OkGo.<DataResponse<OrderPayInfoModel>>post("http://api.school.example/trade/common/trade/submitOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType", fromType)
                .params("orderType", 10)
                .params("skuId", skuId)
                .params("buyerMsg", "")
                .params("soure", soure)
                .params("resellerId", resellerId)
                .execute(new JsonCallback<DataResponse<OrderPayInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<OrderPayInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<OrderPayInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The order id from the response drives the next step. "alipay" and
                        // "weixin" each start a goPay request for that id, while any other
                        // selectType, such as "other", ends here with submitOtherSuccess.
                        if (selectType.equals("alipay")) {//支付宝
                            onAliGoPayView(response.body().data.getId(), skuId, rankId, selectType);
                        } else if (selectType.equals("weixin")) {
                            onGoPayView(response.body().data.getId(), skuId, rankId, selectType);
                        } else {
                            mView.submitOtherSuccess(response.body().data.getId());
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OrderPayInfoModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }

                });
    }


    /**
     * Requests payment data for the "weixin" code. The first parameter carries the order id from
     * submitOrder and is sent as orderId, with payChannel "APP".
     */
    private void onGoPayView(String courseId, String skuId, String rankId, String selectType) {
        OkGo.<DataResponse<WeiXinPayModel>>post("http://api.school.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", selectType)
                .params("orderId", courseId)
                .params("payChannel", "APP")
                .execute(new JsonCallback<DataResponse<WeiXinPayModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<WeiXinPayModel>, ? extends Request> request) {
                        // No loading view is shown again at this step; the callbacks below still
                        // hide it when the request ends.
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<WeiXinPayModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // skuId and rankId are never sent to goPay; they are carried through from
                        // submitOrder so the view receives them with the payment data.
                        mView.submitSuccess(skuId, courseId, response.body().data, selectType, rankId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }

                });
    }


    /**
     * Uses the same goPay endpoint and parameters as the weixin step, but the response is parsed
     * as AliPayModel. The loading view is shown again because submitOrder's success already hid
     * it.
     */
    private void onAliGoPayView(String courseId, String skuId, String rankId, String selectType) {
        OkGo.<DataResponse<AliPayModel>>post("http://api.school.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", selectType)
                .params("orderId", courseId)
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
                        // Success goes to aLiSubmitSuccess instead of submitSuccess, with the same
                        // carried-through skuId and rankId.
                        mView.aLiSubmitSuccess(skuId, courseId, response.body().data, selectType, rankId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<AliPayModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }
}
