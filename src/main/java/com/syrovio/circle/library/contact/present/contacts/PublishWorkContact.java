/*
 * Declares one publish request, taking a list of paths, text, a course id, a date and an isVideo
 * flag, and one View callback for its success.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;

import java.util.ArrayList;

//发布课程核心评论
public class PublishWorkContact {
    public interface View extends BaseErrorView {
        void onPublisInstantaneousSuccessView();

    }

    public interface Presenter {
        void publishInstantaneous(ArrayList<String> paths, String content, String textContent, String courseId, String currentDate, boolean isVideo);

    }
}
