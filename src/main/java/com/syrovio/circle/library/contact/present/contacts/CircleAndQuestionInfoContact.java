/*
 * Pairs a Presenter of requests with a View of callbacks for a feed that mixes circle posts and
 * questions: liking, messaging, deleting a post, and two paged list loads. Both list loads share
 * one success callback and one error callback, whose last parameters are named type rather than
 * page or message.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

import org.json.JSONObject;

public class CircleAndQuestionInfoContact {
    public interface View extends BaseErrorView {
        void onLikeSuccessView(OperationSueecssModel model, int position);

        void onIdeaChatMsgSuccessView(int tag);

        void onDelSuccess(String momentId, int position);

        void onListStuWorksSuccessView(List<AllCircleTypeModel> result, boolean isRefresh, int type);

        void onListStuWorksErrorView(boolean isRefresh, String type);
    }

    public interface Presenter {
        void momentLike(AllCircleTypeModel model, int position);

        void IdeaChatMsg(AllCircleTypeModel model, int position, String art, String msg, String etContents, String time, String userid, String nickname, JSONObject json, String targetId, boolean b);

        void deleteArtCirclePost(String postId, int adapterPosition);

        void listTeacherTopicWorks(boolean b, int pager, int pageSize, String userId);

        /**
         * Takes the refresh flag first and, unlike listTeacherTopicWorks, needs a replyId
         * alongside userId.
         */
        void listStuWorks(boolean b, String userId, String replyId, int page, int pageSize);
    }
}
