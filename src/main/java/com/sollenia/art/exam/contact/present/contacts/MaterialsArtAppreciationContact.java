/*
 * Pairs a View that receives paged art-work lists, list errors and a count-increment success with
 * a Presenter that queries art lists and art details.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.test.questions.library.model.ArtListInfoModel;

import java.util.List;

public class MaterialsArtAppreciationContact {
    public interface View extends BaseErrorView {
        /**
         * isRefresh and infoSize come back with the list, so the View can tell a refresh from a
         * further page.
         */
        void onListStuWorksSuccessView(List<ArtListInfoModel> infoList, boolean isRefresh, int infoSize);

        void onListStuWorksErrorView(boolean isRefresh, String description);
        void addNumSuccess();

    }

    public interface Presenter {
        /**
         * All ten parameters are positional, and id and id2 share a type, so swapping them would
         * compile without error.
         */
        void queryQuestionsArt(boolean isRefresh, String subjectId, String clazzId, String levelId, String id, String keyWord, String workTypeId, String resourceTypeId, String id2, boolean isPagging);
        void queryDetailArt(String id, String subjectId, boolean isRefresh);

    }
}
