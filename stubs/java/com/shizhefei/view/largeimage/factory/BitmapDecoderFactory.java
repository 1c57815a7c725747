// Stand-in for shizhefei LargeImageView (com.shizhefei.view.largeimage.factory), which no registry serves: a source of the image to show.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

import java.io.IOException;

public interface BitmapDecoderFactory {
    /** The image, scaled down by a power of two while it stays at least maxWidth x maxHeight. */
    Bitmap decode(int maxWidth, int maxHeight) throws IOException;
}
