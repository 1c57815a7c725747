/*
 * Shows each image URL as a bitmap in a list row, sizing the view to the bitmap's height and to
 * its width capped at the available width. Before loading, the URL is stored as a tag on the view,
 * and the callback compares it on arrival, so a recycled row drops a bitmap loaded for an earlier
 * item. An empty URL leaves the row blank.
 */
package com.syrovio.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.R;
import com.syrovio.library.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.inpor.manager.util.LogUtil;

public class QuestionPictureInfoListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Recomputed on every bind as display width minus 30dp, and read later by the load callbacks.
     */
    int screenWith;

    public QuestionPictureInfoListAdapter() {
        super(R.layout.item_question_picture_title_stem);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWith = wm.getDefaultDisplay().getWidth() - ViewUtils.dip2pxInt(mContext, 30);
        ImageView photoview = helper.getView(R.id.photoview);
        photoview.setTag(R.id.photoview, item);
        // Clears the previous picture so a recycled row shows nothing while loading or when the
        // URL is empty.
        photoview.setImageDrawable(null);
        if (!TextUtils.isEmpty(item)) {
            // Loading through the application context does not tie the request to any activity
            // lifecycle.
            Glide.with(BaseApplication.getInstance()).asBitmap().load(item).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (!item.equals(photoview.getTag(R.id.photoview))) {
                        return;
                    }
                    int h = resource.getHeight();
                    int w = resource.getWidth();
                    // Only the width is capped. With a 1050px limit, a 1200x800 bitmap gets a
                    // 1050x800 view, and a 600x400 one keeps 600x400.
                    if (resource.getWidth() > screenWith) {
                        w = screenWith;
                    }
                    // LinearLayout parameters assume the image view's parent is a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                    photoview.setLayoutParams(layoutParams);
                    LogUtil.d("width " + w);
                    LogUtil.d("height " + h);
                    photoview.setImageBitmap(resource);
                }
            });
        }
    }
}
