/*
 * Stand-in for PictureSelector's Luban compressor (com.luck.picture.lib.compress): shrinks picked images to
 * JPEG (PNG when alpha is kept) in a target folder; videos, audio, web paths and small images are handed back
 * as they are. get() runs on the calling thread and returns one file per media, in order.
 */
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the synchronous get() is offered here. PictureSelector's Luban also has launch() with a
 * compress listener, which does the work off the calling thread.
 */
public class Luban {
    /** Longest side, in pixels, that a compressed image keeps at most. */
    private static final int MAX_SIDE = 1920;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private List<LocalMedia> media = new ArrayList<>();
        private boolean camera;
        private String targetDir;
        private int quality = 60;
        private boolean focusAlpha;
        private String newFileName;
        private int ignoreKb = 100;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder loadMediaData(List<LocalMedia> media) {
            this.media = media;
            return this;
        }

        public Builder isCamera(boolean camera) {
            this.camera = camera;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder setNewCompressFileName(String newFileName) {
            this.newFileName = newFileName;
            return this;
        }

        /** Images up to this many kilobytes are not compressed. */
        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < media.size(); i++) {
                files.add(compress(media.get(i), i));
            }
            return files;
        }

        private File compress(LocalMedia item, int index) throws IOException {
            String path = item.getPath();
            boolean content = path.startsWith("content://");
            File source = new File(path);
            if (!PictureMimeType.eqImage(item.getMimeType()) || PictureMimeType.isHttp(path)
                    || (!content && source.length() <= ignoreKb * 1024L)) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(path)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            // This stub doubles the sample size until the longer side fits MAX_SIDE. For example,
            // 5000 px needs a sample of 4, which gives 1250 px. PictureSelector's Luban picks its
            // scale from the image's aspect ratio with its own thresholds.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = open(path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return source;
            }
            boolean png = focusAlpha && bitmap.hasAlpha();
            File dir = targetDir == null || targetDir.isEmpty()
                    ? new File(context.getCacheDir(), "luban_disk_cache") : new File(targetDir);
            dir.mkdirs();
            String name = newFileName == null || newFileName.isEmpty()
                    ? DateUtils.getCreateFileName(camera ? "CMP_CAMERA_" : "CMP_") + "_" + index
                    : (media.size() > 1 ? index + "_" + newFileName : newFileName);
            File out = new File(dir, name.contains(".") ? name : name + (png ? ".png" : ".jpg"));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);
            }
            bitmap.recycle();
            return out;
        }

        private InputStream open(String path) throws IOException {
            return path.startsWith("content://")
                    ? context.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path);
        }
    }
}
