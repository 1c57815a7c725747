/*
 * Declares the favorites contract: a paged favorites list, deleting a favorite by course id, and
 * loading course details. The isFavorite flag is passed in and returned with the details model.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.sollenia.art.exam.model.MyWishListModel;

import java.util.List;

public class WishListContact {
    public interface Presenter {
        //我的收藏
        void pagedWish(boolean isLoadMore, int pageNo, int pageSize);

        //删除收藏
        void wishDelect(String courseId);

        //获取详情
        void curriculumDetails(String courseId, boolean isFavorite);
    }

    /**
     * The list callbacks follow the paged pattern: rows, load-more flag and total on success, and
     * the flag with a message on error.
     */
    public interface View extends BaseErrorView {
        //我的收藏
        void onPagedWishSuccessView(List<MyWishListModel> myWishListModel, boolean isLoadMore, int total);

        /**
         * On error the load-more flag comes back with the message.
         */
        void onPagedWishErrorView(boolean isLoadMore, String msg);

        //删除收藏
        void onWishDelectSuccessView();

        //获取简介
        void onCurriculumDetailsSuccessView(CurriculumDetailsModel curriculumModel, boolean isFavorite);

    }

}
