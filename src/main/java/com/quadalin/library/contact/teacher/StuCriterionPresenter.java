/*
 * Loads the review criteria for a student work and updates their status through two form POST
 * requests. Both show the loading view on start and hide it on success or failure, then pass the
 * response data or the error to the view.
 */
package com.quadalin.library.contact.teacher;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.teacher.contact.StuCriterionContact;
import com.quadalin.library.model.StuWorkCriterionModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * 学生作品点评标准
 */
public class StuCriterionPresenter extends BasePresenter<StuCriterionContact.View> implements StuCriterionContact.Presenter {

    public StuCriterionPresenter(StuCriterionContact.View mView) {
        super(mView);
    }

    /**
     * Sends stuWorkId and tagType as form parameters with no caching.
     */
    @Override
    public void getStuCriterion(String stuWorkId, String tagType) {

        OkGo.<DataResponse<List<StuWorkCriterionModel>>>post("https://api.school-service.example/api/center/cs/ykcriterion/queryStuWorkCriterionList").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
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
                        // The data list is handed to the view as parsed, with no null or empty
                        // check here.
                        mView.onGetSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<StuWorkCriterionModel>>> response, String errCode, String msg) {
                        mView.oHindingView();
                        mView.onGetErrorView(msg);
                        // A failure is reported twice: msg goes to onGetErrorView, and errCode
                        // with msg goes to errorView.
                        mView.errorView(errCode,msg);
                    }
                });
    }

    /**
     * idList is sent as a single string parameter along with teacherName; the server replies with
     * an Integer.
     */
    @Override
    public void updateStuCriterion(String idList, String teacherName) {
        OkGo.<DataResponse<Integer>>post("https://api.school-service.example/api/center/cs/ykcriterion/updateStatus").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("idList", idList)
                .params("teacherName", teacherName)
                .execute(new JsonCallback<DataResponse<Integer>>() {

                    @Override
                    public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Integer>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The Integer from the response body is passed to the view unchanged.
                        mView.onUpdateSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Integer>> response, String errCode, String msg) {
                        mView.oHindingView();
                        mView.onGetErrorView(msg);
                        mView.errorView(errCode,msg);
                    }
                });
    }
}
