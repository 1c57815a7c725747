/*
 * Loads the course home configuration as a list of CurriculumHomeModel entries from a settings
 * endpoint and passes it to the view. A loading view is shown while the request runs and cleared
 * when it ends either way.
 */
package com.sollenia.art.exam.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.curriculum.contacts.CurriculumHomeContact;
import com.sollenia.art.exam.model.curriculun.CurriculumHomeModel;

import java.util.List;

public class CurriculumHomePresenter extends BasePresenter<CurriculumHomeContact.View> implements CurriculumHomeContact.Presenter {
    public CurriculumHomePresenter(CurriculumHomeContact.View view) {
        super(view);
    }

    /**
     * This takes no arguments. Each call sends moduleType as an empty string and applyTo as
     * c_index, so every call asks for the same configuration set.
     */
    @Override
    public void curriculumHome() {
        OkGo.<DataResponse<List<CurriculumHomeModel>>>post("http://api.example/sysconfig/homeConfig/queryConfigList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("moduleType", "")
                .params("applyTo", "c_index")
                .execute(new JsonCallback<DataResponse<List<CurriculumHomeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CurriculumHomeModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CurriculumHomeModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The whole data list goes to the view unchanged, with no sorting or
                        // filtering here.
                        mView.onCurriculumHomeSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CurriculumHomeModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // A failure calls two view hooks in order: errorCourse first, then
                        // errorView with the code and message. Both run after oHindingView has
                        // cleared the loading state.
                        mView.errorCourse();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }
}
