/*
 * Declares the contract for publishing a work that includes a payment step. The Presenter
 * publishes, lists meal plans, teachers and areas for a course, and submits an order. The View
 * receives each list, a publish success, paySuccessPublishWork with an orderId, and submission
 * callbacks carrying a WeiXinPayModel, an AliPayModel or a plain string.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.circle.library.model.TeacherListModel;
import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

//学员发布问答
public class PublishWorkCommentContact {
    public interface View extends BaseErrorView {
        void onPublishWorkSuccessView();

        void listStuDiscussSuccessView(List<SetMealInfoModel> result);

        /**
         * Receives the same type string that listAear takes, so one callback can serve several
         * area lists.
         */
        void listArearSuccessView(List<AearInfoListModel> result, String type);

        void paySuccessPublishWork(String orderId);

        void onListTeacherSuccessView(List<TeacherListModel> data);

        void listStuPayDiscussSuccessView(List<SetMealInfoModel> result);

        void submitSuccess(String tag, String tag1, WeiXinPayModel data, String price,String title);

        void aLiSubmitSuccess(String tag, String tag1, AliPayModel data, String price,String title);

        void submitOtherSuccess(String s);
    }

    public interface Presenter {
        void publishWork(List<String> paths, String content, String courseId, String title, String type, String courseId1, String basicRemuneration);

        void stuSetMealListDiscuss(String courseId, boolean b);

        void listTeacher(String courseId);

        void listAear(String type, String  courseId);

        /**
         * Takes four arguments and no title, unlike the submitOrder in OrderContact, even though
         * the success callbacks here still carry a title.
         */
        void submitOrder(String type, String courseId, String mailNo, String price);
    }
}
