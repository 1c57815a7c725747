/*
 * Publishes a post by first turning local media into remote URLs and then sending one JSON
 * request. Images are compressed one at a time with Luban, then uploaded one at a time to OBS.
 * Each of those two stages calls itself on the head of a list until the list is empty. A single
 * audio or video file is uploaded instead (a video after compression), and its URL is sent under
 * "md". Because the video path resumes in a compressor callback, the post text, title, type and
 * role flag are first saved in fields. Every publish ends in toPublishInstantaneous, whose
 * response hides the loading view and reports success or an error.
 */
package com.syrovio.circle.library.contact.present;

import android.text.TextUtils;

import com.syrovio.circle.library.contact.present.contacts.PublishWorkContact;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.ProConfig;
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

public class PublishWorkPresenter extends BasePresenter<PublishWorkContact.View> implements PublishWorkContact.Presenter, VideoCompressedUtils.OnItemClickListener {

    /**
     * Collects URL-encoded download URLs as uploadImg walks the compressed list. It is cleared
     * when an image publish starts, on any image upload failure, and after the request body is
     * built.
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    /**
     * Holds the uploaded audio or video URL that is sent under "md". It is cleared at the start of
     * each uploadVoideImg call.
     */
    ArrayList<String> voicePathUrl = new ArrayList<>();
    /**
     * Copies of the post text, title and type saved by uploadVoideImg, so obsUploadInfo can build
     * the request after the asynchronous video compression returns. compressVoicePath is the
     * compressor's output file.
     */
    String compressVoicePath, desc, title, type;
    /**
     * Role flag saved alongside those fields: true posts to the teacher endpoint, false to the
     * student one.
     */
    boolean isT;

    public PublishWorkPresenter(PublishWorkContact.View view) {
        super(view);
    }

    @Override
    public void publishInstantaneous(ArrayList<String> imgPath, String voicePath, String content, String title, String questionType, boolean isT) {
        // Loading is shown here and hidden later by the upload or publish callbacks.
        mView.onLoadingView();
        // Images take priority: if both images and a voice path are given, only the images are
        // published. The caller's imgPath list is consumed, because compressImage removes each
        // entry as it goes.
        if (!ListUtils.isEmpty(imgPath)) {
            imgUrl.clear();
            compressImage(imgPath, new ArrayList<>(), "", content, title, questionType, "circle", isT);
        } else if (!TextUtils.isEmpty(voicePath)) {
            uploadVoideImg(voicePath, "", content, title, questionType, "circle", isT);
        } else {
            // No media: the post is sent straight away with neither an "img" nor an "md" key.
            toPublishInstantaneous(new ArrayList<>(), new ArrayList<>(), content, title, questionType, isT);
        }
    }

    /**
     * 发布一则即时
     */
    private void toPublishInstantaneous(ArrayList<String> imgUrls, ArrayList<String> imgPath, String content, String title, String type, boolean isT) {
        // Gson serializes each list to a JSON string, which is parsed back into a JSONArray, so
        // the lists go out as real arrays. An empty list leaves its key out entirely. The body is
        // fully built before this method returns, which is why uploadImg can clear imgUrl right
        // after calling it.
        JSONObject jsonObject = new JSONObject();
        try {
            if (imgUrls.size() > 0) {
                jsonObject.put("img", new JSONArray(new Gson().toJson(imgUrls)));
            }
            if (imgPath.size() > 0) {
                jsonObject.put("md", new JSONArray(new Gson().toJson(imgPath)));
            }
            jsonObject.put("cover", "");
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("imageUrls", new ArrayList<>());
            jsonObject.put("type", type);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody pushMessageBody = RequestBody.create(JSON, String.valueOf(jsonObject));

        // isT picks the teacher or the student endpoint. The request is tagged with this presenter
        // and bypasses OkGo's cache.
        PostRequest<DataResponse<String>> upJson = OkGo.<DataResponse<String>>post(isT
                ? "http://api.artcircle.example/school/teacher/circle/postIdeaTopic"
                : "http://api.artcircle.example/school/stu/circle/postIdeaTopic")
                .tag(this).cacheMode(CacheMode.NO_CACHE).upRequestBody(pushMessageBody);

        upJson.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.onPublisInstantaneousSuccessView();
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                mView.oHindingView();
                mView.errorView(code, msg);
            }
        });
    }

    /**
     * Compresses srcPathList recursively. Each call handles index 0, removes it, and calls itself
     * again from Luban's callback until the list is empty, then hands outputList to uploadImg.
     * Example: paths [a, b(missing), c] where c fails to compress give outputList [a'] and a
     * single upload.
     */
    private void compressImage(final List<String> srcPathList, ArrayList<String> outputList, final String tagType
            , final String content, final String title, final String questionType, final String circleType, final boolean isT) {
        // A null output list is replaced so the recursion always has somewhere to collect results.
        if (outputList == null) {
            outputList = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(srcPathList)) {
            final File srcFile = new File(srcPathList.get(0));
            if (srcFile.exists()) {
                final List<String> finalSrcPathList = srcPathList;
                final ArrayList<String> finalOutputList = outputList;
                // ignoreBy(1000) lets Luban skip compressing files below that size, and the filter
                // keeps GIFs and empty paths out of compression.
                Luban.with(BaseApplication.getInstance())
                        .load(srcFile)
                        .ignoreBy(1000)
                        .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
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
                                String sizeStr = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + sizeStr);
                                // Drop the finished source and record the compressed file before
                                // moving on to the next one.
                                finalSrcPathList.remove(0);
                                finalOutputList.add(file.getPath());
                                compressImage(finalSrcPathList, finalOutputList, tagType, content, title, questionType, circleType, isT);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.e("compressImage onError...", throwable);
                                // A failed image is dropped without adding anything to the output,
                                // so it is left out of the post rather than stopping the publish.
                                finalSrcPathList.remove(0);
                                compressImage(finalSrcPathList, finalOutputList, tagType, content, title, questionType, circleType, isT);
                            }
                        }).launch();
            } else {
                // A path whose file does not exist is skipped silently.
                srcPathList.remove(0);
                compressImage(srcPathList, outputList, tagType, content, title, questionType, circleType, isT);
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + outputList.size());
            // If every image was skipped or failed, outputList is empty and uploadImg publishes
            // with no images.
            uploadImg(outputList, tagType, content, title, questionType, circleType, isT);
        }
    }

    /**
     * Uploads imgPath to OBS head-first, one file at a time. Each success removes the head,
     * appends its URL-encoded download URL to imgUrl, and recurses. An empty list means every
     * upload has finished, so the post is sent with imgUrl.
     */
    private void uploadImg(final ArrayList<String> imgPath, String tagType, String content, String title, String questionType, String circleType, boolean isT) {
        if (!ListUtils.isEmpty(imgPath)) {
            OBSManager.uploadPoint(imgPath.get(0), new File(imgPath.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onSuccess(final String dowUrl) {
                    if (!TextUtils.isEmpty(dowUrl)) {
                        imgPath.remove(0);
                        imgUrl.add(EncodingUtils.toURLSpace(dowUrl));
                        //递归上传下一张
                        uploadImg(imgPath, tagType, content, title, questionType, circleType, isT);
                    } else {
                        // An empty download URL stops the publish: collected URLs are dropped and
                        // loading is hidden, with no error shown.
                        imgUrl.clear();
                        mView.oHindingView();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // Any upload failure abandons the whole publish and discards the URLs already
                    // uploaded.
                    imgUrl.clear();
                    mView.oHindingView();
                    mView.errorView("", msg);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStart() {

                }
            });
        } else {
            toPublishInstantaneous(imgUrl, new ArrayList<>(), content, title, questionType, isT);
            imgUrl.clear();
        }
    }

    /**
     * @param voicePath     音频或视频文件路径
     */
    private void uploadVoideImg(String voicePath, String imgPath, String content, String title, String type, String circleType, boolean isT) {
        // Clears the previous media URL and stores the post fields, because the video branch
        // continues in OnCompressSuccess, where these arguments are no longer in scope.
        voicePathUrl.clear();
        desc = content;
        this.title = title;
        this.type = type;
        this.isT = isT;
        if (!TextUtils.isEmpty(voicePath)) {
            //视频先压缩再上传，其他文件直接上传
            if (MediaFile.isVideoFileType(voicePath)) {
                VideoCompressedUtils videoCompressedUtils = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
                videoCompressedUtils.startCompressed(voicePath);
                videoCompressedUtils.setOnItemClickListener(this);
            } else {
                obsUploadInfo(voicePath);
            }
        } else {
            toPublishInstantaneous(new ArrayList<>(), voicePathUrl, content, title, type, isT);
        }
    }

    @Override
    public void OnCompressProgress(float progress) {

    }

    @Override
    public void OnCompressSuccess(String videoPath, float rate) {
        // Uploads the compressed output rather than the original video.
        compressVoicePath = videoPath;
        obsUploadInfo(compressVoicePath);
    }

    @Override
    public void OnFinish(float size) {
    }

    /**
     * Uploads one audio or video file to OBS. On a non-empty URL it publishes with that URL under
     * "md", using the fields saved by uploadVoideImg; an empty URL leaves the publish unsent.
     */
    private void obsUploadInfo(String uri) {
        OBSManager.uploadPoint(uri, new File(uri).getName(), new IObsUploadListener() {
            @Override
            public void onSuccess(final String dowUrl) {
                if (!TextUtils.isEmpty(dowUrl)) {
                    voicePathUrl.add(EncodingUtils.toURLSpace(dowUrl));
                    toPublishInstantaneous(new ArrayList<>(), voicePathUrl, desc, title, type, isT);
                }
            }

            @Override
            public void onFailed(String msg) {
                mView.oHindingView();
                mView.errorView("", msg);
                // Besides the error view, posts a VIDEO_PUBLIC_FILE event on the shared bus so
                // other subscribers learn that the media upload failed.
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_FILE));
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onStart() {

            }
        });
    }
}
