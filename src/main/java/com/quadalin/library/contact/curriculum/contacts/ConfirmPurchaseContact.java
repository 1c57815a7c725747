/*
 * Declares the contract for confirming a purchase: the presenter submits an order and fetches
 * coupons, and the view gets a WeiXin or an Ali pay model, or the coupon list.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CouponListModel;

import java.util.List;

public class ConfirmPurchaseContact {

    public interface Presenter {
            /**
             * cnt is the only numeric argument; every other order field travels as a String.
             */
            void submitOrder(String courseId, String type, String payTypes, String scalperId,
                             String times,String editionId,String couponId,String addressId,int cnt);
          void pagedCoupon();
    }

    public interface View extends BaseErrorView {
        void submitSuccess(WeiXinPayModel weiXinPayModel);
        void onPagedCouponSuccessView(List<CouponListModel> couponLis);
        void aLiSubmitSuccess(AliPayModel data);

    }

}
