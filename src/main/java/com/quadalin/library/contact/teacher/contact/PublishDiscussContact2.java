/*
 * Has the same publishWork request as PublishDiscussContact, but its view also gets integer
 * progress, an onCompressSuccess callback, and errors that carry a postFile flag with a message,
 * alongside the success callback.
 */
package com.quadalin.library.contact.teacher.contact;

import com.syrovio.library.net.BaseErrorView;

import java.util.List;

public class PublishDiscussContact2 {
    public interface View extends BaseErrorView{
        void onPublishWorkSuccessView();
        void onProgress(int pro);
        void onCompressSuccess();
        void onErrorView(boolean postFile,String message);
    }

    public interface Presenter{
        void publishWork(List<String> imagePath, String videoPath, String audioPath, String content,
                         String orderId, String performType, String persionMusicId, Integer type);
    }
}
