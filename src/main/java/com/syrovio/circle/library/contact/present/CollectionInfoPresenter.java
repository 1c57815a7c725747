/*
 * Sends the art-circle collection requests through OkGo and reports each outcome to the bound
 * view. Each public method builds one POST, tags it with this presenter and skips the cache. Its
 * callback shows the loading view on start, hides it on both success and failure, then calls a
 * result method on the view. Posting a comment and liking also change the AllCircleTypeModel
 * passed in, so the item the view already holds is updated before the view is told which position
 * to refresh.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.present.contacts.CollectionInfoContact;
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

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mView is held by BasePresenter from the constructor and receives every callback below.
 */
public class CollectionInfoPresenter extends BasePresenter<CollectionInfoContact.View> implements CollectionInfoContact.Presenter {


    public CollectionInfoPresenter(CollectionInfoContact.View mView) {
        super(mView);
    }

    @Override
    public void artCollectLike(final boolean isLoadMore, int pageNo, int pageSize) {
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post("http://api.school.example/school/stu/circle/pagedArtCircleCollect")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo + "")
                .params("pageSize", pageSize + "")
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The page data, the isLoadMore flag and the server's total row count
                        // reach the view together.
                        mView.onArtCircleCollectSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        // Failure also carries isLoadMore, so a failed first load can be told
                        // apart from a failed next page.
                        mView.onArtCircleCollectErrorView(isLoadMore, msg);
                    }
                });
    }

    @Override
    public void deleteArtCirclePost(final String id, final int type) {
        OkGo.<DataResponse<String>>post("http://api.school.example/school/stu/circle/deleteArtCirclePost")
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
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    @Override
    public void IdeaChatMsg(final AllCircleTypeModel moment, final int position, final String id, final String content, String imageUrls, String type, final String authorName, final String authorId, JSONObject replyTo, final String mark, boolean isTeacher) {
        // org.json drops a key whose value is null, so a missing replyTo or mark is left out of
        // the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", id);
            jsonObject.put("content", content);
            jsonObject.put("imageUrls", imageUrls);
            jsonObject.put("type", type);
            jsonObject.put("authorName", authorName);
            jsonObject.put("authorId", authorId);
            jsonObject.put("replyTo", replyTo);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text goes out as the raw request body with a UTF-8 JSON content type, not as
        // form parameters.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
        OkGo.<DataResponse<String>>post(isTeacher?"http://api.school.example/school/teacher/circle/postIdeaChatMsg":"http://api.school.example/school/stu/circle/postIdeaChatMsg").tag(this).cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        // The local comment is built from the values that were sent, not from the
                        // response, so it has no image URLs or type.
                        MsgListTopicModel model = new MsgListTopicModel();
                        model.setAuthorId(authorId);
                        model.setAuthorName(authorName);
                        model.setContent(content);
                        model.setTopicId(id);
                        model.setMark(mark);
                        model.setContent(content);
                        if (replyTo != null) {
                            // replyTo is turned back into JSON text so Gson can map it onto
                            // MsgReplyToModel.
                            MsgReplyToModel replyToModel = new Gson().fromJson(replyTo.toString(), MsgReplyToModel.class);
                            model.setReplyTo(replyToModel);
                        }
                        // Changing moment first lets the view refresh only the row at position.
                        moment.addDiscuss(model);
                        mView.oHindingView();
                        mView.onIdeaChatMsgSuccessView(position);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }

                });
    }

    @Override
    public void momentLike(final AllCircleTypeModel itemList, int layoutPosition) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (itemList.getTopic() != null) {
                jsonObject.put("type", 2);
                jsonObject.put("likeToId", itemList.getTopic().getId());
                jsonObject.put("authorId", itemList.getTopic().getAuthorId());
            } else if (itemList.getWorks() != null) {
                jsonObject.put("type", 1);
                jsonObject.put("likeToId", itemList.getWorks().getId());
                jsonObject.put("authorId", itemList.getWorks().getAuthorId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
        OkGo.<DataResponse<OperationSueecssModel>>post("http://api.school.example/school/stu/circle/postArtCircleLike")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<OperationSueecssModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<OperationSueecssModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<OperationSueecssModel>> response) {
                        super.onSuccess(response);
                        AllCircleTypeModel.LikersModel likersModel = new AllCircleTypeModel.LikersModel();
                        // The server reports which way the toggle went. "add" appends the current
                        // user as a liker, and "del" removes the liker with the current user's id.
                        // Any other action leaves the item unchanged, but the view is still
                        // notified with the position.
                        if (response.body().data.getAction().equals("add")) {
                            likersModel.setAuthorId(LoginUserInfo.getInstance().getUserId());
                            likersModel.setAuthorName(LoginUserInfo.getInstance().getUseName());
                            itemList.addLike(likersModel);
                        } else if (response.body().data.getAction().equals("del")) {
                            itemList.delLike(LoginUserInfo.getInstance().getUserId());
                        }
                        mView.oHindingView();
                        mView.onLikeSuccessView(response.body().data, layoutPosition);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OperationSueecssModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }

                });
    }
}
