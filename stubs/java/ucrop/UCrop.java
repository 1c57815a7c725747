/*
 * Stand-in for the uCrop cropper the app imports as package ucrop (no artifact has that package). There is no
 * crop screen: UCropActivity cuts the largest centred piece of the asked aspect ratio out of the source (the
 * whole image when no ratio is set), writes it to the destination and answers REQUEST_CROP at once; a source
 * that can't be decoded is copied as it is.
 */
package ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT_URI = "ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "ucrop.OutputUri";
    static final String EXTRA_RATIO_X = "ucrop.AspectRatioX";
    static final String EXTRA_RATIO_Y = "ucrop.AspectRatioY";
    static final String EXTRA_QUALITY = "ucrop.CompressionQuality";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void startAnimationActivity(Activity activity, int enterAnim) {
        Intent intent = new Intent(activity, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination)
                .putExtra(EXTRA_RATIO_X, options.ratioX).putExtra(EXTRA_RATIO_Y, options.ratioY)
                .putExtra(EXTRA_QUALITY, options.compressionQuality);
        activity.startActivityForResult(intent, REQUEST_CROP);
        if (enterAnim != 0) {
            activity.overridePendingTransition(enterAnim, 0);
        }
    }

    /**
     * The result holds only this URI; uCrop's result also carries the crop's aspect ratio, size
     * and offset.
     */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Writes the centred ratioX:ratioY piece of source to destination as JPEG; false if nothing was written. */
    public static boolean crop(Context context, Uri source, File destination, float ratioX, float ratioY, int quality) {
        File parent = destination.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            // Decoding ignores EXIF orientation, which uCrop applies when it loads the image, so a
            // rotated photo is cut as stored.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(destination)) {
            if (bitmap == null) {
                try (InputStream in = context.getContentResolver().openInputStream(source)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return true;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // For a 4000 x 3000 image at 1:1, the width is cut to 3000 and the piece starts 500
            // pixels in from the left.
            if (ratioX > 0 && ratioY > 0) {
                float ratio = ratioX / ratioY;
                if (width > height * ratio) {
                    width = Math.max(1, Math.round(height * ratio));
                } else {
                    height = Math.max(1, Math.round(width / ratio));
                }
            }
            Bitmap piece = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            piece.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static class Options {
        /**
         * These display settings are only stored and never read, so none of them has an effect,
         * while uCrop's screen uses them.
         */
        int toolbarColor;
        int navBarColor;
        int statusBarColor;
        int toolbarWidgetColor;
        boolean hideBottomControls;
        int compressionQuality = 90;
        boolean showCropGrid = true;
        boolean showCropFrame = true;
        boolean freeStyleCropEnabled;
        boolean circleDimmedLayer;
        float ratioX;
        float ratioY;

        public void setToolbarColor(int color) { toolbarColor = color; }
        public void setNavBarColor(int color) { navBarColor = color; }
        public void setStatusBarColor(int color) { statusBarColor = color; }
        public void setToolbarWidgetColor(int color) { toolbarWidgetColor = color; }
        public void setHideBottomControls(boolean hide) { hideBottomControls = hide; }
        public void setCompressionQuality(int quality) { compressionQuality = quality; }
        public void setShowCropGrid(boolean show) { showCropGrid = show; }
        public void setShowCropFrame(boolean show) { showCropFrame = show; }
        public void setFreeStyleCropEnabled(boolean enabled) { freeStyleCropEnabled = enabled; }
        public void setCircleDimmedLayer(boolean circle) { circleDimmedLayer = circle; }

        public void withAspectRatio(float x, float y) {
            ratioX = x;
            ratioY = y;
        }
    }
}
