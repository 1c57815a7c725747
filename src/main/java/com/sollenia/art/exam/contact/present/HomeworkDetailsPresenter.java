/*
 * Loads one student homework's details by its id with a single uncached POST and hands the
 * resulting model to the view, showing loading on start and hiding it before either outcome.
 */
package com.sollenia.art.exam.contact.present;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.HomeworkDetailsContact;
import com.sollenia.art.exam.model.StuHomeworkDetailsModel;

public class HomeworkDetailsPresenter extends BasePresenter<HomeworkDetailsContact.View> implements HomeworkDetailsContact.Presenter {

    public HomeworkDetailsPresenter(HomeworkDetailsContact.View mView) {
        super(mView);
    }

    /**
     * The homeworkId is sent as a form parameter, and the request is tagged with this presenter.
     */
    @Override
    public void getHomeworkDetaiContent(final String homeworkId) {
        OkGo.<DataResponse<StuHomeworkDetailsModel>>post("http://api.exam-service.example/school/stu/homework/stuHomework")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("homeworkId", homeworkId)
                .execute(new JsonCallback<DataResponse<StuHomeworkDetailsModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<StuHomeworkDetailsModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<StuHomeworkDetailsModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Only data is passed on; the other fields of the DataResponse envelope
                        // are dropped.
                        mView.onHomeworkDetaiSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<StuHomeworkDetailsModel>> response, String errorCode, String errorMessage) {
                        // Failure hides loading first, then forwards the server's error code and
                        // message unchanged.
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }
}
