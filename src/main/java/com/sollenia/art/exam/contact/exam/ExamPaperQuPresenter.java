/*
 * Drives answering within an exam subject: it fetches and submits answers, ends a subject, and
 * turns uploaded media into a submitted answer. Image answers go through uploadImg, which uploads
 * local paths one at a time to OBS, collects the URLs in imgUrl, and submits once the list is
 * empty. Audio or video answers go through uploadVoideImg: video files are first compressed by
 * VideoCompressedUtils, whose callbacks land back in this presenter, and are then uploaded by
 * obsUploadInfo, while other files are uploaded directly. Both paths wrap one URL in a one-element
 * QuOptsModel list, serialize it to JSON as the answer, and end in submitAnswer. imgUrl and
 * mQuAnswer are shared fields, so only one upload of each kind should run at a time.
 */
package com.sollenia.art.exam.contact.exam;

import android.text.TextUtils;
import android.util.Log;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.kit.GsonConvert;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.service.IObsUploadListener;
import com.syrovio.library.service.OBSManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.VideoCompressedUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.exam.contact.ExamPaperQuContact;
import com.sollenia.art.exam.model.exam.QuOptsModel;
import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperAnswerVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExamPaperQuPresenter extends BasePresenter<ExamPaperQuContact.View> implements ExamPaperQuContact.Presenter, VideoCompressedUtils.OnItemClickListener {

    /**
     * Output path of the most recent video compression, set in OnCompressSuccess.
     */
    private String compressVoicePath;

    public ExamPaperQuPresenter(ExamPaperQuContact.View view) {
        super(view);
    }

    @Override
    public void submitAnswer(YkExamPaperAnswerModel model) {
        // Posts the model's fields as form parameters. getAnswered is unboxed with intValue, so it
        // must be non-null or the call throws before any request is sent.
        OkGo.<DataResponse<YkExamPaperAnswerVoModel>>post("https://api.exam-service.example/api/exam/cs/ykexam/submitAnswer")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",model.getId())
                .params("examPaperSubjectId",model.getExamPaperSubjectId())
                .params("quId",model.getQuId())
                .params("answer",model.getAnswer())
                .params("answered",model.getAnswered().intValue())
                .execute(new JsonCallback<DataResponse<YkExamPaperAnswerVoModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<YkExamPaperAnswerVoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperAnswerVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The returned YkExamPaperAnswerVoModel goes to onSuccessView; both upload
                        // paths also finish here.
                        mView.onSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperAnswerVoModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.onErrorView(false,message);
                    }
                });
    }

    @Override
    public void endExamSubject(String id) {
        // Ends the subject identified by id and reports the updated subject through
        // OnEndSuccessView.
        OkGo.<DataResponse<YkExamPaperSubjectVoModel>>post("https://api.exam-service.example/api/exam/cs/ykexam/endYkExamPaperSubject")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
                .execute(new JsonCallback<DataResponse<YkExamPaperSubjectVoModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<YkExamPaperSubjectVoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperSubjectVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.OnEndSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperSubjectVoModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.onErrorView(false,message);
                    }
                });
    }

    @Override
    public void getExamSubjectAnswer(String id, String examPaperSubjectId, String quId) {
        // Loads the saved answer for one question, identified by the answer id, the subject record
        // and the question id, and reports it through onGetSuccessView.
        OkGo.<DataResponse<YkExamPaperAnswerModel>>post("https://api.exam-service.example/api/exam/cs/ykexam/getExamPaperSubjectAnswer")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
                .params("examPaperSubjectId",examPaperSubjectId)
                .params("quId",quId)
                .execute(new JsonCallback<DataResponse<YkExamPaperAnswerModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<YkExamPaperAnswerModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperAnswerModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onGetSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperAnswerModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.onErrorView(false,message);
                    }
                });
    }
    /**
     * URLs uploaded so far by the current uploadImg chain. The field is cleared after submission
     * or on a failed upload, so URLs from one chain do not leak into the next.
     */
    ArrayList<String> imgUrl = new ArrayList<>();

    /**
     * Consumes the caller's orgList: each step uploads the head, removes it on success and
     * recurses, so for paths [a, b] the calls are upload a, upload b, then submit. Only
     * imgUrl.get(0), the first uploaded URL, becomes the answer. A success with an empty URL
     * neither recurses nor submits.
     */
    public void uploadImg(final ArrayList<String> orgList, YkExamPaperAnswerModel quAnswer) {

        if(!ListUtils.isEmpty(orgList)) {
            // The name of the local file is used as the upload name.
            OBSManager.uploadPoint(orgList.get(0), new File(orgList.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        orgList.remove(0);
                        // toURLSpace is applied here to image URLs, while obsUploadInfo stores its
                        // URL as returned.
                        imgUrl.add(EncodingUtils.toURLSpace(url));
                        uploadImg(orgList, quAnswer);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailed(String message) {
                    imgUrl.clear();
                    mView.onErrorView(false,message);
                }

                @Override
                public void onProgress(int progress) {
                    Log.e("onProgress", "progress:" + progress);
                    mView.onProgress(progress);
                }
            });
        }else {
            // Reached once ListUtils reports the list empty. The answer is submitted only if at
            // least one URL was collected, so a call with no paths and nothing collected does
            // nothing.
            if(imgUrl != null && imgUrl.size() > 0) {
                List<QuOptsModel> imgUrls = new ArrayList<>();
                QuOptsModel quOptsModel = new QuOptsModel();
                // The question type doubles as the option name, type img marks an image answer,
                // and setRight(true) is set on each uploaded answer.
                quOptsModel.setName(quAnswer.getQuType());
                quOptsModel.setValue(imgUrl.get(0));
                quOptsModel.setType("img");
                quOptsModel.setRight(true);
                imgUrls.add(quOptsModel);
                // The anonymous TypeToken subclass keeps the List<QuOptsModel> generic type for
                // Gson, which erasure would otherwise lose.
                Type type = new TypeToken<List<QuOptsModel>>() {
                }.getType();
                String json = GsonConvert.toJson(imgUrls, type);
                quAnswer.setAnswer(json);
                submitAnswer(quAnswer);
                // Cleared right after the asynchronous submit is issued, without waiting for the
                // server's reply.
                imgUrl.clear();
            }
        }
    }

    ArrayList<String> voicePathUrl = new ArrayList<>();

    /**
     * The answer being filled by the audio or video path. obsUploadInfo reads it later from the
     * upload callbacks, so a newer uploadVoideImg call replaces it.
     */
    private YkExamPaperAnswerModel mQuAnswer;

    public void uploadVoideImg(String path, YkExamPaperAnswerModel quAnswer) {
        // With an empty path, the method returns after only this reset and storing quAnswer.
        voicePathUrl.clear();
        mQuAnswer = quAnswer;
        if(!TextUtils.isEmpty(path)) {
            // Video files are compressed first and continue in OnCompressSuccess; any other file
            // is uploaded as it is.
            if(MediaFile.isVideoFileType(path)){
                VideoCompressedUtils videoCompressedUtils = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
                videoCompressedUtils.startCompressed(path);
                videoCompressedUtils.setOnItemClickListener(this);
            }else {
                obsUploadInfo(path);
            }
        }
    }

    private void obsUploadInfo(String path) {
        OBSManager.uploadPoint(path, new File(path).getName(), new IObsUploadListener() {
            @Override
            public void onSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        List<QuOptsModel> imgUrls = new ArrayList<>();
                        QuOptsModel quOptsModel = new QuOptsModel();
                        quOptsModel.setName(mQuAnswer.getQuType());
                        quOptsModel.setValue(url);
                        // Only the listen_sing question type is tagged audio; every other type,
                        // including files that skipped compression, is tagged video.
                        if ("listen_sing".equals(mQuAnswer.getQuType())) {
                            quOptsModel.setType("audio");
                        } else {
                            quOptsModel.setType("video");
                        }
                        quOptsModel.setRight(true);
                        imgUrls.add(quOptsModel);
                        Type type = new TypeToken<List<QuOptsModel>>() {}.getType();
                        String json = GsonConvert.toJson(imgUrls, type);
                        mQuAnswer.setAnswer(json);
                        submitAnswer(mQuAnswer);
                    }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(String message) {
                mView.onErrorUploadView(false,message);
            }

            @Override
            public void onProgress(int progress) {
                // the upload fills the upper half of the overall progress range
                double v = 0.5 * progress;
                // Maps upload progress 0..100 to 49..99. For example, 37 gives 18.5, which is
                // truncated to 18, plus 49 equals 67; and 100 gives 50 + 49 = 99.
                mView.onProgress((int) v + 49);
            }
        });
    }

    @Override
    public void OnCompressSuccess(String outputPath,final float finalVideoLength) {
        compressVoicePath = outputPath;
        // The view is told compression finished before the upload starts, and the upload uses the
        // compressed output rather than the original path.
        mView.onCompressSuccess();
        obsUploadInfo(outputPath);
    }

    @Override
    public void OnFinish(float mVideoLength) {
        // Only hides the loading view; it starts no upload.
        mView.oHindingView();
    }

    @Override
    public void OnCompressProgress(float progress) {
        // Compression progress is passed through truncated, so 42.7 shows as 42.
        mView.onProgress( (int) (progress));
    }
}
