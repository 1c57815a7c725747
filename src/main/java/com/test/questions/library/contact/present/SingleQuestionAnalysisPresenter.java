/*
 * Fetches analysis data for one question by id with an uncached POST tagged with this presenter,
 * and passes the response model to the view. Failures go to errorView. Neither callback shows or
 * hides the loading view, so the fetch is silent on screen.
 */
package com.test.questions.library.contact.present;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.test.questions.library.contact.present.contacts.SingliQuestionAnalysisContact;
import com.test.questions.library.model.SingQuestionAnalysisModel;

public class SingleQuestionAnalysisPresenter  extends BasePresenter<SingliQuestionAnalysisContact.View> implements SingliQuestionAnalysisContact.Presenter {

    public SingleQuestionAnalysisPresenter(SingliQuestionAnalysisContact.View view) {
        super(view);
    }

    /**
     * The id is sent as a single form param. On success the data field is forwarded as-is with no
     * null check, so the view must handle a missing model.
     */
    @Override
    public void unitAskStc(String id) {
        OkGo.<DataResponse<SingQuestionAnalysisModel>>post("https://api.questionbank.example/bag/admin/qabank/unitAskStc")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", id)
                .execute(new JsonCallback<DataResponse<SingQuestionAnalysisModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<SingQuestionAnalysisModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<SingQuestionAnalysisModel>> response) {
                        super.onSuccess(response);
                        mView.onSingleQuestionAnalysisSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<SingQuestionAnalysisModel>> response, String errorCode, String msg) {
                        mView.errorView(errorCode, msg);
                    }
                });
    }
}
