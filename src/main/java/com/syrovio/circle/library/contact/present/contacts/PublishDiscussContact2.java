/*
 * Declares one publish request that takes a list of file paths plus text fields, and View
 * callbacks for success, progress, finished compression and an error.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;

import java.util.List;

//学员提交讨论
public class PublishDiscussContact2 {
    public interface View extends BaseErrorView {
        void onPublishWorkSuccessView();

        void onProgress(int progress);

        void onErrorView(boolean b, String type);

        void onCompressSuccess();
    }

    public interface Presenter {
        void publishWork(List<String> paths, String courseId, String content, String currentDate, String userName, String stuId, String questionText, Integer questionState);
    }
}
