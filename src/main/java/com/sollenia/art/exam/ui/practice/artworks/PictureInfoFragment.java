/*
 * Shows a paged grid of artwork entries, filtered by tag, year, source province, exam type and
 * school, and opens a full-screen swipeable preview of the loaded images when a picture is tapped.
 * Page requests go through the presenter, which answers in onListStuWorksSuccessView or
 * onListStuWorksErrorView; after a success the grid's rows are copied into listView, which the
 * preview pager and its detail queries read. The running row count pageSizeCount sets the page
 * number, is rolled back when a load-more fails, and is reused by addNumSuccess to reload every
 * loaded row in one request. The isLoging flag links a load-more started from the pager to the
 * success callback that hands the new rows to that pager.
 */
package com.sollenia.art.exam.ui.practice.artworks;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syrovio.library.base.GridListFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.glide.ProgressTarget;
import com.syrovio.library.view.state.EmptyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.PictureInfoListAdapter;
import com.sollenia.art.exam.contact.present.MaterialsArtAppreciationPresenter;
import com.sollenia.art.exam.contact.present.contacts.MaterialsArtAppreciationContact;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.test.questions.library.model.ArtListInfoModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PictureInfoFragment extends GridListFragment implements MaterialsArtAppreciationContact.View, PictureInfoListAdapter.OnItemClickListener {
    private static final String SELECT_YEAR = "select_year";
    private static final String SELECT_TAGID = "select_tagId";

    /**
     * Filters sent with every list request; they stay empty until refreshData sets them.
     */
    private String srcProvince = "";
    private String srcExamType = "";
    private String srcSchool = "";

    private MaterialsArtAppreciationPresenter mMaterialsArtAppreciationPresenter;
    private PictureInfoListAdapter mPictureInfoListAdapter;

    /**
     * Number of rows requested so far, in steps of 20; pageNo is always derived from it as
     * pageSizeCount / 20.
     */
    private int pageSizeCount = 20;
    private int pageNo = 1;

    /**
     * Holds the isHasMore result from the last successful load, so the preview pager can tell
     * whether reaching its end should fetch another page.
     */
    private boolean isHaveMore;
    /**
     * Copy of the adapter's rows taken after each successful load; the preview pager and the
     * detail queries index into it by position.
     */
    private List<ArtListInfoModel> listView = new ArrayList<>();
    Dialog dialog;

    VpAdapter vpAdapter;

    /**
     * Set when the preview pager starts a load-more, so the next successful load pushes the new
     * rows into vpAdapter; cleared once that is done.
     */
    boolean isLoging=false;

    /**
     * The scene type, tag id and year are kept in the fragment arguments and read back on each
     * request, so they survive re-creation of the fragment.
     */
    public static PictureInfoFragment newInstance(String sence_type, String select_tagId, String select_year) {
        Bundle args = new Bundle();
        args.putString("sence_type", sence_type);
        args.putString(SELECT_TAGID, select_tagId);
        args.putString(SELECT_YEAR, select_year);
        PictureInfoFragment fragment = new PictureInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData, showDialog and addNumSuccess use the presenter without a null check, so it is
        // created here with this fragment as its view.
        mMaterialsArtAppreciationPresenter = new MaterialsArtAppreciationPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<ArtListInfoModel, BaseViewHolder> getBaseAdapter() {
        // The adapter gets the scene type from the arguments, and this fragment handles both its
        // picture taps and its item taps.
        mPictureInfoListAdapter = new PictureInfoListAdapter(getArguments().getString("sence_type"));
        mPictureInfoListAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mPictureInfoListAdapter.setEmptyView(emptyView);
        return mPictureInfoListAdapter;
    }

    @Override
    public void loadData(boolean isLoadMore, int currentPage, int pageSize) {
        if (!isLoadMore) {//刷新
            pageSizeCount = 20;
        } else {//加载更多
            pageSizeCount += 20;
        }
        pageNo = pageSizeCount/20;
        mMaterialsArtAppreciationPresenter.queryQuestionsArt(isLoadMore, pageNo + "", pageSize + "", getArguments().getString(SELECT_TAGID), getArguments().getString(SELECT_YEAR), srcProvince, srcExamType, srcSchool,getArguments().getString("sence_type"),true);
    }

    /**
     * The new filters are stored before refresh so the reload sends them.
     */
    public void refreshData(String srcProvince, String srcExamType, String srcSchool) {
        this.srcProvince = srcProvince;
        this.srcExamType = srcExamType;
        this.srcSchool = srcSchool;
        refresh();
    }

    @Override
    public void onListStuWorksSuccessView(List<ArtListInfoModel> list, boolean isLoadMore, int total) {
        list = list == null ? null : list;
        loadSuccess(isLoadMore, ListUtils.getSize(list), total);
        //判断是否还有更多数据
        isHaveMore = isHasMore();
        //刷新
        onListSuccess(isLoadMore, isHasMore(), list);
        mPictureInfoListAdapter.isLoadMoreView(isHasMore());
        // listView is re-read from the adapter so the preview sees the rows just added; an open
        // pager only receives them when it started this load itself.
        listView = mPictureInfoListAdapter.getData();
        if(vpAdapter!=null&&isLoging){
            vpAdapter.setData(listView);
            isLoging=false;
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses any open preview dialog so it does not outlive the fragment's view.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onPicItemClick(View view, ArtListInfoModel data, int position) {
        showDialog(view, position);
    }

    private void showDialog(View view, int position) {
        // A new dialog and pager are built on each tap, opened at the tapped position over the
        // current listView.
        dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_picture_preview);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewPager vip_home = (ViewPager) dialog.findViewById(R.id.vip_home);
        int currnet_Item = position;

        vpAdapter = new VpAdapter(listView);
        vip_home.setAdapter(vpAdapter);
        vip_home.setCurrentItem(currnet_Item);
        // Opening on one of the last two loaded items starts a load-more when more rows exist:
        // with 20 rows, positions 18 and 19 qualify because 18 >= 20 - 2.
        if (vip_home.getCurrentItem() >= listView.size() - 2 && isHaveMore) {
            isLoging=true;
            loadMore();
        }
        // Asks the presenter for the detail of the shown artwork by its resource id.
        mMaterialsArtAppreciationPresenter.queryDetailArt("text",listView.get(position).getArtResource().getId(),false);
        vip_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The same end check runs for each page swiped to, so the next page is requested
                // before the last loaded item is reached.
                if (position >= listView.size() - 2 && isHaveMore) {
                    isLoging=true;
                    loadMore();
                }
                mMaterialsArtAppreciationPresenter.queryDetailArt("text",listView.get(position).getArtResource().getId(),false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(ArtListInfoModel data) {
        // A plain item tap opens the remarks screen for that artwork's resource id instead of the
        // preview.
        AppreciativeRemarksActivity.launch(getActivity(),data.getArtResource().getId());
    }

    @Override
    public void onListStuWorksErrorView(boolean isLoadMore, String message) {
        // A failed load-more rolls the row count back by 20, so 60 becomes 40 (page 2) and the
        // next load-more asks for page 3 again; a failed refresh keeps the count.
        if (isLoadMore) {
            pageSizeCount -= 20;
            pageNo = pageSizeCount/20;
        }
        onListError(isLoadMore, message);
    }

    @Override
    public void addNumSuccess() {
        // Reloads everything loaded so far as page 1 with a page size equal to pageSizeCount, so
        // after three pages one request fetches 60 rows and replaces the list as a refresh.
        mMaterialsArtAppreciationPresenter.queryQuestionsArt(false, "1", pageSizeCount+"" , getArguments().getString(SELECT_TAGID), getArguments().getString(SELECT_YEAR), srcProvince, srcExamType, srcSchool,getArguments().getString("sence_type"),false);
    }

    /**
     * Pager adapter with one preview page per artwork entry.
     */
    private class VpAdapter extends PagerAdapter{
        List<ArtListInfoModel> listViewpager =new ArrayList<>();
        public VpAdapter(List<ArtListInfoModel> list) {
            this.listViewpager =list;
        }
        public void setData(List<ArtListInfoModel> list) {
            // setData swaps in the latest list and notifies the pager; since getItemPosition
            // returns POSITION_NONE, every page is rebuilt.
            this.listViewpager =list;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return listViewpager.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the inflated page view itself, so the page key and its view
            // are the same object.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_picture_preview, null);
            // Tapping the top area of a page closes the whole preview dialog.
            view.findViewById(R.id.view_out_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            final LargeImageView imageView = (LargeImageView) view.findViewById(R.id.imageView);
            String resoourse_url = "";
            // If the decoded URL contains a space, the raw URL is sent with each literal space as
            // %20; otherwise the raw URL is used. If decoding throws, the URL stays empty.
            try {
                resoourse_url = URLDecoder.decode(listViewpager.get(position).getArtResource().getResoureUrl(), "UTF-8");
                if (resoourse_url.contains(" ")) {
                    resoourse_url = listViewpager.get(position).getArtResource().getResoureUrl().replace(" ", "%20");
                } else {
                    resoourse_url = listViewpager.get(position).getArtResource().getResoureUrl();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final String url = resoourse_url;
            // Glide downloads the image to a file instead of decoding it, and LargeImageView then
            // decodes from that file once it is ready.
            Glide.with(getActivity()).load(url).downloadOnly(new ProgressTarget<String, File>(url, null){
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }
                @Override
                public void onProgress(long progress, long total) {
                    if (total > 0) {
                        long value = 100 * progress / total;
                    }
                }

                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    super.onResourceReady(resource, transition);
                        imageView.setImage(new FileBitmapDecoderFactory(resource));
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                    // Reporting SIZE_ORIGINAL lets Glide fetch the file at full size without
                    // waiting for a view to be measured.
                    cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so rows
            // added by setData appear and page positions stay in step with the list.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
