package com.sollenia.art.exam.ui.person;

import android.graphics.Canvas;

import com.wang.avi.AVLoadingIndicatorView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Test shadow: the loading indicator stand-in redraws itself on every frame, and Robolectric runs frames at
 * once, so a shown loading dialog would keep the main looper busy forever. Here it draws nothing.
 */
@Implements(AVLoadingIndicatorView.class)
public class ShadowStillLoadingIndicator extends ShadowView {
    @Implementation
    protected void onDraw(Canvas canvas) {
    }
}
