/*
 * Runs the student profile edit screen: it loads grades, areas and the student's current info into
 * the view, and submits edits. A submit is a chain of asynchronous steps, each started from the
 * previous step's callback. First, local images are compressed one at a time with Luban. Next,
 * each image is uploaded to OBS, then the profile is POSTed as JSON, and finally the token is
 * refreshed. The imgUrl field carries the avatar URL from the upload step to the submit step.
 * After the update succeeds, the cached login user is changed and saved before the token refresh,
 * and the view's reviseSuccess fires only when that refresh succeeds.
 */
package com.sollenia.art.exam.contact.present;

import android.text.TextUtils;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.ProConfig;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.service.IObsUploadListener;
import com.syrovio.library.service.OBSManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.sollenia.art.exam.contact.present.contacts.RevisedInfoContact;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;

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

public class RevisedInfoPresenter extends BasePresenter<RevisedInfoContact.View> implements RevisedInfoContact.Presenter {
    /**
     * Set by uploadImg to each image's URL in turn, whether it was already remote or just
     * uploaded; when the list runs out, the current value is sent as the avatar, so with several
     * images only the last one is kept.
     */
    String imgUrl;

    public RevisedInfoPresenter(RevisedInfoContact.View view) {
        super(view);
    }

    @Override
    public void listGrades() {
        String url = "http://api.example/school/stu/common/listGrades";
        // Posts with no parameters; the view gets the loading indicator on start and the
        // response's data list, passed through as is, on success.
        OkGo.<DataResponse<List<GradeListInfoModel>>>post(url)
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)//
                .execute(new JsonCallback<DataResponse<List<GradeListInfoModel>>>() {

                    @Override
                    public void onStart(Request<DataResponse<List<GradeListInfoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<GradeListInfoModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.listGradesSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<GradeListInfoModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    @Override
    public void getUserInfo(String id) {
        String url = "http://api.example/school/stu/common/getStuInfo";
        // Sends the student id as the stuId form parameter and hands the returned UserInfoModel to
        // the view's onStuInfo.
        OkGo.<DataResponse<UserInfoModel>>post(url)
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)//
                .params("stuId", id)
                .execute(new JsonCallback<DataResponse<UserInfoModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<UserInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onStuInfo(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserInfoModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    @Override
    public void reviseInfo(ArrayList<String> imgList, String name, String sex, UserModel.StudentModel.GradeModel gradeModel, List<UserModel.StudentModel.AddresstModel> addressList,String areaId) {

        // Loading is shown here, not in a request's onStart, because compression and upload run
        // before any request; it is hidden by the submit or refresh callbacks, or by any failure
        // on the way.
        mView.onLoadingView();

        // A null or empty image list skips compression and upload, and the profile is submitted
        // with an empty avatar string.
        if (!ListUtils.isEmpty(imgList)) {
            // The fresh list collects the paths that survive compression, in order; imgList itself
            // is consumed by removing its head at each step.
            compressImage(imgList, new ArrayList<>(), name, sex, gradeModel, addressList,areaId);
        } else {
            registerInfoSuccess("", name, sex, gradeModel, addressList,areaId);
        }
    }

    /**
     * 多条压缩
     */
    private void compressImage(ArrayList<String> srcPathList, ArrayList<String> orgList,
                               String name, String sex, UserModel.StudentModel.GradeModel gradeModel, List<UserModel.StudentModel.AddresstModel> addressList
            , String areaId) {

        // Recursive calls always pass a list, so this only guards a direct call with null.
        if (null == orgList) {
            orgList = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(srcPathList)) {
            if (StringUtils.isNetworkUrl(srcPathList.get(0))) {
                orgList.add(srcPathList.get(0));
                srcPathList.remove(0);
                compressImage(srcPathList, orgList, name, sex, gradeModel, addressList,areaId);
                return;
            }
            final File file = new File(srcPathList.get(0));
            if (file.exists()) {
                // orgList is reassigned above, so it is not effectively final; this copy lets the
                // anonymous listener capture it.
                ArrayList finalOrgList = orgList;
                Luban.with(BaseApplication.getInstance())
                        .load(file)
                        .ignoreBy(1000)// 超过1000k才会被压缩
                        .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Only paths that are non-empty and don't end in ".gif" (in any
                                // letter case) are allowed to be compressed.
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
                                // The head is removed only once Luban reports back, because
                                // compression is asynchronous; the recursive call then handles the
                                // next path.
                                srcPathList.remove(0);
                                finalOrgList.add(file.getPath());
                                compressImage(srcPathList, finalOrgList, name, sex, gradeModel, addressList, areaId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 压缩出现问题时调用，跳过该图片
                                Logger.e("compressImage onError...", e);
                                // A failed compression drops the image: it is removed from the
                                // source list without being added to the output list.
                                srcPathList.remove(0);
                                compressImage(srcPathList, finalOrgList, name, sex, gradeModel, addressList, areaId);
                            }
                        }).launch();//启动压缩
            } else {
                // A local path whose file doesn't exist is dropped with no error, and processing
                // moves on.
                srcPathList.remove(0);
                compressImage(srcPathList, orgList, name, sex, gradeModel, addressList, areaId);
            }
        } else {
            // This count includes network URLs that were passed through, not only images that were
            // compressed.
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
            //全部压缩完成 进行上传
            uploadImg(orgList, name, sex, gradeModel, addressList, areaId);
        }
    }



    private void uploadImg(ArrayList<String> imgList, String name, String sex, UserModel.StudentModel.GradeModel gradeModel, List<UserModel.StudentModel.AddresstModel> addressList,String areaId) {

        if (!ListUtils.isEmpty(imgList)) {
            // A remote URL is taken as the avatar as is, with no upload.
            if (StringUtils.isNetworkUrl(imgList.get(0))) {
                imgUrl = imgList.get(0);
                imgList.remove(0);
                uploadImg(imgList, name, sex, gradeModel, addressList,areaId);
                return;
            }
            // Uploads the head path, using the file's own name as the upload name; the head stays
            // in the list until the upload succeeds.
            OBSManager.uploadPoint(imgList.get(0), new File(imgList.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        imgList.remove(0);
                        // The returned path goes through EncodingUtils.toURLSpace before it is
                        // stored, and only then is the next image uploaded.
                        imgUrl = EncodingUtils.toURLSpace(path);
                        uploadImg(imgList, name, sex, gradeModel, addressList,areaId);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // An upload failure ends the chain: loading is hidden and the error is
                    // reported with an empty code, so nothing is submitted.
                    mView.oHindingView();
                    mView.errorView("", msg);
                }

                @Override
                public void onProgress(int curPosition) {

                }
            });
        } else {
            // Reached once every image is handled; imgUrl then holds the URL of the last one
            // processed.
            registerInfoSuccess(imgUrl, name, sex, gradeModel, addressList,areaId);
        }
    }

    /**
     * 提交修改后的学生信息
     *
     * @param avatar
     * @param name
     * @param sex
     * @param gradeModel
     * @param addressList
     * @param areaId
     */
    private void registerInfoSuccess(String avatar, String name, String sex, UserModel.StudentModel.GradeModel gradeModel, List<UserModel.StudentModel.AddresstModel> addressList,String areaId) {
        // The body is {avatar, name, sex, grade:{lv,name}, address:[{id,level,name}...], areaId},
        // with addresses in list order; gradeModel and addressList are dereferenced directly, so
        // both must be non-null.
        JSONObject jo = new JSONObject();
        try {
            jo.put("avatar", avatar);
            jo.put("name", name);
            jo.put("sex", sex);
            JSONObject jo2 = new JSONObject();
            jo2.put("lv", gradeModel.getLv());
            jo2.put("name", gradeModel.getName());
            jo.put("grade", jo2);
            JSONArray ja = new JSONArray();
            for (int i = 0; i < addressList.size(); i++) {
                JSONObject jo3 = new JSONObject();
                jo3.put("id", addressList.get(i).getId());
                jo3.put("level", addressList.get(i).getLevel());
                jo3.put("name", addressList.get(i).getName());
                ja.put(jo3);
            }
            jo.put("address", ja);
            jo.put("areaId",areaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jo));//将JSON格式的数据转成 RequestBody
        OkGo.<DataResponse<Void>>post("http://api.example/school/stu/common/updateStuInfo")//
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)//
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<Void>>() {
                    @Override
                    public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                        // No loading call here, because reviseInfo already showed the indicator
                        // before compression began.
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Void>> response) {
                        super.onSuccess(response);

                        mView.oHindingView();

                        // On success the cached current user's student record is given the same
                        // values that were submitted and then saved, so the rest of the app sees
                        // the edit without fetching it again.
                        LoginUserInfo.getInstance().getNowUser().getStudent().setName(name);
                        LoginUserInfo.getInstance().getNowUser().getStudent().setAvatar(avatar);
                        LoginUserInfo.getInstance().getNowUser().getStudent().setAddress(addressList);
                        LoginUserInfo.getInstance().getNowUser().getStudent().setGrade(gradeModel);
                        LoginUserInfo.getInstance().getNowUser().getStudent().setSex(sex);
                        LoginUserInfo.getInstance().getNowUser().getStudent().setAreaId(areaId);
                        LoginUserInfo.getInstance().saveNowUser(LoginUserInfo.getInstance().getNowUser());

                        //刷新token
                        refreshToken();

                    }

                    @Override
                    public void onFailed(Response<DataResponse<Void>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    /**
     * Public, unlike the other steps; it posts with no parameters and expects a UserModel whose
     * token replaces the current one.
     */
    public void refreshToken() {
        OkGo.<DataResponse<UserModel>>post("http://api.example/school/stu/refreshToken")//
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)//
                .execute(new JsonCallback<DataResponse<UserModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<UserModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The new token is written to the in-memory user and added as the "token"
                        // header, so later requests carry it.
                        LoginUserInfo.getInstance().getNowUser().setToken(response.body().data.getToken());
                        BaseApplication.getInstance().addHeader("token", response.body().data.getToken());
                        mView.reviseSuccess();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserModel>> response, String code, String msg) {
                        mView.oHindingView();
                        // If this fails, the error is shown even though the profile update has
                        // already been saved on the server and locally.
                        mView.errorView(code, msg);
                    }
                });
    }

    @Override
    public void listAear(String id, String type) {
        String url = "http://api.example/account/common/listAear";
        // The id is sent as parentId; type is not sent, but is handed back with the result so the
        // view can tell which list it asked for.
        OkGo.<DataResponse<List<AearInfoListModel>>>post(url)
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)//
                .params("parentId",id)
                .execute(new JsonCallback<DataResponse<List<AearInfoListModel>>>() {

                    @Override
                    public void onStart(Request<DataResponse<List<AearInfoListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AearInfoListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.listArearSuccessView(response.body().data, type);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AearInfoListModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }
}
