/*
 * Declares the contract for the main message screen. Presenter declares requests for version info,
 * unread counts, pop-up messages, coupons, daily clock-in and sign-in status. View extends
 * BaseErrorView and has a success callback for each of these.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.model.UpdateInfoModel;
import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.GetCouponInfoModel;
import com.sollenia.art.exam.model.MainMessageListModel;

import java.util.List;

public class MainMessageContact {
    public interface View extends BaseErrorView {
        /**
         * unread is a boxed Integer, so null is a legal value, and unboxing it into an int would
         * throw NullPointerException.
         */
        void ongUnreadedMsgCntSuccessView(Integer unread);

        void onlistPopMsgSuccessView(List<MainMessageListModel> list);

        void onGetCouponSuccessView(GetCouponInfoModel getCouponInfoModel);

        void onDailyClockInSuccessView();

        void onSignInStatusSuccessView(Integer status);

        void onlistVersionSuccessView(UpdateInfoModel versionModel, String uploadType);

    }

    public interface Presenter {
        /**
         * uploadType is a string that comes back in onlistVersionSuccessView next to the
         * UpdateInfoModel.
         */
        void getVersionInfo(int type,String uploadType);
        void getUnreadedMsgCnt();

        void listPopMsg();

        void readPopMsg(String id);

        void getCouponHomeInfo();

        void dailyClockIn();

        void getSignInInfo();
    }
}
