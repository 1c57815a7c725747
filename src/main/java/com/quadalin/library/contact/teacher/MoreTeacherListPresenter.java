/*
 * Fetches one page of teachers for the logged-in student's professional type and hands it to the
 * view. moreTeacher posts pageNo and pageSize with caching off, so each call goes to the network.
 * The callback reports back through mView and passes isLoadMore through, so the view can tell a
 * first load from an extra page.
 */
package com.quadalin.library.contact.teacher;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.teacher.contact.MoreTeacherListContact;
import com.quadalin.library.model.TeacherModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class MoreTeacherListPresenter extends BasePresenter<MoreTeacherListContact.View> implements MoreTeacherListContact.Presenter{

    public MoreTeacherListPresenter(MoreTeacherListContact.View view) {
        super(view);
    }

    @Override
    public void moreTeacher(boolean isLoadMore,int pageNo, int pageSize) {
        // The request is tagged with this presenter, so it can be cancelled by that tag.
        OkGo.<DataResponse<List<TeacherModel>>>post("http://api.curriculum.example/school/stu/teacher/pagedTeacher")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .params("professionalId", LoginUserInfo.getInstance().getStudentType())
                .execute(new JsonCallback<DataResponse<List<TeacherModel>>>() {


                    @Override
                    public void onStart(Request<DataResponse<List<TeacherModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Only a first load shows the loading view; loading further pages does
                        // not.
                        if (!isLoadMore)
                            mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<TeacherModel>>> response) {
                        super.onSuccess(response);
                        // The loading view is hidden on success and on failure alike, even when
                        // isLoadMore meant it was never shown.
                        mView.oHindingView();
                        // totalRow is read from the same response body as the page data, so the
                        // view gets both in one call.
                        mView.onMoreTeacherSuccessView(response.body().data,isLoadMore,response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<TeacherModel>>> response, String failUrl,String errorMsg) {
                        mView.oHindingView();
                        // isLoadMore is passed back with the error, so the view knows which kind
                        // of request failed.
                        mView.onMoreTeacherErrorView(isLoadMore,errorMsg);
                    }

                });
    }
}
