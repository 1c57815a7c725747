/*
 * Declares the contract for a screen listing liked circle posts. The Presenter accepts like,
 * message, delete and paged-load requests, and the View receives each outcome, with separate
 * success and error callbacks for the list load.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

import org.json.JSONObject;

public class PraiseInfoContact {
    public interface View extends BaseErrorView {
        void onLikeSuccessView(OperationSueecssModel model, int position);

        void onIdeaChatMsgSuccessView(int tag);

        void onDelSuccess(String momentId, int position);

        void onArtCircleLikeSuccessView(List<AllCircleTypeModel> result, boolean isRefresh, int page);

        void onArtCircleLikeErrorView(boolean isRefresh, String message);

    }

    public interface Presenter {
        void momentLike(AllCircleTypeModel model, int position);

        void IdeaChatMsg(AllCircleTypeModel model, int position, String art, String msg, String etContents, String time, String userid, String nickname, JSONObject json, String targetId, boolean b);

        void deleteArtCirclePost(String postId, int adapterPosition);

        /**
         * Its isRefresh argument also appears on onArtCircleLikeSuccessView and
         * onArtCircleLikeErrorView, so the view can tell a refresh from a next-page load.
         */
        void artCircleLike(boolean isRefresh, int select_id, int pageSize);

    }
}
