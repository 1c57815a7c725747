/*
 * Publishes a student's discussion work. Images are compressed and uploaded one at a time, or a
 * single media file is compressed (only if it is a video) and uploaded. The collected object keys
 * are then posted as JSON. Control runs from publishWork through compressImage, uploadImg and
 * toPublishWork, or through uploadVoideImg, the VideoCompressedUtils callbacks, obsUploadInfo and
 * toPublishWork. The fields imgUrl, voicePathUrl and compressVoicePath carry state across these
 * asynchronous steps, so overlapping publishes would share them. Video progress and outcome are
 * also broadcast as PublishInfoEvent on the event bus.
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
import com.quadalin.library.contact.teacher.contact.PublishDiscussContact;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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

public class PublishDiscussPresenter extends BasePresenter<PublishDiscussContact.View> implements PublishDiscussContact.Presenter, VideoCompressedUtils.OnItemClickListener {
    /**
     * Sent as viewStatus; the default 1 holds only until publishWork overwrites it.
     */
    Integer mViewStatus = 1;
    /**
     * Encoded object keys of uploaded images, filled by uploadImg and cleared after publishing or
     * on any upload failure.
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    /**
     * Encoded object key of the uploaded media file; cleared at the start of uploadVoideImg.
     */
    ArrayList<String> voicePathUrl = new ArrayList<>();

    String tagType;
    String desc;
    String skuId;
    String orderId;
    String teacherId;
    /**
     * Path of the compressed video, set in OnCompressSuccess. A non-empty value changes how
     * publish success and upload failure are reported.
     */
    String compressVoicePath;

    public PublishDiscussPresenter(PublishDiscussContact.View view) {
        super(view);
    }

    @Override
    public void publishWork(List<String> imgPaths, String tagType, String desc, String videoPath, String skuId, String orderId, String teacherId, Integer viewStatus) {
        // Reset so a previous video's compressed path does not affect reporting for this publish.
        compressVoicePath = "";
        this.tagType = tagType;
        this.desc = desc;
        // skuId, orderId and teacherId are read back from these fields by toPublishWork, whereas
        // tagType and desc are passed down as arguments.
        this.skuId = skuId;
        this.orderId = orderId;
        this.teacherId = teacherId;
        this.mViewStatus = viewStatus;

        // Images take precedence: with 2 images and a video, only the 2 images are compressed and
        // uploaded and videoPath is ignored. The imgPaths list itself is emptied by compressImage.
        if (!ListUtils.isEmpty(imgPaths)) {
            mView.onLoadingView();
            compressImage(imgPaths, new ArrayList<>(), tagType, desc, "", "", "work",false);
        } else if (!TextUtils.isEmpty(videoPath)) {
            mView.onLoadingView();
            uploadVoideImg(videoPath, tagType, desc, "", "", "work",false);
        } else {
            // With no media the post goes out at once, without showing the loading view.
            toPublishWork(new ArrayList<>(), new ArrayList<>(), tagType, desc, mViewStatus);
        }
    }

    /**
     * The JSON body is built synchronously from the given lists, so callers may clear them as soon
     * as this returns; only the network call is asynchronous.
     */
    private void toPublishWork(ArrayList<String> imgUrl, ArrayList<String> voicePathUrl, String tagType, String desc, Integer mViewStatus) {
        JSONObject data = new JSONObject();
        try {
            // The img and md keys are added only for non-empty lists, so a text-only post carries
            // neither.
            if (imgUrl.size() > 0) {
                data.put("img", new JSONArray(new Gson().toJson(imgUrl)));
            }
            if (voicePathUrl.size() > 0) {
                data.put("md", new JSONArray(new Gson().toJson(voicePathUrl)));
            }
            data.put("name", "");
            data.put("cover", "");
            data.put("type", LoginUserInfo.getInstance().getStudentTypeInfo());
            data.put("tagType", tagType);
            data.put("desc", desc);
            data.put("teacherId", teacherId);
            // The skuId value is sent under the stuDisId key.
            data.put("stuDisId", skuId);
            data.put("orderId", orderId);
            data.put("viewStatus", mViewStatus);

        } catch (JSONException e) {
            // A JSON error is only printed; the request below is still sent with whatever fields
            // were put before it.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(data));
        PostRequest<DataResponse<String>> headers = OkGo.<DataResponse<String>>post("http://api.curriculum.example/school/stu/circle/postDiscussStuWorks")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body);
        headers.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                super.onStart(request);

            }
            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.CREATE_WORK));

                // For a compressed video, the temporary file is deleted and the loading view is
                // left to OnFinish; otherwise success is reported here.
                if (!TextUtils.isEmpty(compressVoicePath)) {
                    ProConfig.delete(compressVoicePath);
                } else {
                    mView.oHindingView();
                    mView.onPublishWorkSuccessView();
                }
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String failUrl, String errorMsg) {
                mView.oHindingView();
                mView.errorView(failUrl, errorMsg);
            }
        });
    }

    /**
     * 压缩图片
     */
    private void compressImage(List<String> imgPaths, ArrayList<String> imgCompressedPaths, String tagType, String desc, final String name, final String cover, final String type,boolean isT) {
        // Recursive: each call handles the head of imgPaths and removes it, so the same list
        // shrinks until it is empty; then the collected paths go to uploadImg. A null result list
        // is replaced, so a caller may pass null.
        if (null == imgCompressedPaths)
            imgCompressedPaths = new ArrayList<>();

        if (!ListUtils.isEmpty(imgPaths)) {
            File files = new File(imgPaths.get(0));
            // Missing files are dropped without being compressed; for example, [a, missing, c]
            // yields two compressed paths.
            if (!files.exists()) {
                imgPaths.remove(0);
                compressImage(imgPaths, imgCompressedPaths, tagType, desc, name, cover, type,isT);
                return;
            }

            // Captured for the listener, which continues the recursion on these same lists once
            // Luban reports back.
            final List<String> srcList = imgPaths;
            final File srcFile = files;
            final ArrayList<String> orgList = imgCompressedPaths;

            Luban.with(BaseApplication.getInstance())
                    .load(files)
                    .ignoreBy(1000)
                    .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                    .setFocusAlpha(true)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and paths ending in .gif, in any letter case, are
                            // excluded from compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            String srcSize = FileUtils.GetFileSize(srcFile);
                            Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + srcSize);
                        }

                        @Override
                        public void onSuccess(File file) {
                            String targetSize = FileUtils.GetFileSize(file);
                            Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + targetSize);

                            // The next image starts only after this one finishes, so images are
                            // handled strictly one after another, in list order.
                            srcList.remove(0);
                            orgList.add(file.getPath());
                            compressImage(srcList, orgList, tagType, desc, name, cover, type,isT);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e("compressImage onError...", e);
                            // A failed image is dropped without adding a path, so the post simply
                            // carries fewer images.
                            srcList.remove(0);
                            compressImage(srcList, orgList, tagType, desc, name, cover, type,isT);
                        }
                    }).launch();
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + imgCompressedPaths.size());
            // Runs even when every image was skipped; uploadImg then publishes with whatever
            // imgUrl holds.
            uploadImg(imgCompressedPaths, tagType, desc, name, cover, type,isT);
        }
    }


    /**
     * @param imgCompressedPaths 照片列表
     */
    private void uploadImg(ArrayList<String> imgCompressedPaths, String tagType, String desc, final String name, final String cover, final String type,boolean isT) {
        // Same head-removal recursion as compressImage: upload the first path, append its encoded
        // key to imgUrl, then recurse on the rest.
        if (!ListUtils.isEmpty(imgCompressedPaths)) {
            File file = new File(imgCompressedPaths.get(0));
            final ArrayList<String> orgList = imgCompressedPaths;
            OBSManager.uploadPoint(imgCompressedPaths.get(0), file.getName(), new IObsUploadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String objectKey) {
                    if (!TextUtils.isEmpty(objectKey)) {
                        orgList.remove(0);
                        imgUrl.add(EncodingUtils.toURLSpace(objectKey));
                        uploadImg(orgList, tagType, desc, name, cover, type,isT);
                    } else {
                        // An empty object key is treated as a failed upload.
                        onFailed("上传失败");
                    }
                }

                @Override
                public void onProgress(int percent) {
                    Log.e("PutObject", "TransferPercentage:" + percent);
                }

                @Override
                public void onFailed(String error) {
                    // Any failure stops the chain: keys already collected are discarded and
                    // nothing is published.
                    imgUrl.clear();
                    mView.oHindingView();
                    mView.errorView("", error);
                }
            });
        } else {
            // imgUrl is cleared only after toPublishWork has copied it into the JSON body.
            toPublishWork(imgUrl, new ArrayList<>(), tagType, desc, mViewStatus);
            imgUrl.clear();
        }
    }

    private void uploadVoideImg(String imgCompressedPaths, String tagType, String desc, final String name, final String cover, final String type,boolean isT) {
        // Cleared so that keys from an earlier publish are not sent again.
        voicePathUrl.clear();
        if (!TextUtils.isEmpty(imgCompressedPaths)) {
            // Only video files are compressed first; any other file type is uploaded as given.
            if(MediaFile.isVideoFileType(imgCompressedPaths)){
                VideoCompressedUtils instance = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
                instance.startCompressed(imgCompressedPaths);
                // Compression results come back through OnCompressSuccess, OnFinish and
                // OnCompressProgress on this presenter.
                instance.setOnItemClickListener(this);
            }else {
                obsUploadInfo(imgCompressedPaths);
            }

        } else {
            toPublishWork(new ArrayList<>(), voicePathUrl, tagType, desc, mViewStatus);
        }
    }

    @Override
    public void OnCompressSuccess(String path,float progress) {
        // Stored so that later steps treat this as the compressed-video path and can delete the
        // file after publishing.
        compressVoicePath = path;
        obsUploadInfo(compressVoicePath);
    }

    @Override
    public void OnFinish(float progress) {
        // For a compressed video, the view is told of success here, from the compression utility,
        // rather than from the publish request.
        mView.oHindingView();
        mView.onPublishWorkSuccessView();

        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_START));
    }

    @Override
    public void OnCompressProgress(float progress) {
        // Compression progress is posted with update false, while upload progress in obsUploadInfo
        // uses true, so listeners can tell the two phases apart.
        PublishInfoEvent publishInfoEvent = new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_PROGRESS);
        publishInfoEvent.setProgress((int) progress);
        publishInfoEvent.setUpdate(false);
        BusProvider.getEventBus().post(publishInfoEvent);
    }

    private void obsUploadInfo(String path){
        OBSManager.uploadPoint(path, new File(path).getName(), new IObsUploadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String objectKey) {
                // Posted even when the key is empty; publishing only happens for a non-empty key.
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_SUCCESS));
                if (!TextUtils.isEmpty(objectKey)) {
                    voicePathUrl.add(EncodingUtils.toURLSpace(objectKey));
                    toPublishWork(new ArrayList<>(), voicePathUrl, tagType, desc, mViewStatus);
                }
            }

            @Override
            public void onFailed(String error) {
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_FILE));
                // For a compressed video only the failure event is posted. The loading view is
                // closed and the error shown only for files uploaded directly.
                if (TextUtils.isEmpty(compressVoicePath)) {
                    mView.oHindingView();
                    mView.errorView("", error);
                }
            }

            @Override
            public void onProgress(int percent) {
                PublishInfoEvent publishInfoEvent = new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_PROGRESS);
                // The upload percent is halved, so 80 percent is posted as progress 40.
                publishInfoEvent.setProgress((int) (percent * 0.5));
                publishInfoEvent.setUpdate(true);
                BusProvider.getEventBus().post(publishInfoEvent);
            }
        });
    }
}
