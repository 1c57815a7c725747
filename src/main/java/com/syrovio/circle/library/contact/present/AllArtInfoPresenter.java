/*
 * Sends the circle screen's network requests through OkGo and relays the results to the view. Each
 * method builds a POST, either as form params or as a JSON body, tags it with this presenter and
 * turns caching off. Most show a loading indicator in onStart and hide it in both onSuccess and
 * onFailed. The comment and like calls also change the AllCircleTypeModel passed in before handing
 * the view a row position. The view therefore only has to redraw that row, not reload the list.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.NetConstants;
import com.syrovio.circle.library.contact.present.contacts.AllArtInfoInfoContact;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.MsgReplyToModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.model.WorkRankListModel;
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

public class AllArtInfoPresenter extends BasePresenter<AllArtInfoInfoContact.View> implements AllArtInfoInfoContact.Presenter {


    /**
     * The view is passed up to BasePresenter. The callbacks below reach it through the inherited
     * mView field.
     */
    public AllArtInfoPresenter(AllArtInfoInfoContact.View mView) {
        super(mView);
    }

    /**
     * 今日悦画实时排行
     */
    @Override
    public void stuWorksRank() {
        // tag(this) lets every request from this presenter be cancelled together by tag. This call
        // shows no loading indicator, and its failure goes to the shared errorView.
        OkGo.<DataResponse<List<WorkRankListModel>>>post(NetConstants.WORKS_RANK_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<List<WorkRankListModel>>>() {

                    @Override
                    public void onStart(Request<DataResponse<List<WorkRankListModel>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<WorkRankListModel>>> response) {
                        super.onSuccess(response);
                        mView.onWorksRankSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<WorkRankListModel>>> response, String errorCode, String errorMsg) {
                        mView.errorView(errorCode, errorMsg);
                    }
                });

    }

    @Override
    public void listStuWorks(String authorId, boolean isLoadMore, int mCurrentCounter, int mPageSize, Integer type) {
        // Sends paging as form params: pageNo comes from mCurrentCounter and pageSize from
        // mPageSize, both sent as strings.
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post(NetConstants.ALL_LIST_WORKS_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("authorId", authorId)
                .params("pageNo", mCurrentCounter + "")
                .params("pageSize", mPageSize + "")
                .params("viewStatus", type)//查看状态
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {

                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The full-screen loader is shown only for a first or refreshed page.
                        // Loading more relies on the list's own footer. The loader is still hidden
                        // on every outcome.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // totalRow from the response is handed over with the page, so the view
                        // gets the server's total count.
                        mView.onListStuWorksSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // Unlike the other methods, failure goes to a list-specific callback with
                        // isLoadMore. This lets the view treat a failed extra page differently
                        // from a failed first load.
                        mView.onListStuWorksErrorView(isLoadMore, errorMsg);
                    }
                });
    }

    /**
     * 删除作品
     */
    @Override
    public void deleteArtCirclePost(final String id, final int type, final String dataType) {
        // The id is sent under the key "Id" with a capital I. dataType is never sent; it is only
        // handed back to onDelSuccess together with id and type.
        OkGo.<DataResponse<String>>post(NetConstants.DELECT_CIRCLE_URL)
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
                        mView.onDelSuccess(id, type, dataType);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 意见评论
     */
    @Override
    public void IdeaChatMsg(final AllCircleTypeModel moment, final int layoutPosition, final String id, final String content, final String imageUrls, final String type, final String authorName, final String authorId, final JSONObject replyItemList, final String mark,boolean isTeacher) {

        // The comment is sent as a JSON body, not form params. With org.json, putting a null value
        // removes the key. So a null replyItemList leaves replyTo out of the body entirely.
        JSONObject json = new JSONObject();
        try {
            json.put("topicId", id);
            json.put("content", content);
            json.put("imageUrls", imageUrls);
            json.put("type", type);//发布类型
            json.put("authorName", authorName);
            json.put("authorId", authorId);
            json.put("replyTo", replyItemList);
            json.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf renders the JSONObject as its JSON text, which becomes the UTF-8 body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        // isTeacher only picks the endpoint. The body is the same for both roles.
        OkGo.<DataResponse<String>>post(isTeacher?NetConstants.TEACHER_IDEA_CHAT_MSG_URL:NetConstants.IDEA_CHAT_MSG_URL)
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

                        // On success the new comment is rebuilt locally from the arguments, not
                        // read from the response. imageUrls and type are not copied into it.
                        MsgListTopicModel item = new MsgListTopicModel();
                        item.setAuthorId(authorId);
                        item.setAuthorName(authorName);
                        item.setContent(content);
                        item.setTopicId(id);
                        item.setMark(mark);
                        item.setContent(content);
                        if (replyItemList != null) {
                            // The reply target is round-tripped through its JSON text so Gson can
                            // map it onto MsgReplyToModel.
                            MsgReplyToModel replyToModel = new Gson().fromJson(String.valueOf(replyItemList), MsgReplyToModel.class);
                            item.setReplyTo(replyToModel);
                        }
                        // The model is updated before the view is told, so redrawing row
                        // layoutPosition already shows the new comment.
                        moment.addDiscuss(item);

                        mView.oHindingView();
                        mView.onIdeaChatMsgSuccessView(layoutPosition);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 课堂圈点赞接口
     */
    @Override
    public void momentLike(final AllCircleTypeModel itemList, final int layoutPosition) {
        // The like request carries a topic or a works item, never both. Topic wins when both are
        // present: it sends type 2 with the topic's id and author, while works sends type 1. If
        // neither is set, the body is just "{}".
        JSONObject json = new JSONObject();
        try {
            if (itemList.getTopic() != null) {
                json.put("type", 2);
                json.put("likeToId", itemList.getTopic().getId());
                json.put("authorId", itemList.getTopic().getAuthorId());
            } else if (itemList.getWorks() != null) {
                json.put("type", 1);
                json.put("likeToId", itemList.getWorks().getId());
                json.put("authorId", itemList.getWorks().getAuthorId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        OkGo.<DataResponse<OperationSueecssModel>>post(NetConstants.ART_LIKE_URL)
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

                        AllCircleTypeModel.LikersModel item = new AllCircleTypeModel.LikersModel();
                        // The server reports whether the like was added or removed. With action
                        // "add", the current user is appended to the model's likers. With "del",
                        // that user is removed by user id. Any other action leaves the likers
                        // unchanged, but the view is still notified.
                        if (response.body().data.getAction().equals("add")) {//add/ del
                            item.setAuthorId(LoginUserInfo.getInstance().getUserId());
                            item.setAuthorName(LoginUserInfo.getInstance().getUseName());
                            itemList.addLike(item);
                        } else if (response.body().data.getAction().equals("del")) {
                            itemList.delLike(LoginUserInfo.getInstance().getUserId());
                        }
                        mView.oHindingView();
                        // The view receives the server result and the row position so it can
                        // redraw only that item.
                        mView.onLikeSuccessView(response.body().data, layoutPosition);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OperationSueecssModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }
}
