/*
 * Runs the class circle detail screen's server calls: it pages posts for a class, deletes a post,
 * posts a reply to a topic and toggles a like, each with one OkGo POST to the exam service. Each
 * request is tagged with this presenter and bypasses the cache. Each callback shows the view's
 * loading state on start, except when loading more, and hides it before reporting success or
 * failure. Replies and likes change the passed AllCircleTypeModel in place on success, then give
 * the view only the adapter position. The caller must therefore pass the same model object the
 * list displays.
 */
package com.sollenia.art.exam.contact.present;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.MsgReplyToModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.ClassCircleInfoContact;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//班级学生圈的详细页面
public class ClassCircleInfoPresenter extends BasePresenter<ClassCircleInfoContact.View> implements ClassCircleInfoContact.Presenter {

    /**
     * Hands the view to BasePresenter; the callbacks below call it as mView.
     */
    public ClassCircleInfoPresenter(ClassCircleInfoContact.View mView) {
        super(mView);
    }

    @Override
    public void listClassCircle(final boolean isLoadMore, final String classId, final int pageNo, int pageSize) {
        // Page number and size go as string form parameters, so pageNo 2 and pageSize 10 are sent
        // as "2" and "10".
        String mUrl = "http://api.exam-service.example/school/common/classCircle/listCircleIdeaTopic";
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post(mUrl)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classId", classId)
                .params("pageNo", pageNo + "")
                .params("pageSize", pageSize + "")
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // A load-more fetch skips the full loading view so the rows already shown
                        // stay on screen; a first load or refresh shows it.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The view gets the page data together with isLoadMore and the server's
                        // totalRow, leaving it to decide whether to append or replace.
                        mView.onlistClasssSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        // Failure also carries isLoadMore, so the view can tell a failed extra
                        // page from a failed first load.
                        mView.onlistClasssErrorView(isLoadMore, errorMessage);
                    }
                });
    }

    @Override
    public void deleteArtCirclePost(final String id, final int type) {
        // The post id goes under the form key "Id" and type as a string; both are handed back to
        // onDelSuccess, since the response body is not read.
        OkGo.<DataResponse<String>>post("http://api.exam-service.example/school/stu/circle/deleteArtCirclePost")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("Id", id)
                .params("type", type + "")
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onDelSuccess(id, type);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }


    @Override
    public void IdeaChatMsg(final AllCircleTypeModel moment, final int layoutPosition, final String id, final String content, final String imageUrls, final String type
            , final String authorName, final String authorId, final JSONObject replyTo, final String mark, boolean isTeacher) {
        // With org.json, putting a null value removes the key, so a null replyTo or mark is left
        // out of the body rather than sent as null.
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("topicId", id);//话题id
            mJSONObject.put("content", content);//内容
            mJSONObject.put("imageUrls", imageUrls);//图片
            mJSONObject.put("type", type);
            mJSONObject.put("authorName", authorName);//账号名称
            mJSONObject.put("authorId", authorId);//用户id
            mJSONObject.put("replyTo", replyTo);//回复对象
            mJSONObject.put("mark", mark); //回复对象的名称
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mJsonUrl;
        // Teachers and students post to different endpoints with the same body.
        if (isTeacher) {
            mJsonUrl = "http://api.exam-service.example/school/teacher/circle/postIdeaChatMsg";
        } else {
            mJsonUrl = "http://api.exam-service.example/school/stu/circle/postIdeaChatMsg";
        }
        // The body is sent as raw UTF-8 JSON through upRequestBody, not as form parameters like
        // the list and delete calls.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(mJSONObject));
        OkGo.<DataResponse<String>>post(mJsonUrl)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(requestBody)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        // The response data is not read, so a local reply record is built from the
                        // values just sent and appended to the moment, letting the row show the
                        // reply without a reload.
                        MsgListTopicModel mNoFashionableModelData = new MsgListTopicModel();
                        mNoFashionableModelData.setAuthorId(authorId);
                        mNoFashionableModelData.setAuthorName(authorName);
                        mNoFashionableModelData.setContent(content);
                        mNoFashionableModelData.setTopicId(id);
                        mNoFashionableModelData.setMark(mark);
                        mNoFashionableModelData.setContent(content);
                        // replyTo is turned back into a MsgReplyToModel by passing its JSON text
                        // through Gson; a top-level reply has none and keeps no reply target.
                        if (replyTo != null) {
                            mNoFashionableModelData.setReplyTo(new Gson().fromJson(String.valueOf(replyTo), MsgReplyToModel.class));
                        }
                        moment.addDiscuss(mNoFashionableModelData);
                        mView.oHindingView();
                        // The view gets only the row position; the new reply lives in the moment
                        // object it already holds.
                        mView.onIdeaChatMsgSuccessView(layoutPosition);

                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void momentLike(final AllCircleTypeModel itemList, final int layoutPosition) {
        // A topic takes precedence over works: the body gets type 2 with the topic's id and
        // author, otherwise type 1 with the works' id and author, and if neither is set the body
        // goes out as an empty object.
        JSONObject mJSONObject = new JSONObject();
        try {
            if (itemList.getTopic() != null) {
                mJSONObject.put("type", 2);
                mJSONObject.put("likeToId", itemList.getTopic().getId());//数据id
                mJSONObject.put("authorId", itemList.getTopic().getAuthorId());//用户的id
            } else if (itemList.getWorks() != null) {
                mJSONObject.put("type", 1);//1:表示就是作品
                mJSONObject.put("likeToId", itemList.getWorks().getId());//数据id
                mJSONObject.put("authorId", itemList.getWorks().getAuthorId());//用户的id
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One endpoint serves both liking and unliking; the action field of the response says
        // which happened.
        String mUrl = "http://api.exam-service.example/school/stu/circle/postArtCircleLike";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(mJSONObject));
        OkGo.<DataResponse<OperationSueecssModel>>post(mUrl)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(requestBody)
                .execute(new JsonCallback<DataResponse<OperationSueecssModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<OperationSueecssModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<OperationSueecssModel>> response) {
                        super.onSuccess(response);
                        AllCircleTypeModel.LikersModel mLikersModel = new AllCircleTypeModel.LikersModel();
                        // On "add" the current login user's id and name are appended as a liker;
                        // on "del" delLike is given that user id; any other action leaves the
                        // likers unchanged but still reports success.
                        if (response.body().data.getAction().equals("add")) {
                            mLikersModel.setAuthorId(LoginUserInfo.getInstance().getUserId());
                            mLikersModel.setAuthorName(LoginUserInfo.getInstance().getUseName());
                            itemList.addLike(mLikersModel);
                        } else if (response.body().data.getAction().equals("del")) {
                            itemList.delLike(LoginUserInfo.getInstance().getUserId());
                        }
                        mView.oHindingView();
                        // The view gets the server's operation result together with the row
                        // position to redraw.
                        mView.onLikeSuccessView(response.body().data, layoutPosition);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OperationSueecssModel>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }
}
