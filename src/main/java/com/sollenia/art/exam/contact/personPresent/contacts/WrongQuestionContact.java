/*
 * Declares the wrong question statistics contract: one report call with no arguments, and a paged
 * list of the questions behind it. Both are answered through their own view callbacks.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.ErroerQuestionSuiteAskModel;
import com.sollenia.art.exam.model.FlawSweeperModel;

import java.util.List;

public class WrongQuestionContact {
    public interface Presenter {
        //错题统计
        void flawSweeperReport();

        //错题统计题目
        void flawSweeperAsk(boolean isLoadMore, int pageNo, int pageSize);


    }

    public interface View extends BaseErrorView {
        //错题统
        void onFlawSweeperReportSuccessView(FlawSweeperModel flawSweeperModel);

        //错题统计题目
        void onFlawSweeperAskSuccessView(List<ErroerQuestionSuiteAskModel> flawSweeperAskModel, boolean isLoadMore, int total);

        /**
         * The paged error returns the load-more flag with the message, like the other paged
         * contracts here.
         */
        void onFlawSweeperAskErrorView(boolean isLoadMore, String msg);
    }

}
