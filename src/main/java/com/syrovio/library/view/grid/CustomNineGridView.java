/*
 * A NineGridView whose images come from a plain list of URL strings and whose taps open
 * PreviewImageActivity on the tapped image. Every constructor runs initSettings, so the
 * single-image size is set however the view is created. setNineGridAdapter wraps each URL in an
 * ImageInfo and installs a click adapter. The click handler reads the big-image URLs back out of
 * that list and passes them, with the tapped index, to the preview screen with its delete and save
 * buttons hidden.
 */
package com.syrovio.library.view.grid;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.ViewUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格布局，点击图片进入预览
 */
public class CustomNineGridView extends NineGridView {

    public CustomNineGridView(Context context) {
        super(context);
        initSettings(context);
    }

    public CustomNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public CustomNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    /**
     * A grid holding one image shows it at 180 dp, converted through ViewUtils.dip2pxInt.
     */
    private void initSettings(Context context) {

        //single_image_size
        setSingleImageSize(ViewUtils.dip2pxInt(context, 180));
    }

    public void setNineGridAdapter(List<String> mGridArr) {
        // 图片数据列表
        List<ImageInfo> imageInfo = new ArrayList<>();
        // A null or empty list leaves imageInfo empty, so an adapter is still installed but shows
        // no images.
        if (mGridArr != null && !mGridArr.isEmpty())
            for (String url : mGridArr) {
                ImageInfo info = new ImageInfo();
                // One URL serves as both thumbnail and full image, since each item has only one
                // string.
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }

        // Each call installs a new adapter, replacing any earlier one.
        setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo) {

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onImageItemClick(Context context, NineGridView nineGridView, int index,
                                            List<ImageInfo> imageInfo) {
                //  图片浏览 PreviewImageActivity
                List<String> imageUri = new ArrayList<>();
                for (int i = 0; i < imageInfo.size(); i++) {
                    imageUri.add(imageInfo.get(i).getBigImageUrl());
                }

                Intent intent = new Intent(context, PreviewImageActivity.class);
                // The cast to ArrayList selects the Serializable putExtra overload. image_uri
                // keeps the URLs in grid order, so position indexes into it.
                intent.putExtra("image_uri", (ArrayList) imageUri);
                //指定点击的图片 position
                intent.putExtra("position", index);
                //隐藏 删除按钮
                intent.putExtra("delete", false);
                // 隐藏保存按钮
                intent.putExtra("save", false);
                context.startActivity(intent);
            }
        });
    }

}
