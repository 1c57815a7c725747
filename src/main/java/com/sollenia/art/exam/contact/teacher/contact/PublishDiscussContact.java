/*
 * Declares the publish-discussion contract: the presenter uploads file paths with title, text,
 * class, course and time range, and the view hears of success.
 */
package com.sollenia.art.exam.contact.teacher.contact;

import com.syrovio.library.net.BaseErrorView;

import java.util.List;

public class PublishDiscussContact {
    public interface View extends BaseErrorView {
        void onPublishWorkSuccessView();
    }

    public interface Presenter {
        void publishWork(List<String> filePathList, String title, String discussion,
                         String classId, String courseId, String startTime, String endTime);
    }
}
