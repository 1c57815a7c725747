/*
 * Declares the contract for a work detail screen that also lists works. The Presenter loads
 * details, likes, collects, replies, deletes, marks messages read and loads pages of works. The
 * View receives the detail model, each action's outcome, and either a page or an error.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

import org.json.JSONObject;

public class WorkInfoContact {
    public interface View extends BaseErrorView {
        void onQuestionDetailsSuccessView(AllCircleTypeModel model);

        void onLikeSuccessView(OperationSueecssModel model, int position);

        void onCollecSuccessView(OperationSueecssModel model);

        void onIdeaChatMsgSuccessView(int tag);

        void onDelSuccess(String momentId, int position);

        void onListStuWorksSuccessView(List<AllCircleTypeModel> result, boolean isRefresh, int page);

        void onListStuWorkserrorView(boolean isRefresh, String message);
    }

    public interface Presenter {
        /**
         * Its third parameter is named isRefresh, where questionDetails in
         * QuestionDetailsInfoContact names it isMore.
         */
        void questionDetails(String id, String userid, boolean isRefresh);

        void momentLike(AllCircleTypeModel fabulousStatus, int adapterPosition);

        void collectMsg(String userid, String sickNo, String collectState);

        void IdeaChatMsg(AllCircleTypeModel data, int position, String art, String msg, String etContents, String time, String userid, String nickname, JSONObject json, String targetId, boolean b);

        void deleteArtCirclePost(String data, int position);

        void readMsgStatus(String s);

        /**
         * Takes two flags, isRefresh and isPraise, plus a boxed type that may be null. Only
         * isRefresh appears again on the list callbacks.
         */
        void listStuWorks(boolean isRefresh, boolean isPraise, String topicId, int select_id, int pageSize, Integer type);
    }
}
