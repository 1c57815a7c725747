/*
 * Declares one paged request for message list entries, with View callbacks for a page of
 * MessageListInfoModel items or an error, both carrying the isRefresh flag.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.MessageListInfoModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

public class MyMessageContact {
    public interface View extends BaseErrorView {
        void onMessageListSuccessView(List<MessageListInfoModel> list, boolean isRefresh, int page);

        void onMessageListErrorView(boolean isRefresh, String message);
    }

    public interface Presenter {
        void messageListInfo(boolean isRefresh, int tag, int select_id, boolean isMine);
    }
}
