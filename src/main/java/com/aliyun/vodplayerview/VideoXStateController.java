/*
 * State overlay for the video player built on XStateController. Each show method first makes the
 * overlay itself visible, fills the matching state view (loading, error or content) with text,
 * images or a click handler, then asks the parent to switch to that state.
 * showStateController(false) hides the whole overlay, which is how the player dialog removes it
 * once the first frame appears.
 */
package com.aliyun.vodplayerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.R;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.XStateController;

/**
 * 视频播放状态视图
 */
public class VideoXStateController extends XStateController {

    public VideoXStateController(Context context) {
        super(context);
    }
    public VideoXStateController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoXStateController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /***
     * 展示状态加载
     */
    public void showStateController(boolean isShow) {
        // true shows the overlay; false sets it GONE so it also takes no layout space.
        setVisibility(isShow?VISIBLE:GONE);
    }


    /***
     * 展示正在加载
     */
    public void showLoadingView() {
        showStateController(true);
        showLoading();

    }

    /***
     * 展示错误
     */
    public void showErrorView(String message, String text, OnClickListener clickListener) {
        // The error view must contain views with ids tips and tips_btn; the button is made visible
        // on every call, then given the text and click handler.
        showStateController(true);
        View view = getErrorView();
        TextView tips = (TextView) view.findViewById(R.id.tips);
        TextView tipsBtn = (TextView) view.findViewById(R.id.tips_btn);
        tipsBtn.setVisibility(View.VISIBLE);
        tips.setText(message);
        tipsBtn.setText(text);
        tipsBtn.setOnClickListener(clickListener);
        showError();
    }


    /***
     * 展示内容
     */
    public void showContentView(String message, String text, OnClickListener clickListener) {
        showStateController(true);
        // Same steps as showErrorView, but on the content view's tips and tips_btn, finishing with
        // showContent().
        View view = getContentView();
        TextView tips = (TextView) view.findViewById(R.id.tips);
        TextView tipsBtn = (TextView) view.findViewById(R.id.tips_btn);
        tipsBtn.setVisibility(View.VISIBLE);
        tips.setText(message);
        tipsBtn.setText(text);
        tipsBtn.setOnClickListener(clickListener);
        showContent();

    }

    /***
     * 展示图片内容
     */
    public void showContentImgView(String url) {
        showStateController(true);
        // Loads url into img_bg through ImageUtils and hides layout_message so only the picture
        // shows; other children of the content view are left as they are.
        View view = getContentView();
        ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
        ImageUtils.loadImageView(url, imgBg);
        LinearLayout layout_message = (LinearLayout) view.findViewById(R.id.layout_message);
        layout_message.setVisibility(View.GONE);
        showContent();

    }

    /***
     * 展示图片内容
     */
    public void showContentViewTwo(String bgUrl, int optsId, String liveTitle, OnClickListener clickListener) {
        showStateController(true);
        View view = getContentView();
        ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
        ImageUtils.loadImageView(bgUrl, imgBg);
        LinearLayout layout_message = (LinearLayout) view.findViewById(R.id.layout_message);
        layout_message.setVisibility(View.GONE);

        // optsId is a drawable resource id shown on img_bg_opt, which also becomes the clickable
        // control.
        ImageView img_bg_opt = (ImageView) view.findViewById(R.id.img_bg_opt);
        img_bg_opt.setImageResource(optsId);
        img_bg_opt.setVisibility(View.VISIBLE);
        img_bg_opt.setOnClickListener(clickListener);

        TextView tv_live = (TextView) view.findViewById(R.id.tv_live);
        // A null or empty liveTitle hides tv_live instead of showing an empty label.
        if(!TextUtils.isEmpty(liveTitle)){
            tv_live.setVisibility(View.VISIBLE);
            tv_live.setText(liveTitle);
        }else{
            tv_live.setVisibility(View.GONE);
        }

        showContent();

    }

    /***
     * 展示文章内容
     */
    public void showArticleContentView(String bgUrl, String title, String info) {
        showStateController(true);
        View view = getContentView();
        ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
        ImageUtils.loadImageView(bgUrl, imgBg);
        LinearLayout layout_message = (LinearLayout) view.findViewById(R.id.layout_message);
        layout_message.setVisibility(View.GONE);

        // The article block takes the place of the message block: layout_message is hidden and
        // layout_article shown, then tv_title and tv_info receive the title and info text.
        LinearLayout layout_article = (LinearLayout) view.findViewById(R.id.layout_article);
        layout_article.setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        tv_info.setText(info);

        showContent();

    }

}
