/*
 * Sends the network calls for a course-detail screen and hands the results back to the view held
 * by the base presenter. Each call is an OkGo POST that never uses the cache and is tagged with
 * this presenter. The calls a user waits on (details, entering a room, adding a wish, checking for
 * the course) show the loading view on start, then hide it on success or failure before reporting.
 * The background reports (share trace, learning minutes, finished chapter) leave the view
 * untouched on both paths. Buying is a two-step chain: submitOrder creates the order, and its
 * success picks a private method by payment type to fetch prepayment data for the new order id.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.circle.library.model.OrderPayInfoModel;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.curriculum.contacts.CurriculumDetailsContact;
import com.quadalin.library.model.CourseGroupActListModel;
import com.quadalin.library.model.CourseListModel;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.quadalin.library.model.LiveEnterTypeModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * Every public method starts one request and returns at once; its result arrives later through the
 * view callbacks inside the anonymous JsonCallback.
 */
public class CurriculumDetailsPresenter extends BasePresenter<CurriculumDetailsContact.View> implements CurriculumDetailsContact.Presenter {

    /**
     * The view goes to the base presenter, which exposes it as the mView field that every callback
     * below calls into.
     */
    public CurriculumDetailsPresenter(CurriculumDetailsContact.View view) {
        super(view);
    }

    /**
     * 课程详情
     * @param courseId         课程id
     */
    @Override
    public void curriculumDetails(String courseId) {
        // NO_CACHE means OkGo neither reads nor writes its cache, so each call goes to the
        // network. tag(this) files the request under this presenter so OkGo can cancel all of them
        // by that one tag.
        PostRequest<DataResponse<CurriculumDetailsModel>> params = OkGo.<DataResponse<CurriculumDetailsModel>>post("https://api.example/school/stu/course/courseDetail").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId", courseId);
        params.execute(new JsonCallback<DataResponse<CurriculumDetailsModel>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<CurriculumDetailsModel>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                // The loading view goes up before the request leaves; both outcome paths below
                // take it down again.
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<CurriculumDetailsModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // Only the data field of the response envelope reaches the view, not the envelope
                // itself.
                mView.onCurriculumDetailsSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<CurriculumDetailsModel>> response, String code, String msg) {
                // On failure this method alone fires two callbacks in order: after hiding the
                // loading view, it calls the details-specific error view and then the generic
                // errorView with the server code and message.
                mView.oHindingView();
                mView.onCurriculumDetailsErrorView();
                mView.errorView(code, msg);
            }
        });
    }

    /**
     * 进入直播间
     * @param courseId
     * @param chartName
     * @param roomId
     */
    public void enterRoom(String courseId, String chartName, String roomId) {
        // Only courseId is sent to the server. chartName and roomId are captured by the callback
        // and returned to the view unchanged alongside the response data.
        PostRequest<DataResponse<LiveEnterTypeModel>> params = OkGo.<DataResponse<LiveEnterTypeModel>>post("https://api.example/school/stu/course/enterRoom").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId",courseId);
        params.execute(new JsonCallback<DataResponse<LiveEnterTypeModel>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<LiveEnterTypeModel>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<LiveEnterTypeModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.onEnterRoomSuccessView(response.body().data, chartName, roomId);
            }

            @Override
            public void onFailed(Response<DataResponse<LiveEnterTypeModel>> response, String code, String msg) {
                // Unlike the details request, failure here gets no dedicated callback, only the
                // generic errorView.
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }

    /**
     * 跟踪分享课程动作
     * @param shareId
     */
    @Override
    public void traceShareCourse(String shareId) {
        // A fixed type value is sent next to shareId, so this endpoint is always told the shared
        // item is of that kind.
        PostRequest<DataResponse<Void>> params = OkGo.<DataResponse<Void>>post("https://api.example/bag/stu/qabank/traceShareCourse").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("shareId", shareId)
                .params("type", "course");
        // This is fire-and-forget: neither success nor failure reaches the view, so a failed trace
        // is silently dropped and the user sees nothing either way.
        params.execute(new JsonCallback<DataResponse<Void>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<Void>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<Void>> response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailed(Response<DataResponse<Void>> response, String code, String msg) {

            }
        });
    }

    /**
     * 课程组活动
     * @param courseId
     */
    @Override
    public void courseGroupAct(String courseId) {
        // No loading view is shown for this lookup, but a failure still reaches errorView.
        PostRequest<DataResponse<CourseGroupActListModel>> params = OkGo.<DataResponse<CourseGroupActListModel>>post("https://api.example/trade/common/act/courseGroupAct").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId",courseId);
        params.execute(new JsonCallback<DataResponse<CourseGroupActListModel>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<CourseGroupActListModel>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<CourseGroupActListModel>> response) {
                super.onSuccess(response);
                // The activity data is handed over as returned, with no check for an empty or
                // missing list.
                mView.onGetCourseGroupActSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<CourseGroupActListModel>> response, String code, String msg) {
                mView.errorView(code, msg);
            }
        });
    }

    /**
     * 上报学习分钟
     * @param minute
     */
    @Override
    public void learningMinute(long minute) {
        // minute is sent as given, with no range check, so zero or a negative count reaches the
        // server unchanged.
        PostRequest<DataResponse<String>> params = OkGo.<DataResponse<String>>post("https://api.example/bag/stu/report/putLearningMinute").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("minute",minute);
        params.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<String>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
            }

            // Failure is swallowed. The two strings carry what the other callbacks call code and
            // msg, and they are unused here.
            @Override
            public void onFailed(Response<DataResponse<String>> response, String msg, String msg1) {

            }
        });
    }

    /**
     * 已学完章节
     * @param courseId
     * @param chaptNum
     */
    @Override
    public void chapterLearned(String courseId, String chaptNum) {
        // chaptNum travels as a string next to courseId. As with the minute report, neither
        // outcome is shown to the user.
        PostRequest<DataResponse<String>> params = OkGo.<DataResponse<String>>post("https://api.example/school/stu/course/chapterLearned").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId",courseId)
                .params("chaptNum",chaptNum);
        params.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<String>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String msg, String msg1) {

            }
        });
    }

    /**
     * 添加意向
     * @param courseId
     */
    @Override
    public void addStuWish(String courseId) {
        PostRequest<DataResponse<String>> params = OkGo.<DataResponse<String>>post("https://api.example/school/stu/course/addStuWish").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId",courseId);
        // Adding a wish blocks the screen with the loading view. Success reports no data, only
        // that the call went through.
        params.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<String>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.onAddStuWishSuccessView();
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }

    /**
     * 判断是否有课程
     * @param courseId
     */
    @Override
    public void stuMyCourseDto(String courseId) {
        // The request asks for page 1 with a page size of 1 (pageNo=1, pageSize=1), so at most one
        // entry is requested: enough to tell an owned course from an unowned one without fetching
        // the whole course list.
        PostRequest<DataResponse<List<CourseListModel>>> params = OkGo.<DataResponse<List<CourseListModel>>>post("https://api.example/school/stu/course/pagedStuMyCourseDto").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId",courseId)
                .params("pageNo",1)
                .params("pageSize",1);
        params.execute(new JsonCallback<DataResponse<List<CourseListModel>>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<List<CourseListModel>>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<List<CourseListModel>>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // The whole list, possibly empty, goes to the view, which makes the decision; no
                // size check is made here.
                mView.isHaveCourse(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<List<CourseListModel>>> response, String code, String msg) {
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }

    /**
     * 提交订单，成功后按支付方式获取预支付参数
     * @param skuId         商品id
     * @param type          支付方式
     * @param resellerId
     */
    @Override
    public void submitOrder(String skuId, String type, String resellerId) {
        // Only skuId and resellerId vary between calls. Every other parameter is a fixed value
        // sent with each order, so the order is always built the same way.
        PostRequest<DataResponse<OrderPayInfoModel>> params = OkGo.<DataResponse<OrderPayInfoModel>>post("https://api.example/trade/common/trade/submitOrder").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType","chapter")
                .params("orderType",10)
                .params("skuId",skuId)
                .params("buyerMsg","")
                .params("soure","store")
                .params("resellerId",resellerId);
        params.execute(new JsonCallback<DataResponse<OrderPayInfoModel>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<OrderPayInfoModel>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<OrderPayInfoModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // type must be non-null, since equals is called on it, and it is reused as
                // paymentCode in the second request. A type other than these two creates the order
                // and hides the loading view, but fetches no prepayment data and makes no success
                // call.
                if(type.equals("alipay")){
                    // The id of the new order becomes orderId. For example, type "alipay" routes
                    // here to onAliGoPayView, and "weixin" routes to onGoPayView with the same id
                    // and skuId.
                    onAliGoPayView(response.body().data.getId(), skuId, type);
                } else if(type.equals("weixin")){
                    onGoPayView(response.body().data.getId(), skuId, type);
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
     * 获取微信预支付参数
     * @param orderId       订单Id
     * @param skuId         商品id
     * @param paymentCode   支付方式
     */
    private void onGoPayView(String orderId, String skuId, String paymentCode) {
        // This hits the same goPay endpoint with the same three parameters as the Alipay path.
        // Only the parsed response model differs, so the two paths stay in step only if both
        // parameter lists change together.
        PostRequest<DataResponse<WeiXinPayModel>> params = OkGo.<DataResponse<WeiXinPayModel>>post("https://api.example/trade/common/trade/goPay").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", paymentCode)
                .params("orderId", orderId)
                .params("payChannel","APP");
        params.execute(new JsonCallback<DataResponse<WeiXinPayModel>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<WeiXinPayModel>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                mView.oHindingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<WeiXinPayModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // skuId from the original order is passed back together with the WeChat prepayment
                // data.
                mView.submitSuccess(skuId, response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String code, String msg) {
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }

    /**
     * 支付宝预支付
     * @param orderId       订单id
     * @param skuId         商品id
     * @param paymentCode   支付方式
     */
    private void onAliGoPayView(String orderId, String skuId, String paymentCode) {
        // Same request as onGoPayView, except the body is parsed into AliPayModel; paymentCode is
        // the "alipay" string that submitOrder matched.
        PostRequest<DataResponse<AliPayModel>> params = OkGo.<DataResponse<AliPayModel>>post("https://api.example/trade/common/trade/goPay").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", paymentCode)
                .params("orderId", orderId)
                .params("payChannel","APP");
        params.execute(new JsonCallback<DataResponse<AliPayModel>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<AliPayModel>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                mView.oHindingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<AliPayModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // The Alipay result goes to its own view callback, aLiSubmitSuccess, keeping the
                // two payment flows apart at the view.
                mView.aLiSubmitSuccess(skuId, response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<AliPayModel>> response, String code, String msg) {
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }
}
