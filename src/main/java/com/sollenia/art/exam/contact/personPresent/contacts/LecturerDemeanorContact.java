/*
 * Declares the lecturer page contract: loading a teacher's profile and shared course topics,
 * liking a circle item, and posting or forwarding a chat message. The view gets the profile, the
 * topic list with share data, and position-tagged success signals for posting and liking.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.LecturerDemeanorModel;

import java.util.List;

import org.json.JSONObject;

public class LecturerDemeanorContact {
    public interface Presenter {
        //讲师风采
         void  teacherElegance(String teacherId);

        //追课分享
        void traceShareCourse(String teacherId);

        //点赞
        void momentLike(AllCircleTypeModel typeModel, int position);

        /**
         * This overload posts against a circle item. The content comes as separate imageGath,
         * videoGath and audioGath strings, with course, circle and topic codes, and isForwrd marks
         * a forward.
         */
        void IdeaChatMsg(AllCircleTypeModel modelItem, int position, String orgCode, String content, String imageGath, String videoGath , String audioGath, String courseCode,String circleCode,String topicCode ,boolean isForwrd);
        /**
         * This overload starts from a MsgListTopicModel item plus the circle model and a
         * JSONObject. It takes a course code but no circle or topic codes.
         */
        void  IdeaChatMsg(MsgListTopicModel boolOrTopicItem , int position, AllCircleTypeModel model,String orgCode, String content, String imageGath, String videoGath , String audioGath,JSONObject obj, String courseCode,boolean isForwrd);

    }

    public interface View extends BaseErrorView {
        //讲师风采
        void onTeacherEleganceSuccessView(LecturerDemeanorModel lecturerDemeanorModel);

        /**
         * The topic list arrives with a shareData string alongside it.
         */
        void onTeacherTopicSuccessView(List<AllCircleTypeModel> circleList, String shareData);

        void onIdeaChatMsgSuccessView(int position);

        /**
         * position is echoed back so the view knows which item the like applies to.
         */
        void onLikeSuccessView(OperationSueecssModel sueecssModel , int position);


    }

}
