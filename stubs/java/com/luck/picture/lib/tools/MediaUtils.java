/*
 * Stand-in for PictureSelector's MediaUtils (com.luck.picture.lib.tools): MediaStore entries for captures and
 * the size and duration of media files, read with the framework's decoders.
 */
package com.luck.picture.lib.tools;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Inserts DCIM/Camera MediaStore rows named from the clock, giving null if the insert throws.
 * Durations and video sizes come from one helper that reads a URI or a path with
 * MediaMetadataRetriever, always releases it, and leaves null for any key it cannot read. Image
 * sizes decode only the bounds, and an unreadable image gives 0 by 0.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    public static Uri createImageUri(Context context) {
        return insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "IMG_", "image/jpeg");
    }

    public static Uri createVideoUri(Context context) {
        return insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "VID_", "video/mp4");
    }

    private static Uri insert(Context context, Uri table, String prefix, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, DateUtils.getCreateFileName(prefix));
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        try {
            return context.getContentResolver().insert(table, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Duration in milliseconds of the audio or video at path (a content:// string on Android 10+); 0 if unknown. */
    public static long extractDuration(Context context, boolean isAndroidQ, String path) {
        String value = metadata(context, isAndroidQ && path != null && path.startsWith("content://")
                ? Uri.parse(path) : null, path, MediaMetadataRetriever.METADATA_KEY_DURATION)[0];
        return ValueOf.toLong(value);
    }

    public static int[] getLocalImageWidthOrHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static int[] getLocalImageSizeToAndroidQ(Context context, String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new int[2];
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static int[] getLocalVideoSize(String path) {
        return videoSize(metadata(null, null, path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    public static int[] getLocalVideoSize(Context context, Uri uri) {
        return videoSize(metadata(context, uri, null, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    private static int[] videoSize(String[] values) {
        return new int[]{(int) ValueOf.toLong(values[0]), (int) ValueOf.toLong(values[1])};
    }

    /** The given metadata keys of the file at uri (when set) or path; nulls where the framework can't tell. */
    private static String[] metadata(Context context, Uri uri, String path, int... keys) {
        String[] values = new String[keys.length];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri != null) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(path);
            }
            for (int i = 0; i < keys.length; i++) {
                values[i] = retriever.extractMetadata(keys[i]);
            }
        } catch (RuntimeException e) {
            // not a media file the framework can read
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        return values;
    }
}
