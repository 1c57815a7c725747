/*
 * Declares the contract between a screen and its presenter for a feed of student works. The
 * Presenter interface lists requests for liking, messaging, deleting, loading pages of works and
 * fetching a rank list. The View interface lists the callbacks that receive those outcomes, and it
 * also inherits whatever error callbacks BaseErrorView declares.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.model.WorkRankListModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

import org.json.JSONObject;

public class AllArtInfoInfoContact {
    public interface View extends BaseErrorView {
        void onLikeSuccessView(OperationSueecssModel model, int position);

        void onIdeaChatMsgSuccessView(int tag);

        /**
         * Carries classTypeId as well as the id and position, matching the extra argument that
         * deleteArtCirclePost takes in this contract but not in the other contracts of this
         * package.
         */
        void onDelSuccess(String momentId, int position, String classTypeId);

        /**
         * Receives the same isRefresh and page values that listStuWorks accepts, so a caller can
         * tell a refresh from a next-page load.
         */
        void onListStuWorksSuccessView(List<AllCircleTypeModel> result, boolean isRefresh, int page);

        void onListStuWorksErrorView(boolean isRefresh, String message);

        void onWorksRankSuccessView(List<WorkRankListModel> result);
    }

    public interface Presenter {
        void momentLike(AllCircleTypeModel model, int position);

        void IdeaChatMsg(AllCircleTypeModel model, int position, String art, String msg, String etContents, String time, String userid, String nickname, JSONObject json, String targetId, boolean b);

        void deleteArtCirclePost(String postId, int adapterPosition,String classTypeId);

        void listStuWorks(String userId, boolean isRefresh, int page, int pageSize, Integer type);

        void stuWorksRank();
    }
}
