package com.syrovio.library;

import android.content.Context;

import java.io.File;

/**
 * 库配置: debug switch and the app's working folders (compressed images, web cache, video cache).
 */
public class ProConfig {

    /**
     * Not final, so it stays false until set at runtime.
     */
    public static boolean DEBUG;

    private static ProConfig instance;

    private ProConfig() {
    }

    public static synchronized ProConfig getInstance() {
        if (instance == null) {
            instance = new ProConfig();
        }
        return instance;
    }

    /**
     * 压缩图片存放目录
     */
    public String getImgCompressPath() {
        return dir("img_compress");
    }

    /**
     * 网页等缓存目录
     */
    public String getCachePath() {
        return dir("cache");
    }

    /**
     * 视频缓存目录
     */
    public String getVideoPath() {
        return dir("video");
    }

    /**
     * 清除缓存: empties the app's cache folders, these working folders included.
     */
    public void clearCache() {
        Context context = BaseApplication.getInstance();
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing path does nothing.
     */
    public static void delete(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        deleteChildren(file);
        file.delete();
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }

    private static String dir(String name) {
        Context context = BaseApplication.getInstance();
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
