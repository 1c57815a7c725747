/*
 * Declares the coupon exchange contract: the presenter asks for goods details and exchanges goods
 * by id, and the view receives the detail model, an exchange-success signal and the BaseErrorView
 * callbacks.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.IntegralExchangeListModel;

public class CouponExchangeContact {
    public interface Presenter {
        //优惠卷详情
         void  goodsDetail(String goodsId);

        //兑换商品
         void exchangeGoods(String goodsId);



    }

    public interface View extends BaseErrorView {
        //优惠卷
        void couponDetails(IntegralExchangeListModel integralExchangeListModel);

        //兑换成功
        void onExchangeGoodsSuccessView();

    }

}
