// Stand-in for BannerViewPager 3.x (com.zhpan.bannerview), which no registry serves: makes and fills the banner pages.
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {
    /** Fills the page at position (of pageSize pages) for data. */
    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    /** The layout of a page. */
    public abstract int getLayoutId(int viewType);
}
