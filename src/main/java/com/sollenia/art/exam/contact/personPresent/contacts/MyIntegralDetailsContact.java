/*
 * Declares a paged points log contract: the presenter takes a load-more flag, a page number and a
 * page size, and the view gets the rows with that flag and a total.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.PointsDetailsListModel;

import java.util.List;

public class MyIntegralDetailsContact {
    public interface Presenter {
        //我的积分明细
         void userIntegralLog(boolean isLoadMore, int pageNo, int pageSize);

    }

    public interface View extends BaseErrorView {
        //我的积分明细
        void onIntegraDtoSuccessView(List<PointsDetailsListModel> pointsDetailsListModel, boolean isLoadMore, int total);
        /**
         * Errors return the load-more flag with the message, so a failed next page can be told
         * from a failed first load.
         */
        void onErrorView(boolean isLoadMore, String msg);

    }

}
