/*
 * Declares the points contract: one lookup by customer id, answered with a single points info
 * model or the BaseErrorView callbacks.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.MyPointsInfoModel;

public class MyPointsContact {
    public interface Presenter {
        //我的积分
         void  findMyIntegral(String customerId);

    }

    public interface View extends BaseErrorView {
        //我的积分
        void onMyPointsSuccessView(MyPointsInfoModel myPointsInfoModel);


    }

}
