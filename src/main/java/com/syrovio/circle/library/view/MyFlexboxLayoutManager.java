/*
 * Flexbox layout manager that converts any layout params it is given into
 * FlexboxLayoutManager.LayoutParams, so views added with generic params can still be laid out by
 * the flexbox logic.
 */
package com.syrovio.circle.library.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

public class MyFlexboxLayoutManager extends FlexboxLayoutManager {

    public MyFlexboxLayoutManager(Context context) {
        super(context);
    }

    public MyFlexboxLayoutManager(Context context, int flexDirection){
        super(context, flexDirection);
    }
    public MyFlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // The checks run from most to least specific type, so RecyclerView and margin params are
        // copied through their own constructors and keep their margins.
        if(lp instanceof RecyclerView.LayoutParams){
            return new FlexboxLayoutManager.LayoutParams((RecyclerView.LayoutParams)lp);
        }else if(lp instanceof ViewGroup.MarginLayoutParams){
            return new FlexboxLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams)lp);
        }else{
            return new FlexboxLayoutManager.LayoutParams(lp);
        }
    }
}
