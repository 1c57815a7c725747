/*
 * Binds student-work entries into list rows: the author header, score, description, times, counts,
 * an optional teacher review block with a voice-comment button, and a media preview. The preview
 * shows the first image through ImageUtils when the work has only images. When it has only media
 * files, it shows an audio icon or a video thumbnail. A thumbnail is a frame pulled from the video
 * in a DownLoadTask, then kept in a map keyed by URL. While a task runs, the ImageView holds an
 * AsyncDrawable that points weakly back at it, so a recycled row can find, cancel or keep that
 * task. Row taps and voice taps go to the one OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.sollenia.art.exam.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.home.HomeModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeWorksListAdapter extends BaseQuickAdapter<HomeModel.InfoListModel, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Video thumbnails keyed by media URL. The map is read in convert on the main thread and
     * written from DownLoadTask on a worker thread, so it is only touched through the two
     * synchronized methods below.
     */
    private HashMap<String, BitmapDrawable> mMemoryCache = new HashMap<>();

    public HomeWorksListAdapter() {
        super(R.layout.item_home_music_works);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeModel.InfoListModel model) {

        // Binding happens only when the entry carries a student work; with none, no view in the
        // row is set.
        if (model.getStuWorks() != null) {
            ((UserHeadView) helper.getView(R.id.iv_user_url)).setImageHead(model.getStuWorks().getAuthorName(),
                    model.getStuWorks().getAuthorAvatar(), 12);
            helper.setText(R.id.tv_work_name, model.getStuWorks().getAuthorName() + "");
            helper.setText(R.id.tv_work_score, model.getStuWorks().getScore() + "");
            helper.setText(R.id.tv_content, model.getStuWorks().getDesc() + "");
            Log.e("gmt time", model.getStuWorks().getGmtCreate() + "");
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            // A work without a creation time shows no time.
            if (model.getStuWorks().getGmtCreate() != null) {
                date.setTime(model.getStuWorks().getGmtCreate());
                simpleDateFormat.format(date);
                helper.setText(R.id.tv_work_time, JodaTimeUtils.formatMillsecondsTime(model.getStuWorks().getGmtCreate(), "MM-dd HH:mm") + "");
            } else {
                helper.setText(R.id.tv_work_time, "");
            }
            helper.setText(R.id.tv_commont_number, "  " + model.getStuWorks().getCommentCnt());
            helper.setText(R.id.tv_like_number, "  " + model.getStuWorks().getLikeCnt());

            // Only a mark of exactly 1 shows the review block; any other value hides it in the
            // else branch.
            if (model.getStuWorks().getMark() == 1) {
                LinearLayout scoreLayout = helper.getView(R.id.layout_score);
                if (scoreLayout != null) {
                    scoreLayout.setVisibility(View.VISIBLE);
                }
                // markTime is in seconds, unlike gmtCreate above. Multiplying by the long literal
                // 1000L makes the product a long, so a seconds value such as 1700000000 becomes
                // 1700000000000 ms without overflowing an int.
                helper.setText(R.id.tv_comment_time, JodaTimeUtils.formatMillsecondsTime(model.getStuWorks().getMarkTime() * 1000L, "yyyy/MM/dd HH:mm") + "");
                helper.setText(R.id.tv_commont1, model.getStuWorks().getComment());
                if (model.getTeacher() != null) {
                    helper.setText(R.id.tv_teach_name, model.getTeacher().getTeacherName());
                    helper.setText(R.id.tv_info, model.getTeacher().getRankName());
                    ((UserHeadView) helper.getView(R.id.iv_head_portrait)).setImageHead(model.getTeacher().getTeacherName(), model.getTeacher().getAvatar(), 12);
                }

                //录音事件
                LinearLayout view = helper.getView(R.id.layouot_sound_recording);
                // The voice button is shown only when the enclosures hold a non-empty audio list,
                // and a tap passes only the first audio URL.
                if (model.getStuWorks().getEnclosures() != null && !ListUtils.isEmpty(model.getStuWorks().getEnclosures().getAudios())) {
                    if (model.getStuWorks().getEnclosures().getAudios().size() > 0) {
                        view.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_name, "语音点评");
                        //点击播放
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener field is read at click time, so a listener set
                                // after binding still gets the tap.
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemPlayClick(model.getStuWorks().getEnclosures().getAudios().get(0));
                                }
                            }
                        });
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                LinearLayout viewa = helper.getView(R.id.layout_score);
                if (viewa != null) {
                    viewa.setVisibility(View.GONE);
                }
            }


            //点击条目
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition is read at click time, so the reported position
                        // follows the row even after items move.
                        mOnItemClickListener.onItemClick(helper.getLayoutPosition(), model);
                    }
                }
            });


            RelativeLayout mdLayout = helper.getView(R.id.layout_md);
            LinearLayout audioLayout = helper.getView(R.id.layout_audio);
            // 视频缩略图
            ImageView videoImage = helper.getView(R.id.video_img);
            //播放按钮
            ImageView imgPlayInfo = helper.getView(R.id.img_play_info);

            // Starting from an empty list lets the branch tests below treat a null image list the
            // same as an empty one.
            List<String> list = new ArrayList<>();
            if (!ListUtils.isEmpty(model.getStuWorks().getImg())) {
                list = model.getStuWorks().getImg();
            }
            //处理视频图片，或音频图片
            if (ListUtils.isEmpty(list) && !ListUtils.isEmpty(model.getStuWorks().getMd())) {
                videoImage.setVisibility(View.GONE);
                mdLayout.setVisibility(View.VISIBLE);
                imgPlayInfo.setVisibility(View.VISIBLE);
                // Only the first media file decides the kind, by its file suffix.
                if (PictureMimeType.isSuffixOfVideo(model.getStuWorks().getMd().get(0))) {
                    audioLayout.setVisibility(View.GONE);
                    videoImage.setVisibility(View.VISIBLE);
                    imgPlayInfo.setImageResource(R.drawable.icon_play);
                    BitmapDrawable bitmapDrawable = getBitmapDrawableFromMemoryCache(model.getStuWorks().getMd().get(0));
                    if (bitmapDrawable != null) {
                        // On a cache hit, a pending task for a different URL is cancelled, and
                        // AsyncTask then skips onPostExecute, so that task cannot later overwrite
                        // this thumbnail.
                        cancelPotentialTask(model.getStuWorks().getMd().get(0), videoImage);
                        videoImage.setImageDrawable(bitmapDrawable);
                    } else {
                        // A task starts only when the view has no pending task for this same URL.
                        // A running task for the same URL is left to finish and set the image.
                        if (cancelPotentialTask(model.getStuWorks().getMd().get(0), videoImage)) {
                            DownLoadTask task = new DownLoadTask(videoImage);
                            // The placeholder drawable carries the task, so a later bind of this
                            // ImageView can reach it through getDownLoadTask.
                            AsyncDrawable dra = new AsyncDrawable(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_pic_error), task);
                            videoImage.setImageDrawable(dra);
                            // The drawable is set before execute, so the view already points at
                            // the task when it starts.
                            task.execute(model.getStuWorks().getMd().get(0));
                        }
                    }
                } else {
                    mdLayout.setVisibility(View.GONE);
                    audioLayout.setVisibility(View.VISIBLE);
                    videoImage.setVisibility(View.GONE);
                    imgPlayInfo.setImageResource(R.drawable.ico_yinyue);
                    // Passing null never matches a task URL, so any pending thumbnail task on this
                    // view is cancelled.
                    cancelPotentialTask(null, videoImage);
                }
            } else if (!ListUtils.isEmpty(list) && ListUtils.isEmpty(model.getStuWorks().getMd())) {
                videoImage.setVisibility(View.VISIBLE);
                imgPlayInfo.setVisibility(View.GONE);
                mdLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
                cancelPotentialTask(null, videoImage);
                if (!ListUtils.isEmpty(list)) {
                    // The first image is loaded with rounded corners of radius 3f and the error
                    // drawable as its fallback.
                    ImageUtils.toRoundCorners(mContext, list.get(0), R.drawable.img_pic_error, videoImage, 3f);
                }
            } else {
                videoImage.setVisibility(View.GONE);
                mdLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 从缓存中拿图片
     *
     * @param url
     * @return
     */
    private synchronized BitmapDrawable getBitmapDrawableFromMemoryCache(String url) {
        return mMemoryCache.get(url);
    }

    /**
     * 添加图片到缓存
     *
     * @param url
     * @param bitmapDrawable
     */
    private synchronized void addBitmapDrawableToMemoryCache(String url, BitmapDrawable bitmapDrawable) {
        // The first drawable stored for a URL wins, and later ones are dropped. The nested
        // synchronized call is allowed because Java locks are reentrant.
        if (getBitmapDrawableFromMemoryCache(url) == null) {
            mMemoryCache.put(url, bitmapDrawable);
        }
    }


    /**
     * Returns the task only when the view currently shows an AsyncDrawable whose weak reference
     * has not been cleared; otherwise returns null.
     */
    private DownLoadTask getDownLoadTask(ImageView imageView) {

        //判断 imageView 是否为空
        if (imageView != null) {
            //获取 imageView 上的 Drawable
            Drawable drawable = imageView.getDrawable();
            //判断 drawable 是否为 AsyncDrawable
            if (drawable instanceof AsyncDrawable) {
                // 如果是 AsyncDrawable，则获取其中封装的 DownLoadTask，并进行返回
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getDownLoadTaskFromAsyncDrawable();
            }
        }
        //返回 null
        return null;
    }

    /**
     * Returns true when a new task should start. That is the case when there is no task, or when
     * the task is for another URL, which is then cancelled with interruption. It returns false
     * only for a pending task with an equal URL. For example, a view holding the task for "a.mp4"
     * and rebound to "b.mp4" cancels it and returns true, while a rebind to "a.mp4" returns false.
     */
    private boolean cancelPotentialTask(String url, ImageView imageView) {
        //根据 imageView 获取对应的下载任务
        DownLoadTask downStringTask = getDownLoadTask(imageView);
        //判断是否已经存在下载任务，如果存在下载任务
        if (downStringTask != null) {
            String url_ = downStringTask.url;
            //则检查其 URL 是否是原有的 URL，是则结束函数，返回 false，不开启线程下载数据
            if (url_ != null && url_.equals(url)) {
                return false;
            } else {
                //如果不是期望的 URL，则取消该线程的下载任务
                downStringTask.cancel(true);
            }
        }
        //开启下载任务
        return true;
    }

    /**
     * 线程下载，得到视频缩略图
     */
    class DownLoadTask extends AsyncTask<String, Void, BitmapDrawable> {

        /**
         * cancelPotentialTask reads this field to decide whether the task matches a new bind.
         */
        String url;
        private ImageView mImageView;

        public DownLoadTask(ImageView imageView) {
            this.mImageView = imageView;
        }

        @Override
        protected BitmapDrawable doInBackground(String... strings) {
            // The URL is recorded only here, on the worker thread. Until this runs,
            // cancelPotentialTask sees null and treats the task as one for a different URL.
            url = strings[0];

            Bitmap bitmap = null;
            // The retriever is released in the finally block on every path, including the early
            // return after a failed setDataSource.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                try {
                    // A failure here is logged, and no frame extraction is tried.
                    retriever.setDataSource(url, new HashMap<String, String>());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // Gets a representative frame, which may be null. An IllegalArgumentException is
                // caught below and also leaves bitmap null.
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                try {
                    // release() declares IOException, so it needs its own catch inside finally.
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A drawable is created and cached only when a frame was read. Later binds of that
            // URL hit the cache and start no task.
            if (bitmap == null) {
                return null;
            }
            // Adapter resources are used so the drawable is scaled for the screen density.
            BitmapDrawable b = new BitmapDrawable(mContext.getResources(), bitmap);
            addBitmapDrawableToMemoryCache(url, b);
            return b;
        }

        @Override
        protected void onPostExecute(BitmapDrawable bitmap) {
            super.onPostExecute(bitmap);
            //imageView 和结果都不为空时显示缩略图
            if (this.mImageView != null && bitmap != null) {
                mImageView.setImageDrawable(bitmap);

            }
        }
    }

    /**
     * 动态 Drawable，持有弱引用
     * 用于获取正在执行的任务。
     */
    class AsyncDrawable extends BitmapDrawable {
        //持有了下载任务的弱引用
        private WeakReference<DownLoadTask> downLoadTaskWeakReference;

        /**
         * The bitmap is the placeholder shown while the task runs.
         */
        public AsyncDrawable(Resources res, Bitmap bitmap, DownLoadTask task) {
            super(res, bitmap);
            downLoadTaskWeakReference = new WeakReference<DownLoadTask>(task);
        }

        private DownLoadTask getDownLoadTaskFromAsyncDrawable() {
            // Returns null once the task has been garbage collected.
            return downLoadTaskWeakReference.get();
        }
    }

    /**
     * Replaces any earlier listener; there is only one at a time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick is for a tap on the whole row; onItemPlayClick receives the first voice-review
     * audio URL.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, HomeModel.InfoListModel model);

        void onItemPlayClick(String url);
    }
}
