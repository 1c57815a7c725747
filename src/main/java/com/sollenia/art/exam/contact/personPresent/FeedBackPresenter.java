/*
 * Sends the user's feedback text to the server and reports the outcome to a FeedBackContact.View.
 * addFeedback builds a small JSON body and posts it through OkGo with caching off. It shows the
 * loading view while the request runs and hides it on either outcome before calling the success or
 * error callback.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.FeedBackContact;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackPresenter extends BasePresenter<FeedBackContact.View> implements FeedBackContact.Presenter {

    public FeedBackPresenter(FeedBackContact.View view) {
        super(view);
    }

    @Override
    public void addFeedback(String content) {
        // The from field is fixed to "stu-app", so all feedback sent here carries that source;
        // content is sent as given, and a null content leaves the key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content",content);
            jsonObject.put("from","stu-app");
        } catch (JSONException e) {
            // If a put fails, the exception is only printed and the request is still sent.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(jsonObject));
        OkGo.<DataResponse<String>>post("http://api.exam-service.example/sysconfig/system/common/addFeedback")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(requestBody)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The response body is not read; success only triggers
                        // onAddFeedbackSuccessView.
                        mView.onAddFeedbackSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }
}
