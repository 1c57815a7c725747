/*
 * Asks the service to add the student to the class identified by a class code, then reports only
 * success or failure to the view, with loading shown while the uncached POST runs.
 */
package com.sollenia.art.exam.contact.present;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.JoinClassInfoContact;

import java.util.List;

public class JoinClassInfoPresenter extends BasePresenter<JoinClassInfoContact.View> implements JoinClassInfoContact.Presenter {

    public JoinClassInfoPresenter(JoinClassInfoContact.View mView) {
        super(mView);
    }

    @Override
    public void addClassInfo(final String classCode) {
        // The response is typed as a list of plain objects, but its content is never read.
        OkGo.<DataResponse<List<Object>>>post("http://api.exam-service.example/school/stu/class/addToClass")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classCode", classCode)
                .execute(new JsonCallback<DataResponse<List<Object>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<Object>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<Object>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // No response data reaches the view; loading is hidden before the success
                        // call.
                        mView.onAddClassSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<Object>>> response, String errorCode, String errorMessage) {
                        // Failure hides loading, then passes the server's code and message to
                        // errorView.
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }
}
