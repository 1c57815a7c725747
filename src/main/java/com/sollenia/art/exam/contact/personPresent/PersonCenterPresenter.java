/*
 * Loads the data for a student's personal page: profile, course list, weekly study time and credit
 * level. stuMyCourseDto starts two requests at once, one for the profile and one for the paged
 * course list. Only when the profile request succeeds does it start the study-time and
 * credit-level requests for the same id, so those two never run after a failed profile. Several
 * requests can be in flight together, and each one that shows the loading view hides it again on
 * its own success or failure. The view can therefore see several show and hide calls during one
 * page load.
 */
package com.sollenia.art.exam.contact.personPresent;

import android.text.TextUtils;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.model.CourseListModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.PersonCenterContact;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;

import java.util.List;

public class PersonCenterPresenter extends BasePresenter<PersonCenterContact.View> implements PersonCenterContact.Presenter {
    public PersonCenterPresenter(PersonCenterContact.View mView) {
        super(mView);
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike. In either case the profile chain
     * falls back to the logged-in user's id, while the course request below still sends userId
     * exactly as passed in, as stuId.
     */
    @Override
    public void stuMyCourseDto(String userId, final boolean isLoadMore, int pageNo, int pageSize) {
        getUserInfo(TextUtils.isEmpty(userId) ? LoginUserInfo.getInstance().getUserId() : userId);
        // The course request starts right after getUserInfo returns, without waiting for its
        // answer, so the two responses can arrive in either order.
        OkGo.<DataResponse<List<CourseListModel>>>post("http://api2.artexam.example/school/stu/course/pagedStuMyCourseDto")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("stuId", userId)
                .execute(new JsonCallback<DataResponse<List<CourseListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CourseListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Unlike the other list presenters, this one shows the loading view even
                        // when isLoadMore is true.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CourseListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onStuMyCourseDtoSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CourseListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // A failed course request reaches the view twice: once through the
                        // course-specific error callback and once through the generic errorView
                        // with the code and message.
                        mView.onStuMyCourseDtoErrorView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Private first link of the chain. userId here is already resolved by the caller, and the same
     * value is reused for both follow-up requests.
     */
    private void getUserInfo(String userId) {
        OkGo.<DataResponse<UserInfoModel>>post("http://api2.artexam.example/school/stu/common/getStuInfo")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", userId)
                .execute(new JsonCallback<DataResponse<UserInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<UserInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The profile is handed to the view before the two follow-up requests
                        // start. They are started only here, so without a successful profile no
                        // study time or credit level is fetched.
                        mView.onUserInfoSuccessView(response.body().data);
                        thisWeekTime(userId);
                        getCreditLevel(userId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserInfoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Public, so it can also be called on its own. It neither shows nor hides the loading view, so
     * it runs quietly beside thisWeekTime in the chain, but its failures still reach errorView.
     */
    @Override
    public void getCreditLevel(String userId) {
        OkGo.<DataResponse<CreditLeveInfoModel>>post("http://api2.artexam.example/school/stu/credit/getCreditLevel")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", userId)
                .execute(new JsonCallback<DataResponse<CreditLeveInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<CreditLeveInfoModel>, ? extends Request> request) {
                        // Only super is called here, so this request leaves the loading state
                        // untouched.
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<CreditLeveInfoModel>> response) {
                        super.onSuccess(response);
                        mView.onStuCreditSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<CreditLeveInfoModel>> response, String errorCode, String errorMsg) {
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    public void thisWeekTime(String userId) {
        OkGo.<DataResponse<StudyTimeInfoModel>>post("http://api2.artexam.example/bag/stu/report/studyTime")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", userId)
                .execute(new JsonCallback<DataResponse<StudyTimeInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<StudyTimeInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<StudyTimeInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onStudyTimeSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<StudyTimeInfoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }
}
