/*
 * Loads paged course lists, either the filtered course catalogue or keyword search results, and
 * reports both through the same view callbacks. The caller owns the paging: pageNo, pageSize and
 * isLoadMore are passed in on each call and nothing is kept between calls. isLoadMore suppresses
 * the loading view for follow-up pages and is handed back to the view unchanged on success and on
 * failure.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.curriculum.contacts.MoreCourseListContact;
import com.quadalin.library.model.CourseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class MoreCourseListPresenter extends BasePresenter<MoreCourseListContact.View> implements MoreCourseListContact.Presenter{

    public MoreCourseListPresenter(MoreCourseListContact.View view) {
        super(view);
    }

    @Override
    public void moreCourse(boolean isLoadMore, int pageNo, int pageSize) {
        // Asks only for published courses with onlineStatus 1 and of the logged-in student's type,
        // which is read from LoginUserInfo when the request is built rather than passed in.
        OkGo.<DataResponse<List<CourseModel>>>post("http://api2.artschool.example/bag/common/course/pagedCourse")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .params("publishStatus","published")
                .params("onlineStatus",1)
                .params("type",LoginUserInfo.getInstance().getStudentType())
                .execute(new JsonCallback<DataResponse<List<CourseModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CourseModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Example: pageNo 1 with isLoadMore false shows the loading view, while
                        // pageNo 2 with isLoadMore true does not. oHindingView still runs when
                        // either finishes.
                        if (!isLoadMore){
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CourseModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // totalRow from the response body is passed alongside the page's items and
                        // the isLoadMore flag.
                        mView.onMoreCourseSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CourseModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // Only the message reaches the view here, and errorCode is dropped.
                        mView.moreCourseErrorView(isLoadMore,errorMsg);
                    }
                });
    }

    @Override
    public void searchCourse(String keyword, boolean isLoadMore, int pageNo, int pageSize) {
        // Sends only keyword and paging, none of moreCourse's publish, online or type filters. It
        // reports through the same onMoreCourseSuccessView and moreCourseErrorView, so the view
        // cannot tell the two sources apart by callback.
        OkGo.<DataResponse<List<CourseModel>>>post("http://api2.artschool.example/school/common/course/searchCourse")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("keyword", keyword)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<CourseModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CourseModel>>, ? extends Request> request) {
                        super.onStart(request);
                        if (!isLoadMore){
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CourseModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onMoreCourseSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CourseModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.moreCourseErrorView(isLoadMore,errorMsg);
                    }
                });
    }


}
