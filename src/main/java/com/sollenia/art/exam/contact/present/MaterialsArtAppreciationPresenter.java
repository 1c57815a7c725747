/*
 * Loads pages of art-appreciation resources for the materials screen and records when a student
 * opens one. queryQuestionsArt forwards the paging and filter values as form fields. It hands back
 * to the view the list, the load-more flag and the server's total row count. queryDetailArt posts
 * a JSON body marking which kind of content was read and, on success, calls addNumSuccess on the
 * view.
 */
package com.sollenia.art.exam.contact.present;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.MaterialsArtAppreciationContact;
import com.test.questions.library.model.ArtListInfoModel;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialsArtAppreciationPresenter extends BasePresenter<MaterialsArtAppreciationContact.View> implements MaterialsArtAppreciationContact.Presenter {

    public MaterialsArtAppreciationPresenter(MaterialsArtAppreciationContact.View rootView) {
        super(rootView);
    }

    /**
     * Every paging and filter value is a string and is sent unchanged as a form field. The two
     * boolean flags are final because the callback reads them.
     */
    @Override
    public void queryQuestionsArt(final boolean isLoadMore, String pageNo, String pageSize, String tagId, String srcYear, String srcProvince, String srcExamType,
                                  String srcSchool, String type, final boolean isLoding) {
        PostRequest<DataResponse<List<ArtListInfoModel>>> request = OkGo.<DataResponse<List<ArtListInfoModel>>>post("http://api.artexam.example/bag/stu/qabank/pagedStuArtResources")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("tagId", tagId)
                .params("srcYear", srcYear)
                .params("srcProvince", srcProvince)
                .params("srcExamType", srcExamType)
                .params("srcSchool", srcSchool)
                .params("type", type);
        request.execute(new JsonCallback<DataResponse<List<ArtListInfoModel>>>() {
            @Override
            public void onStart(Request<DataResponse<List<ArtListInfoModel>>, ? extends Request> request) {
                super.onStart(request);
                // The loading view appears only for a first-page load with isLoding set; a
                // load-more never shows it. Both outcomes still call oHindingView.
                if (!isLoadMore && isLoding) {
                    mView.onLoadingView();
                }
            }

            @Override
            public void onSuccess(Response<DataResponse<List<ArtListInfoModel>>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // totalRow is taken from the response envelope next to the page data.
                mView.onListStuWorksSuccessView(response.body().data, isLoadMore, response.body().totalRow);
            }

            @Override
            public void onFailed(Response<DataResponse<List<ArtListInfoModel>>> response, String code, String message) {
                mView.oHindingView();
                // Failures go to a list-specific error call rather than errorView. The load-more
                // flag is passed along so the view knows which kind of load failed.
                mView.onListStuWorksErrorView(isLoadMore, message);
            }
        });
    }

    /**
     * Records a read of an art resource; the read flag set depends on type
     * ("voice", "video", otherwise text).
     *
     * @param type
     */
    @Override
    public void queryDetailArt(String type, String resourceId, boolean flag) {
        // Exactly one of the three read flags is "1". For example, type "video" sends textRead 0,
        // audioRead 0 and videoRead 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("artResourceId", resourceId);
            if (type.equals("voice")) {//语音
                jsonObject.put("textRead", "0");//文本
                jsonObject.put("audioRead", "1");//声音
                jsonObject.put("videoRead", "0");//视频
            } else if (type.equals("video")) {//视频
                jsonObject.put("textRead", "0");//文本
                jsonObject.put("audioRead", "0");//声音
                jsonObject.put("videoRead", "1");//视频
            } else {//图文
                jsonObject.put("textRead", "1");//文本
                jsonObject.put("audioRead", "0");//声音
                jsonObject.put("videoRead", "0");//视频
            }
        } catch (JSONException e) {
            // The request is still sent even if building fails, with whatever fields were added
            // before the exception.
            e.printStackTrace();
        }
        // Sent as a raw JSON body through upRequestBody, not as form fields like the page query.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
        PostRequest<DataResponse<Void>> request = OkGo.<DataResponse<Void>>post("http://api.artexam.example/bag/stu/class/addOrEditResourceRecord")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body);
        request.execute(new JsonCallback<DataResponse<Void>>() {
            @Override
            public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<Void>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // A successful record hides the loading view and then signals addNumSuccess.
                mView.addNumSuccess();
            }

            @Override
            public void onFailed(Response<DataResponse<Void>> response, String code, String message) {
                // A failed record only hides the loading view, and no error reaches the user.
                mView.oHindingView();
            }
        });
    }
}
