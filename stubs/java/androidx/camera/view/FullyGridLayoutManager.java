/*
 * Stand-in for the app's FullyGridLayoutManager (androidx.camera.view, a class of the picker's demo app that no
 * artifact holds): a GridLayoutManager for grids that sit inside a scrolling page.
 */
package androidx.camera.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
