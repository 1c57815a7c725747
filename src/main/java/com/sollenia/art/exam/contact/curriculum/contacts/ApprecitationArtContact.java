/*
 * Pairs a view and a presenter for listing schools by area code and listing areas under a parent
 * id. Both the area request and the area result carry a type string.
 */
package com.sollenia.art.exam.contact.curriculum.contacts;

import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.SchoolListInfoModel;

import java.util.List;

public class ApprecitationArtContact {

    public interface View extends BaseErrorView {

        void listSchoolSuccessView(List<SchoolListInfoModel> schoolList);
        void listArearSuccessView(List<AearInfoListModel> arearList, String type);
    }

    public interface Presenter {

        void listSchool(String areaCode);
        void listAear(String parentId,String type);
    }

}
