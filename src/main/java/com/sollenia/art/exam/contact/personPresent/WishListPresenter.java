/*
 * Backs a wish-list screen. It fetches the student's wished courses page by page, loads one
 * course's full details, and removes a course from the list. Each action is one POST request,
 * tagged with this presenter and sent without OkGo's cache, and each hides the loading view before
 * handing its result or error to the view. Paging follows the same isLoadMore rule as the other
 * list presenters, while the details and delete requests always show the loading view.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.WishListContact;
import com.sollenia.art.exam.model.MyWishListModel;

import java.util.List;

public class WishListPresenter extends BasePresenter<WishListContact.View> implements WishListContact.Presenter {


    public WishListPresenter(WishListContact.View mView) {
        super(mView);
    }

    /**
     * Only the page number and size are posted; no user id or filter is sent from here.
     */
    @Override
    public void pagedWish(final boolean isLoadMore, int pageNo, int pageSize) {
        OkGo.<DataResponse<List<MyWishListModel>>>post("http://api2.artexam.example/school/stu/course/pagedStuWishDto")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<MyWishListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<MyWishListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Skipping the loading view on load-more keeps the current rows visible
                        // while the next page is fetched.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<MyWishListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onPagedWishSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<MyWishListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // The flag goes back together with the message, so a failed next page
                        // stays distinguishable from a failed refresh.
                        mView.onPagedWishErrorView(isLoadMore, errorMsg);
                    }
                });
    }

    //获取课程全部详情
    @Override
    public void curriculumDetails(String courseId,boolean isWish) {
        // isWish is never sent to the server. The callback captures it and returns it with the
        // details on success, so the caller's flag stays paired with this response.
        OkGo.<DataResponse<CurriculumDetailsModel>>post("http://api2.artexam.example/school/stu/course/courseDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId", courseId)
                .execute((new JsonCallback<DataResponse<CurriculumDetailsModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<CurriculumDetailsModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<CurriculumDetailsModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onCurriculumDetailsSuccessView(response.body().data,isWish);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<CurriculumDetailsModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                }));
    }
    // 愿望删除
    @Override
    public void wishDelect(String courseId) {
        // The course is named by courseId alone. The response carries no data (Void), so success
        // only calls onWishDelectSuccessView; the wish list is not reloaded here.
        OkGo.<DataResponse<Void>>post("http://api2.artexam.example/school/stu/course/deleteStuWishCourse")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId", courseId)
                .execute(new JsonCallback<DataResponse<Void>>() {
                    @Override
                    public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Void>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onWishDelectSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Void>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

}
