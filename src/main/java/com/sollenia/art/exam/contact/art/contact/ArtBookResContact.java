/*
 * Pairs an art book resource presenter with its view. The presenter searches by keyword, category,
 * source and type, or fetches one item. The view receives one item, a list with a size, or an
 * error.
 */
package com.sollenia.art.exam.contact.art.contact;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.art.ArtBookResModel;

import java.util.List;

public class ArtBookResContact {

    public interface Presenter {
        void queryArtBookRes(boolean isLoadMore,String keyword,String categoryId,String sourceId,String typeId,boolean isLoading);
        void getDetailArtRes(String id,String from);
    }

    public interface View extends BaseErrorView {
        void onArtBookResSuccessView(ArtBookResModel artResModel);
        void onListArtBookResSuccessView(List<ArtBookResModel> artResModelList, boolean isloadMore, int size);
        void onArtBookResErrorView(boolean isLoadMore,String msg);
    }
}
