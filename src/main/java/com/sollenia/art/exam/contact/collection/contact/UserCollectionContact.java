/*
 * Defines the collection presenter's four requests: get, add, paged query and cancel. It also
 * defines the view callbacks that receive one record, a boolean outcome, a page with a size, or an
 * error message with the load-more flag.
 */
package com.sollenia.art.exam.contact.collection.contact;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.collection.UserCollectionModel;

import java.util.List;

public class UserCollectionContact {

    public interface Presenter {
        void getUserCollection(Integer objectTypeId,String objectId);
        void addUserCollection(String objectName,Integer objectTypeId,String objectId,String note);
        void queryUserCollection(boolean isLoadMore, int pageNum, int pageSize, int objectTypeId, boolean isLoding);
        void cancelUserCollection(Integer objectTypeId,String objectId);
    }

    public interface View extends BaseErrorView{
        void onGetSuccessView(UserCollectionModel userCollectionModel);
        /**
         * Both add and cancel report through this one callback.
         */
        void onSuccessView(Boolean flag);
        void onListSuccessView(List<UserCollectionModel> userCollectionModels, boolean isloadMore, int size);
        void onErrorView(boolean isLoadMore, String msg);
    }
}
