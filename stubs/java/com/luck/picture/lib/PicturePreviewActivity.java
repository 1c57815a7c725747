/*
 * Stand-in for PictureSelector's external image preview (com.luck.picture.lib): the given images full screen,
 * one page each, opened at the given position; a tap closes it.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends Activity {
    static final String EXTRA_MEDIA = "stub_picture_media";
    static final String EXTRA_POSITION = "stub_picture_position";
    /**
     * EXTRA_DIRECTORY is never read, so unlike the library's external preview there is no saving
     * on long press, and pages here do not zoom.
     */
    static final String EXTRA_DIRECTORY = "stub_picture_directory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_picture_preview);
        List<LocalMedia> media = getIntent().getParcelableArrayListExtra(EXTRA_MEDIA);
        List<LocalMedia> pages = media == null ? new ArrayList<>() : media;
        TextView index = findViewById(R.id.stub_picture_index);
        ViewPager pager = findViewById(R.id.stub_picture_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LocalMedia item = pages.get(position);
                String path = item.isCompressed() ? item.getCompressPath() : item.isCut() ? item.getCutPath() : item.getPath();
                ImageView image = new ImageView(container.getContext());
                image.setOnClickListener(v -> finish());
                Glide.with(PicturePreviewActivity.this)
                        .load(path != null && path.startsWith("content://") ? Uri.parse(path) : path).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + pages.size());
            }
        });
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), pages.size() - 1));
        pager.setCurrentItem(position, false);
        index.setText(pages.isEmpty() ? "" : (position + 1) + "/" + pages.size());
    }
}
