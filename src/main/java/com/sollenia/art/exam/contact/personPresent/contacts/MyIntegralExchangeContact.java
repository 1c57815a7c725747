/*
 * Declares a paged points exchange list contract: the presenter takes a load-more flag, a page
 * number and a page size, and the view gets exchange rows with that flag and a total.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.IntegralExchangeListModel;

import java.util.List;

public class MyIntegralExchangeContact {
    public interface Presenter {
        //我的积分兑换
         void queryExchangeList(boolean isLoadMore, int pageNo, int pageSize);

    }

    public interface View extends BaseErrorView {
        //我的积分兑换
        void onQueryExchangeSuccessView(List<IntegralExchangeListModel> integralExchangeListModel, boolean isLoadMore, int total);
        /**
         * The error callback has the same shape as the one in the points log contract: the flag
         * plus a message.
         */
        void onErrorView(boolean isLoadMore, String msg);


    }

}
