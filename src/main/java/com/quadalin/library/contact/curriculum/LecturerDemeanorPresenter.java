/*
 * Fetches a LecturerDemeanorModel for a teacher together with the first page of that teacher's
 * circle entries. It also posts discussion messages and replies, toggles likes and records course
 * shares, all as OkGo POST calls. Every request is tagged with this presenter, skips the cache and
 * reports back through the view that BasePresenter holds as mView. Loading and error state is
 * reported per request, so overlapping requests can give the view several onLoadingView,
 * oHindingView and errorView calls. Both IdeaChatMsg overloads and momentLike also change the
 * passed-in AllCircleTypeModel on success and only tell the view which layoutPosition changed.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.MsgReplyToModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.JodaTimeUtils;
import com.quadalin.library.contact.curriculum.contacts.LecturerDemeanorContact;
import com.quadalin.library.model.LecturerDemeanorModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：交互处理
 */
public class LecturerDemeanorPresenter extends BasePresenter<LecturerDemeanorContact.View> implements LecturerDemeanorContact.Presenter{

    /**
     * Hands the view to BasePresenter, and the callbacks below reach it as mView.
     */
    public LecturerDemeanorPresenter(LecturerDemeanorContact.View view) {
        super(view);
    }

    @Override
    public void teacherElegance(String teacherId) {
        // The entries request starts first and runs alongside the request below, so the two can
        // finish in either order and the entries list can reach the view before or after the
        // teacher data.
        teachsTopic(teacherId);
        // Tagging with this lets every pending request of this presenter be cancelled together
        // through OkGo's cancel-by-tag, and NO_CACHE sends each call to the network.
        OkGo.<DataResponse<LecturerDemeanorModel>>post("http://api2.artschool.example/school/teacher/getTeacherElegance")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", teacherId)
                .execute(new JsonCallback<DataResponse<LecturerDemeanorModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<LecturerDemeanorModel>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is shown only here and not in teachsTopic, so it
                        // follows this request alone.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<LecturerDemeanorModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onTeacherEleganceSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<LecturerDemeanorModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // errorView is shared with teachsTopic, so if both requests fail the view
                        // receives it twice.
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Always asks for page 1 with 10 items and viewStatus 1, so this only ever loads the first ten
     * entries. teacherElegance calls it before its own request.
     */
    public void teachsTopic(String teacherId) {
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post("http://api2.artschool.example/school/stu/circle/listStuWorks3")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("teacherId", teacherId)
                .params("pageNo", 1)
                .params("pageSize", 10)
                .params("viewStatus", 1)
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        // teacherId is captured from the method argument and handed back with the
                        // list, so each result stays paired with the teacher it was requested for.
                        mView.onTeacherTopicSuccessView(response.body().data,teacherId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String errorCode, String errorMsg) {
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Posts a new top-level message to the topic with the given id, then appends a matching entry
     * to moment2 so the row at layoutPosition can be redrawn without a reload. isTeacher picks the
     * teacher or the student endpoint, and every other body field comes straight from the
     * arguments, with v_replyTo sent as a plain string.
     */
    @Override
    public void IdeaChatMsg(AllCircleTypeModel moment2, int layoutPosition,
                            String id, String content, String imageUrl, String v_type, String v_authorName,
                            String v_authorId, String v_replyTo, String v_mark,boolean isTeacher) {
        // JSONObject.put removes the key when the value is null, so null arguments are left out of
        // the body instead of being sent as null.
        JSONObject param2 = new JSONObject();
        try {
            param2.put("topicId", id);
            param2.put("content", content);
            param2.put("imageUrls", imageUrl);
            param2.put("type", v_type);
            param2.put("authorName", v_authorName);
            param2.put("authorId", v_authorId);
            param2.put("replyTo", v_replyTo);
            param2.put("mark", v_mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a raw JSON body rather than as form params, unlike teacherElegance and
        // teachsTopic.
        RequestBody requestBody2=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(param2));
        OkGo.<DataResponse<String>>post(isTeacher?"http://api2.artschool.example/school/teacher/circle/postIdeaChatMsg":
                "http://api2.artschool.example/school/stu/circle/postIdeaChatMsg")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(requestBody2)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        // The local entry is built from the request arguments because the response
                        // body is not read. So it has no message id, and its comment count starts
                        // at "0".
                        MsgListTopicModel moment3 = new MsgListTopicModel();
                        moment3.setAuthorId(v_authorId);
                        moment3.setAuthorName(v_authorName);
                        moment3.setContent(content);
                        moment3.setTopicId(id);
                        moment3.setMark(v_mark);
                        moment3.setCommentCnt("0");
                        moment3.setAuthorAvatar(LoginUserInfo.getInstance().getAvatar());//讨论者的头像
                        moment3.setContent(content);
                        // The creation time comes from the device clock at the moment of success,
                        // not from the server.
                        moment3.setGmtCreate(JodaTimeUtils.getSecondTimestampTwo(new Date()));
                        // Changes the caller's model in place, and the view only learns the
                        // position, so redrawing that row is what shows the new entry.
                        moment2.addDiscuss(moment3);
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
     * Posts a reply: moment is the message replied to, moment2 the entry owning the thread, and
     * replyTo the reply target sent to the server. moment2 must have a topic, because its id is
     * read when building the body and again on success. An entry without one throws a
     * NullPointerException before any request is sent, since only JSONException is caught.
     */
    @Override
    public void IdeaChatMsg(MsgListTopicModel moment, int layoutPosition, AllCircleTypeModel moment2,
                            String content, String imageUrl, String type, String authorName,
                            String authorId, JSONObject replyTo, String mark,boolean isTeacher) {
        JSONObject param = new JSONObject();
        try {
            param.put("topicId", moment2.getTopic().getId());
            param.put("content", content);
            param.put("imageUrls", imageUrl);
            param.put("type", type);
            param.put("authorName", authorName);
            param.put("authorId", authorId);
            // replyTo is nested as a JSON object here, whereas the other overload sends its reply
            // target as a string.
            param.put("replyTo", replyTo);
            param.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(param));
        OkGo.<DataResponse<String>>post(isTeacher? "http://api2.artschool.example/school/teacher/circle/postIdeaChatMsg":
                "http://api2.artschool.example/school/stu/circle/postIdeaChatMsg")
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
                        mView.oHindingView();
                        MsgListTopicModel moment3 = new MsgListTopicModel();
                        moment3.setAuthorId(authorId);
                        moment3.setAuthorName(authorName);
                        moment3.setContent(content);
                        moment3.setTopicId(moment2.getTopic().getId());
                        moment3.setMark(mark);
                        moment3.setContent(content);
                        moment3.setCommentCnt("0");
                        moment3.setAuthorAvatar(LoginUserInfo.getInstance().getAvatar());//讨论者的头像

                        // The local reply target is rebuilt from moment rather than parsed from
                        // the replyTo JSON, so it carries moment's author id, author name and
                        // message id.
                        MsgReplyToModel replyToModel = new MsgReplyToModel();
                        replyToModel.setAid(moment.getAuthorId());
                        replyToModel.setAuthorName(moment.getAuthorName());
                        replyToModel.setMsgId(moment.getId());
                        moment3.setReplyTo(replyToModel);

                        moment3.setGmtCreate(JodaTimeUtils.getSecondTimestampTwo(new Date()));
                        moment2.addDiscuss(moment3);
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
     * Sends a like for moment, and the server's answer decides whether the local likers list gains
     * or loses the current user. The topic takes precedence and works is used only when getTopic()
     * is null, with both sending type 2. When neither is set, the body is an empty JSON object.
     */
    @Override
    public void momentLike(AllCircleTypeModel moment,int layoutPosition) {
        JSONObject param2 = new JSONObject();
        try {
            if(moment.getTopic()!=null){
                param2.put("type", 2);
                param2.put("likeToId", moment.getTopic().getId());
                param2.put("authorId", moment.getTopic().getAuthorId());
            }else if(moment.getWorks()!=null){
                param2.put("type", 2);
                param2.put("likeToId", moment.getWorks().getId());
                param2.put("authorId",moment.getWorks().getAuthorId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(param2));

        OkGo.<DataResponse<OperationSueecssModel>>post("http://api2.artschool.example/school/stu/circle/postArtCircleLike")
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
                        // Built up front but only added to moment in the "add" case.
                        AllCircleTypeModel.LikersModel moment2 = new AllCircleTypeModel.LikersModel();
                        // Example: "add" appends the current user's id and name to moment's
                        // likers, and "del" removes likes by the current user's id. Any other
                        // action leaves the list as it was, but the view is still notified.
                        if(response.body().data.getAction().equals("add")){
                            moment2.setAuthorId(LoginUserInfo.getInstance().getUserId());
                            moment2.setAuthorName(LoginUserInfo.getInstance().getUseName());
                            moment.addLike(moment2);
                        }else if(response.body().data.getAction().equals("del")){
                            moment.delLike(LoginUserInfo.getInstance().getUserId());
                        }

                        mView.oHindingView();
                        // The whole response data goes to the view, so it can read the returned
                        // action as well.
                        mView.onLikeSuccessView(response.body().data,layoutPosition);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OperationSueecssModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Reports a course share with type "teacher" and ignores the outcome: no loading view is
     * shown, and the view is never called on success or failure.
     */
    @Override
    public void traceShareCourse(String shareId) {
        OkGo.<DataResponse<Void>>post("http://api2.artschool.example/bag/stu/qabank/traceShareCourse")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("shareId", shareId)
                .params("type", "teacher")
                .execute(new JsonCallback<DataResponse<Void>>() {
                    @Override
                    public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Void>> response) {
                        super.onSuccess(response);

                    }

                    @Override
                    public void onFailed(Response<DataResponse<Void>> response, String errorCode, String errorMsg) {

                    }
                });
    }
}
