/*
 * Drives the screen for one art-appreciation resource. It loads the resource and then its teacher,
 * records which media form the student read, reports study time and completion, and places a
 * purchase order that can lead on to a payment request. Every call is an OkGo POST tagged with
 * this presenter and with caching disabled, and results go back to the screen through mView. Where
 * a loading indicator is used, onStart shows it with onLoadingView, and onSuccess or onFailed
 * hides it with oHindingView. Purchases take two steps: submitOrder creates the order, and its
 * success handler passes the returned order id to one of the two goPay helpers, chosen by type.
 */
package com.sollenia.art.exam.contact.present;

import android.text.TextUtils;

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
import com.sollenia.art.exam.contact.present.contacts.AppreciativeRemarksContact;
import com.sollenia.art.exam.model.TeacherInfoInfoModel;
import com.test.questions.library.model.ArtListInfoModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AppreciativeRemarksPresenter extends BasePresenter<AppreciativeRemarksContact.View> implements AppreciativeRemarksContact.Presenter {
    
    public AppreciativeRemarksPresenter(AppreciativeRemarksContact.View view){
        super(view);
    }

    @Override
    public void getStuArtResources(String id) {
        // Fetches the resource by id. On success, the teacher lookup is chained from the teacherId
        // in the response.
        Request request = OkGo.<DataResponse<ArtListInfoModel>>post("http://api2.artstudy.example/bag/stu/art/practice/getStuArtResources")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id);
        request.execute(new JsonCallback<DataResponse<ArtListInfoModel>>() {
            @Override
            public void onStart(Request<DataResponse<ArtListInfoModel>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<ArtListInfoModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // Assumes the response data and its art resource are non-null. A non-empty
                // teacherId starts teacherQueryById, whose result arrives later through its own
                // callback. An empty or null id sends null at once, so onTeacherQuerySuccessView
                // is called in both cases.
                if (!TextUtils.isEmpty(response.body().data.getArtResource().getTeacherId())){
                    teacherQueryById(response.body().data.getArtResource().getTeacherId());
                }else {
                    mView.onTeacherQuerySuccessView(null);
                }
                // Runs right after the teacher branch but does not wait for the teacher request,
                // so the view normally gets the resource before the teacher data.
                mView.onStuArtResourcesSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<ArtListInfoModel>> response, String errorCode, String errorMessage) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void teacherQueryById(String id) {
        // Looks up a teacher by id. It shows its own loading indicator, so when it is chained from
        // getStuArtResources the indicator is shown a second time.
        Request request = OkGo.<DataResponse<TeacherInfoInfoModel>>post("http://api2.artstudy.example/school/teacher/queryById")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id);
        request.execute(new JsonCallback<DataResponse<TeacherInfoInfoModel>>() {
            @Override
            public void onStart(Request<DataResponse<TeacherInfoInfoModel>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<TeacherInfoInfoModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.onTeacherQuerySuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<TeacherInfoInfoModel>> response, String errorCode, String errorMessage) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void queryDetailArt(String type, String artResourceId, boolean currentQuestionSoluion) {
        // Builds a JSON body that marks exactly one of textRead, audioRead and videoRead as "1".
        // Type "voice" gives 0/1/0, "video" gives 0/0/1, and any other type gives 1/0/0. type must
        // be non-null because equals is called on it.
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("artResourceId", artResourceId);
            if (type.equals("voice")){
                paramsObj.put("textRead", "0");
                paramsObj.put("audioRead", "1");
                paramsObj.put("videoRead", "0");
            }else if (type.equals("video")){
                paramsObj.put("textRead", "0");
                paramsObj.put("audioRead", "0");
                paramsObj.put("videoRead", "1");
            }else {
                paramsObj.put("textRead", "1");
                paramsObj.put("audioRead", "0");
                paramsObj.put("videoRead", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a raw JSON request body rather than as form params, unlike the other calls in
        // this class.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(paramsObj));
        Request request = OkGo.<DataResponse<Void>>post("http://api2.artstudy.example/bag/stu/class/addOrEditResourceRecord")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body);
        // Success does nothing beyond the base callback, and failure only hides the loading
        // indicator; nothing is reported to the view.
        request.execute(new JsonCallback<DataResponse<Void>>() {
            @Override
            public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<Void>> response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailed(Response<DataResponse<Void>> response, String errorCode, String errorMessage) {
                mView.oHindingView();
            }
        });
    }

    @Override
    public void learningMinute(long millisUntilFinished) {
        // Posts the given value under the name "minute" with no unit conversion here, and ignores
        // both the success and failure results.
        Request request = OkGo.<DataResponse<String>>post("http://api2.artstudy.example/bag/stu/report/putLearningMinute")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("minute",millisUntilFinished);
        request.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void artResourceEnd(String resourceId) {
        // Reports that the resource is finished; neither outcome is passed on to the view.
        Request request = OkGo.<DataResponse<String>>post("http://api2.artstudy.example/bag/stu/class/artResourceEnd")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("resourceId",resourceId);
        request.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void submitOrder(String id, String type, String userId) {
        // The source field, sent under the key "soure", is "share" only when type is "other";
        // every other type sends "store".
        String soure = "store";
        if (type.equals("other")){
            soure = "share";
        }
        // Fixed fields are one unit, skuType "appreciation", orderType 10 and an empty buyer
        // message. userId is sent as resellerId.
        Request request = OkGo.<DataResponse<OrderPayInfoModel>>post("http://api2.artstudy.example/trade/common/trade/submitOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt",1)
                .params("skuType","appreciation")
                .params("orderType",10)
                .params("skuId",id)
                .params("buyerMsg","")
                .params("soure",soure)
                .params("resellerId",userId);
        request.execute(new JsonCallback<DataResponse<OrderPayInfoModel>>() {
            @Override
            public void onStart(Request<DataResponse<OrderPayInfoModel>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<OrderPayInfoModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // type picks the next step. "alipay" and "weixin" go on to request payment data
                // for the new order id. Any other type ends here with submitOtherSuccess(orderId).
                // For example, type "weixin" sends soure "store" and then calls onGoPayView; type
                // "other" sends soure "share" and ends in submitOtherSuccess.
                if (type.equals("alipay")){
                    onAliGoPayView(response.body().data.getId(),id,type);
                }else if (type.equals("weixin")){
                    onGoPayView(response.body().data.getId(),id,type);
                }else {
                    mView.submitOtherSuccess(response.body().data.getId());
                }
            }

            @Override
            public void onFailed(Response<DataResponse<OrderPayInfoModel>> response, String errorCode, String errorMessage) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMessage);
            }
        });
    }

    /**
     * Requests payment data for an order, passing type as paymentCode and "APP" as payChannel, and
     * parses the reply as WeiXinPayModel. The view gets skuId back together with the data.
     */
    private void onGoPayView(String id, String skuId, String type) {
        Request request = OkGo.<DataResponse<WeiXinPayModel>>post("http://api2.artstudy.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode",type)
                .params("orderId",id)
                .params("payChannel","APP");
        request.execute(new JsonCallback<DataResponse<WeiXinPayModel>>() {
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
            public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String errorCode, String errorMessage) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMessage);
            }
        });
    }

    /**
     * Uses the same goPay endpoint and fields as onGoPayView, but parses the reply as AliPayModel
     * and reports through aLiSubmitSuccess.
     */
    private void onAliGoPayView(String id, String skuId, String type) {
        Request request = OkGo.<DataResponse<AliPayModel>>post("http://api2.artstudy.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode",type)
                .params("orderId",id)
                .params("payChannel","APP");
        request.execute(new JsonCallback<DataResponse<AliPayModel>>() {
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
            public void onFailed(Response<DataResponse<AliPayModel>> response, String errorCode, String errorMessage) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMessage);
            }
        });
    }
}
