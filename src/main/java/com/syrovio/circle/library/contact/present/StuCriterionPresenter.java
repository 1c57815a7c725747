/*
 * Loads and updates a student's work criteria through two form POST requests, reporting each stage
 * to the view. getStuCriterion sends stuWorkId and tagType and passes the returned list to
 * onGetSuccessView. updateStuCriterion sends the tag id and status name and passes the server's
 * integer result to onUpdateSuccessView. Both show the loading view when the request starts, hide
 * it on either outcome, and on failure call onGetErrorView and then errorView.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.present.contacts.StuCriterionContact;
import com.syrovio.circle.library.model.StuWorkCriterionModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class StuCriterionPresenter extends BasePresenter<StuCriterionContact.View> implements StuCriterionContact.Presenter {
    public StuCriterionPresenter(StuCriterionContact.View mView) {
        super(mView);
    }

    @Override
    public void getStuCriterion(String stuWorkId, String tagType) {
        // Values go as form parameters, not a JSON body; NO_CACHE makes every call go to the
        // server.
        OkGo.<DataResponse<List<StuWorkCriterionModel>>>post("http://api.example/api/center/cs/ykcriterion/queryStuWorkCriterionList").tag(this).cacheMode(CacheMode.NO_CACHE)
            .params("stuWorkId", stuWorkId)
            .params("tagType", tagType)
            .execute(new JsonCallback<DataResponse<List<StuWorkCriterionModel>>>() {
                @Override
                public void onStart(Request<DataResponse<List<StuWorkCriterionModel>>, ? extends Request> request) {
                    super.onStart(request);
                    mView.onLoadingView();
                }

                @Override
                public void onSuccess(Response<DataResponse<List<StuWorkCriterionModel>>> response) {
                    super.onSuccess(response);
                    mView.oHindingView();
                    // The unwrapped data field of the response envelope is handed to the view as
                    // it arrives.
                    mView.onGetSuccessView(response.body().data);
                }

                @Override
                public void onFailed(Response<DataResponse<List<StuWorkCriterionModel>>> response, String resultCode, String resultMessage) {
                    mView.oHindingView();
                    mView.onGetErrorView(resultMessage);
                    mView.errorView(resultCode, resultMessage);
                }
            });
    }

    @Override
    public void updateStuCriterion(String tagId, String statusName) {
        // tagId is sent under the key idList and statusName under teacherName; the server's
        // parameter names differ from this method's.
        OkGo.<DataResponse<Integer>>post("http://api.example/api/center/cs/ykcriterion/updateStatus").tag(this).cacheMode(CacheMode.NO_CACHE)
            .params("idList", tagId)
            .params("teacherName", statusName)
            .execute(new JsonCallback<DataResponse<Integer>>() {
                @Override
                public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                    super.onStart(request);
                    mView.onLoadingView();
                }

                @Override
                public void onSuccess(Response<DataResponse<Integer>> response) {
                    super.onSuccess(response);
                    /*更新状态*/
                    mView.oHindingView();
                    mView.onUpdateSuccessView(response.body().data);

                }
                @Override
                public void onFailed(Response<DataResponse<Integer>> response, String resultCode, String resultMessage) {
                    mView.oHindingView();
                    // Update failures report through onGetErrorView, the same hook as load
                    // failures, so that call alone does not tell the view which request failed.
                    mView.onGetErrorView(resultMessage);
                    mView.errorView(resultCode, resultMessage);
                }
            });
    }


}
