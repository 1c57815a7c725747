/*
 * Shows a list of image addresses as swipeable pages, starting at a given page. The two launch
 * methods pack the list, the start page and a mode flag into the intent, and initView reads them
 * back into mImageUris. That one list feeds the adapter, the page counter, the delete handler and
 * the result built in onBackPressed, so any change to it must be followed by notifyDataSetChanged
 * before the pager reads it again. Every exit (back, a tap on a page, or deleting the last image)
 * goes through onBackPressed, which always sets RESULT_OK with the current list.
 */
package com.syrovio.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syrovio.library.R;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.SaveImageUtils;

import java.util.ArrayList;

/**
 * 查看大图: pages through the "image_uri" list from "position". In delete mode the toolbar icon
 * removes the shown image and the remaining list goes back as the result; in save mode a long
 * press saves the image to the album; otherwise a tap closes the screen.
 */
public class PreviewImageActivity extends ToolbarActivity {

    /**
     * The activity's own copy of the extra list; deletes change only this copy, and it is the list
     * the result intent carries.
     */
    private final ArrayList<String> mImageUris = new ArrayList<>();
    private ViewPager mViewPager;
    private TextView mTvNumber;
    private ImagePagerAdapter mAdapter;
    /**
     * Both mode flags are read once in initView before the adapter is attached, because
     * instantiateItem checks them for every page it builds.
     */
    private boolean isDeleteMode;
    private boolean isSaveMode;

    /**
     * Delete-mode entry: started for a result so the caller gets the trimmed "image_uri" list back
     * under requestCode; save mode stays off here.
     */
    public static void launch(Activity activity, ArrayList<String> imageUris, int position, boolean isDelete, int requestCode) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra("image_uri", imageUris);
        intent.putExtra("position", position);
        intent.putExtra("delete", isDelete);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Entry for viewing or saving; no result is awaited.
     */
    public static void launch(Context context, ArrayList<String> imageUris, boolean isSave, int position) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("image_uri", imageUris);
        intent.putExtra("position", position);
        intent.putExtra("save", isSave);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_preview_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isDeleteMode = getIntent().getBooleanExtra("delete", false);
        isSaveMode = getIntent().getBooleanExtra("save", false);
        mViewPager = findViewById(R.id.view_pager_image);
        mTvNumber = findViewById(R.id.tv_number);
        // A missing or empty extra leaves mImageUris empty; the pager then has no pages and the
        // counter reads "0/0".
        ArrayList<String> uris = getIntent().getStringArrayListExtra("image_uri");
        if (!ListUtils.isEmpty(uris)) {
            mImageUris.addAll(uris);
        }
        mAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // An out-of-range start falls back to page 0, e.g. position 5 with 3 images, or any
        // position with an empty list.
        int position = getIntent().getIntExtra("position", 0);
        if (position < 0 || position >= mImageUris.size()) {
            position = 0;
        }
        mViewPager.setCurrentItem(position, false);
        // Called directly because starting on page 0 is no page change, so onPageSelected would
        // not fill the counter.
        showTitle(position);
        if (isDeleteMode) {
            mCommonToolbar.setIconRightResource(R.drawable.ic_preview_delete);
        }
    }

    private void showTitle(int position) {
        // The counter is one-based: position 2 of 5 images gives "3/5", and an empty list gives
        // "0/0" rather than "1/0".
        int current = mImageUris.isEmpty() ? 0 : position + 1;
        String number = current + "/" + mImageUris.size();
        mTvNumber.setText(number);
        setTitle(getString(R.string.preview_image_title) + "(" + number + ")");
    }

    /**
     * Deletes the image shown; deleting the last one closes the screen.
     */
    @Override
    public void noRightIconClick() {
        if (!isDeleteMode || mImageUris.isEmpty()) {
            return;
        }
        // Example: deleting index 2 of 4 leaves 3 images and shows index 1 as "2/3"; deleting
        // index 0 stays on index 0, which is now the next image.
        int current = mViewPager.getCurrentItem();
        mImageUris.remove(current);
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so a kept view
        // cannot go on showing a removed address.
        mAdapter.notifyDataSetChanged();
        if (mImageUris.isEmpty()) {
            // Closing through onBackPressed hands the now-empty list back as the result.
            onBackPressed();
            return;
        }
        int position = Math.max(0, current - 1);
        mViewPager.setCurrentItem(position, false);
        showTitle(position);
    }

    @Override
    public void onBackPressed() {
        // The result is set on every exit and in every mode; launches made with startActivity
        // simply never read it.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("image_uri", mImageUris);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Asks first; on confirm Glide decodes url into a Bitmap and SaveImageUtils runs on it, with
     * the page's view passed along. The empty onLoadCleared holds nothing past the callback.
     */
    private void saveImage(final ImageView view, String url) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.preview_image_save)
                .setPositiveButton(R.string.permission_ensure, (dialog, which) ->
                        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                new SaveImageUtils(PreviewImageActivity.this, view).execute(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        }))
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }

    /**
     * Reads mImageUris directly rather than keeping its own copy, so it always matches the
     * activity's list.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUris.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new ImageView filling the container; a failed load shows
            // img_pic_error.
            final String url = mImageUris.get(position);
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PreviewImageActivity.this).load(url).error(R.drawable.img_pic_error).into(imageView);
            // In delete mode a tap does not close the screen, so closing is left to back or to
            // deleting the last image.
            if (!isDeleteMode) {
                imageView.setOnClickListener(v -> onBackPressed());
            }
            if (isSaveMode) {
                // Returning true consumes the long press, so the tap listener does not also fire
                // and close the screen.
                imageView.setOnLongClickListener(v -> {
                    saveImage(imageView, url);
                    return true;
                });
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view instantiateItem returned, which is the identity
            // isViewFromObject checks.
            container.removeView((View) object);
        }

        /**
         * Rebuilds every page after a delete.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
