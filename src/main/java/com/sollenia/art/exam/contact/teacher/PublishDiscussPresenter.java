/*
 * Publishes a student's discussion work. Picked images are compressed one at a time with Luban,
 * uploaded one at a time through OBSManager, and their URLs are posted as JSON. Without images, a
 * single audio or video file is uploaded instead, and a video first passes through
 * VideoCompressedUtils, whose callbacks this class receives. publishWork stores the text and ids
 * that toPublishWork later reads, so it starts every chain. The imgUrl, voicePathUrl and
 * compressVoicePath fields carry state across the asynchronous callbacks, and video progress and
 * outcome go out as PublishInfoEvent on the event bus.
 */
package com.sollenia.art.exam.contact.teacher;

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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.sollenia.art.exam.contact.teacher.contact.PublishDiscussContact;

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

public class PublishDiscussPresenter extends BasePresenter<PublishDiscussContact.View> implements PublishDiscussContact.Presenter, VideoCompressedUtils.OnItemClickListener {

    public PublishDiscussPresenter(PublishDiscussContact.View mView) {
        super(mView);
    }

    /**
     * Set by publishWork and read when the payload is built, possibly long after the call, from
     * inside upload callbacks.
     */
    String skuId;
    String orderId;
    String tagType;
    String desc;
    String teacherId;
    /**
     * Collects URL-encoded upload paths across the recursive uploadImg calls; emptied after
     * publishing or on an upload failure.
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    ArrayList<String> voicePathUrl = new ArrayList<>();
    /**
     * Non-empty only after a video was compressed; it decides whether toPublishWork's success
     * deletes that file and whether obsUploadInfo's failure reaches the view.
     */
    String compressVoicePath;

    public void publishWork(List<String> imgs, String tagType, String desc, String voicePath, String skuId,
                            String orderId, String teacherId) {
        // Reset so a video from an earlier publish does not change how this run finishes or fails.
        compressVoicePath = "";
        this.tagType = tagType;
        this.desc = desc;
        this.skuId = skuId;
        this.orderId = orderId;
        this.teacherId = teacherId;
        // Images take priority: when both images and a voicePath are given, the audio or video is
        // not sent.
        if (!ListUtils.isEmpty(imgs)) {
            mView.onLoadingView();
            // The "", "", "work" arguments only travel down the compress and upload chain; the
            // payload takes orderId, skuId and teacherId from the fields set above.
            compressImage(imgs, new ArrayList<String>(), tagType, desc, "", "", "work", false);
        } else {
            if (!TextUtils.isEmpty(voicePath)) {
                mView.onLoadingView();
                uploadVoideImg(voicePath, tagType, desc, "", "", "work", false);
            } else {
                // With no media there is nothing to upload, so the post goes out at once without
                // showing the loading view.
                toPublishWork(new ArrayList<String>(), new ArrayList<String>(), tagType, desc);
            }
        }
    }

    private void toPublishWork(ArrayList<String> imgUrl, ArrayList<String> voicePathUrl, String tagType, String desc) {
        JSONObject payLoad = new JSONObject();
        try {
            // The img and md keys are left out entirely when their lists are empty, not sent as
            // empty arrays.
            if (imgUrl.size() > 0) {
                payLoad.put("img", new JSONArray(new Gson().toJson(imgUrl)));
            }
            if (voicePathUrl.size() > 0) {
                payLoad.put("md", new JSONArray(new Gson().toJson(voicePathUrl)));
            }
            payLoad.put("name", "");
            payLoad.put("cover", "");
            payLoad.put("type", LoginUserInfo.getInstance().getStudentTypeInfo());
            payLoad.put("tagType", tagType);
            payLoad.put("desc", desc);
            payLoad.put("teacherId", teacherId);
            // The server key stuDisId carries the skuId value.
            payLoad.put("stuDisId", skuId);
            payLoad.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is serialised here, before the request runs asynchronously, so callers may
        // clear the lists they passed once this method returns.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(payLoad));
        OkGo.<DataResponse<String>>post("http://api.example/school/stu/circle/postDiscussStuWorks")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.CREATE_WORK));
                        // A compressed video left a temporary file, which is deleted; in that case
                        // hiding the loading view and reporting success come from OnFinish
                        // instead.
                        if (!TextUtils.isEmpty(compressVoicePath)) {
                            ProConfig.delete(compressVoicePath);
                        } else {
                            mView.oHindingView();
                            mView.onPublishWorkSuccessView();
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    private void compressImage(final List<String> srcPathList,
                               final ArrayList<String> orgList,
                               final String tagType,
                               final String desc,
                               String orderId,
                               String skuId,
                               String teacherId,
                               boolean isExercies) {
        ArrayList<String> orgList1;
        if (orgList == null) {
            orgList1 = new ArrayList<>();
        } else {
            orgList1 = orgList;
        }
        if (!ListUtils.isEmpty(srcPathList)) {
            // Each call handles only the head of the list and removes it, recursing from the
            // compress callbacks until the list is empty; the caller's list, the imgs given to
            // publishWork, ends up empty.
            final File srcFile = new File(srcPathList.get(0));
            if (srcFile.exists()) {
                // ignoreBy(1000) leaves files under that size threshold uncompressed, and the
                // filter keeps GIFs out of compression.
                Luban.with(BaseApplication.getInstance())
                        .load(srcFile)
                        .ignoreBy(1000)
                        .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                        .setFocusAlpha(true) // 保留png通道
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path)
                                        && !path.toLowerCase().endsWith(".gif");
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                String size = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + srcFile
                                        + ", 压缩前的文件size:" + size);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String size = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file
                                        + ", 压缩后的文件size:" + size);
                                srcPathList.remove(0);
                                orgList1.add(file.getPath());
                                compressImage(srcPathList, orgList1, tagType, desc, orderId, skuId, teacherId, isExercies);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                // A failed compression drops that image and the chain continues,
                                // so the work is published with fewer pictures rather than
                                // failing.
                                srcPathList.remove(0);
                                compressImage(srcPathList, orgList1, tagType, desc, orderId, skuId, teacherId, isExercies);
                            }
                        }).launch();
            } else {
                // A missing file is skipped: for [a, missing b, c] the chain yields two compressed
                // paths.
                srcPathList.remove(0);
                compressImage(srcPathList, orgList1, tagType, desc, orderId, skuId, teacherId, isExercies);
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList1.size());
            uploadImg(orgList1, tagType, desc, orderId, skuId, teacherId, isExercies);
        }
    }

    private void uploadImg(final ArrayList<String> orgList, String tagType, String desc, String orderId, String skuId,
                           String teacherId, boolean isExercies) {
        // Uploads run strictly one after another; the next starts only from the previous upload's
        // success callback.
        if (!ListUtils.isEmpty(orgList)) {
            OBSManager.uploadPoint(orgList.get(0), new File(orgList.get(0)).getName(),
                    new IObsUploadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String filePath) {
                            // An empty returned path is handled as a failure, which stops the
                            // chain.
                            if (!TextUtils.isEmpty(filePath)) {
                                orgList.remove(0);
                                imgUrl.add(EncodingUtils.toURLSpace(filePath));
                                uploadImg(orgList, tagType, desc, orderId, skuId, teacherId, isExercies);
                            } else {
                                onFailed("上传失败");
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            // Clearing drops the URLs of images already uploaded in this run, so a
                            // later attempt does not send them twice.
                            imgUrl.clear();
                            mView.oHindingView();
                            mView.errorView("", errorMsg);
                        }

                        @Override
                        public void onProgress(int value) {
                            Log.e("PutObject", "TransferPercentage:" + value);
                        }
                    });

        } else {
            // imgUrl must be cleared only after toPublishWork has serialised it; clearing first
            // would post no images.
            toPublishWork(imgUrl, new ArrayList<String>(), tagType, desc);
            imgUrl.clear();
        }
    }

    private void uploadVoideImg(String voicePath, final String tagType, String desc, String orderId, String skuId,
                                String teacherId, boolean isExercies) {
        // Cleared so a URL from an earlier attempt is not published again.
        voicePathUrl.clear();
        if (!TextUtils.isEmpty(voicePath)) {
            // Only video files are compressed; other files, such as audio, are uploaded as they
            // are, leaving compressVoicePath empty.
            if (MediaFile.isVideoFileType(voicePath)) {
                VideoCompressedUtils videoCompressedUtils = VideoCompressedUtils
                        .getmInstance(BaseApplication.getInstance());
                videoCompressedUtils.startCompressed(voicePath);
                videoCompressedUtils.setOnItemClickListener(this);

            } else {
                obsUploadInfo(voicePath);
            }
        } else {
            toPublishWork(new ArrayList<>(), voicePathUrl, tagType, desc);
        }
    }

    @Override
    public void OnCompressSuccess(String path, float progress) {
        // Recording the compressed path switches toPublishWork and obsUploadInfo to their video
        // handling.
        compressVoicePath = path;
        obsUploadInfo(path);
    }

    @Override
    public void OnFinish(float progress) {
        // For a video, the screen is released and told of success here, without waiting for the
        // upload; the remaining progress goes out only as bus events.
        mView.oHindingView();
        mView.onPublishWorkSuccessView();

        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_START));
    }

    @Override
    public void OnCompressProgress(float progress) {
        PublishInfoEvent publishInfoEvent = new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_PROGRESS);
        // The cast truncates, so 42.7 is sent as 42; compression events are flagged
        // setUpdate(false), upload events true.
        publishInfoEvent.setProgress((int) progress);
        publishInfoEvent.setUpdate(false);
        BusProvider.getEventBus().post(publishInfoEvent);
    }

    private void obsUploadInfo(String path) {
        OBSManager.uploadPoint(path, new File(path).getName(), new IObsUploadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String filePath) {
                // The success event is posted before the returned path is checked; only a
                // non-empty path is published.
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_SUCCESS));
                if (!TextUtils.isEmpty(filePath)) {
                    voicePathUrl.add(EncodingUtils.toURLSpace(filePath));
                    toPublishWork(new ArrayList<>(), voicePathUrl, tagType, desc);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_FILE));
                // For a compressed video, the failure reaches listeners only through the event
                // bus, not the view.
                if (TextUtils.isEmpty(compressVoicePath)) {
                    mView.oHindingView();
                    mView.errorView("", errorMsg);
                }
            }

            @Override
            public void onProgress(int value) {
                // upload covers the second half of the overall progress
                PublishInfoEvent publishInfoEvent = new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_PROGRESS);
                // An upload at 60 percent is posted as 30.
                publishInfoEvent.setProgress((int) (value * 0.5));
                publishInfoEvent.setUpdate(true);
                BusProvider.getEventBus().post(publishInfoEvent);
            }
        });
    }
}
