/*
 * Declares the contract for an order screen. The Presenter requests an order count, a page of
 * course orders and an order submission. The View receives the count, the page, and one of three
 * submission callbacks carrying a WeiXinPayModel, an AliPayModel or just a string.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.MyCourseOrderModel;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

public class OrderContact {
    public interface View extends BaseErrorView {
        /**
         * Takes a boxed Integer, so null is a possible value, unlike the int page on the list
         * callback.
         */
        void onOrderCountSuccessView(Integer orderCount);

        void onPageOrderSuccessView(List<MyCourseOrderModel> result, int page);

        void submitSuccess(String tag, String tag1, WeiXinPayModel data, String price,String title);

        void aLiSubmitSuccess(String tag, String tag1, AliPayModel data, String price,String title);

        void submitOtherSuccess(String s);

    }

    public interface Presenter {
        void pageOrderList(String status, String content, String courseId, Integer type, int pageSize, int tag);

        void getOrderCount(String statusCount, String status, String content, Integer contentTwo);

        void submitOrder(String type, String courseId, String mailNo, String price,String title);
    }
}
