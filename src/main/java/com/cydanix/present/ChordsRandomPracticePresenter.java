/*
 * Fetches one set of chord practice questions from the server and hands the result to the view.
 * getExerciseKnowledge builds a GET on LIST_COMMON_AEAR with type and sub_type query parameters
 * and runs it asynchronously. It routes the outcome back to the view held by the base presenter:
 * the data model on success, or the error code and reason on failure.
 */
package com.cydanix.present;

import static com.cydanix.NetConstants.LIST_COMMON_AEAR;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.cydanix.present.contacts.ChordsRandomPracticeContact;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.model.ChordsRandomPracticeQuestionModel;

public class ChordsRandomPracticePresenter extends BasePresenter<ChordsRandomPracticeContact.View> implements ChordsRandomPracticeContact.Presenter  {

    public ChordsRandomPracticePresenter(ChordsRandomPracticeContact.View view) {
        super(view);
    }

    @Override
    public void getExerciseKnowledge(String type, String subType) {
        // Tagging with this presenter lets OkGo cancel the request by tag, and NO_CACHE sends
        // every call to the network.
        GetRequest<DataResponse<ChordsRandomPracticeQuestionModel>> resultGetRequest = OkGo.<DataResponse<ChordsRandomPracticeQuestionModel>>get(LIST_COMMON_AEAR)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("type",type)
                .params("sub_type",subType);
        resultGetRequest.execute(new JsonCallback<DataResponse<ChordsRandomPracticeQuestionModel>>() {
            @Override
            public void onStart(Request<DataResponse<ChordsRandomPracticeQuestionModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<ChordsRandomPracticeQuestionModel>> response) {
                super.onSuccess(response);
                // super.onSuccess runs first so JsonCallback handles the response before the view
                // gets the data field of the wrapper.
                mView.onExerciseKnowledge(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<ChordsRandomPracticeQuestionModel>> response, String errorCode, String reason) {
                // Unlike the other overrides, this does not call super, so the view alone receives
                // the error code and reason.
                mView.errorView(errorCode,reason);
            }
        });
    }
}
