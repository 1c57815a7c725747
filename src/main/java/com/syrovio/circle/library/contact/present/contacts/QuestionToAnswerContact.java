/*
 * Declares one reply request and its View success callback. The request takes a MsgListTopicModel
 * and, unlike the other IdeaChatMsg signatures, also a list of icon strings.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestionToAnswerContact {
    public interface View extends BaseErrorView {
        void onIdeaChatMsgSuccessView();

    }

    public interface Presenter {
        void IdeaChatMsg(MsgListTopicModel data, int position, String art, String msg, ArrayList<String> iconList, String etContents, String time, String userid, String nickname, JSONObject json, String targetId, boolean b);
    }
}
