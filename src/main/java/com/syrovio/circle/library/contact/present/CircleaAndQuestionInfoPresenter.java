/*
 * Loads and changes the circle lists of moments and questions. listStuWorks and
 * listTeacherTopicWorks share one paging request and differ only in URL and type. Delete, comment
 * and like each post one request, show a loading view on start and hide it on success or failure.
 * Comment and like also update the model they were given in place, so the view can redraw that row
 * at layoutPosition.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.NetConstants;
import com.syrovio.circle.library.contact.present.contacts.CircleAndQuestionInfoContact;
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
 * 动态与提问列表: the topics of one author (type 1 moments, 2 questions), or the teacher's own topics, with
 * like, comment and delete. Every request is tagged with this presenter.
 */
public class CircleaAndQuestionInfoPresenter extends BasePresenter<CircleAndQuestionInfoContact.View> implements CircleAndQuestionInfoContact.Presenter {

    public CircleaAndQuestionInfoPresenter(CircleAndQuestionInfoContact.View view) {
        super(view);
    }

    @Override
    public void listStuWorks(boolean isLoadMore, String authorId, String type, int pageNo, int pageSize) {
        list(NetConstants.LIST_STU_WORKS_URL, isLoadMore, authorId, type, pageNo, pageSize);
    }

    @Override
    public void listTeacherTopicWorks(boolean isLoadMore, int pageNo, int pageSize, String authorId) {
        // Teacher topics carry no type, so type goes as null.
        list(NetConstants.LIST_TEACHER_TOPIC_URL, isLoadMore, authorId, null, pageNo, pageSize);
    }

    private void list(String url, final boolean isLoadMore, String authorId, String type, int pageNo, int pageSize) {
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("authorId", authorId)
                .params("type", type)
                .params("pageNo", pageNo + "")
                .params("pageSize", pageSize + "")
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view shows only for a fresh load, so paging in more rows
                        // keeps the list on screen.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // totalRow goes with the page so the view can tell whether more pages
                        // remain.
                        mView.onListStuWorksSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        // isLoadMore lets the view tell a failed first load from a failed next
                        // page.
                        mView.onListStuWorksErrorView(isLoadMore, msg);
                    }
                });
    }

    /**
     * 删除动态或提问; type 1 works, 2 topics, handed back with the id.
     */
    @Override
    public void deleteArtCirclePost(final String id, final int type) {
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
                        // id and type go back to the view, which has to find and remove the
                        // deleted item itself.
                        mView.onDelSuccess(id, type);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * 评论或回复; the moment gets the new comment once the server has it.
     */
    @Override
    public void IdeaChatMsg(final AllCircleTypeModel moment, final int layoutPosition, final String id, final String content, final String imageUrls, final String type, final String authorName, final String authorId, final JSONObject replyTo, final String mark, boolean isTeacher) {
        JSONObject json = new JSONObject();
        try {
            json.put("topicId", id);
            json.put("content", content);
            json.put("imageUrls", imageUrls);
            json.put("type", type);
            json.put("authorName", authorName);
            json.put("authorId", authorId);
            // org.json's put with a null value removes the key, so a null replyTo or mark is left
            // out of the body.
            json.put("replyTo", replyTo);
            json.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        // The same body goes to the teacher or student URL, picked by isTeacher.
        OkGo.<DataResponse<String>>post(isTeacher ? NetConstants.TEACHER_IDEA_CHAT_MSG_URL : NetConstants.IDEA_CHAT_MSG_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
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
                        mView.oHindingView();
                        // Without a moment nothing is added on the client, but the view is still
                        // told about success.
                        if (moment != null) {
                            // The local comment is built from the values sent, not from the
                            // server's reply. Its string data is ignored.
                            MsgListTopicModel topicModel = new MsgListTopicModel();
                            topicModel.setAuthorId(authorId);
                            topicModel.setAuthorName(authorName);
                            topicModel.setContent(content);
                            topicModel.setTopicId(id);
                            topicModel.setMark(mark);
                            if (replyTo != null) {
                                // The replyTo JSON is turned back into a reply model by Gson, so
                                // the local comment matches the shape of comments from the list.
                                topicModel.setReplyTo(new Gson().fromJson(String.valueOf(replyTo), MsgReplyToModel.class));
                            }
                            moment.addDiscuss(topicModel);
                        }
                        mView.onIdeaChatMsgSuccessView(layoutPosition);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * 点赞或取消点赞 (type 2 topic, 1 works); the liker list follows the server's action.
     */
    @Override
    public void momentLike(final AllCircleTypeModel itemList, final int layoutPosition) {
        JSONObject json = new JSONObject();
        try {
            // A topic wins over a works item. If the model has neither, the body is just {}.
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
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        OkGo.<DataResponse<OperationSueecssModel>>post(NetConstants.ART_LIKE_URL)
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
                        // The server reports which toggle took place: "add" appends the logged-in
                        // user as a liker, "del" removes them by user id, and any other action
                        // leaves the list as it is.
                        if ("add".equals(response.body().data.getAction())) {
                            AllCircleTypeModel.LikersModel likersModel = new AllCircleTypeModel.LikersModel();
                            likersModel.setAuthorId(LoginUserInfo.getInstance().getUserId());
                            likersModel.setAuthorName(LoginUserInfo.getInstance().getUseName());
                            itemList.addLike(likersModel);
                        } else if ("del".equals(response.body().data.getAction())) {
                            itemList.delLike(LoginUserInfo.getInstance().getUserId());
                        }
                        // The loading view is hidden only after the liker list is updated, and the
                        // server's result goes to the view with the row position.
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
