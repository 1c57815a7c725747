// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves: the pull-down header.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** fraction: pulled distance / refresh height (1 = far enough to refresh). */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing ended; call animEndListener when the header may close. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
