// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator), which no registry serves: the bar under the selected tab.
package com.shizhefei.view.indicator;

public interface ScrollBar {
    int getColor();

    /** Bar width under tab tabIndex in px; 0 or less means the tab's width. */
    int getWidth(int tabIndex);

    int getHeight(int tabHeight);
}
