/*
 * Builds looping carousel pages. The adapter reports a very large page count and maps each pager
 * position back into the list by modulo. Subclasses build each page's view in onConvertView; that
 * view is added to the container and used as the page key.
 */
package com.sollenia.art.exam.view.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BannerPagerAdapter<T> extends PagerAdapter {

    private List<T> mList;
    private Context mContext;

    public BannerPagerAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The list must be non-empty; for example, with three items, position 7 maps to 7 % 3 = 1,
        // the second item.
        T entity = mList.get(position % mList.size()); //取余
        View view = onConvertView(mContext, container, entity);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // A fixed large count lets the user swipe for a long time before reaching either end.
        return 500000;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public abstract View onConvertView(Context context, ViewGroup container, T entity);

    /**
     * Pages that were already instantiated keep the views built from the earlier list.
     */
    public void setNewData(List<T> list){
        mList = list;
    }
}
