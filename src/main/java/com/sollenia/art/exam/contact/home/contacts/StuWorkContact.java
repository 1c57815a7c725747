/*
 * Declares the contract StuWorkPresenter implements: one paged request with its success and error
 * callbacks.
 */
package com.sollenia.art.exam.contact.home.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.home.StuWorkModel;

import java.util.List;

public class StuWorkContact {
    public interface View extends BaseErrorView {
        void onStuWorkListSuccessView(List<StuWorkModel> list, boolean isLoadingMore, int count);

        void errorStuWorkListView(boolean isLoadMore, String msg);
    }

    public interface Presenter{
        /**
         * type and mark are boxed Integers that StuWorkPresenter unboxes, so they must not be
         * null.
         */
        void pageStuWorkList(boolean isLoadMore,Integer type,String tagType,Integer mark,int pageNo,int pageSize);
    }
}
