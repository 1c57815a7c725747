/*
 * Declares a paged coupon list contract. The presenter takes a load-more flag, a page number and a
 * page size; the view gets rows with that flag and a total.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CouponListModel;

import java.util.List;

public class CouponListContact {
    public interface Presenter {
        //我的优惠劵
       void pagedCoupon(boolean isLoadMore, int pageNo, int pageSize);

    }

    public interface View extends BaseErrorView {
        //优惠卷
        void onPagedCouponSuccessView(List<CouponListModel> couponList, boolean isLoadMore, int total);
        /**
         * On error the view gets the flag back, so it can treat a failed next page differently
         * from a failed first load.
         */
        void onPagedCouponErrorView(boolean isLoadMore, String msg);


    }

}
