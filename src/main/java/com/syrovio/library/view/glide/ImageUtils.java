/*
 * Static helpers that hand an image source to Glide with a chosen set of RequestOptions
 * (placeholder, error drawable, fit, blur or rounded-corner transform) and bind the result to an
 * ImageView. Every Glide request starts from Glide.with on a context, usually the target view's
 * own, and ends in into(view), so Glide handles loading and caching. Two helpers first run the
 * source through Luban, which writes compressed copies to the directory from ProConfig, and they
 * load an image only from the compression callback. One of them compresses once; the other chains
 * three passes through LubanCompress. The cache helpers act on the Glide instance for the given
 * context.
 */
package com.syrovio.library.view.glide;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.syrovio.library.ProConfig;
import com.syrovio.library.R;
import com.syrovio.library.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.wasabeef.glide.transformations.BlurTransformation;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 网络加载封装类
 *
 */

public class ImageUtils {

    /**
     * 普通加载
     */
    public static void loadImageView(String imageUrl, ImageView view) {
        // No options are applied, so there is no placeholder, error drawable or transform, and
        // Glide's defaults decide scaling.
        Glide.with(view.getContext()).load(imageUrl).into(view);
    }

    /** 普通加载 */
    public static void loadImageView(String imageUrl, int def, ImageView view) {
        // def is both the placeholder and the error drawable, so a failed load shows the same
        // image that showed while loading.
        RequestOptions options = new RequestOptions()
                .placeholder(def)
                .error(def)
                .fitCenter();
        Glide.with(view.getContext()).load(imageUrl).apply(options).into(view);
    }

    /** 普通加载（gif图片） */
    public static void loadGifImageView(String imageUrl, int def, ImageView view) {
        RequestOptions options = new RequestOptions()
                .placeholder(def)
                .error(def)
                .fitCenter();
        // asGif makes Glide decode only GIF data, so a source that is not a GIF fails and shows
        // def.
        Glide.with(view.getContext()).asGif().load(imageUrl).apply(options).into(view);
    }

    /**
     * 模糊加载，非网络地址时加载资源图
     *
     * @param imageUrl
     * @param errorImageRes
     * @param view
     */
    public static void bindViewUrlBlur(String imageUrl, int errorImageRes, ImageView view) {
        // The same resource is used for placeholder and error, and the options end with the blur
        // transform.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageRes)
                .error(errorImageRes)
                .fitCenter()
                .transform(new BlurTransformation());
        // URLUtil.isNetworkUrl is true only for http and https addresses, so null, empty, local
        // paths and content URIs take this branch and show the blurred errorImageRes resource
        // instead.
        if (!URLUtil.isNetworkUrl(imageUrl)) {
            Glide.with(view.getContext()).load(errorImageRes).apply(options).into(view);
        } else {
            Glide.with(view.getContext()).load(imageUrl).apply(options).into(view);
        }
    }


    /**
     * 模糊加载
     *
     * @param imageUrl
     * @param placeholder  占位图
     * @param view
     */
    public static void bindViewIdBlur(String imageUrl, int placeholder, ImageView view) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .fitCenter()
                .transform(new BlurTransformation());
        // Unlike bindViewUrlBlur, no scheme check is made here: any source goes to Glide, and a
        // failure shows placeholder.
        Glide.with(view.getContext()).load(imageUrl).apply(options).into(view);
    }


    /**
     * 清除磁盘缓存，需要在子线程中执行
     */
    public static void GuideClearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除图片内存缓存，需要在主线程中执行
     */
    public static void GuideClearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * 加载圆形角方图
     *
     * @param context
     * @param imgUrl    加载图片的路径
     * @param errorImg  加载图片失败的图片
     * @param imageView
     */
    public static void toStaggeredRoundCorners(Context context, String imgUrl, int errorImg, ImageView imageView, float radius) {
        // The radius goes through ViewUtils.dip2px before it reaches the rounded-corner transform.
        // optionalTransform lets Glide skip the transform for resource types it cannot apply it
        // to, rather than failing. These options are the same as in the first toRoundCorners
        // overload.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(context, radius), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(errorImg)
                .error(errorImg);
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 加载圆形角方图
     *
     * @param context
     * @param imgUrl    加载图片的路径
     * @param errorImg  加载图片失败的图片
     * @param imageView
     */
    public static void toRoundCorners(Context context, String imgUrl, int errorImg, ImageView imageView, float radius) {
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(context, radius), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(errorImg)
                .error(errorImg);
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 加载圆形角方图
     *
     * @param context
     * @param imgUrl    加载图片的路径
     * @param errorImg  加载图片失败的图片
     * @param imageView
     */
    public static void toRoundCorners(Context context, String imgUrl, int loadImg, int errorImg, ImageView imageView, float radius) {
        // Unlike the overload above, loading and failure use separate drawables, loadImg and
        // errorImg.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(context, radius), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(loadImg)
                .error(errorImg);
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 原地址加载圆形角方图
     *
     * @param imgUrl    加载图片的路径
     * @param imageView
     */
    public static void toRoundCorners(String imgUrl, ImageView imageView, float radius) {
        // The context comes from the view, and dontAnimate turns off Glide's fade-in; no
        // placeholder or error image is set.
        Context context = imageView.getContext();
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(context, radius), GlideRoundedCornersTransform.CornerType.ALL))
                .dontAnimate();
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 原地址加载左侧圆角图
     */
    public static void toRoundLeftCorners(String imgUrl, int errorImage, ImageView imageView, float radius) {
        Context context = imageView.getContext();
        // Only the left corners are rounded, and there is an error drawable but no placeholder.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(context, radius), GlideRoundedCornersTransform.CornerType.LEFT))
                .error(errorImage);
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * Glide加载网络视频缩略图
     *
     * @param videoView 展示缩略图的imageView
     * @param videoUrl  视频url
     * @param context   上下文
     */
    public static void loadCover(ImageView videoView, String videoUrl, Context context) {
        //设置图片展示形式
        videoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //用Glide加载视频第1秒处的帧
        Glide.with(context)
                .load(videoUrl)
                .apply(new RequestOptions()
                        .frame(1000000L)
                        .centerCrop()
                        .error(R.drawable.img_pic_error)
                        .placeholder(R.drawable.img_pic_error))
                .into(videoView);
    }

    /**
     * 压缩图片，然后加载
     */
    public static void toRoundCompressCorners(Context mContext, String url, int errorImg, ImageView imageView, float radius) {
        // The URL is decoded once. Only when the decoded form contains spaces and url is not a file
        // on disk is url replaced, with each space encoded as %20. Otherwise the original string is
        // passed on unchanged.
        String decode = "";
        try {
            decode = URLDecoder.decode(url, "UTF-8");
            // For example, url a+b.jpg that is not a file on disk decodes to a b.jpg, because
            // URLDecoder turns + into a space, and is then replaced by a%20b.jpg.
            if (decode.contains(" ") && !new File(url).exists()) {
                url = decode.replaceAll(" ", "%20");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = decode;
        }
        // Luban works after launch through the listener, so this method returns before any image
        // is shown; the ImageView is set only from onSuccess.
        Luban.with(mContext)
                .load(url)
                .ignoreBy(1000)
                .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                .setFocusAlpha(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns true only for a non-empty path whose lowercase form does not end
                        // in .gif, which keeps GIFs out of compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {

                        RequestOptions options = new RequestOptions()
                                .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(mContext, radius), GlideRoundedCornersTransform.CornerType.ALL))
                                .placeholder(errorImg)
                                .error(errorImg);
                        // Glide loads the compressed copy written to the ProConfig directory, not
                        // the original url, with the same rounded-corner options as
                        // toRoundCorners.
                        Glide.with(mContext).load(file.getPath()).apply(options).into(imageView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression is only logged; the view receives neither the image
                        // nor errorImg.
                        Logger.e("compressImage onError...", e);
                    }
                }).launch();
    }

    /**
     * 压缩图片，然后加载
     * 循环压缩3次，然后加载
     */
    public static void toRoundCompress2Corners(Context context, String url, int errorImg, ImageView imageView, float radius) {
        try {
            String decode = URLDecoder.decode(url, "UTF-8");
            if (decode.contains(" ")) {
                decode.replaceAll(" ", "%20");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The chain starts at count 1 with the url string as passed in, so LubanCompress runs
        // passes 1, 2 and 3.
        LubanCompress(context, url, errorImg, imageView, radius, 1);
    }

    /**
     * Each pass compresses the file the previous pass wrote. On success it either loads the result
     * (count 3) or starts the next pass on it. A failure at any pass ends the chain with only a log entry.
     */
    private static void LubanCompress(Context mContext, String url, int errorImg, ImageView imageView, float radius, int count) {
        // Each pass uses the same size threshold, target directory and GIF filter as
        // toRoundCompressCorners.
        Luban.with(mContext)
                .load(url)
                .ignoreBy(1000)
                .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                .setFocusAlpha(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String s) {
                        return !(TextUtils.isEmpty(s) || s.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 循环最多压缩三次
                        if (count == 3) {
                            RequestOptions options = new RequestOptions()
                                    .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(mContext, radius), GlideRoundedCornersTransform.CornerType.ALL))
                                    .placeholder(errorImg)
                                    .error(errorImg);
                            Glide.with(mContext).load(file.getPath()).apply(options).into(imageView);
                        } else {
                            // Counts go 1 to 2 to 3: each of the first two successes recurses on
                            // file.getPath(), so the output of the third pass is what gets loaded.
                            LubanCompress(mContext, file.getPath(), errorImg, imageView, radius, count + 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("compressImage onError...", e);
                    }
                }).launch();
    }
}
