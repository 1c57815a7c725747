// Stand-in for PhotoView by bm (com.bm.library), which no registry serves: an ImageView.
// Its callers only switch zooming off (disenable), so no zoom gesture is built in.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns zooming off. */
    public void disenable() {
    }
}
