/*
 * Declares the contract for a class-circle feed. View extends BaseErrorView and receives page
 * results, like and chat results, and deletions. Presenter declares paging, liking, replying and
 * deleting. Most callbacks carry back a position or flag that was passed to the matching request.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

import org.json.JSONObject;

public class ClassCircleInfoContact {
    public interface View extends BaseErrorView {
        /**
         * Both list callbacks carry isRefresh, so the View can tell whether a result belongs to a
         * refresh or to a later page.
         */
        void onlistClasssSuccessView(List<AllCircleTypeModel> infoList, boolean isRefresh, int pageSize);

        void onlistClasssErrorView(boolean isRefresh, String description);

        /**
         * clickPosition returns to the View unchanged, tying each result to the row that was
         * tapped.
         */
        void onLikeSuccessView(OperationSueecssModel model, int clickPosition);

        void onIdeaChatMsgSuccessView(int clickPosition);

        void onDelSuccess(String id, int postition);
    }

    public interface Presenter {
        void listClassCircle(boolean isRefresh, String classId, int currentSize, int page);

        void momentLike(AllCircleTypeModel model, int clickPosition);

        /**
         * The final modifier on creatExt has no effect on implementations, because Java does not
         * carry parameter finality from an interface to its implementers.
         */
        void IdeaChatMsg(AllCircleTypeModel model, int clickPosition,String id, String name, String final_topicId, String id1, String uid, String s_uid, final JSONObject creatExt, String Cream, boolean failReplySend);

        void deleteArtCirclePost(String id,int postition);
    }
}
