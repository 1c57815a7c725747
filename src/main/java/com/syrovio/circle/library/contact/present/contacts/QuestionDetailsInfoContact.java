/*
 * Declares the contract for a question detail screen. The Presenter loads a question, likes,
 * collects, replies, deletes and marks messages read. The View receives the detail model and each
 * action's outcome.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.net.BaseErrorView;

import org.json.JSONObject;

public class QuestionDetailsInfoContact {
    public interface View extends BaseErrorView {
        void onQuestionDetailsSuccessView(AllCircleTypeModel model);

        void onLikeSuccessView(OperationSueecssModel model);

        void onCollecSuccessView(OperationSueecssModel model);

        void onIdeaChatMsgSuccessView();

        void onDelSuccess(String momentId, int position);
    }

    public interface Presenter {
        void questionDetails(String id, String userid,boolean isMore);

        /**
         * Takes the position as a String, unlike the int positions in the other contracts, and the
         * matching onLikeSuccessView here carries no position at all.
         */
        void momentLike(String momentId, String fabulousStatus,String adapterPosition);

        void collectMsg(String id, String isCollect,String adapterPosition);

        void IdeaChatMsg(MsgListTopicModel data, int position, String art, String msg, String etContents, String time, String userid, String nickname, JSONObject json, String targetId, boolean b);

        void deleteArtCirclePost(String postId, int adapterPosition);

        void readMsgStatus(String s);

    }
}
