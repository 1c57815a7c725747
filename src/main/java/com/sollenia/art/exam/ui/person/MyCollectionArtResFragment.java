/*
 * Shows the user's collected art resources as a paged grid and opens a full-screen preview when an
 * image is tapped. The paging base class calls loadData, which passes the request to
 * UserCollectionPresenter. The presenter answers through onListSuccessView, which hands the row
 * count and the rows to the base class's loadSuccess and onListSuccess. The inner
 * UserCollectionAdapter binds each row. Its click handler reads the whole current list through the
 * mUserCollectionAdapter field that getBaseAdapter sets.
 */
package com.sollenia.art.exam.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrovio.library.base.GridListFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.collection.UserCollectionPresenter;
import com.sollenia.art.exam.contact.collection.contact.UserCollectionContact;
import com.sollenia.art.exam.model.collection.UserCollectionModel;
import com.sollenia.art.exam.ui.art.ArtPreviewImageActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionArtResFragment extends GridListFragment implements View.OnClickListener, UserCollectionContact.View {


    /**
     * Created in onCreate with this fragment as its view. loadData calls it directly, so it must
     * exist before the first page is requested.
     */
    private UserCollectionPresenter mUserCollectionPresenter;
    /**
     * Set each time getBaseAdapter runs. The image click handler reads the full list from this
     * field, not from the adapter instance that bound the row.
     */
    private UserCollectionAdapter mUserCollectionAdapter;

    public static MyCollectionArtResFragment newInstance() {

        return new MyCollectionArtResFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCollectionPresenter = new UserCollectionPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public BaseQuickAdapter<UserCollectionModel, BaseViewHolder> getBaseAdapter() {
        // Builds the row adapter, gives it an empty-data placeholder with an icon and a message,
        // keeps it in mUserCollectionAdapter and returns it to the base class.
        mUserCollectionAdapter = new UserCollectionAdapter();
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mUserCollectionAdapter.setEmptyView(emptyView);
        return mUserCollectionAdapter;
    }

    @Override
    public void loadData(boolean clearList, int page, int pageSize) {
        // The base class's paging arguments pass through unchanged; the two trailing arguments are
        // the same for every request.
        mUserCollectionPresenter.queryUserCollection(clearList, page, pageSize, 20, false);
    }

    @Override
    public void onSuccessView(Boolean isCancel) {

    }

    @Override
    public void onGetSuccessView(UserCollectionModel model) {

    }

    @Override
    public void onListSuccessView(List<UserCollectionModel> lists, boolean clearList, int page) {
        if (lists == null) {
            lists = null;
        }
        // The row count goes to loadSuccess first, and isHasMore() is read only after that call.
        // The rows then go to onListSuccess, and clearList is passed through to both calls.
        loadSuccess(clearList, ListUtils.getSize(lists), page);
        onListSuccess(clearList, isHasMore(), lists);
    }

    @Override
    public void onErrorView(boolean clearList, String errorMsg) {

    }

    @Override
    public void onClick(View v) {

    }

    public class UserCollectionAdapter extends BaseQuickAdapter<UserCollectionModel, BaseViewHolder> {

        public UserCollectionAdapter() {
            super(R.layout.item_art_res_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UserCollectionModel item) {
            // Rows with a null objectNote are cleared: no image, no caption and no
            // click handler.
            if (item.getObjectNote() != null) {
                ImageView imageView = helper.getView(R.id.iv_item_art_res_img);

                String image = "";
                try {
                    // If the decoded note contains spaces, the raw note is used with each literal
                    // space as %20; otherwise the raw note is used. For example, "a%20b.jpg" and
                    // "x.jpg" are loaded unchanged.
                    image = URLDecoder.decode(item.getObjectNote(), "UTF-8");
                    if (image.contains(" ")) {
                        image = item.getObjectNote().replace(" ", "%20");
                    } else {
                        image = item.getObjectNote();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The string loaded here is the adjusted one, shown with a loading placeholder and
                // an error image.
                ImageUtils.toRoundCorners(mContext, image,
                        R.drawable.loading, R.drawable.img_pic_error, imageView, 0);
                // The caption is set only for a non-empty name; otherwise the text in the
                // view is cleared.
                if (!StringUtils.isEmpty(item.getObjectName())) {
                    helper.setText(R.id.tv_item_art_res_desc, item.getObjectName());
                } else {
                    helper.setText(R.id.tv_item_art_res_desc, "");
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds parallel lists of every row's note and id in adapter order, so
                        // index i in image_uri matches index i in image_id. The preview gets the
                        // raw notes, not the %20-adjusted string used for loading above. The loop
                        // never breaks, so position ends at the last index whose note equals the
                        // tapped note: with notes [a, b, a], tapping either a gives position 2.
                        ArrayList<String> mData = new ArrayList<String>();
                        ArrayList<String> mListId = new ArrayList<String>();
                        int position = 0;
                        for (int i = 0; i < mUserCollectionAdapter.getData().size(); i++) {
                            mData.add(mUserCollectionAdapter.getData().get(i).getObjectNote());
                            mListId.add(mUserCollectionAdapter.getData().get(i).getObjectId());
                            if (item.getObjectNote().equals(mUserCollectionAdapter.getData().get(i).getObjectNote())) {
                                position = i;
                            }
                        }
                        Intent intent = new Intent(mContext, ArtPreviewImageActivity.class);
                        intent.putExtra("image_uri", mData);
                        intent.putExtra("image_id", mListId);
                        intent.putExtra("position", position); // 选中
                        // The caption comes from the row at the computed position, which can be a
                        // different row from the tapped one when notes repeat.
                        intent.putExtra("image_desc", mUserCollectionAdapter.getData().get(position).getObjectName());
                        intent.putExtra("delete", false); // 删除
                        intent.putExtra("save", false); // 保存
                        mContext.startActivity(intent);

                    }
                });
            } else {
                ImageView imageView = helper.getView(R.id.iv_item_art_res_img);
                imageView.setImageDrawable(null);
                imageView.setOnClickListener(null);
                helper.setText(R.id.tv_item_art_res_desc, "");
            }
        }
    }
}
