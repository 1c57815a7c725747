/*
 * Pages a course's evaluations: the view gets each page with hasNext and total, and relies on
 * BaseErrorView for errors because it declares no error callback of its own.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.EvaluateListModel;

import java.util.List;

public class EvaluateListContact {

    public interface Presenter {
        void courseEvaluation(String courseId, boolean isMore, int pageIndex, int pageSize);
    }

    public interface View extends BaseErrorView {
        void onListStuWorksSuccessView(List<EvaluateListModel> evaluateListModelList, boolean hasNext, int total);

    }

}
