/*
 * Drives an exam-purchase screen by loading exams with their counts, checking whether the user
 * already holds an order for an exam's SKU, and creating and paying for an order. Each method
 * posts to a fixed endpoint with OkGo, with no cache and tagged with the presenter. Each reports
 * back through mView: a loading call on start, a hiding call when the request ends, then either a
 * success call with the parsed data or errorView with the server code and message. submitOrder is
 * the entry to payment; on success it chains to one of two private goPay requests chosen by its
 * type argument, and these differ only in the model they parse and the view callback they use.
 */
package com.sollenia.art.exam.contact.present;

import com.syrovio.circle.library.model.OrderPayInfoModel;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.MusicTheoryYearTruthContact;
import com.sollenia.art.exam.model.ExamInfoNewModel;
import com.sollenia.art.exam.model.MyCourseOrderModel;

import java.util.List;

/**
 * Keeps no fields of its own; every callback reports to mView, inherited from BasePresenter and
 * set from the view given to the constructor.
 */
public class MusicTheoryYearTruthPresenter extends BasePresenter<MusicTheoryYearTruthContact.View> implements MusicTheoryYearTruthContact.Presenter {

    public MusicTheoryYearTruthPresenter(MusicTheoryYearTruthContact.View baseView) {
        super(baseView);
    }

    /**
     * Posts the three filters as form parameters, none checked here, and hands the returned exam
     * list to onListExamQuestionSuccessView.
     */
    @Override
    public void queryExamQuestionList(String tagId,String type,String examType) {
        String url1= "https://api2.artpractice.example/bag/stu/practice/common/listMyExamCount";
        // Tagging with the presenter lets OkGo cancel this request together with the presenter's
        // other requests by that tag, and NO_CACHE makes every call go to the network.
        OkGo.<DataResponse<List<ExamInfoNewModel>>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("tagId",tagId)
                .params("type",type)
                .params("examType",examType)
                .execute(new JsonCallback<DataResponse<List<ExamInfoNewModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<ExamInfoNewModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<ExamInfoNewModel>>> response) {
                        super.onSuccess(response);
                        // The indicator shown in onStart is hidden before the result is delivered,
                        // and onFailed hides it before errorView, so it is cleared on both
                        // outcomes.
                        mView.oHindingView();
                        mView.onListExamQuestionSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ExamInfoNewModel>>> response, String code, String message) {
                        mView.oHindingView();
                        mView.errorView(code, message);
                    }
                });
    }

    /**
     * Looks up at most one order for the SKU id (page 1, size 1) and forwards that list to
     * isHaveCourse together with every argument received. The exam model, price, title, limit time
     * and type are not sent to the server; they are only carried through so the view gets them
     * back with the order result.
     */
    @Override
    public void stuMDto(ExamInfoNewModel d,
                        double price,String id,String title,int limitTime, String type) {
        String url1= "https://api2.artpractice.example/trade/common/order/pageOrder";
        OkGo.<DataResponse<List<MyCourseOrderModel>>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("skuId",id)
                .params("pageNo", 1)
                .params("pageSize", 1)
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
                        mView.isHaveCourse(response.body().data,price,id,title,limitTime,d, type);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<MyCourseOrderModel>>> response, String code, String message) {
                        mView.oHindingView();
                        mView.errorView(code, message);
                    }
                });
    }

    /**
     * Creates a one-item exam order for skuId and, when type is "alipay" or "weixin", immediately
     * requests payment for the new order id; type must not be null because equals is called on it.
     */
    @Override
    public void submitOrder(String skuId, String type) {
        String url = "https://api2.artpractice.example/trade/common/trade/submitOrder";
        // The source depends only on type: "other" gives "share", and any other value, the payment
        // names included, gives "store".
        String soure;
        if (type.equals("other")) {
            soure="share";
        }else{
            soure = "store";
        }
        // Only skuId and the source vary; the count is always 1, the SKU type is always exam, the
        // order type is always 10, and the buyer message and reseller id are always empty.
        OkGo.<DataResponse<OrderPayInfoModel>>post(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType", "exam")
                .params("orderType", 10)
                .params("skuId", skuId)
                .params("buyerMsg", "")
                .params("soure", soure)
                .params("resellerId", "")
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
                        // Only these two values continue to payment; for any other type, such as
                        // "other", the order is created and loading hidden, but no further view
                        // callback follows.
                        if (type.equals("alipay")){
                            onAliGoPayView(response.body().data.getId(),skuId,type);
                        }else {
                            if (type.equals("weixin")){
                                onGoPayView(response.body().data.getId(),skuId,type);
                            }
                        }
                    }
                    @Override
                    public void onFailed(Response<DataResponse<OrderPayInfoModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.errorView(code, message);
                    }
                });
    }

    /**
     * Requests payment data for an existing order id with the given payment code over the APP
     * channel, then passes skuId and the parsed WeiXinPayModel to submitSuccess; only
     * submitOrder's weixin branch calls it.
     */
    private void onGoPayView(String id,String skuId,String payType){
        String url1= "https://api2.artpractice.example/trade/common/trade/goPay";
        OkGo.<DataResponse<WeiXinPayModel>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode",payType)
                .params("orderId",id)
                .params("payChannel","APP")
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
                        mView.submitSuccess(skuId,response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.errorView(code, message);
                    }
                });
    }

    /**
     * Sends the same goPay request as onGoPayView, but the request and callback are typed for
     * AliPayModel, and the result goes to aLiSubmitSuccess; only submitOrder's alipay branch calls
     * it.
     */
    private void onAliGoPayView(String id,String skuId,String payType){
        String url1= "https://api2.artpractice.example/trade/common/trade/goPay";
        OkGo.<DataResponse<AliPayModel>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode",payType)
                .params("orderId",id)
                .params("payChannel","APP")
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
                        mView.aLiSubmitSuccess(skuId,response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<AliPayModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.errorView(code, message);
                    }
                });
    }
}
