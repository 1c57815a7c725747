/*
 * Binds featured works into rows with the author's avatar, a top-three badge, one preview, the
 * description, creation time and comment and like counts. The preview is the first image when a
 * work has only images. When it has only media, the preview is a frame from the first video path
 * or a music icon. Frames are extracted by a DownLoadTask off the main thread and kept in a map
 * keyed by path. Each ImageView holds an AsyncDrawable placeholder pointing at its pending task,
 * so a rebind can cancel a task for another path, and a finished task draws only if it still owns
 * the view.
 */
package com.syrovio.circle.library.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.model.WorkRankListModel;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 精选作品列表
 */
public class SelectedWorksListAdapter extends BaseQuickAdapter<WorkRankListModel, BaseViewHolder> {


    /**
     * Maps a media path to its extracted frame. Entries are never removed. Access goes through the
     * synchronized helpers because background tasks add to the map while binding reads from it.
     */
    private HashMap<String, BitmapDrawable> mMemoryCache = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;

    public SelectedWorksListAdapter() {
        super(R.layout.item_select_works_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorkRankListModel model) {

        UserHeadView userHeadView = (UserHeadView) helper.getView(R.id.iv_head_portrait);
        userHeadView.setHead(model.getAuthorName(), 12, model.getAuthorAvatar());
        RelativeLayout layoutPortrait = (RelativeLayout) helper.getView(R.id.layout_head_portrait);
        layoutPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the author's id, not the row.
                    mOnItemClickListener.onItemPortraitClick(model.getAuthorId());
                }
            }
        });

        ImageView rankImg = (ImageView) helper.getView(R.id.img_rank);

        if(helper.getLayoutPosition()==0){
            rankImg.setVisibility(View.VISIBLE);
            rankImg.setImageResource(R.drawable.icon_work_first);
        }else if(helper.getLayoutPosition()==1){
            rankImg.setVisibility(View.VISIBLE);
            rankImg.setImageResource(R.drawable.icon_work_second);
        }else if(helper.getLayoutPosition()==2){
            rankImg.setVisibility(View.VISIBLE);
            rankImg.setImageResource(R.drawable.icon_work_third);
        }else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            rankImg.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tv_name_work, model.getAuthorName());
        RelativeLayout layoutMd = (RelativeLayout) helper.getView(R.id.layout_md);
        ImageView imgInfo = (ImageView) helper.getView(R.id.img_info);

        // Starts empty so that a null image list behaves like an empty one in the checks below.
        List<String> list = new ArrayList<>();
        if (!ListUtils.isEmpty(model.getImg())) {
            list = model.getImg();
        }

        // Exactly one of images and media must be present. Media only shows the media block,
        // images only shows the first image, and both present or both absent hide both previews.
        if (ListUtils.isEmpty(list) && !ListUtils.isEmpty(model.getMd())) {
            imgInfo.setVisibility(View.GONE);
            layoutMd.setVisibility(View.VISIBLE);
            ImageView videoWorkImg = (ImageView) helper.getView(R.id.video_work_img);
            ImageView imgBiaoshi = (ImageView) helper.getView(R.id.img_biaoshi);
            // Only the first media path is examined; its suffix decides between a video frame and
            // the music icon.
            if (PictureMimeType.isSuffixOfVideo(model.getMd().get(0))) {
                videoWorkImg.setVisibility(View.VISIBLE);
                imgBiaoshi.setImageResource(R.drawable.icon_play);
                BitmapDrawable drawable = getBitmapDrawableFromMemoryCache(model.getMd().get(0));
                if (drawable != null) {
                    videoWorkImg.setImageDrawable(drawable);
                } else if (cancelPotentialTask(model.getMd().get(0), videoWorkImg)) {
                    DownLoadTask task = new DownLoadTask(videoWorkImg);
                    // The placeholder shows img_pic_error while holding the new task, which is how
                    // later binds and the task itself find out which task owns this view.
                    videoWorkImg.setImageDrawable(new AsyncDrawable(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_pic_error), task));
                    task.execute(model.getMd().get(0));
                }
            } else {
                videoWorkImg.setVisibility(View.GONE);
                imgBiaoshi.setImageResource(R.drawable.ico_yinyue);
            }

        } else if (!ListUtils.isEmpty(list) && ListUtils.isEmpty(model.getMd())) {
            imgInfo.setVisibility(View.VISIBLE);
            layoutMd.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(list)) {
                ImageUtils.toRoundCorners(mContext, list.get(0), R.drawable.img_pic_error, imgInfo, 3);
            }
        } else {
            imgInfo.setVisibility(View.GONE);
            layoutMd.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_dec_work, model.getDesc());

        // Creation time in milliseconds, shown as month-day and 24-hour time, for example 11-02
        // 09:30, plus a trailing space.
        helper.setText(R.id.tv_creat_time, JodaTimeUtils.formatMillsecondsTime(model.getGmtCreate(), "MM-dd HH:mm") + " ");

        TextView comment = (TextView) helper.getView(R.id.tv_week_comment);
        comment.setText("" + model.getCommentCnt());

        TextView dianzhan = (TextView) helper.getView(R.id.tv_week_like);
        dianzhan.setText("" + model.getLikeCnt());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(helper.getLayoutPosition(), model);
                }
            }
        });

    }

    private synchronized BitmapDrawable getBitmapDrawableFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Keeps the first drawable stored for a path; a later one for the same path is dropped.
     */
    private synchronized void addBitmapDrawableToMemoryCache(String key, BitmapDrawable drawable) {
        if (getBitmapDrawableFromMemoryCache(key) == null) {
            mMemoryCache.put(key, drawable);
        }
    }

    /**
     * Placeholder that links an ImageView to the task filling it. The reference is weak, so the
     * drawable does not keep a task alive; once the task is collected, getDownLoadTask returns
     * null for the view.
     */
    class AsyncDrawable extends BitmapDrawable {

        private WeakReference<DownLoadTask> downLoadTaskWeakReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, DownLoadTask downLoadTask) {
            super(res, bitmap);
            downLoadTaskWeakReference = new WeakReference<>(downLoadTask);
        }

        private DownLoadTask getDownLoadTaskFromAsyncDrawable() {
            return downLoadTaskWeakReference.get();
        }
    }

    class DownLoadTask extends AsyncTask<String, Void, BitmapDrawable> {

        private ImageView mImageView;
        /**
         * Set only when doInBackground starts, so a task that is queued but not yet running has a
         * null url.
         */
        String url;

        public DownLoadTask(ImageView imageView) {
            mImageView = imageView;
        }

        /**
         * Runs off the main thread. If the source cannot be opened or no frame is returned, the
         * bitmap stays null. That empty drawable is not cached, so the path is fetched again on a
         * later bind.
         */
        @Override
        protected BitmapDrawable doInBackground(String... strings) {
            url = strings[0];
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                try {
                    retriever.setDataSource(url, new HashMap<String, String>());
                } catch (Exception e) {
                }

                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }
            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),bitmap);
            if (bitmap != null) {
                addBitmapDrawableToMemoryCache(url, drawable);
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable bitmapDrawable) {
            super.onPostExecute(bitmapDrawable);
            // The view may have been rebound to another row while the frame was extracted. Drawing
            // only when the view's placeholder still points to this task keeps a stale frame off a
            // recycled row.
            if (mImageView != null && bitmapDrawable != null && getDownLoadTask(mImageView) == this) {
                mImageView.setImageDrawable(bitmapDrawable);
            }
        }
    }

    /**
     * 判断是否已经存在取消相同任务
     */
    private boolean cancelPotentialTask(String path, ImageView imageView) {
        // Returns true when the caller may start a task: either no task is attached, or the
        // attached one is for another path or has not started yet and is cancelled. Returns false
        // when the attached task is for the same path. For example, a view rebound from a.mp4 to
        // b.mp4 cancels the a.mp4 task and returns true.
        DownLoadTask downLoadTask = getDownLoadTask(imageView);
        if (downLoadTask != null) {
            String p = downLoadTask.url;
            if (p == null || !p.equals(path)) {
                downLoadTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 从图片控件中获取正在执行的异步任务
     */
    private DownLoadTask getDownLoadTask(ImageView imageView) {
        // Only an AsyncDrawable carries a task; once a frame or cached drawable has been set, the
        // view reports none.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getDownLoadTaskFromAsyncDrawable();
            }
        }
        return null;
    }


    public interface OnItemClickListener {
        void onItemClick(int id, WorkRankListModel model);

        void onItemPortraitClick(String id);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
