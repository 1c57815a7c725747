/*
 * Lists the resources of one book, whose id and name come from launch, as a three-column grid of
 * thumbnails with read counts. GridListActivity drives paging through loadData, and the
 * presenter's answers come back through onListArtBookResSuccessView and onArtBookResErrorView into
 * the base list handlers. Tapping a thumbnail opens ArtPreviewImageActivity with every loaded
 * resource address and id, positioned on the tapped item, with both delete and save turned off.
 */
package com.sollenia.art.exam.ui.art;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.GridListActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.art.ArtBookResPresenter;
import com.sollenia.art.exam.contact.art.contact.ArtBookResContact;
import com.sollenia.art.exam.model.art.ArtBookResModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description : 资料列表
 */
public class ArtResListActivity extends GridListActivity implements ArtBookResContact.View {
    private ArtBookResPresenter mArtBookResPresenter;
    private String mArtBookId;
    private String mArtBookName;
    private ArtBookResListAdapter mArtBookResListAdapter;

    public static void launch(Activity activity, String selectId, String selectName, boolean isTeacher) {
        Intent intent = new Intent(activity, ArtResListActivity.class);
        intent.putExtra("select_id", selectId);
        intent.putExtra("select_name", selectName);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // These fields and the span count are set before super.initView, so they are in place for
        // anything it reads. The title and background views are only touched after that call.
        mArtBookResPresenter = new ArtBookResPresenter(this);
        mArtBookId = getIntent().getStringExtra("select_id");
        mArtBookName = getIntent().getStringExtra("select_name");
        mGridSpanCount = 3;
        super.initView(savedInstanceState);
        mTvCommonTitle.setText(mArtBookName);
        mLyCommonTitle.setVisibility(View.VISIBLE);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Each item gets 16 raw pixels, not dp, on its left, right and bottom, so neighbouring
        // columns are 32 pixels apart and rows have no top inset.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(16);
        mRecyclerView.addItemDecoration(spacesItemDecoration);
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 0), 0, 0, 0);
    }

    @Override
    public BaseQuickAdapter getBaseAdapter() {
        mArtBookResListAdapter = new ArtBookResListAdapter();
        // Replaces the blank grid with an icon and message when the adapter has no data.
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mArtBookResListAdapter.setEmptyView(emptyView);
        return mArtBookResListAdapter;
    }
    @Override
    public void loadData(boolean isRefresh, int offset, int limit) {
        // Passes offset and limit as strings for the book id taken from the Intent.
        mArtBookResPresenter.queryArtBookRes(isRefresh, "" + offset, "" + limit, mArtBookId, "", false);
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration(int space) {
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom=space;
            int itemPosition = parent.getChildAdapterPosition(view);

        }
    }

    /**
     * 美术书資源列表适配器
     */
    public class ArtBookResListAdapter extends BaseQuickAdapter<ArtBookResModel, BaseViewHolder> {
        public ArtBookResListAdapter() {
            super(R.layout.item_art_res_info);
        }
        @Override
        protected void convert(BaseViewHolder helper, final ArtBookResModel bean) {
            // A null thumbnail takes the else branch, which clears the image, the tap listener and
            // the text. Without that, a recycled holder would keep the previous row's picture and
            // click target.
            if (bean.getThumbnailUrl() != null) {
                ImageView imageView = helper.getView(R.id.iv_item_art_res_img);
                String imgUrl = "";
                try {
                    // If the decoded form has spaces, the original string is used with each literal
                    // space as %20. Otherwise the original string is kept. "a%20b.jpg" and
                    // "a%2Fb.jpg" load unchanged.
                    imgUrl = URLDecoder.decode(bean.getThumbnailUrl(), "UTF-8");
                    if (imgUrl.contains(" ")) {
                        imgUrl = bean.getThumbnailUrl().replace(" ", "%20");
                    } else {
                        imgUrl = bean.getThumbnailUrl();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ImageUtils.toRoundCorners(mContext, imgUrl, R.drawable.loading, R.drawable.img_pic_error, imageView, 0);
                // Remainder keeps the sign of nextInt, so -7 becomes 7 after abs, giving a value
                // from 0 to 9 that is shown only when the read count is null.
                String newCount = String.valueOf(Math.abs(new Random().nextInt() % 10));
                String readCount = bean.getReadCnt() != null ? String.valueOf(bean.getReadCnt()) : newCount;
                helper.setText(R.id.tv_item_art_res_desc, readCount + "人看过");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看大图
                        int position = 0;
                        ArrayList<String> imageList = new ArrayList<>();
                        ArrayList<String> imageIdList = new ArrayList<>();
                        // Builds the full address and id lists from all loaded items, and the
                        // indices match so the viewer can pair them.
                        for (int i = 0; i < mArtBookResListAdapter.getData().size(); i++) {
                            imageList.add(mArtBookResListAdapter.getData().get(i).getResourceUrl());
                            imageIdList.add(mArtBookResListAdapter.getData().get(i).getId());
                            // The position is found by comparing resource addresses. If two items
                            // share an address, for example at indices 1 and 4, the later one wins
                            // and the viewer opens on 4.
                            if (bean.getResourceUrl().equals(mArtBookResListAdapter.getData().get(i).getResourceUrl())) {
                                position = i;
                            }
                        }
                        Intent intent = new Intent(mContext, ArtPreviewImageActivity.class);
                        intent.putExtra("image_uri", imageList);
                        intent.putExtra("image_id", imageIdList);
                        intent.putExtra("position", position);
                        intent.putExtra("image_desc", mArtBookResListAdapter.getData().get(position).getArtDesc());
                        intent.putExtra("delete", false);
                        intent.putExtra("save", false);
                        // Uses startActivity rather than startActivityForResult, so this list
                        // ignores the viewer's returned "image_uri" result.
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

    @Override
    public void onListArtBookResSuccessView(List<ArtBookResModel> datas, boolean isRefresh, int total) {
        List<ArtBookResModel> dataList = datas;
        if (datas == null) {
            dataList = null;
        }
        // loadSuccess receives this page's size and the server total before isHasMore() is read
        // for onListSuccess.
        int size = ListUtils.getSize(dataList);
        loadSuccess(isRefresh, size, total);
        onListSuccess(isRefresh,isHasMore(),dataList);
    }

    @Override
    public void onArtBookResErrorView(boolean isRefresh, String error) {
        // Forwards failures to the base list so it can handle refresh and load-more errors in its
        // own way.
        onListError(isRefresh,error);
    }
    @Override
    public void onArtBookResSuccessView(ArtBookResModel result) {
    }
}
