/*
 * Pairs a View with one success callback for publishing a class-circle post and a Presenter that
 * publishes from an input list, a url, a class id and the content text.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;

import java.util.ArrayList;

public class SPublishClassCircleContact {
    public interface View extends BaseErrorView {
        void onPublisClassCircleSuccessView();
    }

    public interface Presenter {

        void publishClassCircle(ArrayList<String> inputList, String url, String classId,String contenr);
    }
}
