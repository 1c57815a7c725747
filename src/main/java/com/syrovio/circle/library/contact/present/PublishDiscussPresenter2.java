/*
 * Publishes a student work in stages. publishWork stores the form values in fields. It then either
 * compresses images one at a time with Luban, or compresses a video or takes a voice file as it
 * is. The files are uploaded to OBS one by one, and the collected URLs are posted with the stored
 * fields as a JSON body. Each stage starts from the callback of the one before, so fields hold the
 * shared state: imgUrl and voicePathUrl collect URLs, and a compressed video returns through the
 * VideoCompressedUtils listener this class implements.
 */
package com.syrovio.circle.library.contact.present;

import android.text.TextUtils;
import android.util.Log;

import com.syrovio.circle.library.contact.present.contacts.PublishDiscussContact2;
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

public class PublishDiscussPresenter2 extends BasePresenter<PublishDiscussContact2.View> implements PublishDiscussContact2.Presenter,
    VideoCompressedUtils.OnItemClickListener {
  /**
   * Sent as viewStatus; starts at 1 and is replaced on every publishWork call.
   */
  Integer mViewStatus=1;
  /**
   * Uploaded image URLs, one added per successful upload, emptied after publishing or on a failed
   * upload.
   */
  ArrayList<String> imgUrl = new ArrayList<>();
  /**
   * Uploaded video or voice URL; cleared at the start of each media upload so only the current
   * file is sent.
   */
  ArrayList<String> voicePathUrl = new ArrayList<>();
  String tagType;
  String desc;
  String compressVoicePath;
  String skuId;
  String orderId;
  String teacherId;

  public PublishDiscussPresenter2(PublishDiscussContact2.View mView) {
    super(mView);
  }

  /**
   * Called once the video is compressed; the compressed file is what gets uploaded.
   */
  @Override
  public void OnCompressSuccess(String path, float Ratio) {
    compressVoicePath = path;
    mView.onCompressSuccess();
    obsUploadInfo(compressVoicePath);
  }

  @Override
  public void OnFinish(float Ratio) {
    mView.oHindingView();
  }

  /**
   * The float progress is truncated, e.g. 37.8 gives 37.
   */
  @Override
  public void OnCompressProgress(float progress) {
    mView.onProgress((int) progress);
  }

  /**
   * 发布作品
   *
   * @param imgPaths    图片地址
   * @param tagType     标签类型
   * @param desc        描述
   * @param videoOrVoicePaths 视频or语音 地址
   */
  @Override
  public void publishWork(List<String> imgPaths, String tagType, String desc, String videoOrVoicePaths, String skuId
      , String orderId, String teacherId,Integer viewStatus) {
    // The fields are set before any upload starts because toPublishWork reads teacherId, skuId,
    // orderId and mViewStatus from them at the end of the async chain.
    this.compressVoicePath = "";
    this.tagType = tagType;
    this.desc = desc;
    this.skuId = skuId;
    this.orderId = orderId;
    this.teacherId = teacherId;
    this.mViewStatus = viewStatus;
    // Images take priority: if imgPaths has any entry, videoOrVoicePaths is ignored; with both
    // empty, nothing is sent and no view method is called.
    if (!ListUtils.isEmpty(imgPaths)) {
      mView.onLoadingView();
      String type = "work";
      // The empty strings and "work" only pass through compressImage to uploadImg; imgPaths itself
      // is emptied as each file is handled.
      compressImage(imgPaths, new ArrayList<>(), tagType, desc, "", "", type, false); // 如果有图片再调用图片上传
    } else {
      if (!TextUtils.isEmpty(videoOrVoicePaths)) { // 视频或语音不为空
        mView.onLoadingView();
        String type = "work";
        uploadVoideImg(videoOrVoicePaths, tagType, desc, "", "", type, false); // 如果有语音再调用语音上传
      }
    }
  }

  /**
   * img and md are added only for non-empty lists, turned by Gson into JSON string arrays such as
   * ["u1","u2"]; name and cover are always empty, and skuId is sent under stuDisId.
   */
  private void toPublishWork(ArrayList<String> imgUrl, ArrayList<String> voiceUrl, String tagType, String desc,Integer viewStatus) {
    JSONObject object = new JSONObject();
    try {
      JSONArray imgJson = null;
      if (imgUrl.size() > 0) {
        Gson gson = new Gson();
        String s = gson.toJson(imgUrl);
        imgJson = new JSONArray(s);
        object.put("img", imgJson);
      }

      JSONArray mdJson = null;
      if (voiceUrl.size() > 0) {
        Gson gson1 = new Gson();
        String s1 = gson1.toJson(voiceUrl);
        mdJson = new JSONArray(s1);
        object.put("md", mdJson);
      }

      object.put("name", "");
      object.put("cover", "");
      object.put("type", LoginUserInfo.getInstance().getStudentTypeInfo());
      object.put("tagType", tagType);
      object.put("desc", desc);

      object.put("teacherId", teacherId);
      object.put("stuDisId", skuId);
      object.put("orderId", orderId);
      object.put("viewStatus", viewStatus);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    RequestBody requstBody = RequestBody.create(JSON, String.valueOf(object));

    String url =  "http://api.example/school/stu/circle/postDiscussStuWorks";
    OkGo.<DataResponse<String>>post(url).tag(this)
        .cacheMode(CacheMode.NO_CACHE)
        .upRequestBody(requstBody)
        .execute(new JsonCallback<DataResponse<String>>() {

          @Override
          public void onStart(Request<DataResponse<String>, ? extends Request> request) {
            super.onStart(request);
          }

          @Override
          public void onSuccess(Response<DataResponse<String>> response) {
            super.onSuccess(response);
            mView.onPublishWorkSuccessView();
          }

          @Override
          public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
            mView.oHindingView();
            mView.errorView(code, msg);
            mView.onErrorView(false, msg);
          }
        });
  }


  // 逐张压缩图片，全部完成后上传
  private void compressImage(final List<String> orgPathList, ArrayList<String> orgList, String tagType, String desc, String title, String type, final String pType, final boolean isT) {
    // Recursion takes orgPathList from the front and appends compressed paths to orgList; once the
    // source is empty, uploadImg gets them. Example: [a, b, c] with b missing yields [a', c'] and
    // two uploads.
    if (orgList == null) {
      // 如果之前没有，新建一个存放压缩后的文件路径
      orgList = new ArrayList<>();
    }
    if (ListUtils.isEmpty(orgPathList)) {
      // 已经压缩完成，开始上传
      Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
      uploadImg(orgList, tagType, desc, title, type, pType, isT);
    } else {
      final File srcFile = new File(orgPathList.get(0));
      if (srcFile.exists()) {
        // 压缩图片
        final ArrayList<String> finalOrgList = orgList;
        // The predicate keeps empty paths and .gif files out of compression.
        Luban.with(BaseApplication.getInstance()).load(srcFile).ignoreBy(1000).setTargetDir(ProConfig.getInstance().getImgCompressPath()).setFocusAlpha(true).filter(new CompressionPredicate() {
              @Override
              public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
              }
            }).setCompressListener(new OnCompressListener() {
              @Override
              public void onStart() {
                // 压缩开始前调用
                String s = FileUtils.GetFileSize(srcFile);
                Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + s);

              }

              @Override
              public void onSuccess(File file) {
                // 压缩成功后调用，返回压缩后的图片文件
                String s = FileUtils.GetFileSize(file);
                Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + s);

                // Removing the head before recursing is what advances to the next image; each step
                // starts a new async compression.
                orgPathList.remove(0);// 移除已压缩完成的文件路径
                finalOrgList.add(file.getPath());
                compressImage(orgPathList, finalOrgList, tagType, desc, title, type, pType, isT);// 递归处理下一张
              }

              @Override
              public void onError(Throwable e) {
                // 压缩出错时跳过该文件
                Logger.e("compressImage onError...", e);
                // A failed compression drops that image instead of uploading the original.
                orgPathList.remove(0);// 移除已处理的文件路径
                compressImage(orgPathList, finalOrgList, tagType, desc, title, type, pType, isT); // 递归处理下一张
              }
            }).launch();
      } else {
        orgPathList.remove(0);// 文件不存在，移除该路径
        compressImage(orgPathList, orgList, tagType, desc, title, type, pType, isT); // 递归处理下一张
      }
    }
  }

  private void uploadImg(final ArrayList<String> imgPathUrl, final String tagType, final String desc, String title, String type,final String s,final boolean b) {
    // Uploads one file at a time, starting the next only from onSuccess, so imgUrl keeps the
    // images' order.
    if (!ListUtils.isEmpty(imgPathUrl)) {
      String s1 = imgPathUrl.get(0);
      File file = new File(imgPathUrl.get(0));
      OBSManager.uploadPoint(s1, file.getName(), new IObsUploadListener() {
        @Override
        public void onSuccess(String url) {
          // An empty URL counts as a failure, which clears all URLs collected so far and stops the
          // remaining uploads.
          if (!TextUtils.isEmpty(url)) {
            imgPathUrl.remove(0);
            imgUrl.add(EncodingUtils.toURLSpace(url));
            uploadImg(imgPathUrl, tagType, desc, title, type,s, b);
          } else {
            onFailed("上传失败");
          }
        }

        @Override
        public void onFailed(String message) {
          imgUrl.clear();
          mView.oHindingView();
          mView.errorView("", message);
          mView.onErrorView(false, message);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
          Log.e("PutObject", "TransferPercentage:" + progress);
          mView.onProgress(progress);
        }
      });
    } else {
      // toPublishWork builds its JSON body before returning, so clearing imgUrl afterwards does
      // not change what is sent and leaves the field empty for the next publish.
      toPublishWork(imgUrl, new ArrayList<>(), tagType, desc,mViewStatus);
      imgUrl.clear();
    }
  }

  private void uploadVoideImg(String voicePathRes, String tagType, String desc, String title, String type, final String s, final boolean b) {
    voicePathUrl.clear();
    if (!TextUtils.isEmpty(voicePathRes)) { // 视频或语音不为空
      // Videos resume in OnCompressSuccess after compression; other files such as voice are
      // uploaded directly.
      if (MediaFile.isVideoFileType(voicePathRes)) {
        VideoCompressedUtils getmInstance = VideoCompressedUtils.getmInstance(BaseApplication.getInstance());
        getmInstance.startCompressed(voicePathRes);
        getmInstance.setOnItemClickListener(this);
      } else {
        obsUploadInfo(voicePathRes);
      }
    } else {
      // publishWork never reaches this branch, because it checks the path before calling.
      toPublishWork(new ArrayList<>(), voicePathUrl, tagType, desc,mViewStatus);
    }
  }

  private void obsUploadInfo(String voicePathRes) {
    String s1 = voicePathRes;
    File file = new File(voicePathRes);
    OBSManager.uploadPoint(s1, file.getName(), new IObsUploadListener() {
      @Override
      public void onSuccess(String url) {
        // The success event is posted before the URL is checked; an empty URL posts it, but
        // nothing is published and the view is not told.
        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_SUCCESS));
        if (!TextUtils.isEmpty(url)) {
          voicePathUrl.add(EncodingUtils.toURLSpace(url));
          toPublishWork(new ArrayList<>(), voicePathUrl, tagType, desc,mViewStatus);
        }
      }

      @Override
      public void onFailed(String message) {
        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.VIDEO_PUBLIC_FILE));
        mView.oHindingView();
        mView.errorView("", message);
        mView.onErrorView(false, message);
      }

      @Override
      public void onStart() {
      }

      @Override
      public void onProgress(int progress) {
        // Maps upload progress onto 49 to 99, e.g. 0 gives 49, 60 gives 49 + 30 = 79, 100 gives
        // 99.
        mView.onProgress(49 + ((int) (progress * 0.5)));
      }
    });
  }
}
