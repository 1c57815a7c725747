/*
 * Loads the data for a practice home screen: resource or paper counts, grades and classes, an
 * unread class-circle count, credit level, creation and work totals, study time and banners. Each
 * public method fires its own OkGo POST with no cache, tagged with the presenter, and reports to
 * mView. The presenter keeps no fields, so the methods share no state and need no call order. Only
 * the grade request chains a second request, fetching classes once grades arrive and delivering
 * both lists together. Callbacks differ in loading and error handling: some show and hide the
 * loading view, some report errors, and some make no view call on failure.
 */
package com.sollenia.art.exam.contact.present;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.PracticeInfoContact;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.HomeClassListInfoModel;
import com.sollenia.art.exam.model.HomeNumberListModel;
import com.sollenia.art.exam.model.PracticeHomeBannerModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;

import java.util.List;

/**
 * Keeps no fields of its own; every result goes to the view through mView, inherited from
 * BasePresenter.
 */
public class PracticeInfoPresenter extends BasePresenter<PracticeInfoContact.View> implements PracticeInfoContact.Presenter {

    public PracticeInfoPresenter(PracticeInfoContact.View baseView) {
        super(baseView);
    }

    //数量统计
    @Override
    public void NumStatisticsInfo() {
        // The endpoint depends on the logged-in student's type string: "2" counts art resources,
        // "1" counts papers, and any other value sends no request and makes no view call.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            // This branch makes no loading-view calls; on success the count list goes to
            // onNumStatisticsSuccessView, and on failure onHomeErrorView runs before errorView.
            String url1 = "https://api2.artpractice.example/bag/stu/practice/common/countArtResource";
            OkGo.<DataResponse<List<HomeNumberListModel>>>post(url1)
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new JsonCallback<DataResponse<List<HomeNumberListModel>>>() {
                        @Override
                        public void onStart(Request<DataResponse<List<HomeNumberListModel>>, ? extends Request> request) {
                            super.onStart(request);
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<List<HomeNumberListModel>>> response) {
                            super.onSuccess(response);
                            mView.onNumStatisticsSuccessView(response.body().data);
                        }
                        @Override
                        public void onFailed(Response<DataResponse<List<HomeNumberListModel>>> response, String code, String message) {
                            mView.onHomeErrorView();
                            mView.errorView(code, message);
                        }
                    });
        } else {
            if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
                String url1 = "https://api2.artpractice.example/bag/stu/practice/common/countPapers";
                OkGo.<DataResponse<List<HomeNumberListModel>>>post(url1)
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new JsonCallback<DataResponse<List<HomeNumberListModel>>>() {
                            @Override
                            public void onStart(Request<DataResponse<List<HomeNumberListModel>>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(Response<DataResponse<List<HomeNumberListModel>>> response) {
                                super.onSuccess(response);
                                // This branch hides the loading view on both outcomes before
                                // reporting the counts or the error.
                                mView.oHindingView();
                                mView.onNumStatisticsSuccessView(response.body().data);
                            }
                            @Override
                            public void onFailed(Response<DataResponse<List<HomeNumberListModel>>> response, String code, String message) {
                                mView.oHindingView();
                                mView.onHomeErrorView();
                                mView.errorView(code, message);
                            }
                        });
            }
        }
    }

    //获取班级信息
    @Override
    public void getClassInfo() {
        // Delegates to listGrades, which performs the whole grade-then-class sequence.
        listGrades();
    }

    /**
     * Fetches grades first and requests classes only after grades succeed. When both succeed,
     * onPracticeHomeSuccessView receives the class list and the grade list in one call. A grade
     * failure hides loading, calls errorView and never sends the class request.
     */
    public void listGrades() {
        String url1 = "https://api2.artpractice.example/school/stu/common/listGrades";
        OkGo.<DataResponse<List<GradeListInfoModel>>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<List<GradeListInfoModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<GradeListInfoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<GradeListInfoModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Held in an effectively final local so that the nested class callback can
                        // deliver it alongside the class list.
                        List<GradeListInfoModel> gradeListInfoModels = response.body().data;
                        String url1 = "https://api2.artpractice.example/school/stu/class/getClass";
                        // Tagged with PracticeInfoPresenter.this because a plain this here would
                        // refer to the enclosing JsonCallback, which would put the nested request
                        // under a different tag from the presenter's other requests.
                        OkGo.<DataResponse<List<HomeClassListInfoModel>>>post(url1)
                                .tag(PracticeInfoPresenter.this)
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new JsonCallback<DataResponse<List<HomeClassListInfoModel>>>() {
                                    @Override
                                    public void onStart(Request<DataResponse<List<HomeClassListInfoModel>>, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onSuccess(Response<DataResponse<List<HomeClassListInfoModel>>> response) {
                                        super.onSuccess(response);
                                        mView.oHindingView();
                                        mView.onPracticeHomeSuccessView(response.body().data, gradeListInfoModels);
                                    }

                                    // A class failure calls onHomeErrorView and errorView only;
                                    // the grades already fetched are not delivered to the view.
                                    @Override
                                    public void onFailed(Response<DataResponse<List<HomeClassListInfoModel>>> response, String code, String message) {
                                        mView.onHomeErrorView();
                                        mView.errorView(code, message);
                                    }
                                });
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<GradeListInfoModel>>> response, String code, String message) {
                        mView.oHindingView();
                        mView.errorView(code, message);
                    }
                });
    }

    @Override
    public void readClassCircleIdeaTopic(String classId) {
        // Sends classId and passes the returned integer straight to setShowUnread; the failure
        // handler is empty, so an error makes no view call.
        String url1 = "https://api2.artpractice.example/school/common/classCircle/readClassCircleIdeaTopic";
        OkGo.<DataResponse<Integer>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classId",classId)
                .execute(new JsonCallback<DataResponse<Integer>>() {
                    @Override
                    public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                        super.onStart(request);
                    }
                    @Override
                    public void onSuccess(Response<DataResponse<Integer>> response) {
                        super.onSuccess(response);
                        mView.setShowUnread(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Integer>> response, String code, String message) {
                    }
                });
    }

    //获取学生等级信息
    @Override
    public void getCreditLevel() {
        // No loading indicator is involved; the credit model goes to onStuCreditSuccessView, and a
        // failure goes straight to errorView.
        String url1 = "https://api2.artpractice.example/school/stu/credit/getCreditLevel";
        OkGo.<DataResponse<CreditLeveInfoModel>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<CreditLeveInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<CreditLeveInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<CreditLeveInfoModel>> response) {
                        super.onSuccess(response);
                        mView.onStuCreditSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<CreditLeveInfoModel>> response, String code, String message) {
                        mView.errorView(code, message);
                    }
                });
    }

    //创作作品数量
    @Override
    public void listStuCircle(int type) {
        // Requests a single row (page 1, size 1) filtered by type and reports only totalRow, so
        // the count shown is the server's total, not the size of the returned list. For example,
        // if the server holds 37 matching topics, the view receives 37 even though only one item
        // is fetched.
        String url1 = "https://api2.artpractice.example/school/stu/circle/listIdeaTopic";
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("type", type)
                .params("pageNo", 1)
                .params("pageSize", 1)
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.onQuestionSuccessView(response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String message) {
                        mView.errorView(code, message);
                    }
                });
    }

    //作品数量
    @Override
    public void listStuWorks(Integer viewStatus) {
        // Counts the same way as listStuCircle: one row is requested and totalRow is passed to
        // onWorksSuccessView; here the paging values go as strings and viewStatus as the Integer
        // given.
        String url1 = "https://api2.artpractice.example/school/stu/circle/listStuWorks2";
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", "1")
                .params("pageSize", "1")
                .params("viewStatus",viewStatus)
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.onWorksSuccessView(response.body().totalRow);
                    }

                    // A failed works count makes no view call.
                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String message) {

                    }
                });
    }

    @Override
    public void studyTime() {
        // A successful result goes to onStudyTimeSuccessView; on failure the only view call is
        // oHindingView, and no errorView is raised.
        String url1= "https://api2.artpractice.example/bag/stu/report/studyTime";
        OkGo.<DataResponse<StudyTimeInfoModel>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<StudyTimeInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<StudyTimeInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<StudyTimeInfoModel>> response) {
                        //请求成功数据的回调
                        super.onSuccess(response);
                        mView.onStudyTimeSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<StudyTimeInfoModel>> response, String code, String message) {

                        mView.oHindingView();
                    }
                });
    }

    @Override
    public void queryBannerList() {
        // The banner filters are fixed (module type banners, applied to app_pra, status valid);
        // the list goes to onBannerSuccessView, and loading is hidden on both outcomes.
        String url1= "https://api2.artpractice.example/sysconfig/homeConfig/listPraBanner";
        OkGo.<DataResponse<List<PracticeHomeBannerModel>>>post(url1)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("moduleType","banners")
                .params("applyTo","app_pra")
                .params("status","valid")
                .execute(new JsonCallback<DataResponse<List<PracticeHomeBannerModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<PracticeHomeBannerModel>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<PracticeHomeBannerModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onBannerSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<PracticeHomeBannerModel>>> response, String code, String message) {
                        mView.oHindingView();
                        mView.errorView(code, message);
                    }
                });
    }
}
