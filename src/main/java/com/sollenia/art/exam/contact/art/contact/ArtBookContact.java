/*
 * Declares the contract between an art book presenter and its view. The presenter runs a filtered,
 * sorted, pageable search and a detail lookup, and the view receives one item, a list or an error.
 */
package com.sollenia.art.exam.contact.art.contact;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.art.ArtBookModel;

import java.util.List;

public class ArtBookContact {

    public interface Presenter {
        void queryArtBook(boolean isLoadMore,String keyword,String categoryId
                ,String styleId,String periodId,String sortField,String sortOrder,boolean isLoading);
        void getDetailArt(String id,String from,boolean isLoding);
    }

    public interface View extends BaseErrorView {
        void onArtBookSuccessView(ArtBookModel artModel);
        void onListArtBookSuccessView(List<ArtBookModel> artModelList, boolean isloadMore, int size);
        /**
         * isLoadMore lets the view tell a failed next-page fetch from a failed first load.
         */
        void onArtBookErrorView(boolean isLoadMore,String msg);
    }
}
