/*
 * Drives a student-works screen by turning view requests into HTTP POST calls with OkGo and
 * reporting each outcome back to the view held in mView. Every call follows the same callback
 * shape: onStart may show a loading view, onSuccess hides it and passes the parsed DataResponse
 * data on, and onFailed hides it and forwards the error code or message. Several calls choose a
 * teacher or student endpoint from an isTeacher flag. Chat messages and likes also update the
 * in-memory AllCircleTypeModel the view already shows, so the list can refresh one row without
 * reloading.
 */
package com.syrovio.circle.library.contact.present;

import android.text.TextUtils;

import com.syrovio.circle.library.contact.present.contacts.WorkInfoContact;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request is tagged with this presenter instance, so OkGo can cancel all of them together by
 * that tag.
 */
public class WorkInfoPresenter extends BasePresenter<WorkInfoContact.View> implements WorkInfoContact.Presenter {

    /**
     * The view passed here is the mView that every callback below calls into.
     */
    public WorkInfoPresenter(WorkInfoContact.View view) {
        super(view);
    }

    /**
     * Loads one page of works. The view gets the page data, the isLoadMore flag and the server's
     * totalRow, so it can decide whether to append or replace and whether more pages remain.
     */
    @Override
    public void listStuWorks(boolean isTeacher, final boolean isLoadMore, String studentId, int pageNo, int pageSize, Integer viewStatus) {
        // The teacher request sends only the paging fields; studentId and viewStatus are sent only
        // on the student path below.
        if (isTeacher) {
            OkGo.<DataResponse<List<AllCircleTypeModel>>>post("https://api.school-circle.example/school/teacher/circle/pagedStuWorks")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("pageNo", pageNo + "")
                    .params("pageSize", pageSize + "")
                    .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                        @Override
                        public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                            super.onStart(request);
                            // A load-more request keeps the current list on screen instead of
                            // replacing it with a full loading view.
                            if (!isLoadMore)
                                mView.onLoadingView();
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                            super.onSuccess(response);
                            mView.oHindingView();
                            // data and totalRow are read straight from the response body, so the
                            // view receives whatever the server returned for this page.
                            mView.onListStuWorksSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                        }

                        @Override
                        public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String msg) {
                            mView.oHindingView();
                            // The error callback also carries isLoadMore, so the view can treat a
                            // failed next page differently from a failed first load.
                            mView.onListStuWorkserrorView(isLoadMore, msg);
                        }
                    });
        } else {
            // Same callback handling as the teacher path, but for the student endpoint, which also
            // filters by studentId and viewStatus.
            OkGo.<DataResponse<List<AllCircleTypeModel>>>post("https://api.school-circle.example/school/stu/circle/listStuWorks2")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("studentId", studentId)
                    .params("pageNo", pageNo + "")
                    .params("pageSize", pageSize + "")
                    .params("viewStatus", viewStatus)
                    .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                        @Override
                        public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                            super.onStart(request);
                            if (!isLoadMore)
                                mView.onLoadingView();
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                            super.onSuccess(response);
                            mView.oHindingView();
                            mView.onListStuWorksSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                        }

                        @Override
                        public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String msg) {
                            mView.oHindingView();
                            mView.onListStuWorkserrorView(isLoadMore, msg);

                        }
                    });
        }
    }


    /**
     * 删除评论  点赞
     *
     * @param Id
     * @param type
     */
    @Override
    public void deleteArtCirclePost(String Id, int type) {
        // The parameter key is spelled "Id" exactly, and type is sent as a string.
        OkGo.<DataResponse<String>>post("https://api.school-circle.example/school/stu/circle/deleteArtCirclePost")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("Id", Id)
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
                        // The same Id and type are passed back so the view can find and remove the
                        // matching item locally without asking the server again.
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
     * 作品详情
     *
     * @param worksId
     */
    @Override
    public void questionDetails(String worksId, String messageId, boolean isTeacher) {
        // The message is marked as read in a separate request that is not awaited, so both
        // requests are in flight together and the detail result does not depend on it.
        if (!TextUtils.isEmpty(messageId))
            readMsgStatus(messageId);
        // Only the endpoint path changes with isTeacher; the worksId parameter and the callbacks
        // are the same for both roles.
        OkGo.<DataResponse<AllCircleTypeModel>>post(isTeacher
                ? "https://api.school-circle.example/school/teacher/circle/stuWorksDetail"
                : "https://api.school-circle.example/school/stu/circle/stuWorksDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("worksId", worksId)
                .execute(new JsonCallback<DataResponse<AllCircleTypeModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<AllCircleTypeModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<AllCircleTypeModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onQuestionDetailsSuccessView(response.body().data);
                    }


                    @Override
                    public void onFailed(Response<DataResponse<AllCircleTypeModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    @Override
    public void readMsgStatus(String messageId) {
        // Marks a message as read without changing the UI. No loading view is shown and the
        // response body is not used.
        OkGo.<DataResponse<AllCircleTypeModel>>post("https://api.school-circle.example/school/stu/circle/readMsgStatus")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("messageId", messageId)
                .execute(new JsonCallback<DataResponse<AllCircleTypeModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<AllCircleTypeModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<AllCircleTypeModel>> response) {
                        super.onSuccess(response);
                    }

                    // Failures are ignored, so a read mark that fails leaves the view unaware.
                    @Override
                    public void onFailed(Response<DataResponse<AllCircleTypeModel>> response, String code, String msg) {
                    }
                });

    }


    @Override
    public void IdeaChatMsg(final AllCircleTypeModel moment, final int layoutPosition, final String id, final String content, final String imageUrls, final String type, final String authorName, final String authorId, final JSONObject replyTo, final String mark, boolean isTeacher) {
        // The message fields are sent as a JSON body rather than as form parameters. Putting a
        // null value into an org.json JSONObject removes the key, so a null replyTo or mark is
        // simply left out.
        JSONObject json = new JSONObject();
        try {
            json.put("topicId", id);
            json.put("content", content);
            json.put("imageUrls", imageUrls);
            json.put("type", type);
            json.put("authorName", authorName);
            json.put("authorId", authorId);
            json.put("replyTo", replyTo);
            json.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSONObject is serialized to a string and sent with a UTF-8 JSON media type through
        // upRequestBody.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        OkGo.<DataResponse<String>>post(isTeacher
                ? "https://api.school-circle.example/school/teacher/circle/postIdeaChatMsg"
                : "https://api.school-circle.example/school/stu/circle/postIdeaChatMsg")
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
                        // When a moment is given, the posted message is rebuilt from the method's
                        // own arguments and added to that moment. The view then shows it without a
                        // reload, even though the response holds only a string.
                        if (moment != null) {
                            MsgListTopicModel topicModel = new MsgListTopicModel();
                            topicModel.setAuthorId(authorId);
                            topicModel.setAuthorName(authorName);
                            topicModel.setContent(content);
                            topicModel.setTopicId(id);
                            topicModel.setMark(mark);
                            topicModel.setContent(content);
                            if (replyTo != null) {
                                Gson gson = new Gson();
                                // replyTo arrives as a JSONObject, so it is turned back into text
                                // and parsed by Gson into MsgReplyToModel, the type the topic
                                // model stores.
                                MsgReplyToModel replyToModel = gson.fromJson(String.valueOf(replyTo), MsgReplyToModel.class);
                                topicModel.setReplyTo(replyToModel);
                            }
                            moment.addDiscuss(topicModel);
                        }
                        // layoutPosition is passed back so the view can refresh the single
                        // affected row. This happens even when moment is null and nothing was
                        // added locally.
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
     * 收藏
     *
     * @param type
     * @param likeToId
     * @param authorId
     */
    @Override
    public void collectMsg(final String type, final String likeToId, final String authorId) {
        // Builds the collect request the same way as the chat message: a JSON body with the three
        // given fields, sent as UTF-8 JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("likeToId", likeToId);
            json.put("authorId", authorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        OkGo.<DataResponse<OperationSueecssModel>>post("https://api.school-circle.example/school/stu/circle/postArtCircleCollect")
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
                        mView.oHindingView();
                        // The view receives the server's OperationSueecssModel result as returned.
                        mView.onCollecSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OperationSueecssModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * 点赞
     *
     * @param itemList
     * @param layoutPosition
     */
    @Override
    public void momentLike(final AllCircleTypeModel itemList, final int layoutPosition) {
        // The like target is taken from the item itself rather than from arguments.
        JSONObject json = new JSONObject();
        try {
            // Topic is checked first, so an item holding both a topic and a work is liked as a
            // topic with type 2. For example, a topic with id "t1" sends type 2 and likeToId "t1".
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
        // The server decides whether this call adds or removes the like; the client does not send
        // a direction.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        OkGo.<DataResponse<OperationSueecssModel>>post("https://api.school-circle.example/school/stu/circle/postArtCircleLike")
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

                        // The server's action decides the local change: "add" appends the
                        // logged-in user as a liker, and "del" removes the liker with that user
                        // id. Any other action leaves the list unchanged.
                        if (response.body().data.getAction().equals("add")) {
                            // The new liker entry is filled from the LoginUserInfo singleton, so
                            // it shows the current user's id and name.
                            likersModel.setAuthorId(LoginUserInfo.getInstance().getUserId());
                            likersModel.setAuthorName(LoginUserInfo.getInstance().getUseName());
                            itemList.addLike(likersModel);
                        } else if (response.body().data.getAction().equals("del")) {
                            itemList.delLike(LoginUserInfo.getInstance().getUserId());
                        }
                        // The loading view is hidden only after the item's like list is updated,
                        // so the view refreshes the row at layoutPosition with the new state.
                        mView.oHindingView();
                        mView.onLikeSuccessView(response.body().data, layoutPosition);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OperationSueecssModel>> response, String code, String msg) {
                        // On failure the item's like list is left as it was, and only the error
                        // code and message reach the view.
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }


}
