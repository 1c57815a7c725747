package com.syrovio.library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Lower-case extensions with no dot; isImage lowercases its input before the lookup.
     */
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));

    /**
     * Size as text: "512B", "1.50KB", "2.00MB", "1.00GB".
     */
    public static String GetFileSize(File file) {
        // A null file counts as 0 bytes, so it gives "0B".
        long size = file == null ? 0 : file.length();
        DecimalFormat df = new DecimalFormat("0.00");
        // Each step is a power of 1024, e.g. 1536 gives "1.50KB" and 1048576 gives "1.00MB"; 1024³
        // bytes and up are shown in GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * True when the type (an extension such as "png", or a name or path ending in one) is an image.
     */
    public static boolean isImage(String type) {
        if (type == null) {
            return false;
        }
        String ext = type.toLowerCase(Locale.ROOT);
        // Keeps what follows the last dot: "photo.JPG" gives "jpg", while "png" with no dot is
        // looked up whole.
        int dot = ext.lastIndexOf('.');
        if (dot >= 0) {
            ext = ext.substring(dot + 1);
        }
        return IMAGE.contains(ext);
    }

    /**
     * A file path for a path or a content:// URI (Android Q hands out URIs): the content is copied
     * into the app's cache once and that copy's path returned. Plain paths come back unchanged.
     */
    public static String getFilePath(Context context, String path) {
        // null and plain paths come back unchanged.
        if (path == null || !path.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            return path;
        }
        Uri uri = Uri.parse(path);
        // The external cache is used when available, else the internal one; the same URI always
        // maps to the same name, and getName drops any path part in the display name.
        File out = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                Integer.toHexString(uri.toString().hashCode()) + "_" + new File(displayName(context, uri)).getName());
        // An empty leftover file is not reused but copied over again.
        if (out.exists() && out.length() > 0) {
            return out.getAbsolutePath();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // With no stream the empty output file stays behind, but the length check above makes
            // the next call retry.
            if (in == null) {
                return path;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is deleted so a later call cannot reuse it.
            out.delete();
            return path;
        }
    }

    private static String displayName(Context context, Uri uri) {
        // DISPLAY_NAME comes from the first row; a provider error falls through to the fallback
        // below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the URI's last path segment, or the current time in milliseconds when it
        // has none.
        return uri.getLastPathSegment() == null ? String.valueOf(System.currentTimeMillis()) : uri.getLastPathSegment();
    }
}
