/*
 * Stand-in for PictureSelector's PictureFileUtils (com.luck.picture.lib.tools): where captures and crops are
 * written, and file paths behind URIs.
 */
package com.luck.picture.lib.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /**
     * A new file for a capture in the app's external Pictures (type 1), Movies (type 2) or Music (type 3)
     * folder; fileName may be empty, then one is made from the clock.
     */
    public static File createCameraFile(Context context, int type, String fileName, String format) {
        String dirType = type == 2 ? Environment.DIRECTORY_MOVIES
                : type == 3 ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_PICTURES;
        File dir = context.getExternalFilesDir(dirType);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirType);
        }
        dir.mkdirs();
        String prefix = type == 2 ? "VID_" : type == 3 ? "AUD_" : "IMG_";
        String name = fileName == null || fileName.isEmpty() ? DateUtils.getCreateFileName(prefix) + format : fileName;
        return new File(dir, name);
    }

    /** The shared DCIM folder joined with the given sub-folder name. */
    public static String getDCIMCameraPath(Context context, String name) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return name == null || name.isEmpty() ? dcim.getAbsolutePath() : new File(dcim, name).getAbsolutePath();
    }

    /** The app's folder for crop output. */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The file path behind a file:// URI, or the _data column of a content:// one; null if unknown. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Uri parUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /** The clockwise rotation in degrees that the photo's EXIF orientation asks for. */
    public static int readPictureDegree(Context context, String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
