/*
 * Declares a view and presenter pair for publishing a work: publishWork takes image paths, video
 * and audio paths, text and order fields, and success reaches the view through
 * onPublishWorkSuccessView.
 */
package com.quadalin.library.contact.teacher.contact;

import com.syrovio.library.net.BaseErrorView;

import java.util.List;

public class PublishDiscussContact {
    public interface View extends BaseErrorView{
        void onPublishWorkSuccessView();
    }

    public interface Presenter{
        void publishWork(List<String> imagePath, String videoPath, String audioPath, String content,
                         String orderId, String performType, String persionMusicId, Integer type);
    }
}
