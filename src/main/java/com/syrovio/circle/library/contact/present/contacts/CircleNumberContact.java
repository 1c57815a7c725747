/*
 * Declares a View of count callbacks, each receiving a single number, and a Presenter of requests
 * for those counts, such as unread messages, teacher topics and circle entries.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;

public class CircleNumberContact {
    public interface View extends BaseErrorView {

        void onCommentSuccessView(int result);

        void onQuestionSuccessView(int result);

        void onCircleSuccessView(int commentTotal);

        void onWorksSuccessView(int result);

        /**
         * This is the only callback here that takes a boxed Integer, so null is a possible value.
         */
        void ongUnreadedMsgCntSuccessView(Integer result);

        void onTeacherTopicSuccessView(int result);
    }

    public interface Presenter {

        void listStuWorks(boolean isQuestion, Integer tag);

        void getTeacherUnreadedMsgCnt();

        void getUnreadedMsgCnt();

        void listTeacherTopicWorks();

        void listStuCircle(int pageSize);
    }
}
