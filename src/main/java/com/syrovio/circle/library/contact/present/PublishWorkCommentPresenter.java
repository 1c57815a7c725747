/*
 * Presenter for publishing a student work, paying for a review and loading the teacher and area
 * lists, backed by OkGo POST requests whose results go to the view. A publish runs as a chain of
 * callbacks. publishWork saves the shared fields, then one of three branches runs: images are
 * compressed one at a time with Luban and uploaded one at a time through OBSManager; an audio or
 * video file is compressed (video only) and uploaded; or plain text goes straight to
 * toPublishWork. The payment path chains submitOrder into a goPay call chosen by payment type.
 * Progress and outcome of media uploads are broadcast on the event bus as PublishInfoEvent.
 */
package com.syrovio.circle.library.contact.present;

import android.text.TextUtils;

import com.syrovio.circle.library.contact.present.contacts.PublishWorkCommentContact;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.circle.library.model.OrderPayInfoModel;
import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.circle.library.model.TeacherListModel;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.ProConfig;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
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

/**
 * Also acts as the video compressor's listener, so the compressed video path comes back through
 * OnCompressSuccess and feeds the same upload and publish chain as audio.
 */
public class PublishWorkCommentPresenter extends BasePresenter<PublishWorkCommentContact.View> implements PublishWorkCommentContact.Presenter, VideoCompressedUtils.OnItemClickListener {

    /**
     * Collects uploaded image URLs across the recursive uploadImg calls. It is cleared after each
     * publish and on any failure, so every new attempt starts empty.
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    /**
     * Holds the single uploaded audio or video URL. uploadVoideImg clears it before each media
     * publish, so only the current file is sent under "md".
     */
    ArrayList<String> voicePathUrl = new ArrayList<>();
    /**
     * Path of the compressed video. When it is non-empty, the publish success callback deletes
     * this file.
     */
    String compressVoicePath;
    /**
     * tagType, desc, skuId, orderId and teacherId are stored here because the upload callbacks run
     * later. obsUploadInfo and toPublishWork read them from these fields and not from method
     * arguments.
     */
    String tagType;
    String desc;
    String skuId;
    String orderId;
    String teacherId;

    public PublishWorkCommentPresenter(PublishWorkCommentContact.View view) {
        super(view);
    }

    /**
     * Fetches the teachers of one area and hands the list to the view. The loading view is shown
     * on start and hidden on either outcome.
     */
    @Override
    public void listTeacher(String areaId) {
        PostRequest<DataResponse<List<TeacherListModel>>> request = OkGo.<DataResponse<List<TeacherListModel>>>post("https://api.artschool.example/school/stu/teacher/listTeacher")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("areaId", areaId);
        request.execute(new JsonCallback<DataResponse<List<TeacherListModel>>>() {
            @Override
            public void onStart(Request<DataResponse<List<TeacherListModel>>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<List<TeacherListModel>>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.onListTeacherSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<List<TeacherListModel>>> response, String errorCode, String errorMsg) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMsg);
            }
        });
    }


    /**
     * Loads the student's review packages. isRelease picks between two flows: auto-select a
     * package id and publish with it, or show the list, or show the purchasable products when the
     * list is empty.
     */
    @Override
    public void stuSetMealListDiscuss(String rankId, boolean isRelease) {
        PostRequest<DataResponse<List<SetMealInfoModel>>> request = OkGo.<DataResponse<List<SetMealInfoModel>>>post("https://api.artschool.example/school/stu/works/listStuDiscuss")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("rankId", rankId);
        request.execute(new JsonCallback<DataResponse<List<SetMealInfoModel>>>() {
            @Override
            public void onStart(Request<DataResponse<List<SetMealInfoModel>>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<List<SetMealInfoModel>>> response) {
                super.onSuccess(response);
                // Release flow. The loading view is hidden first, so an empty list ends here with
                // no further view call.
                if (isRelease) {
                    mView.oHindingView();
                    String payId = "";
                    boolean select = false;
                    // The loop does not break, so the last entry whose combo is "0" wins. For
                    // combos ["1","0","0"], payId becomes the id at index 2.
                    for (int i = 0; i < response.body().data.size(); i++) {
                        if ("0".equals(response.body().data.get(i).getCombo())) {
                            select = true;
                            payId = response.body().data.get(i).getId();
                        }
                    }
                    // With no combo "0" entry, the first package is used. For combos ["1","2"],
                    // index 0 is published.
                    if (select) {
                        mView.paySuccessPublishWork(payId);
                    } else if (response.body().data.size() > 0) {
                        mView.paySuccessPublishWork(response.body().data.get(0).getId());
                    }
                } else {
                    // The loading view stays up on the empty branch, because discussProduct shows
                    // nothing on start and only hides the view when it finishes.
                    if (response.body().data.size() > 0) {
                        mView.oHindingView();
                        mView.listStuPayDiscussSuccessView(response.body().data);
                    } else {
                        // An empty purchased list falls through to the products that can be bought
                        // for the same rankId.
                        discussProduct(rankId);
                    }

                }
            }

            @Override
            public void onFailed(Response<DataResponse<List<SetMealInfoModel>>> response, String errorCode, String errorMsg) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMsg);
            }
        });
    }

    /**
     * Lists review products for a rankId. The view goes to listStuDiscussSuccessView, a separate
     * method from the purchased list, so the view can tell the two apart.
     */
    public void discussProduct(String id) {
        PostRequest<DataResponse<List<SetMealInfoModel>>> request = OkGo.<DataResponse<List<SetMealInfoModel>>>post("https://api.artschool.example/school/stu/works/discussProduct")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("rankId", id);
        request.execute(new JsonCallback<DataResponse<List<SetMealInfoModel>>>() {
            @Override
            public void onStart(Request<DataResponse<List<SetMealInfoModel>>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<List<SetMealInfoModel>>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.listStuDiscussSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<List<SetMealInfoModel>>> response, String errorCode, String errorMsg) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMsg);
            }
        });
    }

    /**
     * Photos take priority. If both photoPath and voiceUrl are given, only the images are
     * published and voiceUrl is ignored.
     */
    @Override
    public void publishWork(List<String> photoPath, String tagType, String desc, String voiceUrl
            , String skuId, String orderId, String teacherId) {
        // Reset so that a text or image publish never deletes a compressed video path left over
        // from an earlier video publish.
        compressVoicePath = "";
        this.tagType = tagType;
        this.desc = desc;
        this.skuId = skuId;
        this.orderId = orderId;
        this.teacherId = teacherId;
        // photoPath is passed as is. compressImage removes entries from it, so the caller's list
        // is empty once compression finishes.
        if (!ListUtils.isEmpty(photoPath)) {//发布带图片的作品
            mView.onLoadingView();
            compressImage(photoPath, new ArrayList<>(), tagType, desc, "", "", "work", false);
        } else if (!TextUtils.isEmpty(voiceUrl)) {//发布带语音或视频的作品
            mView.onLoadingView();
            uploadVoideImg(voiceUrl, tagType, desc, "", "", "work", false);
        } else {//发布纯文字的作品
            toPublishWork(new ArrayList<>(), new ArrayList<>(), tagType, desc);
        }

    }


    /**
     * Builds the JSON body and posts the work. Images go under "img" and the audio or video URL
     * under "md". Each key is added only when its list is non-empty, so a text-only work sends
     * neither.
     */
    private void toPublishWork(ArrayList<String> img, ArrayList<String> md, String tagType, String desc) {
        JSONObject data = new JSONObject();
        try {
            // Gson turns the list into a JSON array string, which JSONArray then parses. The array
            // is built here, before the caller clears the list, so clearing it afterwards does not
            // empty the request.
            if (img.size() > 0) {
                data.put("img", new JSONArray(new Gson().toJson(img)));
            }
            if (md.size() > 0) {
                data.put("md", new JSONArray(new Gson().toJson(md)));
            }
            // name and cover are always sent as empty strings. type comes from the logged-in
            // user's student type.
            data.put("name", "");
            data.put("cover", "");
            data.put("type", LoginUserInfo.getInstance().getStudentTypeInfo());
            data.put("tagType", tagType);
            data.put("desc", desc);
            data.put("teacherId", teacherId);
            // The server field stuDisId carries the stored skuId.
            data.put("stuDisId", skuId);
            data.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as raw JSON rather than form parameters, unlike the other requests in
        // this presenter.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(data));
        PostRequest<DataResponse<String>> request = OkGo.<DataResponse<String>>post("https://api.artschool.example/school/stu/circle/postStuWorks")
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
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.CREATE_WORK));
                // A compressed video path means the video flow is active. The file is deleted here
                // and the view is not notified in this branch; in that flow the view is notified
                // in OnFinish.
                if (!TextUtils.isEmpty(compressVoicePath)) {
                    ProConfig.delete(compressVoicePath);
                } else {
                    mView.oHindingView();
                    mView.onPublishWorkSuccessView();
                }
            }

            @Override
            public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMsg) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMsg);
            }
        });
    }

    /**
     * Compresses the head of srcPathList and then recurses on the rest, so only one compression
     * runs at a time. Each result path is appended to orgList, and once the source list is empty
     * the collected paths are uploaded.
     */
    private void compressImage(final List<String> srcPathList,
                               final ArrayList<String> orgList,
                               final String tagType,
                               final String desc,
                               final String title,
                               final String type,
                               final String pType,
                               final boolean isT) {
        final ArrayList<String> tmp;
        // A null orgList is replaced by a new list, so the first call may pass null.
        tmp = orgList == null ? new ArrayList<>() : orgList;
        // Base case. An empty or null source list goes straight to upload, even when nothing was
        // compressed.
        if (ListUtils.isEmpty(srcPathList)) {
            Logger.d("全部压缩完成，压缩了几张图片：" + tmp.size());
            uploadImg(tmp, tagType, desc, title, type, pType, isT);
        } else {
            final File srcFile = new File(srcPathList.get(0));
            if (srcFile.exists()) {
                // Luban's ignoreBy is in kilobytes, so files under about 1000 KB are left
                // uncompressed. Output goes to the configured image compression folder.
                Luban.with(BaseApplication.getInstance())
                        .load(srcFile)
                        .ignoreBy(1000)
                        .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIFs are excluded from compression, so animated
                                // images keep their frames.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                String FILE_SIZE = FileUtils.GetFileSize(srcFile);
                                Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + FILE_SIZE);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String FILE_SIZE = FileUtils.GetFileSize(file);
                                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + FILE_SIZE);
                                // The head is removed only inside the callback, which keeps the
                                // next recursion from starting before this file is done.
                                srcPathList.remove(0);
                                tmp.add(file.getPath());
                                compressImage(srcPathList, tmp, tagType, desc, title, type, pType, isT);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("compressImage onError...", e);
                                // A failed compression drops that image and does not add it to the
                                // results. For three photos where the second fails, two are
                                // uploaded.
                                srcPathList.remove(0);
                                compressImage(srcPathList, tmp, tagType, desc, title, type, pType, isT);
                            }
                        }).launch();
            } else {
                // A path whose file no longer exists is skipped silently, in the same way as a
                // failed compression.
                srcPathList.remove(0);
                compressImage(srcPathList, tmp, tagType, desc, title, type, pType, isT);
            }
        }
    }

    /**
     * Uploads the compressed paths one at a time from the head of the list. Each URL is added to
     * imgUrl. When the list is empty, the collected URLs are published.
     */
    private void uploadImg(ArrayList<String> list, String tagType, String desc, String title, String type, String pType, boolean isT) {
        if (!ListUtils.isEmpty(list)) {
            // The file's own name is used as the object name passed to OBSManager.
            OBSManager.uploadPoint(list.get(0), new File(list.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onSuccess(String url) {
                    // An empty URL leaves the list unchanged and stops the chain. No further
                    // upload or publish follows, and the loading view is hidden.
                    if (!TextUtils.isEmpty(url)) {
                        list.remove(0);
                        imgUrl.add(EncodingUtils.toURLSpace(url));
                        uploadImg(list, tagType, desc, title, type, pType, isT);
                    } else {
                        imgUrl.clear();
                        mView.oHindingView();
                    }

                }

                @Override
                public void onFailed(String error) {
                    imgUrl.clear();
                    mView.oHindingView();
                    mView.errorView("", error);
                }

                @Override
                public void onProgress(int p) {

                }

                @Override
                public void onStart() {

                }
            });
        } else {
            // Clearing after the call is possible because toPublishWork copies imgUrl into the
            // JSON body before it returns.
            toPublishWork(imgUrl, new ArrayList<>(), tagType, desc);
            imgUrl.clear();
        }
    }

    /**
     * Routes one media path: a video is compressed before upload, and anything else is treated as
     * a recording and uploaded directly. The token parameter is that local file path.
     */
    private void uploadVoideImg(String token, String tagType, String desc, String title, String type, String pType,
                                boolean isT) {
        // Cleared before branching, so a URL from an earlier attempt never reaches "md".
        voicePathUrl.clear();
        if (!TextUtils.isEmpty(token)) {
            // The type test is based on the path passed in. Only video files go through
            // VideoCompressedUtils.
            if (MediaFile.isVideoFileType(token)) {
                VideoCompressedUtils instance = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
                instance.startCompressed(token);
                // Registering this presenter routes the compression progress, success and finish
                // callbacks into the methods below.
                instance.setOnItemClickListener(this);
            } else {//录音
                obsUploadInfo(token);
            }
        } else {
            toPublishWork(new ArrayList<>(), voicePathUrl, tagType, desc);
        }
    }

    /**
     * Records the compressed file so that the publish success callback can delete it, then uploads
     * that file instead of the original.
     */
    @Override
    public void OnCompressSuccess(String pathUrl, float percent) {
        compressVoicePath = pathUrl;
        obsUploadInfo(pathUrl);
    }


    /**
     * The view is told the publish succeeded as soon as compression finishes. The upload and the
     * server publish then continue, and their outcome is reported only through PublishInfoEvent.
     */
    @Override
    public void OnFinish(float percent) {
        mView.oHindingView();
        mView.onPublishWorkSuccessView();

        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_START));
    }

    /**
     * Compression progress is posted with update set to false. Upload progress uses true, so
     * listeners can tell the two stages apart.
     */
    @Override
    public void OnCompressProgress(float percent) {
        PublishInfoEvent progressEvent = new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_PROGRESS);
        // The float percentage is truncated, so 42.9 is posted as 42.
        progressEvent.setProgress((int) percent);
        progressEvent.setUpdate(false);
        BusProvider.getEventBus().post(progressEvent);
    }

    /**
     * Uploads one audio or video file and publishes it under "md" on success. Success and failure
     * are also broadcast as PublishInfoEvent for any listener following the video upload.
     */
    private void obsUploadInfo(String pathUrl) {
        OBSManager.uploadPoint(pathUrl, new File(pathUrl).getName(), new IObsUploadListener() {
            @Override
            public void onSuccess(String url) {
                // Posted before the URL is checked, so an empty URL still sends
                // VIDEO_PUBLIC_SUCCESS but publishes nothing.
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_SUCCESS));
                if (!TextUtils.isEmpty(url)) {
                    voicePathUrl.add(EncodingUtils.toURLSpace(url));
                    toPublishWork(new ArrayList<>(), voicePathUrl, tagType, desc);
                }
            }

            @Override
            public void onFailed(String error) {
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_FILE));
                mView.oHindingView();
                mView.errorView("", error);
            }

            @Override
            public void onProgress(int p) {
                PublishInfoEvent progressEvent = new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_PROGRESS);
                // Upload progress is halved, so 80 percent uploaded is posted as 40 and 75 as 37
                // after truncation.
                progressEvent.setProgress((int) (p * 0.5));
                progressEvent.setUpdate(true);
                BusProvider.getEventBus().post(progressEvent);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Loads the child areas of parentId. type is not sent to the server; it is passed back to the
     * view unchanged so the view knows which area level the list belongs to.
     */
    @Override
    public void listAear(String id, String type) {
        PostRequest<DataResponse<List<AearInfoListModel>>> request = OkGo.<DataResponse<List<AearInfoListModel>>>post("https://api.artschool.example/account/common/listAear")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("parentId", id);
        request.execute(new JsonCallback<DataResponse<List<AearInfoListModel>>>() {
            @Override
            public void onStart(Request<DataResponse<List<AearInfoListModel>>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<List<AearInfoListModel>>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                List<AearInfoListModel> data = response.body().data;
                mView.listArearSuccessView(data, type);
            }

            @Override
            public void onFailed(Response<DataResponse<List<AearInfoListModel>>> response, String errorCode, String errorMsg) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMsg);
            }
        });
    }

    /**
     * Creates a single-quantity review order, then picks the payment step from selectType.
     * selectType must not be null, because it is compared with equals on it.
     */
    @Override
    public void submitOrder(String skuId, String rankId, String selectType, String resellerId) {
        // "other" marks a shared order, and every other payment type is a store order. The "soure"
        // key is the parameter name sent to the server.
        String soure = "store";
        if (selectType.equals("other")) {
            soure = "share";
        }

        PostRequest<DataResponse<OrderPayInfoModel>> request = OkGo.<DataResponse<OrderPayInfoModel>>post("https://api.artschool.example/trade/common/trade/submitOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("cnt", 1)
                .params("skuType", "discuss")
                .params("orderType", 10)
                .params("skuId", skuId)
                .params("buyerMsg", "")
                .params("soure", soure)
                .params("resellerId", resellerId);

        request.execute(new JsonCallback<DataResponse<OrderPayInfoModel>>() {
            @Override
            public void onStart(Request<DataResponse<OrderPayInfoModel>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<OrderPayInfoModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                // "alipay" and "weixin" go on to a goPay request. Any other value, including
                // "other", hands the new order id to the view without requesting payment.
                if (selectType.equals("alipay")) {
                    onAliGoPayView(response.body().data.getId(), skuId, rankId, selectType);
                } else if (selectType.equals("weixin")) {
                    onGoPayView(response.body().data.getId(), skuId, rankId, selectType);
                } else {
                    mView.submitOtherSuccess(response.body().data.getId());
                }
            }

            @Override
            public void onFailed(Response<DataResponse<OrderPayInfoModel>> response, String errorCode, String errorMsg) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMsg);
            }
        });
    }

    /**
     * Requests app payment data for a created order. The orderId parameter receives the caller's
     * rankId and is passed back to the view unchanged, next to the created order id.
     */
    private void onGoPayView(String id, String skuId, String orderId, String selectType) {
        PostRequest<DataResponse<WeiXinPayModel>> request = OkGo.<DataResponse<WeiXinPayModel>>post("https://api.artschool.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", selectType)
                .params("orderId", id)
                .params("payChannel", "APP");

        request.execute(new JsonCallback<DataResponse<WeiXinPayModel>>() {
            @Override
            public void onStart(Request<DataResponse<WeiXinPayModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<WeiXinPayModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.submitSuccess(skuId, id, response.body().data, selectType, orderId);
            }

            @Override
            public void onFailed(Response<DataResponse<WeiXinPayModel>> response, String errorCode, String errorMsg) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMsg);
            }
        });
    }

    /**
     * Alipay form of goPay. courseId is the created order id sent to the server, and id carries
     * the caller's rankId back to the view. Unlike the WeChat form, this one shows the loading
     * view again on start.
     */
    private void onAliGoPayView(String courseId, String skuId, String id, String selectType) {
        PostRequest<DataResponse<AliPayModel>> request = OkGo.<DataResponse<AliPayModel>>post("https://api.artschool.example/trade/common/trade/goPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("paymentCode", selectType)
                .params("orderId", courseId)
                .params("payChannel", "APP");

        request.execute(new JsonCallback<DataResponse<AliPayModel>>() {
            @Override
            public void onStart(Request<DataResponse<AliPayModel>, ? extends Request> request) {
                super.onStart(request);
                mView.onLoadingView();
            }

            @Override
            public void onSuccess(Response<DataResponse<AliPayModel>> response) {
                super.onSuccess(response);
                mView.oHindingView();
                mView.aLiSubmitSuccess(skuId, courseId, response.body().data, selectType, id);
            }

            @Override
            public void onFailed(Response<DataResponse<AliPayModel>> response, String errorCode, String errorMsg) {
                mView.oHindingView();
                mView.errorView(errorCode, errorMsg);
            }
        });
    }
}
