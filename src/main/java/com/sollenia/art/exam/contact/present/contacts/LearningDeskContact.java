/*
 * Declares the contract for a learning-desk screen. View extends BaseErrorView and adds
 * onErrorView along with success callbacks for homework lists, attachments and homework detail.
 * Presenter declares the three matching queries, which all take string arguments.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.model.CoursewareInfoModel;
import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.HomeworkIfoListModel;

import java.util.List;

public class LearningDeskContact {
    public interface View extends BaseErrorView {
        void onErrorView();
        void onStuAllExamSuccessView(List<ClassHomeworkListModel> list);
        /**
         * The int type comes back alongside the courseware list, so a single callback can serve
         * more than one kind of attachment listing.
         */
        void onStuAttachmentSuccessView(List<CoursewareInfoModel> list, int type);

        /**
         * The id is returned with the detail model, so the View knows which homework the result is
         * for.
         */
        void onHomeworkDetailSuccessView(HomeworkIfoListModel testPaperDetaModel, String id);
    }

    public interface Presenter {
        void stuAllExamById(String statusTypeName, String homeworkTypeName, String type);
        void stuAttachmentById(String moduleId);

        void homeworkDetail(String id, String type);
    }
}
