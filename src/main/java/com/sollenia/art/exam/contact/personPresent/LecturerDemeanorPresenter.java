/*
 * Drives a teacher's page and the circle posts on it. It loads the teacher's profile and all of
 * that teacher's posts, posts discussion messages and replies, toggles likes, and records a click
 * on a shared course link. Each action sends one POST with no cache, tagged with this presenter,
 * and reports through mView. The posting and like methods send a JSON body built with org.json. On
 * success they change the caller's AllCircleTypeModel in place, either adding a message built
 * locally or adding or removing the current user's like, then give the view the list position.
 * traceShareCourse gives the view nothing.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.MsgReplyToModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.JodaTimeUtils;
import com.quadalin.library.model.LecturerDemeanorModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.LecturerDemeanorContact;

import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. The AllCircleTypeModel and MsgListTopicModel objects it edits belong to the
 * caller and are changed only inside success callbacks, so a failed request leaves them untouched.
 */
public class LecturerDemeanorPresenter extends BasePresenter<LecturerDemeanorContact.View> implements LecturerDemeanorContact.Presenter {
    /**
     * The view goes to BasePresenter, and the callbacks below reach it through mView, which this
     * class does not declare.
     */
    public LecturerDemeanorPresenter(LecturerDemeanorContact.View view) {
        super(view);
    }
    /**
     * 个人中心
     */
    @Override
    public void teacherElegance(String id) {
        // The post-list request is started before the profile request, and both run at the same
        // time. So onTeacherTopicSuccessView and onTeacherEleganceSuccessView may arrive in either
        // order, and each can fail separately. Only the profile request calls onLoadingView and
        // oHindingView.
        teachsTopic(id);
        OkGo.<DataResponse<LecturerDemeanorModel>>post("http://api.example/school/teacher/getTeacherElegance")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
                .execute(new JsonCallback<DataResponse<LecturerDemeanorModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<LecturerDemeanorModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<LecturerDemeanorModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onTeacherEleganceSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<LecturerDemeanorModel>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }

    /**
     * @param teacherId 老师id
     * 获取到这个老师全部的动态
     */
    public void teachsTopic(String teacherId){
        // Asks for page 1 with a page size of 9999, so the teacher's posts come back in one
        // response instead of being paged. The same teacherId is handed back to the view with the
        // list.
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post("http://api.example/school/other/circle/otherPagedTeachsTopic")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("authorId",teacherId)
                .params("pageNo",1)
                .params("pageSize",9999)
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AllCircleTypeModel>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.onTeacherTopicSuccessView(response.body().data,teacherId);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> call, String errorCode, String message) {
                        // A failed post list goes to errorView; no oHindingView call is made,
                        // matching the lack of onLoadingView at its start.
                        mView.errorView(errorCode,message);
                    }
                });
    }

    /**
     * @param topicContant  评论对象
     * @param position 讨论索引
     * @param id 话题id
     * @param content 讨论内容
     * @param imageUrls 图片连接（html拼接）
     * @param type 话题类型 参考 topicType类类型
     * @param authorName 作者用户名
     * @param authorId 作者ID
     * @param replyTo 回复人Id
     * @param mark 作者角色 stu student 学生 teacher教师
     * @param isTeacher 是否是老师
     */
    @Override
    public void IdeaChatMsg(AllCircleTypeModel topicContant, int position, String id, String content, String imageUrls, String type, String authorName, String authorId, String replyTo, String mark, boolean isTeacher) {
        // The body always has the same eight keys. A JSONException is only printed, so the request
        // is still sent with whichever keys were added before it.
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
        // String.valueOf gives the JSON text of the object, which is sent as a UTF-8 JSON body
        // rather than as form parameters.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
        // Only isTeacher picks the teacher or student endpoint; the mark value in the body plays
        // no part in that choice.
        OkGo.<DataResponse<String>>post(isTeacher?"http://api.example/school/teacher/circle/postIdeaChatMsg":"http://api.example/school/stu/circle/postIdeaChatMsg")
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
                        // The response body is not read. The new message is rebuilt from the
                        // values just sent, with a comment count of "0", the logged-in user's
                        // avatar and the current time from JodaTimeUtils. It is then appended to
                        // topicContant, and the view is given position so it can update that
                        // entry.
                        MsgListTopicModel msgListTopicModel=new MsgListTopicModel();
                        msgListTopicModel.setAuthorId(authorId);
                        msgListTopicModel.setAuthorName(authorName);
                        msgListTopicModel.setContent(content);
                        msgListTopicModel.setTopicId(id);
                        msgListTopicModel.setMark(mark);
                        msgListTopicModel.setCommentCnt("0");
                        msgListTopicModel.setAuthorAvatar(LoginUserInfo.getInstance().getAvatar());
                        msgListTopicModel.setContent(content);
                        msgListTopicModel.setGmtCreate(JodaTimeUtils.getSecondTimestampTwo(new Date()));
                        topicContant.addDiscuss(msgListTopicModel);
                        mView.oHindingView();
                        mView.onIdeaChatMsgSuccessView(position);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }
    /**
     * @param msgListTopicModel 被回复的那跳消息
     * @param position 讨论索引
     * @param itemListBean  评论对象
     * @param content 讨论内容
     * @param imageUrls 图片连接（html拼接）
     * @param type 话题类型 参考 topicType类类型
     * @param authorName 作者用户名
     * @param authorId 作者ID
     * @param jsonObject 回复人
     * @param mark 作者角色 stu student 学生 teacher教师
     * @param isTeacher 是否是老师
     */
    @Override
    public void IdeaChatMsg(MsgListTopicModel msgListTopicModel, int position, AllCircleTypeModel itemListBean, String content, String imageUrls, String type, String authorName, String authorId, JSONObject jsonObject, String mark, boolean isTeacher) {
        // Differs from the first overload in two ways. The topic id comes from
        // itemListBean.getTopic(), so that item must carry a non-null topic. The replyTo value is
        // the given JSONObject nested inside the body, not a plain string.
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("topicId", itemListBean.getTopic().getId());
            jsonObject2.put("content", content);
            jsonObject2.put("imageUrls", imageUrls);
            jsonObject2.put("type", type);
            jsonObject2.put("authorName", authorName);
            jsonObject2.put("authorId", authorId);
            jsonObject2.put("replyTo", jsonObject);
            jsonObject2.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject2));
        // The endpoint is chosen by isTeacher, just as in the first overload.
        OkGo.<DataResponse<String>>post(isTeacher?"http://api.example/school/teacher/circle/postIdeaChatMsg":"http://api.example/school/stu/circle/postIdeaChatMsg")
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
                        // As in the first overload, the message is built from the values sent, not
                        // from the response, and gets comment count "0", the current user's avatar
                        // and the current time.
                        MsgListTopicModel msgListTopicModel2=new MsgListTopicModel();
                        msgListTopicModel2.setAuthorId(authorId);
                        msgListTopicModel2.setAuthorName(authorName);
                        msgListTopicModel2.setContent(content);
                        msgListTopicModel2.setTopicId(itemListBean.getTopic().getId());
                        msgListTopicModel2.setMark(mark);
                        msgListTopicModel2.setContent(content);
                        msgListTopicModel2.setCommentCnt("0");
                        msgListTopicModel2.setAuthorAvatar(LoginUserInfo.getInstance().getAvatar());
                        // The reply target is copied from msgListTopicModel, the message being
                        // answered: its author id, author name and message id. The locally added
                        // reply therefore carries whom it answers, without a reload.
                        MsgReplyToModel msgReplyToModel = new MsgReplyToModel();
                        msgReplyToModel.setAid(msgListTopicModel.getAuthorId());
                        msgReplyToModel.setAuthorName(msgListTopicModel.getAuthorName());
                        msgReplyToModel.setMsgId(msgListTopicModel.getId());
                        msgListTopicModel2.setReplyTo(msgReplyToModel);
                        msgListTopicModel2.setGmtCreate(JodaTimeUtils.getSecondTimestampTwo(new Date()));
                        itemListBean.addDiscuss(msgListTopicModel2);
                        mView.onIdeaChatMsgSuccessView(position);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }
    /**
     * 艺术圈点赞接口
     */
    @Override
    public void momentLike(AllCircleTypeModel itemListBean, int position) {
        // A topic takes precedence: when getTopic() is non-null, the works are ignored. Both
        // branches send type 2 with that item's id and author id. If the item has neither a topic
        // nor works, the body is the empty object "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            if(itemListBean.getTopic()!=null){
                jsonObject.put("type",2);
                jsonObject.put("likeToId", itemListBean.getTopic().getId());
                jsonObject.put("authorId", itemListBean.getTopic().getAuthorId());
            }else if(itemListBean.getWorks()!=null){
                jsonObject.put("type",2);
                jsonObject.put("likeToId", itemListBean.getWorks().getId());
                jsonObject.put("authorId", itemListBean.getWorks().getAuthorId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
        OkGo.<DataResponse<OperationSueecssModel>>post("http://api.example/school/stu/circle/postArtCircleLike")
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
                        // The server's action says which way the like went. "add" appends a liker
                        // built from the logged-in user's id and name, and "del" removes the entry
                        // for the logged-in user's id. For example, "del" with login id "u42"
                        // calls delLike("u42"). Any other action leaves the likes as they are, but
                        // the view is still notified.
                        AllCircleTypeModel.LikersModel likersModel =new AllCircleTypeModel.LikersModel();
                        if(response.body().data.getAction().equals("add")){
                            likersModel.setAuthorId(LoginUserInfo.getInstance().getUserId());
                            likersModel.setAuthorName(LoginUserInfo.getInstance().getUseName());
                            itemListBean.addLike(likersModel);
                        }else if(response.body().data.getAction().equals("del")){
                            itemListBean.delLike(LoginUserInfo.getInstance().getUserId());
                        }
                        mView.oHindingView();
                        // The whole response model goes to the view along with the position, so
                        // the view also has the returned action.
                        mView.onLikeSuccessView(response.body().data,position);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<OperationSueecssModel>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }
    /**
     * @param shareId 分享人id
     * 点击分享课程的链接
     */
    @Override
    public void traceShareCourse(String shareId){
        // Fire-and-forget: shareId is sent with type "teacher", and every callback only calls its
        // base method or does nothing. Neither success nor failure reaches the view, and no
        // loading is shown.
        OkGo.<DataResponse<Void>>post("http://api.example/bag/stu/qabank/traceShareCourse")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("shareId",shareId)
                .params("type","teacher")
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
                    public void onFailed(Response<DataResponse<Void>> call, String errorCode, String message) {

                    }
                });
    }
}
