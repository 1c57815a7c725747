/* Stand-in for PictureSelector's adapter OnItemClickListener (com.luck.picture.lib.adapter.listener). */
package com.luck.picture.lib.adapter.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View v);
}
