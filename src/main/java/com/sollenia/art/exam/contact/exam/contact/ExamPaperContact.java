/*
 * Declares the callbacks and requests for reading and starting an exam paper, paging the user's
 * papers, and paging a paper's ranking.
 */
package com.sollenia.art.exam.contact.exam.contact;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperRankingVo;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.List;

/**
 * @desc 试卷契约类
 */
public class ExamPaperContact {
    public interface View extends BaseErrorView {
        void onSuccessView(YkExamPaperVoModel model);
        /**
         * Both paged callbacks, onListSuccessView and onRankingSuccessView, receive the
         * isLoadingMore flag and a total count. onErrorView receives that flag with a message.
         */
        void onListSuccessView(List<YkExamPaperVoModel> list, boolean isLoadingMore, int count);
        void onErrorView(boolean isLoadingMore, String msg);
        void onRankingSuccessView(List<YkExamPaperRankingVo> list, boolean isLoadingMore, int count);
    }

    public interface Presenter {
        void getMyExamPaper(String id);
        void startExamPaper(String id);
        /**
         * Each paging query takes isLoadingMore, pageNo and pageSize and ends with a boolean b.
         */
        void queryMyExamPaperList(boolean isLoadingMore, int pageNo, int pageSize, String type, String name, boolean b);
        void queryYkExamPaperRankingVo(boolean isLoadingMore, int pageNo, int pageSize, String id, boolean b);
        void getMyExamPaperRank(String id);
    }
}
