/*
 * Pairs the presenter calls for order counting, paging and submission with the view callbacks that
 * receive their results. The loading, hide and error callbacks that presenters call on this View
 * are not declared here, so they come through BaseErrorView.
 */
package com.sollenia.art.exam.contact.order.contacts;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.MyCourseOrderModel;

import java.util.List;

public class OrderContact {

    public interface Presenter {
        void getOrderCount(String orderType, String skuId, String courseId, Integer isUse);

        void pageOrderList(String orderType, String skuId, String courseId, Integer isUse, int pageNo, int pageSize);

        void submitOrder(String skuId, String rankId, String type, String resellerId, String skuType);
    }

    public interface View extends BaseErrorView {

        void onOrderCountSuccessView(Integer count);

        void onPageOrderSuccessView(List<MyCourseOrderModel> data, int totalRow);

        /**
         * In OrderCommonPresenter, the courseId argument of both submit callbacks carries the
         * order id returned by submitOrder, not a course id.
         */
        void submitSuccess(String skuId, String courseId, WeiXinPayModel data, String selectType,String rankId);

        void aLiSubmitSuccess(String skuId, String courseId, AliPayModel data, String selectType, String rankId);

        void submitOtherSuccess(String data);
    }
}
