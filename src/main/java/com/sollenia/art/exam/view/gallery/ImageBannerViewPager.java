/*
 * Shows a String banner where each entry is an image URL. Each page is inflated from a layout,
 * given a white shadowed background on its ImageView, and loaded with rounded corners. An error
 * drawable stands in when loading fails.
 */
package com.sollenia.art.exam.view.gallery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.sollenia.art.exam.R;
import com.sxu.shadowdrawable.ShadowDrawable;

public class ImageBannerViewPager extends BannerViewPager<String> {


    public ImageBannerViewPager(Context context) {
        super(context);
    }

    public ImageBannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onConvertView(Context context, ViewGroup container, String url) {
        // Inflated with attachToRoot false, because BannerPagerAdapter.instantiateItem adds the
        // returned view to the container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_img_layout, container, false);

        ImageView image = view.findViewById(R.id.img);

        // Shadow sizes are given in dp and converted to pixels for the current context.
        ShadowDrawable.setShadowDrawable(image,
                1, Color.parseColor("#FFFFFF"), ViewUtils.dip2pxInt(context, 5),
                Color.parseColor("#1A05092D"), ViewUtils.dip2pxInt(context, 6),
                ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 3));

        ImageUtils.toRoundCorners(getContext(), url, R.drawable.img_pic_error, image, 4);

        return view;
    }
}
