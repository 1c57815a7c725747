/*
 * Drives the circle's like-list screen. Each public method sends one uncached POST through OkGo,
 * tagged with this presenter, and reports the result to the view kept by the base presenter. Every
 * call shows the loading view in onStart, except later pages of the like list. Both onSuccess and
 * onFailed hide it before calling a result or error method on the view. Paging and deletion send
 * form fields, while liking and commenting send a JSON body. On success, liking and commenting
 * update the passed AllCircleTypeModel in place, so the view only needs the row position to
 * refresh.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.present.contacts.PraiseInfoContact;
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

public class PraiseInfoPresenter extends BasePresenter<PraiseInfoContact.View> implements PraiseInfoContact.Presenter {

    public PraiseInfoPresenter(PraiseInfoContact.View mView) {
        super(mView);
    }

    /**
     * 点赞列表
     */
    @Override
    public void artCircleLike(final boolean isLoadMore, final int pageIndex, final int pageCount) {
        // Page number and size go as string form fields, e.g. pageIndex 2 and pageCount 10 give
        // pageNo=2 and pageSize=10; tag(this) lets OkGo cancel all of this presenter's requests by
        // one tag.
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post("http://api.example/school/stu/circle/pagedArtCircleLike").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageIndex + "", new boolean[0])
                .params("pageSize", pageCount + "", new boolean[0])
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Only the first page brings up the loading view, so a load-more request
                        // while scrolling does not cover a list already shown.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Passes the page data, the isLoadMore flag captured when the call was
                        // made, and the server's totalRow together to the view.
                        mView.onArtCircleLikeSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        // The failure callback also receives isLoadMore, so a failed later page
                        // can be handled apart from a failed first load.
                        mView.onArtCircleLikeErrorView(isLoadMore, msg);
                    }
                });
    }

    /**
     * 删除
     *
     * @param Id   主题idea id或者作品id
     * @param type 1：作品 2：主题
     */
    @Override
    public void deleteArtCirclePost(final String Id, final int type) {
        // Id and type go as form fields; type uses the same codes as the like body below, 1 for a
        // work and 2 for a topic.
        OkGo.<DataResponse<String>>post("http://api.example/school/stu/circle/deleteArtCirclePost").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("Id", Id, new boolean[0])
                .params("type", type + "", new boolean[0])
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
                        // Id and type are echoed from the call arguments, not read from the
                        // response, so the view can locate the removed item.
                        mView.onDelSuccess(Id, type);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * 点赞
     *
     * @param layoutPosition item position
     */
    @Override
    public void momentLike(final AllCircleTypeModel itemList, final int layoutPosition) {
        // The topic is checked first, so an item with both a topic and a work is liked as a topic
        // (type 2); an item with neither sends an empty JSON object.
        final JSONObject likeJsonObject = new JSONObject();
        try {
            if (itemList.getTopic() != null) {
                likeJsonObject.put("type", 2);
                likeJsonObject.put("likeToId", itemList.getTopic().getId());
                likeJsonObject.put("authorId", itemList.getTopic().getAuthorId());
            } else if (itemList.getWorks() != null) {
                likeJsonObject.put("type", 1);
                likeJsonObject.put("likeToId", itemList.getWorks().getId());
                likeJsonObject.put("authorId", itemList.getWorks().getAuthorId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody likeRequstBody = RequestBody.create(JSON, String.valueOf(likeJsonObject));

        OkGo.<DataResponse<OperationSueecssModel>>post("http://api.example/school/stu/circle/postArtCircleLike").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(likeRequstBody)
                .execute(new JsonCallback<DataResponse<OperationSueecssModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<OperationSueecssModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<OperationSueecssModel>> response) {
                        super.onSuccess(response);
                        AllCircleTypeModel.LikersModel offersDTO = new AllCircleTypeModel.LikersModel();
                        // The server returns the resulting action, so this one endpoint toggles
                        // the like: "add" appends a liker built from the logged-in user, "del"
                        // removes the current user's entry by user id, and any other action leaves
                        // the item unchanged.
                        if (response.body().data.getAction().equals("add")) {
                            offersDTO.setAuthorId(LoginUserInfo.getInstance().getUserId());
                            offersDTO.setAuthorName(LoginUserInfo.getInstance().getUseName());
                            itemList.addLike(offersDTO);
                        } else if (response.body().data.getAction().equals("del")) {
                            String name = LoginUserInfo.getInstance().getUserId();
                            itemList.delLike(name);
                        }
                        // The model is changed before the view is told, so refreshing
                        // layoutPosition shows the new liker list.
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

    /**
     * 评论
     *
     * @param topicId    消息主题ID
     * @param content    消息内容
     * @param imageUrls  图片集合
     * @param type       发送消息类型
     * @param authorName 消息作者姓名
     * @param authorId   消息作者ID
     * @param replyTo    回复的人的实体
     * @param mark       评论标识
     */
    @Override
    public void IdeaChatMsg(final AllCircleTypeModel moment, final int layoutPosition, final String topicId, final String content, final String imageUrls,
                            final String type, final String authorName, final String authorId, final JSONObject replyTo, final String mark, boolean isTeacher) {
        // With org.json, putting a null value removes the key, so a null replyTo, imageUrls or
        // other argument is left out of the body rather than sent as null.
        final JSONObject commentJson = new JSONObject();
        try {
            commentJson.put("topicId", topicId);
            commentJson.put("content", content);
            commentJson.put("imageUrls", imageUrls);
            commentJson.put("type", type);
            commentJson.put("authorName", authorName);
            commentJson.put("authorId", authorId);
            commentJson.put("replyTo", replyTo);
            commentJson.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody commentRequstBody = RequestBody.create(JSON, String.valueOf(commentJson));

        String commentUrl;
        // Teachers and students post to different endpoints with the same body.
        if (isTeacher){
            commentUrl = "http://api.example/school/teacher/circle/postIdeaChatMsg";
        }else {
            commentUrl = "http://api.example/school/stu/circle/postIdeaChatMsg";
        }
        OkGo.<DataResponse<String>>post(commentUrl).tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(commentRequstBody)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        // The new comment is rebuilt from the call's own arguments, since the
                        // String payload of the response is not read, and is appended to the
                        // moment so the row can refresh without reloading.
                        MsgListTopicModel msgListTopicModel = new MsgListTopicModel();
                        msgListTopicModel.setAuthorId(authorId);
                        msgListTopicModel.setAuthorName(authorName);
                        msgListTopicModel.setContent(content);
                        msgListTopicModel.setTopicId(topicId);
                        msgListTopicModel.setMark(mark);
                        msgListTopicModel.setContent(content);
                        if (replyTo != null) {
                            // replyTo is converted from org.json to MsgReplyToModel by passing its
                            // JSON text through Gson.
                            msgListTopicModel.setReplyTo(new Gson().fromJson(String.valueOf(replyTo), MsgReplyToModel.class));
                        }
                        moment.addDiscuss(msgListTopicModel);
                        mView.oHindingView();
                        mView.onIdeaChatMsgSuccessView(layoutPosition);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }
}
