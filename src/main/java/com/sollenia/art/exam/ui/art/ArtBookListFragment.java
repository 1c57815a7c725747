/*
 * Shows a paged grid of art book entries for one category tag, plus a pager that previews cover
 * images at full resolution. The grid base class drives loading through loadData. loadData turns a
 * running row count into a page number and asks the presenter for that page. The presenter answers
 * through the success or error callbacks, which pass results back to the base class and roll the
 * count back after a failed request. Taps on an entry or its picture open other screens with the
 * entry id, and the pager adapter shares the fragment's dialog and listView fields.
 */
package com.sollenia.art.exam.ui.art;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.syrovio.library.base.GridListFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.glide.ProgressTarget;
import com.syrovio.library.view.state.EmptyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.art.ArtBookListAdapter;
import com.sollenia.art.exam.contact.art.ArtBookPresenter;
import com.sollenia.art.exam.contact.art.contact.ArtBookContact;
import com.sollenia.art.exam.model.art.ArtBookModel;
import com.sollenia.art.exam.ui.practice.artworks.AppreciativeRemarksActivity;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ArtBookListFragment extends GridListFragment implements ArtBookContact.View, ArtBookListAdapter.OnItemClickListener {

    /**
     * Argument keys read back from the bundle; the scene type key is written as a literal in
     * newInstance and getBaseAdapter instead.
     */
    private final static String SELECT_TAGID = "select_tagId";
    private final static String SELECT_YEAR = "select_year";

    private String srcProvince = "";
    private String srcExamType = "";
    private String srcSchool = "";
    /**
     * Running count of rows requested so far, in steps of 20; loadData divides it by 20 to get
     * pageNo, so 20 means page 1 and 60 means page 3.
     */
    private int pageSizeCount = 20;
    private int pageNo = 1;
    private boolean isHaveMore;
    private ArtBookPresenter mArtBookPresenter;
    private ArtBookListAdapter mArtBookListAdapter;

    /**
     * Puts the scene type, tag id and year into the arguments bundle; getBaseAdapter and loadData
     * call getArguments() directly, so the fragment needs this bundle before it loads.
     */
    public static ArtBookListFragment newInstance(String senceTyep, String selectTagId, String selectYear) {
        ArtBookListFragment fragment = new ArtBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sence_type", senceTyep);
        bundle.putString(SELECT_TAGID, selectTagId);
        bundle.putString(SELECT_YEAR, selectYear);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view and answers through the callbacks below, so
        // it has to exist before loadData runs.
        mArtBookPresenter = new ArtBookPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<ArtBookModel, BaseViewHolder> getBaseAdapter() {
        // The reference is kept because the success callback reads the adapter's accumulated data
        // and sets its load-more state.
        mArtBookListAdapter = new ArtBookListAdapter(getArguments().getString("sence_type"));
        mArtBookListAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mArtBookListAdapter.setEmptyView(emptyView);
        return mArtBookListAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int paramsKey, final int paramsValue) {
        // When isRefresh is false the count resets to 20, which is page 1. When it is true the
        // count grows by 20, so 40 becomes 60 and the request asks for page 3.
        if (!isRefresh) {
            pageSizeCount = 20;
        } else {
            pageSizeCount += 20;
        }
        pageNo = pageSizeCount / 20;
        String tagId = getArguments().getString(SELECT_TAGID);
        String collegeCode = "";//学院code
        String isCollege = "2";
        String year = "";//年份

        // The page and paramsValue go as strings, together with the tag id from the arguments,
        // isCollege as "2" and an empty year and college code; isRefresh is passed through so the
        // callbacks know which kind of load finished.
        mArtBookPresenter.queryArtBook(isRefresh, pageNo + "", paramsValue + "", tagId, isCollege, year, collegeCode, true);
    }

    /**
     * 筛选刷新数据
     *
     * @param srcProvince 省
     * @param srcExamType 批次
     * @param srcSchool   学校
     */
    public void refreshData(String srcProvince, String srcExamType, String srcSchool) {
        this.srcProvince = srcProvince;
        this.srcExamType = srcExamType;
        this.srcSchool = srcSchool;
        // Stores the three filter values, then has the base class reload the list.
        refresh();
    }

    @Override
    public void onItemClick(ArtBookModel item) {
        // Tapping the entry opens its remarks screen by id; tapping its picture instead opens the
        // resource list with the id and title.
        AppreciativeRemarksActivity.launch(getActivity(), item.getId());
    }

    @Override
    public void onPicItemClick(View view, ArtBookModel item, int postion) {
        ArtResListActivity.launch(getActivity(), item.getId(), item.getArtTitle(), false);
    }

    @Override
    public void onListArtBookSuccessView(List<ArtBookModel> model, boolean isRefresh, int postion) {
        // loadSuccess gets this page's item count and the position before isHasMore is read for
        // the flag, the base list update and the adapter's load-more setting.
        loadSuccess(isRefresh, ListUtils.getSize(model), postion);
        isHaveMore = isHasMore();
        onListSuccess(isRefresh, isHasMore(), model);
        mArtBookListAdapter.isLoadMoreView(isHasMore());
        // listView takes all rows the adapter holds, not only this page, so the pager (when one
        // exists and isLoging is set) receives every loaded entry at once; clearing isLoging keeps
        // later pages from resetting it.
        listView = mArtBookListAdapter.getData();
        if (vpAdapter != null) {
            if(isLoging){
                vpAdapter.setData(listView);
                isLoging = false;
            }

        }

    }

    boolean isLoging =false;
    private List<ArtBookModel> listView = new ArrayList<>();
    VpAdapter vpAdapter;

    @Override
    public void onArtBookErrorView(boolean isRefresh, String msg) {
        // A failed request with isRefresh set undoes the 20 added in loadData, e.g. 60 back to 40
        // (page 2), so the next attempt asks for the same page again.
        if (isRefresh) {
            pageSizeCount -= 20;
            pageNo = pageSizeCount / 20;
        }
        onListError(isRefresh, msg);
    }

    @Override
    public void onArtBookSuccessView(ArtBookModel data) {
    }

    /**
     * Dialog that a tap on the top area of any preview page dismisses, when it is set.
     */
    Dialog dialog;

    /**
     * Pager over the art book list in which each page shows one cover image in a zoomable
     * large-image view.
     */
    private class VpAdapter extends PagerAdapter {
        List<ArtBookModel> listViewpager = new ArrayList<>();

        public VpAdapter(List<ArtBookModel> listViewpager) {
            this.listViewpager = listViewpager;

        }

        /**
         * Replaces the list and tells the pager to rebuild; with POSITION_NONE below, every
         * current page is recreated.
         */
        public void setData(List<ArtBookModel> listViewpager){
            this.listViewpager = listViewpager;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return listViewpager.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_picture_preview, null);
            inflate.findViewById(R.id.view_out_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            LargeImageView imageView = inflate.findViewById(R.id.imageView);
            String url = "";
            try {
                // The cover URL is decoded as UTF-8 only to test it for spaces. If it has any, the
                // decoded text with each space turned into %20 is used, so "a%20b.jpg" stays
                // "a%20b.jpg" and "a b.jpg" becomes "a%20b.jpg"; otherwise the raw value is used.
                // If decoding throws, url stays empty.
                String str = URLDecoder.decode(listViewpager.get(position).getArtCoverImage(), "UTF-8");
                if (str.contains(" ")) {
                    url = str.replaceAll(" ", "%20");
                } else {
                    url = listViewpager.get(position).getArtCoverImage();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Glide.with(ArtBookListFragment.this.getActivity())
                    .load(url)
                    .downloadOnly(new ProgressTarget<String, File>(url, null) {

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onProgress(long progress, long total) {
                            if (total > 0) {
                                long i = progress * 100 / total;
                            }

                        }

                        @Override
                        public void onResourceReady(File file, Transition<? super File> transition) {
                            super.onResourceReady(file, transition);

                            imageView.setImage(new FileBitmapDecoderFactory(file));
                        }

                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            // Reporting the original size keeps the downloaded image at full
                            // resolution instead of scaling it to a view's bounds.
                            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }


                    });
            // The page is added to the container before it is returned as its own key.
            container.addView(inflate);

            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, which is also the key object.
            container.removeView((View) object);
        }


        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone makes notifyDataSetChanged in setData rebuild all pages,
            // which reloads their images.
            return POSITION_NONE;
        }
    }
}
