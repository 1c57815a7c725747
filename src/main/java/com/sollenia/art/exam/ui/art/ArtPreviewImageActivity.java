/*
 * Shows a swipeable, full-screen pager of the images whose addresses arrive in the launch Intent.
 * Each page downloads its image file through Glide and hands the file to a LargeImageView. The
 * "delete" and "save" extras choose the mode: delete mode adds a toolbar action that shortens the
 * list, and onBackPressed returns that list as the result, while save mode adds a long-press save
 * dialog. When "image_id" is supplied, every page change asks UserCollectionPresenter whether that
 * image is collected, and the presenter callbacks keep isCollection and the button label in step.
 * initView reads isDeleteMode, which only initSystemBarTint assigns, so initSystemBarTint has to
 * run first for the delete action to appear.
 */
package com.sollenia.art.exam.ui.art;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.SaveImageUtils;
import com.syrovio.library.utils.glide.ProgressTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.collection.UserCollectionPresenter;
import com.sollenia.art.exam.contact.collection.contact.UserCollectionContact;
import com.sollenia.art.exam.model.collection.UserCollectionModel;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :查看大图
 */
public class ArtPreviewImageActivity extends ToolbarActivity implements
        View.OnClickListener, UserCollectionContact.View {

    private ViewPager mViewPager;
    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorView mIndicator;
    private TextView mTvNumber;
    /**
     * Holds the image addresses in pager order, and its size is the page count. mImageIdList pairs
     * with it by index, but it may be empty or shorter, so every id lookup checks its bounds
     * first.
     */
    private final ArrayList<String> mImageUris = new ArrayList<>();
    private final ArrayList<String> mImageIdList = new ArrayList<>();
    private boolean isDeleteMode = false;
    /**
     * Mirrors the last collection state reported by the presenter for the current page, and
     * onClick reads it to choose between cancel and add.
     */
    private boolean isCollection = false;
    private boolean isSaveMode = false;
    private String mStrImgResDesc;//图片资源描述
    private Switch mSwScreen;
    private Button mBtnCollection;//收藏
    /**
     * Index of the page whose title and collection state are shown, kept within mImageUris by
     * showTitle.
     */
    private int mPosition = 0;
    private UserCollectionPresenter mUserCollectionPresenter;

    /**
     * Starts the viewer for a result with the delete flag. It passes no "image_id", so the
     * collection button does nothing, and the caller reads the possibly shortened "image_uri" list
     * from the result.
     */
    public static void launch(Activity activity, ArrayList<String> imageUris, int id, boolean isDelete, int request) {
        Intent intent = new Intent(activity, ArtPreviewImageActivity.class);
        intent.putExtra("image_uri", imageUris);
        intent.putExtra("position", id);
        intent.putExtra("delete", isDelete);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Starts the viewer without waiting for a result and sets the save flag, which enables the
     * long-press save dialog.
     */
    public static void launch(Activity activity, ArrayList<String> imageUris, boolean isSave, int id) {
        Intent intent = new Intent(activity, ArtPreviewImageActivity.class);
        intent.putExtra("image_uri", imageUris);
        intent.putExtra("position", id);
        intent.putExtra("save", isSave);
        activity.startActivity(intent);
    }

    /**
     * Out-of-range positions fall back to the first page. With 5 images and position 5, the label
     * reads "1/5", and with no images it reads "0/0". The collection query only runs when an id
     * exists for that index.
     */
    private void showTitle(int position) {
        if (position >= mImageUris.size()) {
            position = 0;
        }
        int currentIndex = position + 1;
        if (mImageUris.size() <= 0) {
            currentIndex = 0;
        }
        mPosition = position;
        String s = currentIndex
                + "/" + mImageUris.size();
        mTvNumber.setText(s);
        setTitle(getString(R.string.preview_pictures) + "(" + s + ")");
        if (position < mImageIdList.size()) {
            // Uses the same type value 20 that onClick passes when adding or cancelling, so the
            // query and the toggle refer to the same kind of collection.
            mUserCollectionPresenter.getUserCollection(20, mImageIdList.get(position));
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hides the status bar so the image can fill the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mUserCollectionPresenter = new UserCollectionPresenter(this);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_image);
        mIndicator = (ScrollIndicatorView) findViewById(R.id.indicator);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mSwScreen = (Switch) findViewById(R.id.sw_screen);
        mSwScreen.setOnClickListener(this);
        mBtnCollection = (Button) findViewById(R.id.btn_collection);
        mBtnCollection.setOnClickListener(this);
        // 设置屏幕一直打开
        mViewPager.setKeepScreenOn(true);
        // Starts the switch checked to match the keep-screen-on flag set just above, so the first
        // tap turns both off together.
        mSwScreen.setChecked(true);
        //当控件开启的时候，控制常亮
        //当控件关闭的时候，不常亮

        ArrayList<String> imageUriList = getIntent()
                .getStringArrayListExtra("image_uri");
        ArrayList<String> imageIdList = getIntent()
                .getStringArrayListExtra("image_id");
        mStrImgResDesc = getIntent().getStringExtra("image_desc");
        if (!ListUtils.isEmpty(imageUriList)) {
            mImageUris.addAll(imageUriList);
        }
        if (!ListUtils.isEmpty(imageIdList)) {
            mImageIdList.addAll(imageIdList);
        }
        indicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        ComPicBannerAdapter mAdapter = new ComPicBannerAdapter();
        indicatorViewPager.setAdapter(mAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                showTitle(currentItem);
            }
        });
        // The clamp protects setCurrentItem below from an index past the list, for example when
        // the list arrived empty.
        int position = getIntent().getIntExtra("position", 0);
        if (position >= mImageUris.size()) {
            position = 0;
        }
        mPosition = position;
        showTitle(position);
        // Jumps straight to the requested page with no scroll animation, and the page-change
        // listener then keeps the title current for later swipes.
        indicatorViewPager.setCurrentItem(position, false);
        if (isDeleteMode) {
            mCommonToolbar.setIconRightResource(R.drawable.ic_pro_delete_gray);
            mCommonToolbar.getmCommonIconRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelectItemSelected();
                }
            });
        }
    }
    /**
     * Handles the collection button and the keep-screen-on switch. Taps on the pages themselves
     * are wired in the adapter.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_collection) {
            // With no id for the current page, for example when launched through launch(), the
            // button is ignored.
            if (mPosition >= mImageIdList.size()) {
                return;
            }
            if (isCollection) {
                mUserCollectionPresenter.cancelUserCollection(20, mImageIdList.get(mPosition));
            } else {
                // Sends the description, the type value, the id and the image address at the same
                // index. The presenter's success reply then flips the label in onSuccessView.
                mUserCollectionPresenter.addUserCollection(mStrImgResDesc, 20, mImageIdList.get(mPosition), mImageUris.get(mPosition));
            }
        } else if (view.getId() == R.id.sw_screen) {
            // The switch has already toggled itself when this runs.
            if (mSwScreen.isChecked()) {
                mViewPager.setKeepScreenOn(true);
            } else {
                mViewPager.setKeepScreenOn(false);
            }
        }
    }
    /**
     * A non-null model means the current image is already collected, so the button offers cancel.
     * A null model means it offers collect.
     */
    @Override
    public void onGetSuccessView(UserCollectionModel model) {
        if (model != null) {
            isCollection = true;
            mBtnCollection.setText("取消");
        } else {
            isCollection = false;
            mBtnCollection.setText("收藏");
        }
    }

    /**
     * Inverts the state after an add or a cancel call succeeds. The Boolean argument is not read,
     * so the new state depends only on which action was sent.
     */
    @Override
    public void onSuccessView(Boolean result) {
        if (isCollection) {
            isCollection = false;
            mBtnCollection.setText("收藏");
        } else {
            isCollection = true;
            mBtnCollection.setText("取消");
        }
    }

    @Override
    public void onErrorView(boolean isRefresh, String error) {

    }

    @Override
    public void onListSuccessView(List<UserCollectionModel> datas, boolean isRefresh, int total) {

    }

    /**
     * Builds one indicator tab and one image page for each entry of mImageUris.
     */
    private class ComPicBannerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        @Override
        public int getCount() {
            return mImageUris.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (null == convertView) {
                // Reuses the given tab view when there is one, so each indicator dot is inflated
                // once.
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_circle, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            final String imageUrlKey = mImageUris.get(position);
            if (convertView == null) {
                // A new page is a LargeImageView filling the pager, and recycled pages get
                // reloaded with the image at the new position.
                convertView = new LargeImageView(container.getContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final LargeImageView photoView = (LargeImageView) convertView;
            Glide.with(ArtPreviewImageActivity.this)
                    .load(imageUrlKey)
                    .downloadOnly(new ProgressTarget<String, File>(imageUrlKey, null) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onProgress(long bytesRead, long expectedLength) {
                            if (expectedLength > 0) {
                                // The multiplication comes before the integer division, so 512 of
                                // 2048 bytes gives 25 rather than 0. The guard above skips the
                                // calculation when the length is unknown or zero.
                                long progress = 100 * bytesRead / expectedLength;
                            }
                        }

                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            super.onResourceReady(resource, transition);
                            photoView.setImage(new FileBitmapDecoderFactory(resource));
                        }

                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            // Requests the original size, so Glide does not fit the download to
                            // the view's measured size.
                            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                        }
                    });
            // Outside delete mode a tap on the image closes the viewer through onBackPressed,
            // which also sets the result.
            if (!isDeleteMode) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            if (isSaveMode) {
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(getString(R.string.save_pic));
                        builder.setPositiveButton(getString(R.string.confirm_operation),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Saves what the view is currently drawing from its
                                        // drawing cache, not the downloaded file. If the cache is
                                        // null, nothing is saved and the dialog still closes.
                                        photoView.setDrawingCacheEnabled(true);
                                        Bitmap longshot = photoView.getDrawingCache();
                                        if (longshot != null) {
                                            SaveImageUtils saveImageUtils = new SaveImageUtils(ArtPreviewImageActivity.this, photoView);
                                            saveImageUtils.execute(longshot);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(getString(R.string.cancle_operation),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                        // Returning true consumes the long press, so the tap listener does not
                        // also close the viewer.
                        return true;
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed on notifyDataSetChanged, so after a delete the pager
            // rebuilds its pages from the shortened list instead of keeping views bound to the old
            // indices.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public void onDelectItemSelected() {
        // Deleting the only image empties the list and leaves the screen, so the caller receives
        // an empty "image_uri" list.
        if (mImageUris.size() == 1) {
            mImageUris.clear();
            onBackPressed();
        } else {
            int currItem = indicatorViewPager.getCurrentItem();
            mImageUris.remove(currItem);
            indicatorViewPager.notifyDataSetChanged();
            // Moves back one page. With 4 images and page 2 deleted, 3 remain and index 1 shows
            // "2/3". Deleting page 0 stays on index 0, which now holds the former second image.
            int newPosition = currItem <= 0 ? 0 : currItem - 1;
            indicatorViewPager.setCurrentItem(newPosition, false);
            showTitle(newPosition);
        }
    }


    @Override
    public void onBackPressed() {
        // Reuses the launching Intent as the result, carrying the current list and a progress of
        // 100 with RESULT_OK for callers that used startActivityForResult.
        Intent intent = getIntent();
        intent.putExtra("image_uri", mImageUris);
        intent.putExtra("progress", 100);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void initSystemBarTint() {
        // The mode flags are read here because initView depends on isDeleteMode. Delete mode keeps
        // the base status bar styling for the toolbar, and the other modes make the status bar
        // transparent over the image.
        isDeleteMode = getIntent().getBooleanExtra("delete", false);
        isSaveMode = getIntent().getBooleanExtra("save", false);
        Logger.d("initSystemBarTint, isDeleteMode:" + isDeleteMode);
        if (isDeleteMode) {
            super.initSystemBarTint();
        } else {
            StatusBarUtils.setTransparentForImageView(this, null);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_art_preview_image;
    }
}
