/*
 * Declares the View callbacks and Presenter requests for enrolling in an exam, listing coupons and
 * submitting an order. HomePresenter follows the same split for HomeContact.
 */
package com.sollenia.art.exam.contact.exam.contact;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CouponListModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.List;

/**
 * @desc 确认支付契约类
 */
public class ConfirmContact {
    /**
     * View gets its loading and error callbacks through BaseErrorView. Two success callbacks cover
     * submission: submitSuccess receives a WeiXinPayModel and aLiSubmitSuccess an AliPayModel.
     */
    public interface View extends BaseErrorView {
        void onEnrollExamSuccessView(YkExamPaperVoModel model);
        void onPagedCouponSuccessView(List<CouponListModel> list);
        void submitSuccess(WeiXinPayModel modell);
        void aLiSubmitSuccess(AliPayModel modell);
    }

    public interface Presenter {
        void enrollExam(String id);
        void pagedCoupon();
        /**
         * Every order field is passed as a String except couponId, which is an int.
         */
        void submitOrder(String voucherCodeId,String examId,String memberName,String memberIphone,String idCard,String email,
                         String memberAddress,String remark,String payType,int couponId);
    }
}
