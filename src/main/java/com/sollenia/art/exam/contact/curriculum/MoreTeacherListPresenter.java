/*
 * Fetches one page of teachers from the pagedTeacher endpoint and passes it to a
 * MoreTeacherListContact.View. moreTeacher posts the page number and page size together with a
 * professionalId. That id is read from the LoginUserInfo singleton each time a request is built,
 * so it reflects the state at call time. The anonymous JsonCallback shows the loading view only
 * for a first load and calls oHindingView on both success and failure. It hands the list and
 * totalRow, or the error message, to the view along with the unchanged isLoadMore flag.
 */
package com.sollenia.art.exam.contact.curriculum;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.model.TeacherModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.curriculum.contacts.MoreTeacherListContact;

import java.util.List;

public class MoreTeacherListPresenter extends BasePresenter<MoreTeacherListContact.View> implements MoreTeacherListContact.Presenter {
    public MoreTeacherListPresenter(MoreTeacherListContact.View view) {
        super(view);
    }

    @Override
    public void moreTeacher(final boolean isLoadMore, int pageNo, int pageSize) {
        // The request is tagged with this presenter so OkGo can cancel it by tag. NO_CACHE forces
        // a network fetch on every call.
        OkGo.<DataResponse<List<TeacherModel>>>post("https://api.example/school/stu/teacher/pagedTeacher")
                .tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("professionalId", LoginUserInfo.getInstance().getStudentType())
                .execute(new JsonCallback<DataResponse<List<TeacherModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<TeacherModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // For example, a call with isLoadMore false for page 1 shows the loading
                        // view, while isLoadMore true for page 3 does not.
                        if (!isLoadMore){
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<TeacherModel>>> response) {
                        super.onSuccess(response);
                        DataResponse<List<TeacherModel>> dataResponse = response.body();
                        mView.oHindingView();
                        mView.onMoreTeacherSuccessView(dataResponse.data,isLoadMore,dataResponse.totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<TeacherModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // onFailed does not call super and goes straight to the view with the
                        // server's error message.
                        mView.onMoreTeacherErrorView(isLoadMore,errorMsg);
                    }
                });
    }
}
