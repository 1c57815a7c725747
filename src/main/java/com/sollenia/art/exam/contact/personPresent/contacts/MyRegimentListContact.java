/*
 * Declares the group purchase contract: a paged list of the user's group orders and a refund
 * request for one order id.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.RegimentListModel;

import java.util.List;

public class MyRegimentListContact {
    public interface Presenter {
        /**
         * The load-more flag is returned in both the success and error callbacks for the list.
         */
        void pagedRegiment(boolean isLoadMore, int pageNo, int pageSize);

        /**
         * A refund success carries no data, so the view has to refresh by itself if it wants to
         * show the new state.
         */
        void doRefund(String orderId);
    }

    public interface View extends BaseErrorView {
        //我的团购列表
        void onPagedRegimentSuccessView(List<RegimentListModel> rows, boolean isLoadMore, int total);

        //我的团购列表错误
        void onPagedRegimenterrorView(boolean isLoadMore, String msg);

        //申请退款
        void onDoRefundSuccessView();

    }

}
