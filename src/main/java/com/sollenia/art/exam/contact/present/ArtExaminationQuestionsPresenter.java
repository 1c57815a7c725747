/*
 * Uploads a student's answer files and submits a homework answer. upload picks one of two chains.
 * Images are compressed one at a time with Luban, then uploaded one at a time through OBSManager,
 * with their URLs collected in imgUrl. Otherwise a single audio or video file is uploaded, with
 * videos compressed first through VideoCompressedUtils, and its URL collected in voicePathUrl.
 * Each chain ends with onUploadSuccessView carrying the URL list plus the caller's isSubmit, type
 * and dec, and singleSubmitAnswer then posts the URLs and text as JSON. Because the video
 * compression callback carries no context, isSubmit, type and dec are kept in fields until that
 * upload finishes.
 */
package com.sollenia.art.exam.contact.present;

import android.text.TextUtils;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.ProConfig;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.service.IObsUploadListener;
import com.syrovio.library.service.OBSManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.VideoCompressedUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.sollenia.art.exam.contact.present.contacts.ArtExaminationQuestionsContact;
import com.sollenia.art.exam.model.ClassHomeworkListModel;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ArtExaminationQuestionsPresenter extends BasePresenter<ArtExaminationQuestionsContact.View>
        implements ArtExaminationQuestionsContact.Presenter, VideoCompressedUtils.OnItemClickListener {
    
    /**
     * Collects uploaded image URLs across recursive uploadImg calls. It is cleared after success
     * is reported or on an upload failure.
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    /**
     * Holds the uploaded audio or video URL. It is cleared at the start of each uploadVoideImg
     * call.
     */
    ArrayList<String> voicePathUrl = new ArrayList<>();
    
    /**
     * Saved copies of the upload arguments for the audio/video path, read when obsUploadInfo
     * reports success.
     */
    String dec;
    String type;
    boolean isSubmit;
    String compressVoicePath;
    
    public ArtExaminationQuestionsPresenter(ArtExaminationQuestionsContact.View view){
        super(view);
    }
    
    @Override
    public void upload(ArrayList<String> imagePaths, String audioPath, boolean isSubmit, String type, String dec) {
        // Images take priority: when imagePaths is non-empty, audioPath is not processed in this
        // call. With neither, the view gets imgUrl at once, which is normally empty.
        mView.onLoadingView();
        if (!ListUtils.isEmpty(imagePaths)){
            compressImage(imagePaths,null,isSubmit,type,dec);
        }else if (!TextUtils.isEmpty(audioPath)){
            uploadVoideImg(audioPath,isSubmit,type,dec);
        }else {
            mView.onUploadSuccessView(imgUrl,isSubmit,type,dec);
        }
    }

    /**
     * Processes srcPathList head-first and recurses from the Luban callback, so images compress
     * strictly one after another. The caller's list is consumed in place, and orgList collects the
     * output paths. For example, three paths whose second file does not exist give two compressed
     * paths for upload.
     */
    private void compressImage(ArrayList<String> srcPathList, ArrayList<String> orgList, boolean isSubmit, String type, String dec) {
        if (orgList == null) {
            orgList = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(srcPathList)) {
            File srcFile = new File(srcPathList.get(0));
            if (srcFile.exists()) {
                ArrayList<String> compressedList = orgList;
                // ignoreBy(1000) leaves files of 1000 KB or less uncompressed. The filter lets gif
                // and empty paths pass through unchanged. Outputs go to the configured
                // image-compress directory.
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
                                String fileSize = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + fileSize);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String fileSize = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + fileSize);
                                srcPathList.remove(0);
                                compressedList.add(file.getPath());
                                compressImage(srcPathList, compressedList, isSubmit, type, dec);
                            }

                            // On error the image is dropped rather than kept in its original form,
                            // and the chain moves on to the next path.
                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                srcPathList.remove(0);
                                compressImage(srcPathList, compressedList, isSubmit, type, dec);
                            }
                        }).launch();
            } else {
                srcPathList.remove(0);
                compressImage(srcPathList, orgList, isSubmit, type, dec);
            }
        } else {
            // Reached once srcPathList is empty. The upload starts even if no image survived, and
            // in that case uploadImg reports imgUrl straight away.
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
            uploadImg(orgList,isSubmit,type,dec);
        }
    }

    /**
     * Uploads orgList head-first, recursing from the OBS callback. Each success removes the head
     * and appends its URL after EncodingUtils.toURLSpace.
     */
    private void uploadImg(ArrayList<String> orgList, boolean isSubmit, String type, String dec) {
        if (!ListUtils.isEmpty(orgList)){
            OBSManager.uploadPoint(orgList.get(0), new File(orgList.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        orgList.remove(0);
                        imgUrl.add(EncodingUtils.toURLSpace(path));
                        uploadImg(orgList,isSubmit,type,dec);
                    }
                }

                @Override
                public void onFailed(String message) {
                    // A failure discards the URLs already collected in this chain and stops it.
                    imgUrl.clear();
                    mView.oHindingView();
                    mView.errorView("", message);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }else {
            // The view receives the same list object that is cleared right afterwards, so it must
            // copy the URLs if it keeps them past this call.
            mView.onUploadSuccessView(imgUrl,isSubmit,type,dec);
            imgUrl.clear();
        }
    }

    private void uploadVoideImg(String audioPath, boolean isSubmit, String type, String dec) {
        // The fields are set before any async work starts, because OnCompressSuccess only receives
        // the output path.
        voicePathUrl.clear();
        this.isSubmit = isSubmit;
        this.type = type;
        this.dec = dec;
        if (!TextUtils.isEmpty(audioPath)) {
            if (StringUtils.isNetworkUrl(audioPath)){
            }else {
                if (MediaFile.isVideoFileType(audioPath)) {
                    // Videos are compressed first; the upload continues in OnCompressSuccess
                    VideoCompressedUtils mInstance = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
                    mInstance.startCompressed(audioPath);
                    mInstance.setOnItemClickListener(this);
                } else {
                    obsUploadInfo(audioPath);
                }
            }
        } else {
            mView.onUploadSuccessView(new ArrayList<>(),isSubmit,type,dec);
        }
    }

    @Override
    public void OnCompressSuccess(String outFilePath, float progress) {
        compressVoicePath = outFilePath;
        obsUploadInfo(outFilePath);
    }

    @Override
    public void OnCompressProgress(float progress) {
    }

    @Override
    public void OnFinish(float progress) {
    }
    
    /**
     * Uploads one file and reports voicePathUrl, which then holds the single new URL because
     * uploadVoideImg cleared it. The saved fields supply isSubmit, type and dec.
     */
    private void obsUploadInfo(String audioPath){
        OBSManager.uploadPoint(audioPath, new File(audioPath).getName(), new IObsUploadListener() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    voicePathUrl.add(EncodingUtils.toURLSpace(data));
                    mView.onUploadSuccessView(voicePathUrl,isSubmit,type,dec);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed(String message) {
                mView.oHindingView();
                mView.errorView("", message);
            }
        });
    }

    @Override
    public void singleSubmitAnswer(ArrayList<String> imgUrls, String fileType, ClassHomeworkListModel.HomeworkSummaryModel info, String txt) {
        String[] imgs = imgUrls.toArray(new String[]{});
        // Builds {homeworkId, stuId, right "-1", answer: {type "sub", sub: {...}}}. When fileType
        // is non-empty, sub maps that key to the URL array, and sub.text always holds txt. For
        // example, fileType "image" with two URLs gives sub = {"image":[u1,u2],"text":txt}.
        // imgUrls and info must be non-null.
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("homeworkId", info.getId());
            paramsObj.put("stuId", LoginUserInfo.getInstance().getUserId());
            JSONObject sub = new JSONObject();
            if (!TextUtils.isEmpty(fileType)){
                // Gson turns the list into JSON text, which JSONArray parses again, so the URLs
                // nest as a real array rather than as a quoted string.
                sub.put(fileType,new JSONArray(new Gson().toJson(imgUrls)));
            }
            sub.put("text", txt);
            JSONObject data = new JSONObject();
            data.put("sub", sub);
            data.put("type", "sub");
            paramsObj.put("right", "-1");
            paramsObj.put("answer", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON threw, the body still holds whatever fields were added before the
        // exception.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(paramsObj));
        Request request = OkGo.<DataResponse<String>>post("http://api2.artstudy.example/bag/stu/practice/homework/submitCustomHomework")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body);
        request.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
                // Hides the loading indicator left by upload, since this method does not show one
                // itself.
                mView.oHindingView();
                mView.onSubmitSuccessView();
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
                mView.oHindingView();
                mView.errorView(errorCode,errorMessage);
            }
        });
    }

    @Override
    public void learningMinute(long millisUntilFinished) {
        // Same minute report as elsewhere: the value is sent unchanged under "minute", and both
        // results are ignored.
        Request request = OkGo.<DataResponse<String>>post("http://api2.artstudy.example/bag/stu/report/putLearningMinute")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("minute",millisUntilFinished);
        request.execute(new JsonCallback<DataResponse<String>>() {
            @Override
            public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<String>> response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
            }
        });
    }
}
