/*
 * Sends the network requests behind a topic detail screen: loading the topic, marking a message
 * read, deleting an item, posting a reply, collecting and liking. Each call is a one-shot OkGo
 * POST tagged with this presenter and bypassing the cache. All except readMsgStatus show the
 * loading view in onStart, hide it on success or failure, and pass the result or the error code
 * and message to the view. Only the detail and reply requests choose between teacher and student
 * endpoints through isT; the rest always use the student path. No state is kept between calls.
 */
package com.syrovio.circle.library.contact.present;

import android.text.TextUtils;

import com.syrovio.circle.library.contact.present.contacts.QuestionDetailsInfoContact;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailsInfoPresenter extends BasePresenter<QuestionDetailsInfoContact.View> implements QuestionDetailsInfoContact.Presenter {

    public QuestionDetailsInfoPresenter(QuestionDetailsInfoContact.View view) {
        super(view);
    }

    /**
     * Fetches one topic by topicId and, when messageId is non-empty, also marks that message read.
     * The two requests are sent independently, so neither waits for the other, and a failed read
     * mark does not affect the detail load.
     */
    @Override
    public void questionDetails(final String topicId, String messageId, boolean isT) {
        if (!TextUtils.isEmpty(messageId)) {
            readMsgStatus(messageId);
        }
        // isT selects the teacher endpoint; otherwise the student one is used.
        OkGo.<DataResponse<AllCircleTypeModel>>post(isT
                ? "http://api.artcircle.example/school/teacher/circle/ideaTopicDetail"
                : "http://api.artcircle.example/school/stu/circle/ideaTopicDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("topicId", topicId)
                .execute(new JsonCallback<DataResponse<AllCircleTypeModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<AllCircleTypeModel>, ? extends Request> request) {
                        super.onStart(request);
                        // Loading is shown only once the request actually starts.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<AllCircleTypeModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The view receives the body's data field as the topic model.
                        mView.onQuestionDetailsSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<AllCircleTypeModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * Fire-and-forget: success and failure are both ignored and the view is never told, so this
     * can run alongside other calls without touching the loading view. It always uses the student
     * endpoint.
     */
    @Override
    public void readMsgStatus(String messageId) {
        OkGo.<DataResponse<AllCircleTypeModel>>post("http://api.artcircle.example/school/stu/circle/readMsgStatus")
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

                    @Override
                    public void onFailed(Response<DataResponse<AllCircleTypeModel>> response, String code, String msg) {
                    }
                });
    }

    /**
     * Deletes the item identified by Id. type is sent as a decimal string (for example 2 becomes
     * "2"), and both values are handed back in onDelSuccess so the view knows which item was
     * removed.
     */
    @Override
    public void deleteArtCirclePost(final String Id, final int type) {
        // Unlike the JSON-body requests, this sends Id and type as form parameters.
        OkGo.<DataResponse<String>>post("http://api.artcircle.example/school/stu/circle/deleteArtCirclePost")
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
     * Posts a reply to topicId as a JSON body. replyTo is nested as an object. With org.json,
     * putting a null value removes the key, so a null replyTo or mark is simply absent from the
     * body. imageUrls goes out as the single string the caller passes.
     */
    @Override
    public void IdeaChatMsg(final MsgListTopicModel model, final int commentType, String topicId, String content, String imageUrls, String type
            , String authorName, String authorId, JSONObject replyTo, String mark, boolean isT) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
            jsonObject.put("content", content);
            jsonObject.put("imageUrls", imageUrls);
            jsonObject.put("type", type);
            jsonObject.put("authorName", authorName);
            jsonObject.put("authorId", authorId);
            jsonObject.put("replyTo", replyTo);
            jsonObject.put("mark", mark);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // The body is sent as raw JSON with a UTF-8 content type rather than as form parameters.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody pushMessageBody = RequestBody.create(JSON, String.valueOf(jsonObject));

        PostRequest<DataResponse<String>> upJson = OkGo.<DataResponse<String>>post(isT
                ? "http://api.artcircle.example/school/teacher/circle/postIdeaChatMsg"
                : "http://api.artcircle.example/school/stu/circle/postIdeaChatMsg")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(pushMessageBody);

        upJson.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // No response data is passed; the view only learns that the reply succeeded.
                mView.onIdeaChatMsgSuccessView();
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }

    /**
     * Sends type, likeToId and authorId to the collect endpoint, and passes the returned operation
     * model to onCollecSuccessView.
     */
    @Override
    public void collectMsg(String type, String likeToId, String authorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("likeToId", likeToId);
            jsonObject.put("authorId", authorId);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody pushMessageBody = RequestBody.create(JSON, String.valueOf(jsonObject));

        PostRequest<DataResponse<OperationSueecssModel>> upJson = OkGo.<DataResponse<OperationSueecssModel>>post(
                "http://api.artcircle.example/school/stu/circle/postArtCircleCollect")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(pushMessageBody);

        upJson.execute(new JsonCallback<DataResponse<OperationSueecssModel>>() {
            @Override
            public void onStart(Request<DataResponse<OperationSueecssModel>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<OperationSueecssModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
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
     * Same body shape as collectMsg, but posted to the like endpoint, with the result going to
     * onLikeSuccessView instead.
     */
    @Override
    public void momentLike(String type, String likeToId, String authorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("likeToId", likeToId);
            jsonObject.put("authorId", authorId);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody pushMessageBody = RequestBody.create(JSON, String.valueOf(jsonObject));
        PostRequest<DataResponse<OperationSueecssModel>> upJson = OkGo.<DataResponse<OperationSueecssModel>>post(
                "http://api.artcircle.example/school/stu/circle/postArtCircleLike")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(pushMessageBody);
        upJson.execute(new JsonCallback<DataResponse<OperationSueecssModel>>() {
            @Override
            public void onStart(Request<DataResponse<OperationSueecssModel>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<OperationSueecssModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.onLikeSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<OperationSueecssModel>> response, String code, String msg) {
                // On failure the loading view is hidden before the error is reported, matching the
                // other calls.
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }
}
