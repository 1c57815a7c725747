/*
 * Requests pages of teachers filtered by the logged-in user's student type and passes each page to
 * the bound view. It makes one tagged, uncached POST. Its callbacks show a loading view only when
 * a first page is requested and hide it afterwards. They then report either the list with its
 * total row count or the error message, each with the load-more flag.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.present.contacts.MoreTeacherListContact;
import com.syrovio.circle.library.model.TeacherModel;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class MoreTeacherListPresenter extends BasePresenter<MoreTeacherListContact.View> implements MoreTeacherListContact.Presenter {
    public MoreTeacherListPresenter(MoreTeacherListContact.View mView) {
        super(mView);
    }

    @Override
    public void moreTeacher(final boolean isLoadMore, int pageNo, int pageSize) {
        OkGo.<DataResponse<List<TeacherModel>>>post("http://api.school.example/school/stu/teacher/pagedTeacher")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("professionalId", LoginUserInfo.getInstance().getStudentType())//特长id
                .execute(new JsonCallback<DataResponse<List<TeacherModel>>>() {

                    @Override
                    public void onStart(Request<DataResponse<List<TeacherModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Skipped for load-more so the list already on screen stays visible.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<TeacherModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onMoreTeacherSuccessView(response.body().data, isLoadMore, response.body().totalRow);

                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<TeacherModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.onMoreTeacherErrorView(isLoadMore,msg);

                    }

                });
    }
}
