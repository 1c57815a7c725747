/*
 * Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib): the media kinds the picker offers and
 * the MIME type tests the app makes on paths and files.
 */
package com.luck.picture.lib.config;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PictureMimeType {
    private static final Map<String, String> BY_SUFFIX = new HashMap<>();

    static {
        String[][] table = {
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"webp", "image/webp"}, {"bmp", "image/bmp"}, {"heic", "image/heic"},
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"mkv", "video/x-matroska"}, {"webm", "video/webm"},
                {"mov", "video/quicktime"}, {"avi", "video/avi"}, {"m3u8", "video/m3u8"}, {"flv", "video/x-flv"},
                {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"aac", "audio/aac"}, {"m4a", "audio/mp4"},
                {"amr", "audio/amr"}, {"ogg", "audio/ogg"}, {"flac", "audio/flac"}, {"mid", "audio/midi"}};
        for (String[] row : table) {
            BY_SUFFIX.put(row[0], row[1]);
        }
    }

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    public static boolean eqImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean eqVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean eqAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** True when the path or URL ends in a video file suffix (a query string is ignored). */
    public static boolean isSuffixOfVideo(String path) {
        return eqVideo(fromSuffix(path));
    }

    /** The MIME type of a file, from its suffix; "application/octet-stream" when the suffix is unknown. */
    public static String getMimeType(File file) {
        String type = file == null ? null : fromSuffix(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    /** The MIME type of a content:// URI from its provider, or of a file URI from its suffix. */
    public static String getMimeTypeFromMediaContentUri(Context context, Uri uri) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        }
        if (type == null) {
            type = fromSuffix(uri.getPath());
        }
        return type != null ? type : "image/jpeg";
    }

    static String fromSuffix(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        String suffix = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = BY_SUFFIX.get(suffix);
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
    }
}
