/*
 * Declares the order screen's contract: a Presenter that pages order lists, counts orders and
 * submits an order, and a View that receives each result. Payment results split by model type:
 * submitSuccess carries a WeiXinPayModel, aLiSubmitSuccess an AliPayModel, and submitOtherSuccess
 * only a status string.
 */
package com.quadalin.library.contact.order.contacts;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.MyCourseOrderModel;

import java.util.List;

public class OrderContact {

    /**
     * Filter arguments are shared by pageOrderList and getOrderCount, so a count can be requested
     * for the same filter as a page.
     */
    public interface Presenter{

        /**
         * 分页获取订单列表
         */
        void pageOrderList(String skuId,String studentId,String schoolId, Integer payStatus, int currentPageNum, int pageSize);


        /**
         *获取订单数量
         */
        void getOrderCount(String skuId,String studentId,String schoolId, Integer payStatus);


        /**
         * 提交订单
         */
        void submitOrder(String studentId, String skuId, String couponId, String payType, String providias);
    }



    /**
     * Errors arrive through the methods inherited from BaseErrorView; the methods here cover only
     * successful results.
     */
    public interface View extends BaseErrorView {

        /**
         * 请求成功
         */
        void onPageOrderSuccessView(List<MyCourseOrderModel> beans, int totalRow);

        /**
         * 获取订单数量
         */
        void onOrderCountSuccessView(Integer orderCount);

        /**
         *获取提交订单
         */
        void submitSuccess(String skuId, String skuName, WeiXinPayModel bean, String payType, String payPrice);

        /**
         * Alipay counterpart of submitSuccess, with the same arguments except that the payment
         * data is an AliPayModel.
         */
        void aLiSubmitSuccess(String skuId, String skuName,AliPayModel bean, String payType, String payPrice);

        /**
         * 其它支付
         */
        void submitOtherSuccess(String status);
    }
}
