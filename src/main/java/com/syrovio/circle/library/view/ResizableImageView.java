/*
 * Image view that takes the width it is offered and sets its height from the drawable's aspect
 * ratio; with no drawable, it measures like a plain ImageView.
 */
package com.syrovio.circle.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/*
 * Use this view to make images scale nicely
 * with both width and height properly adjusted inside containers
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d != null){
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 300 px width and a 400×200 drawable give ceil(300 × 200 / 400) = 150.
            // Ceil rounds fractional heights up, and the height spec is not consulted in this
            // branch.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
