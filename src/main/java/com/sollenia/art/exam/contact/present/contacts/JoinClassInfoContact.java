/*
 * Pairs a View that gets one success callback for joining a class with a Presenter whose single
 * method takes one string.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;

public class JoinClassInfoContact {
    public interface View extends BaseErrorView {
        void onAddClassSuccessView();
    }

    public interface Presenter {

        void addClassInfo(String s);
    }
}
