/*
 * Publishes a class-circle post with images, a single video or other file, or text only. Images
 * win: if imgPathList has entries, videoPath is ignored. Images are compressed one at a time with
 * Luban, uploaded one at a time to OBS, and their URLs are sent in an "img" array. A video is
 * compressed by VideoCompressedUtils with this presenter as its listener, then uploaded and sent
 * in an "md" array; a non-video file is uploaded directly. The fields hold state between
 * asynchronous steps: imgUrl collects image URLs across uploads, and content and id are kept for
 * the video compression callback.
 */
package com.sollenia.art.exam.contact.present;

import android.text.TextUtils;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.ProConfig;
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
import com.sollenia.art.exam.contact.present.contacts.SPublishClassCircleContact;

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

public class SPublishClassCirclePresenter extends BasePresenter<SPublishClassCircleContact.View> implements SPublishClassCircleContact.Presenter, VideoCompressedUtils.OnItemClickListener {
    /**
     * Collects uploaded image URLs across the recursive uploadImg calls; it is cleared after
     * publishing or on an upload failure.
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    ArrayList<String> voicePathUrl = new ArrayList<>();// 视频
    String compressVoicePath;

    public SPublishClassCirclePresenter(SPublishClassCircleContact.View view) {
        super(view);
    }

    @Override
    public void publishClassCircle(ArrayList<String> imgPathList, String videoPath, String content, String id) {
        mView.onLoadingView();
        if (!ListUtils.isEmpty(imgPathList)) {
            // The source list is consumed in place: each handled path is removed from the caller's
            // imgPathList.
            compressImage(imgPathList, new ArrayList<>(), "", content, id);
        } else if (!TextUtils.isEmpty(videoPath)) {
            // 有视频文件
            uploadVoideImg(videoPath, content, id);
        } else {
            // 没文件 直接发布
            toPublishClassCircle(new ArrayList<>(), new ArrayList<>(), content, id);
        }
    }

    /**
     * @param imgUrl       图片地址
     * @param voicePathUrl 视频地址
     * @param content
     * @param id
     */
    private void toPublishClassCircle(ArrayList<String> imgUrl, ArrayList<String> voicePathUrl, String content, String id) {
        // The body carries "img" and "md" only when their lists are non-empty, plus fixed empty
        // cover and title and type "1". For example, images ["u1","u2"] give "img":["u1","u2"] and
        // no "md" key.
        JSONObject jsonobject = new JSONObject();
        try {
            if (imgUrl.size() > 0) {
                // The list is turned into a JSON string with Gson, then parsed back so it can be
                // nested as a JSONArray.
                JSONArray ja = new JSONArray(new Gson().toJson(imgUrl));
                jsonobject.put("img", ja);
            }
            if (voicePathUrl.size() > 0) {
                JSONArray ja2 = new JSONArray(new Gson().toJson(voicePathUrl));
                jsonobject.put("md", ja2);
            }
            jsonobject.put("classId", id);
            jsonobject.put("cover", "");
            jsonobject.put("title", "");
            jsonobject.put("content", content);
            jsonobject.put("imageUrls", new ArrayList());
            jsonobject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //将JSON格式的数据转成 RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonobject));
        // The body is fully serialized before this request is built, so callers may clear the
        // lists they passed in as soon as this method returns.
        OkGo.<DataResponse<String>>post("http://api.example/school/common/classCircle/postIdeaTopic")//
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)//
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onPublisClassCircleSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }


    /**
     * 多条压缩
     */
    private void compressImage(List<String> srcPathList, ArrayList<String> orgList, String voiceUrl, String content, String id) {
        if (null == orgList) {
            orgList = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(srcPathList)) {
            final File file = new File(srcPathList.get(0));
            if (file.exists()) {
                // orgList may be reassigned above, so this copy is what the anonymous listener
                // captures.
                ArrayList finalOrgList = orgList;
                Luban.with(BaseApplication.getInstance())
                        .load(file)
                        .ignoreBy(1000)// 超过1000k才会被压缩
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
                                // 压缩开始前调用
                                String fileSize = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onStart,srcFile:" + file + ", 压缩前的文件size:" + fileSize);
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                String fileSize = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + fileSize);
                                // The head is removed only in the asynchronous callback, so each
                                // image is compressed after the previous one finishes.
                                srcPathList.remove(0);
                                finalOrgList.add(file.getPath());
                                compressImage(srcPathList, finalOrgList, voiceUrl, content, id);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 压缩出现问题时调用，跳过该图片
                                Logger.e("compressImage onError...", e);
                                // A compression error skips the image, so the post goes out with
                                // the remaining ones.
                                srcPathList.remove(0);
                                compressImage(srcPathList, finalOrgList, voiceUrl, content, id);
                            }
                        }).launch();//启动压缩
            } else {
                // A missing file is dropped without an error.
                srcPathList.remove(0);
                compressImage(srcPathList, orgList, voiceUrl, content, id);
            }
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
            //全部压缩完成 进行上传
            uploadImg(orgList, voiceUrl, content, id);
        }
    }

    private void uploadImg(ArrayList<String> imgList, String voiceUrl, String content, String id) {

        if (!ListUtils.isEmpty(imgList)) {
            // Uploads the head path under its file name; it is removed only after a non-empty path
            // comes back.
            OBSManager.uploadPoint(imgList.get(0), (new File(imgList.get(0))).getName(), new IObsUploadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        imgList.remove(0);
                        // Each URL is encoded with toURLSpace and appended, so the order of imgUrl
                        // matches the order of compressed images.
                        imgUrl.add(EncodingUtils.toURLSpace(path));
                        uploadImg(imgList, voiceUrl, content, id);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // Clearing on failure keeps URLs from a failed attempt out of the next
                    // publish.
                    imgUrl.clear();
                    mView.oHindingView();
                    mView.errorView("", msg);
                }

                @Override
                public void onProgress(int curPosition) {

                }
            });
        } else {
            // 图片均上传完毕，发布
            toPublishClassCircle(imgUrl, new ArrayList<>(), content, id);
            // Clearing right after the call is possible because toPublishClassCircle has already
            // copied the URLs into the request body.
            imgUrl.clear();
        }
    }

    private void uploadVoideImg(String imgList, String content, String id) {
        // Clears URLs from an earlier video publish so the post carries only this one.
        voicePathUrl.clear();
        // content and id are stored because the compression callback OnCompressSuccess receives
        // only the video path and time.
        this.content = content;
        this.id = id;
        if (!TextUtils.isEmpty(imgList)) {
            // Only video types go through compression; any other file type is uploaded as is.
            if (MediaFile.isVideoFileType(imgList)) {
                VideoCompressedUtils utils = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
                utils.startCompressed(imgList);
                utils.setOnItemClickListener(this);
            } else {
                // 非视频
                obsUploadInfo(imgList);
            }
        } else {
            // 完成
            toPublishClassCircle(new ArrayList<>(), voicePathUrl, content, id);
        }
    }

    String content, id;

    /**
     * Uploads a single file and then publishes right away with the one resulting URL in the "md"
     * array.
     */
    private void obsUploadInfo(String path) {
        OBSManager.uploadPoint(path, (new File(path)).getName(), new IObsUploadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String path) {
                if (!TextUtils.isEmpty(path)) {
                    voicePathUrl.add(EncodingUtils.toURLSpace(path));
                    // 上传完成，发布
                    toPublishClassCircle(new ArrayList<>(), voicePathUrl, content, id);
                }
            }

            @Override
            public void onFailed(String msg) {
                // Failure hides loading and reports an empty code; nothing is published.
                mView.oHindingView();
                mView.errorView("", msg);
            }

            @Override
            public void onProgress(int curPosition) {

            }
        });
    }

    @Override
    public void OnCompressSuccess(String targetVideo, float totalTime) {
        // Called when video compression succeeds; the compressed file, not the original, is what
        // gets uploaded.
        this.compressVoicePath = targetVideo;
        // 视频压缩成功
        obsUploadInfo(targetVideo);
    }

    @Override
    public void OnCompressProgress(float progress) {
        //视频压缩中
    }

    @Override
    public void OnFinish(float totalTime) {
        // 视频压缩完成
    }
}
