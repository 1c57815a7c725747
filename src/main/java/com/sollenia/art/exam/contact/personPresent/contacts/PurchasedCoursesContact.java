/*
 * Declares a paged purchased courses contract for one customer id. The view gets order rows with
 * the load-more flag and a total, or the flag with a message.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.MyCourseOrderModel;

import java.util.List;

public class PurchasedCoursesContact {
    public interface Presenter {
        //我的购买crs
         void pagedPurchasedCoursesWish(String customerId,boolean isLoadMore, int pageNo, int pageSize);

    }

    public interface View extends BaseErrorView {
        //我的购买crs
        void onPagedPurchasedCoursesSuccessView(List<MyCourseOrderModel> myCourseOrderModel, boolean isLoadMore, int total);
        /**
         * The flag returned on error lets the view tell a failed next page from a failed first
         * load.
         */
        void onPagedPurchasedCoursesErrorView(boolean isLoadMore, String msg);

    }

}
