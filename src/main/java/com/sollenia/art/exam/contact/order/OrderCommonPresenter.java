/*
 * Sends order-related POST requests through OkGo and reports each result to the OrderContact.View
 * held in mView. The three operations are counting matching orders, loading one page of orders
 * with a total row count, and submitting an order. Every request is tagged with this presenter and
 * skips the cache. Most callbacks show the loading view on start, hide it on success or failure,
 * and pass failures to errorView. Submitting is a two-step chain: submitOrder posts the order,
 * then for "alipay" or "weixin" it posts goPay with the returned order id through onAliGoPayView
 * or onGoPayView; any other type ends at submitOtherSuccess.
 */
package com.sollenia.art.exam.contact.order;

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
import com.sollenia.art.exam.contact.order.contacts.OrderContact;
import com.sollenia.art.exam.model.MyCourseOrderModel;

import java.util.List;

/**
 * 处理订单的通用方法(比如支付组件)
 */
public class OrderCommonPresenter extends BasePresenter<OrderContact.View> implements OrderContact.Presenter {

    public OrderCommonPresenter(OrderContact.View view) {
        super(view);
    }

    /**
     * 根据orderType、skuId等查询订单的个数
     */
    @Override
    public void getOrderCount(String orderType, String skuId, String courseId, Integer isUse) {
        // Sends the course, order type, sku and isuse filters as form params. isUse is unboxed
        // with intValue(), so a null isUse throws before any request is sent. The count comes back
        // in the data field of the DataResponse.
        OkGo.<DataResponse<Integer>>post("http://api.example/trade/common/order/countOrderByDiscuss")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("course", courseId)
                .params("orderType", orderType)
                .params("skuId", skuId)
                .params("isuse", isUse.intValue())
                .execute(new JsonCallback<DataResponse<Integer>>() {
                    @Override
                    public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is shown here and hidden again in both onSuccess and
                        // onFailed, so every finished request leaves it closed.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Integer>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        //1.获取订单总数
                        mView.onOrderCountSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Integer>> response, String code, String msg) {
                        // onFailed does not call super. It hides the loading view first and then
                        // hands the server's code and message to the view.
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * 分页查询用户指定类型订单
     */
    @Override
    public void pageOrderList(String orderType, String skuId, String courseId, Integer isUse, int pageNo, int pageSize) {
        // Uses the same filters as getOrderCount, plus pageNo and pageSize. Both are forwarded
        // unchanged, so the page base and the page-size limit are whatever the server applies.
        // isUse must be non-null here as well.
        OkGo.<DataResponse<List<MyCourseOrderModel>>>post("http://api.example/trade/common/order/pageOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("course", courseId)
                .params("orderType", orderType)
                .params("skuId", skuId)
                .params("isuse", isUse.intValue())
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
                        // Both the page's list and the response's totalRow are handed over, so the
                        // view gets the rows and the overall count in one callback.
                        mView.onPageOrderSuccessView(response.body().data, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<MyCourseOrderModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    // skuType为空时默认为discuss
    @Override
    public void submitOrder(String skuId, String rankId, String type, String resellerId, String skuType) {
        //先发请求 返回值在操作

        String source = type.equals("other") ? "share":"store";
        skuType = StringUtils.isEmpty(skuType)?"discuss":skuType;

        // Every submission orders a count of 1 with orderType 10 and an empty buyer message.
        // source is "share" when type is "other" and "store" for any other value. type must be
        // non-null, because equals is called on it.
        OkGo.<DataResponse<OrderPayInfoModel>>post("http://api.example/trade/common/trade/submitOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType", skuType)
                .params("orderType", 10)
                .params("skuId", skuId)
                .params("buyerMsg", "")
                .params("soure",source)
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
                        //1.支付宝、微信继续去支付，其它方式直接回调
                        if (type.equals("alipay")){
                            // Alipay and WeChat both post goPay with the new order id and the
                            // selected type as paymentCode. They differ only in the model the
                            // reply is parsed into and in which view callback receives it.
                            onAliGoPayView(response.body().data.getId(), skuId, rankId,type);
                        }else if (type.equals("weixin")){
                            onGoPayView(response.body().data.getId(), skuId, rankId,type);
                        }else {
                            // Any type other than "alipay" or "weixin", including "other", gets
                            // only the new order id and triggers no goPay request.
                            mView.submitOtherSuccess(response.body().data.getId());
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OrderPayInfoModel>> response, String code, String msg) {
                        // A failed submission never reaches goPay, so neither payment callback
                        // fires.
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * Parses the goPay reply as a WeiXinPayModel. skuId, type and rankId are carried through
     * unchanged from submitOrder, and id is the order id that submitOrder returned.
     */
    private void onGoPayView(String id, String skuId, String rankId, String type) {
        OkGo.<DataResponse<WeiXinPayModel>>post("http://api.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode",type)
                .params("orderId", id)
                .params("payChannel", "APP")
                .execute(new JsonCallback<DataResponse<WeiXinPayModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<WeiXinPayModel>, ? extends Request> request) {
                        // No loading view is shown at the start of this request, but both outcomes
                        // below still call oHindingView.
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<WeiXinPayModel>> response) {
                        super.onSuccess(response);
                        //1.隐藏LoadingDialog 并回调支付信息
                        mView.oHindingView();
                        // The view's second parameter, named courseId, receives the order id here.
                        mView.submitSuccess(skuId, id, response.body().data, type,rankId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String code, String msg) {
                        //1.隐藏LoadingDialog
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }


    /**
     * The courseId parameter holds the order id from submitOrder and is sent as orderId. onStart
     * shows the loading view again, because submitOrder's success handler has already hidden it.
     */
    private void onAliGoPayView(String courseId, String skuId,String rankId,String selectType) {
        OkGo.<DataResponse<AliPayModel>>post("http://api.example/trade/common/trade/goPay")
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
                        //1.隐藏LoadingDialog 并回调支付信息
                        mView.oHindingView();
                        // aLiSubmitSuccess receives the order id in its courseId slot, with skuId
                        // and rankId passed through from submitOrder.
                        mView.aLiSubmitSuccess(skuId, courseId, response.body().data, selectType,rankId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<AliPayModel>> response, String code, String msg) {
                        //1.隐藏LoadingDialog
                        mView.oHindingView();
                        // A failed goPay only reports the error; nothing here cancels the order
                        // that submitOrder already created.
                        mView.errorView(code, msg);
                    }
                });
    }
}
