/*
 * Fetches one page of evaluations for a course and passes it to the view, along with the load-more
 * flag and the server's total row count. The caller sets pageNo and pageSize, and the presenter
 * keeps no paging state of its own.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.curriculum.contacts.EvaluateListContact;
import com.quadalin.library.model.EvaluateListModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class EvaluateListPresenter extends BasePresenter<EvaluateListContact.View> implements EvaluateListContact.Presenter {

    public EvaluateListPresenter(EvaluateListContact.View view) {
        super(view);
    }

    /**
     * 课程评价分页
     * @param courseId
     * @param isLoadMore
     * @param pageNo
     * @param pageSize
     */
    @Override
    public void courseEvaluation(String courseId, boolean isLoadMore, int pageNo, int pageSize) {
        // Paging is entirely the caller's job. For example, pageNo=2 with pageSize=10 asks the
        // server for the second block of ten evaluations.
        PostRequest<DataResponse<List<EvaluateListModel>>> params = OkGo.<DataResponse<List<EvaluateListModel>>>post("https://api.example/bag/common/course/pagedCourseEvaluation").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId", courseId)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);
        params.execute(new JsonCallback<DataResponse<List<EvaluateListModel>>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<DataResponse<List<EvaluateListModel>>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                // Only a first or refreshed load raises the loading view. A load-more request with
                // isLoadMore true shows none, yet it still calls oHindingView on completion.
                if (!isLoadMore) {
                    mView.onLoadingView();
                }
            }

            @Override
            public void onSuccess(Response<DataResponse<List<EvaluateListModel>>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // isLoadMore and totalRow travel with the page so the view can tell a first page
                // from a further one and compare what it holds against the total.
                mView.onListStuWorksSuccessView(response.body().data, isLoadMore, response.body().totalRow);
            }

            @Override
            public void onFailed(Response<DataResponse<List<EvaluateListModel>>> response, String code, String msg) {
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }
}
