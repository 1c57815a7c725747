/*
 * Contract for paging information items by tag. The view's success and error callbacks both
 * receive the isLoadMore flag the request was made with.
 */
package com.sollenia.art.exam.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.curriculun.InformationModel;

import java.util.List;

public class MoreNewInfoListContact {

    public interface View extends BaseErrorView {
        /**
         * totalRow is the server's total count, separate from the size of this page's list.
         */
        void onMoreNewInfoSuccessView(List<InformationModel> infoList,boolean isLoadMore,int totalRow);
        void onMoreNewInfoErrorView(boolean isLoadMore, String errorMsg);
    }

    public interface Presenter {
        void moreNewInfo(boolean isLoadMore,String tagId, int pageNo,int pageSize);
    }

}
