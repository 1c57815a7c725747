/*
 * Publishes a student work for review from either a list of images or one audio/video file. Images
 * take the path compressImage, then uploadImg, then toPublishWork, and each step calls itself
 * again from its async callback until its list is empty. Media takes the path uploadVoideImg, then
 * the video compressor callbacks or a direct obsUploadInfo, then toPublishWork. publishWork stores
 * the post fields in instance fields that the later callbacks read, so a second publish started
 * before the first ends overwrites them. The view is told of loading, progress, success and errors
 * along the way.
 */
package com.quadalin.library.contact.teacher;

import android.text.TextUtils;
import android.util.Log;

import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.ProConfig;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.service.IObsUploadListener;
import com.syrovio.library.service.OBSManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.VideoCompressedUtils;
import com.quadalin.library.contact.teacher.contact.PublishDiscussContact2;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布作品
 */
public class PublishDiscussPresenter2 extends BasePresenter<PublishDiscussContact2.View> implements PublishDiscussContact2.Presenter,VideoCompressedUtils.OnItemClickListener{
    /**
     * Sent as "viewStatus"; it starts at 1 and is replaced by every publishWork call.
     */
    Integer mViewStatus = 1;
    /**
     * Collects uploaded image URLs across the chained uploads in order. It is cleared after the
     * post is built, or when an upload fails.
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    /**
     * Holds the uploaded media URL, sent as "md". It is cleared only at the start of
     * uploadVoideImg, not after posting.
     */
    ArrayList<String>voicePathUrl = new ArrayList<>();
    /**
     * Set by publishWork and read later by toPublishWork and the upload callbacks;
     * compressVoicePath holds the compressor's output path for a video.
     */
    String tagType, desc, skuId,orderId,teacherId,compressVoicePath;

    public PublishDiscussPresenter2(PublishDiscussContact2.View view) {
        super(view);
    }


    /**
     * Called by VideoCompressedUtils once a video is compressed; the compressed file, not the
     * original, is then uploaded.
     */
    @Override
    public void OnCompressSuccess(String outPath, float unSize) {
        compressVoicePath = outPath;
        mView.onCompressSuccess();
        obsUploadInfo(outPath);
    }

    /**
     * Hides the loading view when the compressor reports it has finished.
     */
    @Override
    public void OnFinish(float unSize) {
        mView.oHindingView();
    }

    @Override
    public void OnCompressProgress(float progress) {
        // Compression progress is a float and is truncated to an int for the view, so 42.9 becomes
        // 42.
        mView.onProgress((int) progress);
    }
    @Override
    public void publishWork(List<String>imgAll,String tagType, String desc, String voicePath, String skuId, String orderId, String teacherId, Integer mViewStatus) {
        compressVoicePath = "";
        this.tagType = tagType;
        this.desc = desc;
        this.skuId = skuId;
        this.orderId = orderId;
        this.teacherId = teacherId;
        this.mViewStatus = mViewStatus;
        if (!ListUtils.isEmpty(imgAll)) {
            mView.onLoadingView();
            // The empty list is the accumulator for compressed paths. compressImage removes
            // entries from imgAll itself, so the caller's list must be mutable and ends up empty.
            compressImage(imgAll,new ArrayList<String>(), tagType, desc, "", "", "work", false);
        } else if (!TextUtils.isEmpty(voicePath)) {
            mView.onLoadingView();
            // The empty title and type and the "work" value are only passed through; toPublishWork
            // does not receive them.
            uploadVoideImg(voicePath, tagType, desc, "", "", "work", false);
        }
    }
    /**
     * 发布作品-点评请求
     */
    private void toPublishWork(ArrayList<String> mArrayimg, ArrayList<String> mdImgList, String tagType, String desc, Integer mViewStatus) {
        // "img" and "md" are added only when their lists are non-empty, while name and cover are
        // always empty strings. teacherId, orderId and skuId (sent as "stuDisId") come from the
        // fields set by publishWork, not from parameters.
        JSONObject json = new JSONObject();
        try {
            if (mArrayimg.size() > 0) {
                JSONArray jsonArray = new JSONArray(new Gson().toJson(mArrayimg));
                json.put("img", jsonArray);
            }
            if (mdImgList.size() > 0) {
                JSONArray jsonArray = new JSONArray(new Gson().toJson(mdImgList));
                json.put("md", jsonArray);
            }
            json.put("name", "");
            json.put("cover", "");
            json.put("type", LoginUserInfo.getInstance().getStudentTypeInfo());
            json.put("tagType", tagType);
            json.put("desc", desc);
            json.put("teacherId", teacherId);
            json.put("stuDisId", skuId);
            json.put("orderId", orderId);
            json.put("viewStatus", mViewStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        // Tagging with this presenter lets OkGo cancel the request by tag. NO_CACHE makes every
        // publish hit the server.
        OkGo.<DataResponse<String>>post("https://api.school-service.example/school/stu/circle/postDiscussStuWorks").tag(this).cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        // Success only notifies the view; the loading view is not hidden here.
                        mView.onPublishWorkSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errCode, msg);
                        mView.onErrorView(false, msg);
                    }
                });
    }

    /***********************************************************点评图片*********************************************************/
    /**
     * 压缩图片，逐张压缩完成后上传
     */
    private void compressImage(List<String> srcPathList, ArrayList<String> list, String tagType, String desc, String title, String type,String pType, boolean isT) {
        // A null accumulator is replaced with a new list. Each call handles only the head of
        // srcPathList and recurses from the Luban callback for the next one.
        final ArrayList<String> orgList = list == null ? new ArrayList<String>() : list;
        // This is the base case. For example, three paths where the second file is missing end
        // here with two compressed paths, which then go to upload.
        if (ListUtils.isEmpty(srcPathList)) {
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
            uploadImg(orgList, tagType, desc, title, type,pType, isT);
            return;
        }
        final File srcFile = new File(srcPathList.get(0));
        if (srcFile.exists()) {
            // Compressed files are written to the configured compress directory; the filter below
            // decides which paths are compressed at all.
            Luban.with(BaseApplication.getInstance()).load(srcFile)
                    .ignoreBy(1000)
                    .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                    .setFocusAlpha(true)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returns false, meaning do not compress, for an empty path or a name
                            // ending in .gif in any letter case.
                            return !(TextUtils.isEmpty(path) ||
                                    path.toLowerCase().endsWith(".gif"));
                            // 空路径或者 gif ，都不压缩
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            String sizeStr = FileUtils.GetFileSize(srcFile);
                            Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + sizeStr);
                        }

                        @Override
                        public void onSuccess(File file) {
                            //图片已经压缩,继续下一张
                            String sizeStr = FileUtils.GetFileSize(file);
                            Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + sizeStr);
                            // The head is removed only after its compressed path is stored, so the
                            // next recursion sees the next source.
                            srcPathList.remove(0);
                            orgList.add(file.getPath());
                            compressImage(srcPathList, orgList, tagType, desc, title, type,pType, isT);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed image is dropped rather than added to orgList, so the post
                            // goes ahead with fewer images and the view is not told.
                            Logger.e("compressImage onError...", e);
                            srcPathList.remove(0);
                            compressImage(srcPathList, orgList, tagType, desc, title, type,pType, isT);
                        }
                    }).launch();
        } else {
            // A path whose file does not exist is skipped silently.
            srcPathList.remove(0);
            compressImage(srcPathList, orgList, tagType, desc, title, type,pType, isT);
        }
    }

    /**
     * 上传服务器
     */
    private void uploadImg(ArrayList<String> orgList, String tagType, String desc, String title, String type,String pType, boolean isT) {
        // Uploads the head of orgList; success removes it and recurses, so the URLs end up in
        // imgUrl in the same order.
        if (!ListUtils.isEmpty(orgList)) {
            /** 上传服务 */
            OBSManager.uploadPoint(orgList.get(0), new File(orgList.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onSuccess(String url) {
                    // An empty URL is routed to onFailed, which clears imgUrl and reports an
                    // upload failure.
                    if (!TextUtils.isEmpty(url)) {
                        orgList.remove(0);
                        imgUrl.add(EncodingUtils.toURLSpace(url));
                        uploadImg(orgList, tagType, desc, title, type,pType, isT);
                    } else {
                        onFailed("上传失败");
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    // Clearing imgUrl keeps URLs from a failed run out of the next publish;
                    // orgList keeps its remaining paths.
                    imgUrl.clear();
                    mView.oHindingView();
                    mView.errorView("", errorMsg);
                    mView.onErrorView(false, errorMsg);
                }

                @Override
                public void onProgress(int progress) {
                    Log.e("PutObject", "TransferPercentage:" + progress);
                    // Progress is per file, so it restarts from 0 to 100 for each image.
                    mView.onProgress(progress);
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            // toPublishWork serializes imgUrl with Gson before returning, so clearing it right
            // after does not affect the request body.
            toPublishWork(imgUrl, new ArrayList<String>(), tagType, desc, mViewStatus);
            imgUrl.clear();
        }
    }

    /************************************************************点评音频*************************************************/
    private void uploadVoideImg(String voicePath, String c_t, String desc, String article_id_list, String tags_id_list, String type, boolean isT) {
        // Drops any URL left over from an earlier media publish.
        voicePathUrl.clear();
        if (!TextUtils.isEmpty(voicePath)) {
            // A video goes to the compressor, and its callbacks continue the flow. Any other file
            // is uploaded as it is.
            if (MediaFile.isVideoFileType(voicePath)) {
                VideoCompressedUtils mInstance = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
                mInstance.startCompressed(voicePath);
                mInstance.setOnItemClickListener(this);
            }else{
                obsUploadInfo(voicePath);
            }
        } else {
            // With an empty path the work is posted with an empty md list.
            toPublishWork(new ArrayList<String>(), voicePathUrl, c_t, desc, mViewStatus);
        }
    }
    /**
     * Uploads one media file and, on a non-empty URL, posts the work with that URL under "md" and
     * no images.
     */
    private void obsUploadInfo(String voicePath) {
        /**
         * OBS（视频/音频）
         **/
        OBSManager.uploadPoint(voicePath, new File(voicePath).getName(), new IObsUploadListener() {
            @Override
            public void onSuccess(String url) {
                // The success event is posted before the URL is checked. If the URL is empty, no
                // request is sent and the view is not notified.
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_SUCCESS));
                if (!TextUtils.isEmpty(url)) {
                    voicePathUrl.add(EncodingUtils.toURLSpace(url));
                    toPublishWork(new ArrayList<String>(), voicePathUrl, tagType, desc, mViewStatus);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_FILE));
                mView.oHindingView();
                mView.errorView("", errorMsg);
                mView.onErrorView(false, errorMsg);
            }

            @Override
            public void onProgress(int progress) {
                // Maps upload progress 0–100 onto 49–99. For example, 37 gives 49 + (int) 18.5 =
                // 67, and 100 gives 99.
                mView.onProgress(49 + ((int) (progress * 0.5)));
            }

            @Override
            public void onStart() {

            }
        });
    }
}
