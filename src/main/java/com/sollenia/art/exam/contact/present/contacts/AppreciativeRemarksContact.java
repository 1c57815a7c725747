/*
 * Defines the contract for an art-resource screen as two nested interfaces. View extends
 * BaseErrorView and declares callbacks that receive a resource list, payment models or a teacher
 * model. Presenter declares the requests, which take only string, long and boolean arguments.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.TeacherInfoInfoModel;
import com.test.questions.library.model.ArtListInfoModel;

public class AppreciativeRemarksContact {
    public interface View extends BaseErrorView {
        void onStuArtResourcesSuccessView(ArtListInfoModel resourcesList);

        /**
         * Each payment route has its own success callback, carrying the raw result string with an
         * AliPayModel or a WeiXinPayModel. submitOtherSuccess carries only the string.
         */
        void aLiSubmitSuccess(String result, AliPayModel aliPayModel);

        void submitSuccess(String result, WeiXinPayModel weiXinPayModel);

        void submitOtherSuccess(String result);

        void onTeacherQuerySuccessView(TeacherInfoInfoModel model);
    }

    public interface Presenter {
        void getStuArtResources(String id);

        void learningMinute(long size);

        void artResourceEnd(String id);

        /**
         * payType and couponId are plain strings, and the interface fixes no allowed values for
         * either.
         */
        void submitOrder(String id, String payType, String couponId);

        void queryDetailArt(String id, String subjectId, boolean isRefresh);

        void teacherQueryById(String id);
    }
}
