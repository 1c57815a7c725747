// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator), which no registry serves: a row of tabs.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public interface Indicator {
    void setAdapter(IndicatorAdapter adapter);

    /** Selects tab item (no OnItemSelectedListener call). */
    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /** The tab view at item, or null. */
    View getItemView(int item);

    /** Called when the user taps a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /** Follows a page swipe: position plus positionOffset (0..1) towards the next page. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** selectPercent: 1 for the selected tab, 0 for others, in between during a swipe. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    abstract class IndicatorAdapter {
        private final List<Runnable> observers = new ArrayList<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (Runnable r : new ArrayList<>(observers)) r.run();
        }

        void registerObserver(Runnable observer) {
            observers.add(observer);
        }

        void unregisterObserver(Runnable observer) {
            observers.remove(observer);
        }
    }
}
