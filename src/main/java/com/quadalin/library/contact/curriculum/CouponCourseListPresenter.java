/*
 * Loads one page of the courses linked to a coupon and passes them to the view together with the
 * total row count and the isLoadMore flag. The loading view is shown only for a first or refreshed
 * load, never while appending, yet it is hidden on every success and failure.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.NetConstants;
import com.quadalin.library.contact.curriculum.contacts.CouponCourseListContact;
import com.quadalin.library.model.CourseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class CouponCourseListPresenter extends BasePresenter<CouponCourseListContact.View> implements CouponCourseListContact.Presenter {

    public CouponCourseListPresenter(CouponCourseListContact.View baseView) {
        super(baseView);
    }

    @Override
    public void listCouponCourse(String couponId, boolean isLoadMore, int pageNo, int pageSize) {

        OkGo.<DataResponse<List<CourseModel>>>post(NetConstants.COUPON_COURSE_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("couponId", couponId)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<CourseModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CourseModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // With isLoadMore true no loading view is started, but oHindingView is
                        // still called on completion, so the view must tolerate a hide when
                        // nothing is shown.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CourseModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // totalRow travels with each page, so the view has the server's full count
                        // whether it is replacing or appending.
                        mView.onMoreCourseSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CourseModel>>> response, String message, String detailMessage) {
                        mView.oHindingView();
                        // The error callback receives isLoadMore, so the view can handle a failed
                        // append differently from a failed first load, and gets only the detail
                        // message.
                        mView.moreCourseErrorView(isLoadMore, detailMessage);
                    }
                });
    }
}
