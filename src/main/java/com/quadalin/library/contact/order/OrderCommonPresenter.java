/*
 * Sends order requests as OkGo POSTs to fixed endpoints and reports each result to the View given
 * at construction. Each request is tagged with this presenter and uses no cache. Most of the
 * callbacks show the loading view on start, and all of them hide it on success or failure, then
 * pass the body's data, or the error code and message, to the View. Submitting an order takes two
 * steps: the new order's id feeds a goPay request whose pay model, WeiXin or Ali, follows the
 * chosen payment type, while any other type ends at submitOtherSuccess.
 */
package com.quadalin.library.contact.order;

import com.syrovio.circle.library.model.OrderPayInfoModel;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.StringUtils;
import com.quadalin.library.contact.order.contacts.OrderContact;
import com.quadalin.library.model.MyCourseOrderModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class OrderCommonPresenter extends BasePresenter<OrderContact.View> implements OrderContact.Presenter {
    public OrderCommonPresenter(OrderContact.View mView) {
        super(mView);
    }

    //订单数量查询
    @Override
    public void getOrderCount(String orderType, String skuId, String course, Integer isuse) {
        // isuse is unboxed with intValue, so it must not be null; the View gets the Integer held
        // in the response body's data.
        OkGo.<DataResponse<Integer>>post("http://api.example/trade/common/order/countOrderByDiscuss")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("course", course)
                .params("orderType", orderType)
                .params("skuId", skuId)
                .params("isuse", isuse.intValue())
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
                        // The loading view is hidden first, so it does not stay up alongside the
                        // error.
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });

    }

    //订单列表查询
    @Override
    public void pageOrderList(String orderType, String skuId, String course, Integer isuse, int pageIndex, int pageSize) {
        String url = "http://api.example/trade/common/order/pageOrder";
        // pageIndex is sent as pageNo. On success the View gets both the page's orders and the
        // body's totalRow, so the list knows how many rows exist in all.
        OkGo.<DataResponse<List<MyCourseOrderModel>>>post(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("course", course)
                .params("orderType", orderType)
                .params("skuId", skuId)
                .params("isuse", isuse.intValue())
                .params("pageNo", pageIndex)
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

    //需要类型支付的提交订单方法
    @Override
    public void submitOrder(String courseId, String cost, String orderType, String orderSource, String skuType) {
        // soure is "share" only when orderType equals "other", and "store" otherwise; orderType
        // must be non-null because equals is called on it.
        String soureType;
        if (orderType.equals("other")) {
            soureType = "share";
        } else {
            soureType = "store";
        }
        StringUtils.isEmpty(skuType);
        // The request's own orderType parameter is fixed at 10 and cnt at 1; the method's
        // orderType argument only picks soure here and the pay path later. courseId goes out as
        // skuId and orderSource as resellerId.
        OkGo.<DataResponse<OrderPayInfoModel>>post("http://api.example/trade/common/trade/submitOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType", skuType)
                .params("orderType", 10)
                .params("skuId", courseId)
                .params("buyerMsg", "")
                .params("soure", soureType)
                .params("resellerId", orderSource)
                .execute(new JsonCallback<DataResponse<OrderPayInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<OrderPayInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();

                    }

                    @Override
                    public void onSuccess(Response<DataResponse<OrderPayInfoModel>> response) {
                        super.onSuccess(response);
                        // The loading view is hidden before any pay request starts; the Ali path
                        // shows it again in its own onStart.
                        mView.oHindingView();
                        // The new order's id decides the next step: "alipay" calls onAliGoPayView
                        // and "weixin" calls onGoPayView, each passing orderType as the payment
                        // code and cost in the skuId slot. For example, "other" matches neither,
                        // so the View gets the id through submitOtherSuccess.
                        if (orderType.equals("alipay")) {
                            onAliGoPayView(response.body().data.getId(), courseId, cost, orderType);
                        } else if (orderType.equals("weixin")) {
                            onGoPayView(response.body().data.getId(), courseId, cost, orderType);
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
     * Requests WeiXin payment data for an existing order; type becomes paymentCode and payChannel
     * is always APP. skuId here holds the cost value from submitOrder and is passed back to the
     * View unchanged, along with courseId, orderId and type.
     */
    private void onGoPayView(String orderId, String courseId, String skuId, String type) {
        //订单支付
        String url = "http://api.example/trade/common/trade/goPay";
        OkGo.<DataResponse<WeiXinPayModel>>post(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", type)
                .params("orderId", orderId)
                .params("payChannel", "APP")
                .execute(new JsonCallback<DataResponse<WeiXinPayModel>>() {
                    // Unlike the other requests, onStart shows no loading view here, and
                    // submitOrder has already hidden it.
                    @Override
                    public void onStart(Request<DataResponse<WeiXinPayModel>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<DataResponse<WeiXinPayModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.submitSuccess(courseId, orderId, response.body().data, type, skuId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String code, String msg) {
                        //支付失败
                        mView.oHindingView();
                        // A pay failure reports through the same errorView as a submit failure,
                        // with only the server's code and message.
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * Uses the same goPay endpoint and parameters as onGoPayView, but reads the response as an
     * AliPayModel and delivers it through aLiSubmitSuccess.
     */
    private void onAliGoPayView(String orderId, String courseId, String skuId, String type) {
        //支付宝支付
        //订单支付
        String url = "http://api.example/trade/common/trade/goPay";
        OkGo.<DataResponse<AliPayModel>>post(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", type)
                .params("orderId", orderId)
                .params("payChannel", "APP")
                .execute(new JsonCallback<DataResponse<AliPayModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<AliPayModel>, ? extends Request> request) {
                        super.onStart(request);
                        // Shows again the loading view that submitOrder hid, covering the pay
                        // request.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<AliPayModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.aLiSubmitSuccess(courseId, orderId, response.body().data, type, skuId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<AliPayModel>> response, String code, String msg) {
                        //支付失败
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

}
