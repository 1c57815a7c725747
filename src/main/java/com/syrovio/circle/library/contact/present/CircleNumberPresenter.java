/*
 * Fetches the counts shown on the circle home page. Each list endpoint is asked for page 1 with
 * page size 1, and only the response's totalRow goes to the view, through a separate callback per
 * count. The two unread message counts share one helper that differs only by URL. List failures
 * reach the view's errorView; unread count failures are dropped. Every request is tagged with this
 * presenter.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.NetConstants;
import com.syrovio.circle.library.contact.present.contacts.CircleNumberContact;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * Counts of the circle home: each list is asked for one row, and only its totalRow is handed on.
 */
public class CircleNumberPresenter extends BasePresenter<CircleNumberContact.View> implements CircleNumberContact.Presenter {

    public CircleNumberPresenter(CircleNumberContact.View view) {
        super(view);
    }

    /**
     * 我的作品数量: the teacher's works to review (pagedStuWorks), or the student's own works (listStuWorks2).
     */
    @Override
    public void listStuWorks(final boolean isTeacher, Integer viewStatus) {
        // Chooses the endpoint by role, and the same choice later decides which view callback gets
        // the total.
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post(isTeacher ? NetConstants.LIST_COMMENT_WORKS_URL : NetConstants.LIST_WORKS_URL2)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("studentId", isTeacher ? null : LoginUserInfo.getInstance().getUserId())
                .params("pageNo", "1")
                .params("pageSize", "1")
                .params("viewStatus", viewStatus == null ? null : String.valueOf(viewStatus))
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        if (isTeacher) {
                            // totalRow is read from the body as is; the listed row itself is never
                            // used.
                            mView.onCommentSuccessView(response.body().totalRow);
                        } else {
                            mView.onWorksSuccessView(response.body().totalRow);
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String msg) {
                        mView.errorView(code, msg);
                    }
                });
    }

    @Override
    public void getTeacherUnreadedMsgCnt() {
        // The teacher and student counts differ only in URL. Both send the logged-in user's id as
        // stuId.
        unreadedMsgCnt(NetConstants.TEACHER_UNREADED_MSG_URL);
    }

    @Override
    public void getUnreadedMsgCnt() {
        unreadedMsgCnt(NetConstants.UNREADED_MSG_URL);
    }

    private void unreadedMsgCnt(String url) {
        OkGo.<DataResponse<Integer>>post(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", LoginUserInfo.getInstance().getUserId())
                .execute(new JsonCallback<DataResponse<Integer>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<Integer>> response) {
                        super.onSuccess(response);
                        // A null count becomes 0, so the view always gets a number.
                        mView.ongUnreadedMsgCntSuccessView(response.body().data == null ? 0 : response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Integer>> response, String code, String msg) {
                    }
                });
    }

    /**
     * 老师的话题数量
     */
    @Override
    public void listTeacherTopicWorks() {
        // Sends no author filter, unlike the student lists.
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post(NetConstants.LIST_TEACHER_TOPIC_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", "1")
                .params("pageSize", "1")
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        mView.onTeacherTopicSuccessView(response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String msg) {
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * 我的动态(type 1) 或 我的提问(type 2) 数量
     */
    @Override
    public void listStuCircle(final int type) {
        OkGo.<DataResponse<List<AllCircleTypeModel>>>post(NetConstants.LIST_STU_WORKS_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("authorId", LoginUserInfo.getInstance().getUserId())
                .params("type", type)
                .params("pageNo", 1)
                .params("pageSize", 1)
                .execute(new JsonCallback<DataResponse<List<AllCircleTypeModel>>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<List<AllCircleTypeModel>>> response) {
                        super.onSuccess(response);
                        // Only type 2 counts as questions; any other type, 1 included, goes to the
                        // moments callback.
                        if (type == 2) {
                            mView.onQuestionSuccessView(response.body().totalRow);
                        } else {
                            mView.onCircleSuccessView(response.body().totalRow);
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AllCircleTypeModel>>> response, String code, String msg) {
                        mView.errorView(code, msg);
                    }
                });
    }
}
