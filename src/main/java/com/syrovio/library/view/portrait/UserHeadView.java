/*
 * Shows a user's avatar either as a loaded picture or as a one-letter text badge, with the badge
 * background chosen from the user name. Construction inflates the layout and copies the icon
 * resource ids into typeIconIds. Every name-taking setter then goes through setTextViewHead, which
 * cuts the name to its first character and passes it to setTextViewBg to pick the badge
 * background, before any image is loaded. Most loaders target the circular ShapeImageView, while
 * setImageHead shows the plain image_head view and hides the circular one.
 */
package com.syrovio.library.view.portrait;

import am.widget.shapeimageview.ShapeImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.R;
import com.syrovio.library.kit.pinyin.PinYinUtils;
import com.syrovio.library.view.glide.ImageUtils;

/**
 * 自定义标示
 */

public class UserHeadView extends LinearLayout {

    private TextView mTextViewHead;//文字显示
    private ShapeImageView mImageViewHead;//圆形imageView

    private ImageView image_head;

    private TypedArray typeIcons;

    private int[] typeIconIds;

    public UserHeadView(Context context) {
        super(context);
        initView(context);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // 编辑模式下不做初始化
        if (isInEditMode()) {
            // In the layout editor nothing is inflated, so every child field and typeIconIds stay
            // null there.
            return;
        }
        inflate(context, R.layout.view_user_head, this);
        mTextViewHead = (TextView) findViewById(R.id.tv_head);
        mImageViewHead = (ShapeImageView) findViewById(R.id.iv_head);
        image_head = (ImageView) findViewById(R.id.image_head);
        typeIcons = context.getResources().obtainTypedArray(R.array.username_type_icon);
        // The ids are copied out before the TypedArray is recycled, because a recycled array must
        // not be read again; an entry with no resource reads as 0.
        typeIconIds = new int[typeIcons.length()];
        for (int i = 0; i < typeIconIds.length; i++) {
            typeIconIds[i] = typeIcons.getResourceId(i, 0);
        }
        typeIcons.recycle();
        typeIcons = null;
    }


    /**
     * Passing textSize 0 down leaves the TextView's current size in place.
     */
    public void setHead(String userName,int resId) {
        setTextViewHead(userName,0);
        setImageResource(resId);
    }

    public void setImageHead(String userName, String head_path,int textSize) {
        setTextViewHead(userName,textSize);
        image_head.setVisibility(VISIBLE);
        mImageViewHead.setVisibility(GONE);
        // Uses a fixed corner value of 100, so this overload differs from the next only in not
        // taking the angle from the caller.
        ImageUtils.toRoundCorners(head_path, image_head, 100);
    }

    public void setImageHead(String userName, String head_path,float angle,int textSize) {
        setTextViewHead(userName,textSize);
        image_head.setVisibility(VISIBLE);
        mImageViewHead.setVisibility(GONE);
        ImageUtils.toRoundCorners(head_path, image_head, angle);
    }
    
    public void setDefaultHead(String userName, String defaultPath,float angle){
    	setTextViewHead(userName,0);
    	ImageUtils.toRoundCorners(defaultPath, mImageViewHead, angle); 
    }

    public void setDefaultHead(String userName, String defaultPath,float angle,int textSize){
        setTextViewHead(userName,textSize);
        ImageUtils.toRoundCorners(defaultPath, mImageViewHead, angle);
    }

    public void setHead(String userName, String afterPath) {
        setTextViewHead(userName,0);
        ImageUtils.loadImageView(afterPath, mImageViewHead);
    }

    public void setHead(String userName, String afterPath, int errorId) {
        setTextViewHead(userName,0);
        ImageUtils.loadImageView(afterPath, errorId, mImageViewHead);
    }

    public void setHead(String userName,float textSize,int resId) {
        setTextViewHead(userName,textSize);
        setImageResource(resId);
    }

    public void setHead(String userName,float textSize,String afterPath) {
        setTextViewHead(userName,textSize);
        ImageUtils.loadImageView(afterPath, mImageViewHead);
    }

    /**
     * Clears the badge background without changing its text, so any letter already shown stays.
     */
    public void setNormalHead(String afterPath, int errorId) {
        mTextViewHead.setBackgroundResource(android.R.color.transparent);
        ImageUtils.loadImageView(afterPath, errorId, mImageViewHead);
    }


    /**
     * A null name falls back to the unknown_user string; spaces are removed first, so "ab cd"
     * becomes "abcd" and the badge shows "a", while a name of only spaces leaves the badge text
     * empty.
     */
    private void setTextViewHead(String userName,float textSize) {

        if (null ==  userName) {
            userName = getResources().getString(R.string.unknown_user);
        }

        userName = userName.replace(" ", "");

        String shortUsername = userName;
        int length = userName.length();
        if (length > 1) {
            shortUsername = userName.substring(0, 1);
        }

        if(textSize > 0) {
            // Sizes of zero or less keep the current text size, which is how callers passing 0 opt
            // out.
            mTextViewHead.setTextSize(textSize);
        }

        mTextViewHead.setText(shortUsername);
        setTextViewBg(shortUsername);
    }

    private void setTextViewBg(String username) {
        if (null ==  username) {
            username = getResources().getString(R.string.unknown_user);
        }

        username = username.replace(" ", "");

        // The letter goes through PinYinUtils.cn2Spell and is upper-cased, then its first char
        // minus 65 ('A') indexes typeIconIds: a result starting with 'L' gives 76 - 65 = 11, the
        // twelfth icon.
        username = PinYinUtils.cn2Spell(username).toUpperCase();
        int length = username.length();
        int position = 0;
        if (length > 0) {
            position = username.charAt(0) - 65;

            //针对非汉字情况下，调整下position
            if(position < 0 || position >= typeIconIds.length) {
                // Characters below 'A' or past the table, such as '7' (55 - 65 = -10), fall back
                // to index 0; an empty string also keeps 0.
                position = 0;
            }
        }

        mTextViewHead.setBackgroundResource(typeIconIds[position]);
    }

    public void setImageResource(int resId) {
        mImageViewHead.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageViewHead.setImageBitmap(bitmap);
    }

    /**
     * Returns the circular view even after setImageHead has hidden it in favour of image_head.
     */
    public ImageView getImageViewHead() {
        return mImageViewHead;
    }
}
