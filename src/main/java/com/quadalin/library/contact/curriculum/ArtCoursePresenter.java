/*
 * Fetches one page of published, online courses for a category and hands the list and the total
 * row count to the view. The callback hides the loading view on both outcomes but never shows it,
 * so any spinner must be started elsewhere. isLoadMore is only passed through, so the view can
 * tell an append from a replace.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.NetConstants;
import com.quadalin.library.contact.curriculum.contacts.ArtCourseContact;
import com.quadalin.library.model.CourseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class ArtCoursePresenter extends BasePresenter<ArtCourseContact.View> implements ArtCourseContact.Presenter {

    public ArtCoursePresenter(ArtCourseContact.View baseView) {
        super(baseView);
    }

    @Override
    public void classCoursePage(String cateId, boolean isLoadMore, int pageNo, int pageSize) {

        // Tagging with the presenter lets all of its in-flight requests be cancelled together by
        // tag, and NO_CACHE makes every page a fresh network call.
        OkGo.<DataResponse<List<CourseModel>>>post(NetConstants.PAGE_COURSE_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("publishStatus", "published")
                .params("onlineStatus", 1)
                .params("cateId", cateId)
                .execute(new JsonCallback<DataResponse<List<CourseModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CourseModel>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CourseModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // totalRow is passed alongside the page, so the view gets the server's
                        // total row count.
                        mView.onClassCourseSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CourseModel>>> response, String message, String detailMessage) {
                        mView.oHindingView();
                        // Only the detail message reaches the view; the short message is dropped.
                        mView.onClassCourseError(isLoadMore, detailMessage);
                    }
                });
    }
}
