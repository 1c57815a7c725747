package com.ralvarex.music.sheetmusic.view;

/**
 * Both callbacks receive scroll offsets as plain int pixel values.
 */
public interface ScrollAnimationListener {
    //called when the scroll position is updated
    void scrollUpdate(int scrollX, int scrollY);
    //called when the scrolled view is tapped
    void scrollTapped(int scrollX, int scrollY);
}
