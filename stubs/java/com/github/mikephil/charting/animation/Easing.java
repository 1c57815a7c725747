// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.animation), which no registry serves: animation curves.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public enum EasingOption implements TimeInterpolator {
        EaseInQuad;

        @Override
        public float getInterpolation(float input) {
            return input * input;
        }
    }
}
