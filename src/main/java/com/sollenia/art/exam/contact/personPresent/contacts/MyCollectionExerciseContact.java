/*
 * Declares the contract for the collected exercises of a class: one call by class id, answered
 * with a list of category tree models.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.CollectionCateGoryTreeListModel;

import java.util.List;

public class MyCollectionExerciseContact {
    public interface Presenter {
        //收藏习题列表
        void myCollection(String classId);


    }

    public interface View extends BaseErrorView {
        //收藏习题列表
        void onMyCollectionSuccessView(List<CollectionCateGoryTreeListModel> erroerQuestionSuiteAskModel);



    }

}
