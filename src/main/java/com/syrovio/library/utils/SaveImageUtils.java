package com.syrovio.library.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.OutputStream;

/**
 * 保存图片到相册, off the main thread; then the view's drawing cache (the source of the bitmap) is
 * switched off again.
 */
public class SaveImageUtils extends AsyncTask<Bitmap, Void, Boolean> {

    private final Activity activity;
    private final View view;

    public SaveImageUtils(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        if (bitmaps.length == 0 || bitmaps[0] == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        boolean saved;
        try (OutputStream os = activity.getContentResolver().openOutputStream(uri)) {
            saved = os != null && bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 95, os);
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        if (!saved) {
            activity.getContentResolver().delete(uri, null, null);
        }
        return saved;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (view != null) {
            view.setDrawingCacheEnabled(false);
        }
        Toast.makeText(activity, saved ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
    }
}
