/*
 * Pairs a view and a presenter for an information item's detail page: loading the item and its
 * comments, liking the item, posting a comment and liking a comment.
 */
package com.sollenia.art.exam.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.curriculun.InformationCommontListModel;
import com.sollenia.art.exam.model.curriculun.InformationDetailsListModel;

import java.util.List;

public class InformationDetailsContact {

    public interface View extends BaseErrorView {

        void onFoundQueryByIdSuccessView(InformationDetailsListModel info);
        void onLikesSuccess(String modifyStatus);
        void onCommontSuccess(String modifyStatus);
        void onFoundCommontQueryByIdSuccessView(List<InformationCommontListModel> commontList);
        void onEvaluationLikesSuccess(String modifyStatus, InformationCommontListModel item, int position);
    }

    public interface Presenter {

        void foundQueryById(String id);
        void foundModifyLikesById(String id,String status);
        void foundModifyEvaluationById(String id,String content);
        void foundCommontQueryById(String id);
        /**
         * The comment model and list position passed in here match the item and position
         * parameters of onEvaluationLikesSuccess.
         */
        void foundEvaluationLikesById(String id,String status,InformationCommontListModel model, int position);
    }

}
