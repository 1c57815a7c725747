/*
 * Declares the feedback contract: the presenter sends a message text, and the view gets only a
 * success signal or the BaseErrorView callbacks.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;

public class FeedBackContact {
    public interface Presenter {
        //反馈
        void addFeedback(String msg);

    }

    public interface View extends BaseErrorView {
        //反馈
        void onAddFeedbackSuccessView();

    }

}
