/*
 * Declares the contract for a lecturer profile screen: loading the teacher's details, posting
 * circle messages, liking a moment and tracing a course share. The view receives the profile and
 * topic lists, and its success callbacks for posting and liking take a list position, so one item
 * can be updated.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.LecturerDemeanorModel;

import java.util.List;

import org.json.JSONObject;

public class LecturerDemeanorContact {

    public interface Presenter {
        void teacherElegance(String teacherId);

        /**
         * This overload is keyed by a top-level AllCircleTypeModel; the other overload takes a
         * MsgListTopicModel with its parent model, a parent circle uid and a JSONObject.
         */
        void IdeaChatMsg(AllCircleTypeModel model, int position, String circleType, String accessCircleLimit, String requestType,
                         String content,
                         String circleUid,
                         String imageUrl,
                         String videoUrl,
                         String location,
                         boolean isAnonymous );

        void IdeaChatMsg(MsgListTopicModel model, int position,
                              AllCircleTypeModel parentModel ,String accessCircleLimit,
                              String requestType ,
                              String content, String circleUid,
                              String parentCircleUid,
                              JSONObject jsonObject,
                              String submitId,boolean isAnonymous);

        void traceShareCourse(String courseId);
        /**
         * Takes the liked model and its list position; onLikeSuccessView also takes a position.
         */
        void momentLike(AllCircleTypeModel momentModel,int position);

    }

    public interface View extends BaseErrorView {

        void onTeacherEleganceSuccessView(LecturerDemeanorModel model);

        void onTeacherTopicSuccessView(List<AllCircleTypeModel> gardenBeans,String message);
       void  onIdeaChatMsgSuccessView(int position);
        void onLikeSuccessView(OperationSueecssModel getData,int position);
    }

}
