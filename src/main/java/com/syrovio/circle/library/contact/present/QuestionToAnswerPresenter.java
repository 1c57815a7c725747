/*
 * Posts a reply to a topic after turning attached pictures, or one voice or video file, into
 * uploaded URLs. IdeaChatMsg picks a single path: pictures are compressed one at a time by
 * compressImage, then uploaded one at a time by uploadImg into the shared imgUrl list. Otherwise a
 * non-empty mds path goes to uploadVoideImg, which compresses a video before obsUploadInfo uploads
 * it, or uploads audio directly; with neither, the reply is posted at once. Each step starts the
 * next from its async callback, so toPublishAnswer is reached only after the chain finishes. The
 * video path keeps the reply's arguments in fields because OnCompressSuccess receives only the
 * output path.
 */
package com.syrovio.circle.library.contact.present;

import android.text.TextUtils;

import com.syrovio.circle.library.contact.present.contacts.QuestionToAnswerContact;
import com.syrovio.circle.library.model.MsgListTopicModel;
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
 * @Description: 提问回答
 */
public class QuestionToAnswerPresenter extends BasePresenter<QuestionToAnswerContact.View> implements QuestionToAnswerContact.Presenter,
    VideoCompressedUtils.OnItemClickListener {
    /**
     * Collects uploaded picture URLs across the recursive uploadImg calls; cleared after the
     * answer is posted, when an upload fails, or when an upload returns an empty URL.
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    /**
     * Holds the uploaded voice or video URL for the media path; cleared at the start of each
     * uploadVoideImg call, so it carries at most that call's URL.
     */
    ArrayList<String> voicePathUrl = new ArrayList<>();
    /**
     * Set to the compressed video's output path by OnCompressSuccess.
     */
    String compressVoicePath;


    public QuestionToAnswerPresenter(QuestionToAnswerContact.View mView) {
        super(mView);
    }

    @Override
    public void IdeaChatMsg(MsgListTopicModel model, int layoutPosition, String topicId, String content, ArrayList<String> imageUrls, String mds, String type, String authorName, String authorId, JSONObject replyTo, String mark, boolean isTeacher) {
        // The loading view goes up before a branch is chosen; the upload and post callbacks take
        // it down.
        mView.onLoadingView();
        // Pictures take precedence: when imageUrls is non-empty, mds is not looked at and only
        // pictures are attached.
        if (!ListUtils.isEmpty(imageUrls)) {/*先判断是否有图片*/
            // compressImage removes entries from imageUrls as it goes, so the caller's list ends
            // up empty once compression finishes.
            compressImage(imageUrls, new ArrayList<String>(), model, layoutPosition, topicId, content, type, authorName, authorId, replyTo, mark, isTeacher);
        } else {  /*在判断是否有语音*/
            if (!TextUtils.isEmpty(mds)) {
                uploadVoideImg(mds, model, layoutPosition, topicId, content, type, authorName, authorId, replyTo, mark, isTeacher);
            } else {  /*如果没有语音,则直接回答,post提交没有图片也没语音*/
                // No attachments: both lists are empty, so neither imageUrls nor mds is written
                // into the request body.
                toPublishAnswer(new ArrayList<>(), new ArrayList<>(), model, layoutPosition, topicId, content, type, authorName, authorId, replyTo, mark, isTeacher);
            }
        }
    }

    /**
     * 压缩图片
     *
     * @param projcetPaths  待压缩的图片路径
     * @param compressPaths 已压缩的文件
     */
    private void compressImage(final List<String> projcetPaths, final ArrayList<String> compressPaths,MsgListTopicModel model,
                              int layoutPosition, String topicId, String content, String type, String authorName, String authorId, JSONObject replyTo, String mark, boolean isTeacher) {
        // compressPaths may be null; an empty list is used instead so the later add calls work.
        final ArrayList<String> imgPaths = compressPaths == null ? new ArrayList<String>() : compressPaths;
        //如果没有待压缩文件了，所有图片文件压缩完成，则上传服务器，否则继续压缩文件
        if (!ListUtils.isEmpty(projcetPaths)) {
            // Always works on the head of the queue; every callback removes index 0 before
            // recursing. Example: three paths give three compress calls, then a fourth call with
            // an empty list starts the upload.
            String projectFilePath = projcetPaths.get(0);
            final File srcFile = new File(projectFilePath);
            // A missing file is dropped without being compressed or added to imgPaths, so fewer
            // pictures may be uploaded than were given.
            if (!srcFile.exists()) {
                projcetPaths.remove(0);
                compressImage(projcetPaths, imgPaths,model,layoutPosition,topicId,content,type,authorName,authorId,replyTo,mark,isTeacher);
                return;
            }
            // ignoreBy(1000) sets Luban's size threshold in KB, below which a file is not
            // compressed; output is written to the configured compression directory.
            Luban.with(BaseApplication.getInstance())
                .load(srcFile)
                .ignoreBy(1000)
                .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                .setFocusAlpha(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // A false result makes Luban skip compressing that file: empty paths and
                        // GIFs, matched in any letter case because the path is lowercased first.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //压缩之前
                        String length = FileUtils.GetFileSize(srcFile);
                        Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + length);
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩后
                        String length = FileUtils.GetFileSize(file);
                        Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + length);
                        // Removing the head before recursing is what advances the queue; the
                        // compressed file's path, not the source path, is what gets uploaded.
                        projcetPaths.remove(0);
                        imgPaths.add(file.getPath());
                        compressImage(projcetPaths, imgPaths,model,layoutPosition,topicId,content,type,authorName,authorId,replyTo,mark,isTeacher);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure drops only that picture and carries on with the
                        // rest instead of abandoning the reply.
                        Logger.e("compressImage onError...", e);
                        projcetPaths.remove(0);
                        compressImage(projcetPaths, imgPaths,model,layoutPosition,topicId,content,type,authorName,authorId,replyTo,mark,isTeacher);
                    }
                }).launch();
        } else {
            Logger.d("全部压缩完成，压缩了几张图片：" + imgPaths.size());
            // If every picture was skipped or failed, imgPaths is empty and uploadImg posts
            // straight away with no pictures.
            uploadImg(imgPaths,model,layoutPosition,topicId,content,type,authorName,authorId,replyTo,mark,isTeacher);
        }
    }

    private void uploadImg(ArrayList<String> uploadPaths,MsgListTopicModel model, int layoutPosition, String topicId, String content, String type, String authorName, String authorId, JSONObject replyTo, String mark, boolean isTeacher) {
        // Uploads the head path and recurses from onSuccess, so uploads run one after another and
        // imgUrl keeps the input order.
        if (!ListUtils.isEmpty(uploadPaths)) {
            OBSManager.uploadPoint(uploadPaths.get(0), new File(uploadPaths.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        uploadPaths.remove(0);
                        imgUrl.add(EncodingUtils.toURLSpace(url));
                        uploadImg(uploadPaths,model,layoutPosition,topicId,content,type,authorName,authorId,replyTo,mark,isTeacher);
                    } else {
                        // An empty URL abandons the whole reply: collected URLs are dropped and
                        // the loading view is hidden, with no error message passed to the view.
                        imgUrl.clear();
                        mView.oHindingView();
                    }
                }

                @Override
                public void onFailed(String message) {
                    // A failed upload abandons the reply as well, and the storage service's
                    // message is shown through errorView.
                    imgUrl.clear();
                    mView.oHindingView();
                    mView.errorView("", message);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } else {
            // toPublishAnswer builds its JSON synchronously before the request runs, so clearing
            // the shared list right after the call does not remove the pictures from this request.
            toPublishAnswer(imgUrl, new ArrayList<>(), model, layoutPosition, topicId, content, type, authorName, authorId, replyTo, mark, isTeacher);
            imgUrl.clear();
        }
    }

    /**
     * Copies of the reply arguments for the media path, written by uploadVoideImg and read by
     * obsUploadInfo's success callback; a later call overwrites them.
     */
    MsgListTopicModel model;
    int layoutPosition;
    String id;
    String content;
    String type;
    String authorName;
    String authorId;
    JSONObject replyTo;
    String mark;
    boolean isT;

    /**
     * 上传视频或语音
     */
    private void uploadVoideImg(String uploadPaths, MsgListTopicModel model, int layoutPosition, String topicId, String content, String type, String authorName, String authorId, JSONObject replyTo, String mark, boolean isTeacher) {
        voicePathUrl.clear();
        this.model = model;
        this.layoutPosition = layoutPosition;
        this.id = topicId;
        this.content = content;
        this.type = type;
        this.authorName = authorName;
        this.authorId = authorId;
        this.replyTo = replyTo;
        this.mark = mark;
        this.isT = isTeacher;
        /*判断是视频还是音频*/
        if (!TextUtils.isEmpty(uploadPaths)) {
            // Video or audio is decided from the path by MediaFile.isVideoFileType; a video is
            // uploaded later, from OnCompressSuccess.
            if (MediaFile.isVideoFileType(uploadPaths)) {
                VideoCompressedUtils util = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
                /*视频压缩*/
                util.startCompressed(uploadPaths);
                // Registers this presenter so OnCompressSuccess receives the compressed output
                // path and forwards it to obsUploadInfo.
                util.setOnItemClickListener(this);
            } else {
                /*音频直接上传*/
                obsUploadInfo(uploadPaths);
            }
        } else {
            // Reached only with an empty path; IdeaChatMsg checks mds before calling, so that
            // caller never takes this branch.
            toPublishAnswer(new ArrayList<>(), voicePathUrl, model, layoutPosition, topicId, content, type, authorName, authorId, replyTo, mark, isTeacher);
        }
    }

    private void obsUploadInfo(String voicePath) {
        /*上传音频和视频*/
        OBSManager.uploadPoint(voicePath, new File(voicePath).getName(), new IObsUploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    voicePathUrl.add(EncodingUtils.toURLSpace(url));
                    // Posts with the stored fields rather than parameters, since this method
                    // receives only the file path; an empty URL leads to no post.
                    toPublishAnswer(new ArrayList<>(), voicePathUrl, model, layoutPosition, id, content, type, authorName, authorId, replyTo, mark, isT);
                }
            }

            @Override
            public void onFailed(String message) {
                mView.oHindingView();
                mView.errorView("", message);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /*发布回答*/
    private void toPublishAnswer(ArrayList<String> imgUrl, ArrayList<String> voicePathUrl, MsgListTopicModel model, int layoutPosition, String topicId, String content, String type, String authorName, String authorId, JSONObject replyTo, String mark, boolean isTeacher) {
        // Keys type through mark are always written; imageUrls and mds are added only when their
        // lists are non-empty. Gson turns each list into a JSON array string such as ["u1","u2"],
        // which JSONArray then parses.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
            jsonObject.put("content", content);
            if (imgUrl.size() > 0) {
                jsonObject.put("imageUrls", new JSONArray(new Gson().toJson(imgUrl)));
            }
            if (voicePathUrl.size() > 0) {
                jsonObject.put("mds", new JSONArray(new Gson().toJson(voicePathUrl)));
            }
            jsonObject.put("type", type);
            jsonObject.put("authorName", authorName);
            jsonObject.put("authorId", authorId);
            jsonObject.put("replyTo", replyTo);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
        // isTeacher chooses the teacher or the student endpoint; both receive the same raw JSON
        // body. tag(this) lets OkGo cancel the request by this presenter.
        OkGo.<DataResponse<String>>post(isTeacher ? "http://api.example/school/teacher/circle/postIdeaChatMsg" : "http://api.example/school/stu/circle/postIdeaChatMsg")
            .tag(this).cacheMode(CacheMode.NO_CACHE).upRequestBody(requestBody)
            .execute(new JsonCallback<DataResponse<String>>() {
                @Override
                public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                    super.onStart(request);
                    // The loading view, already shown by IdeaChatMsg, is shown again when the
                    // request starts.
                    mView.onLoadingView();
                }

                @Override
                public void onSuccess(Response<DataResponse<String>> response) {
                    super.onSuccess(response);
                    mView.oHindingView();
                    mView.onIdeaChatMsgSuccessView();

                }

                @Override
                public void onFailed(Response<DataResponse<String>> response, String resultCode, String resultMessage) {
                    mView.oHindingView();
                    mView.errorView(resultCode, resultMessage);

                }
            });
    }

    @Override
    public void OnCompressSuccess(String outPath, float progress) {/*视频压缩成功*/
        // Stores the compressed output path, then uploads that file instead of the original video.
        compressVoicePath = outPath;
        obsUploadInfo(outPath);
    }

    /**
     * Compression progress and finish events are ignored; only OnCompressSuccess continues the
     * chain.
     */
    @Override
    public void OnCompressProgress(float progress) {
    }

    @Override
    public void OnFinish(float progress) {

    }
}
