/*
 * Drives a student sign-up and sign-in screen by sending OkGo POST requests and reporting each
 * outcome to the RegisterContact.View held in mView, with onLoadingView and oHindingView around
 * most calls. One path sends and checks a one-time code, then binds a unionid to the phone and
 * either tells the user to log in or logs in by unionid. Registration is a chain of asynchronous
 * callbacks: avatar paths are compressed with Luban one at a time, then uploaded one at a time
 * through OBSManager, and only then is the JSON register request sent, followed by a password
 * login. The fields avatarList and imgUrl carry state across that chain, so registerInfo resets
 * them first. Grade and area lists are fetched separately and passed straight to the view.
 */
package com.sollenia.art.exam.contact.present;

import android.text.TextUtils;
import android.widget.Toast;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.ProConfig;
import com.syrovio.library.kit.Codec;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.sollenia.art.exam.contact.present.contacts.RegisterContact;
import com.sollenia.art.exam.model.GradeListInfoModel;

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
 * Every request is tagged with this presenter instance, which lets OkGo cancel them together by
 * that tag.
 */
public class RegisterPresenter extends BasePresenter<RegisterContact.View> implements RegisterContact.Presenter {

    /**
     * Holds the avatar paths of the current registration. registerInfo replaces it with the
     * caller's list, and compressImage removes entries from that same list, so the caller's list
     * is empty once compression finishes.
     */
    ArrayList<String> avatarList= new ArrayList<String>();
    /**
     * Avatar value sent with the register request. It is reset to empty at the start of each
     * registration and overwritten by each successful upload, so with several images it holds the
     * value from the most recent one.
     */
    String imgUrl;

    public RegisterPresenter(RegisterContact.View view) {
        super(view);
    }

    /**
     * Asks the server to send a one-time code to the given number, with sendToType fixed to phone.
     * On success the view receives the data string from the response.
     */
    @Override
    public void geCode(String sendTo) {
        OkGo.<DataResponse<String>>post("https://api.exam-school.example/account/commom/sendOtpCode")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("sendTo",sendTo)
                .params("sendToType","phone")
                .execute(new JsonCallback<DataResponse<String>>(){
                    // onStart shows the loading view, and both onSuccess and onFailed hide it, so
                    // the indicator is cleared on either outcome; the other request callbacks
                    // follow the same pattern.
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }
                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onCodeSuccessView(response.body().data);
                    }
                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String error_code, String error_msg) {
                        mView.oHindingView();
                        mView.errorView(error_code,error_msg);
                    }

                });
    }

    /**
     * Checks the code with the server. unionid and isRegister are not sent here; they are only
     * carried into bindWxToExistPhone once the server confirms the code.
     */
    @Override
    public void checkCode(String sendTo, String codeKey, String code,String unionid,boolean isRegister) {
        OkGo.<DataResponse<Boolean>>post("https://api.exam-school.example/account/commom/checkOtpCode")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("sendTo",sendTo)
                .params("codeKey",codeKey)
                .params("code",code)
                .execute(new JsonCallback<DataResponse<Boolean>>(){
                    @Override
                    public void onStart(Request<DataResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }
                    @Override
                    public void onSuccess(Response<DataResponse<Boolean>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // A false data value means the code did not match, so a toast is shown and
                        // the flow stops there. A true value goes on to the binding step.
                        if(!response.body().data){
                            Toast.makeText(BaseApplication.getInstance(),"验证码错误",Toast.LENGTH_LONG).show();
                        }else{
                            bindWxToExistPhone(sendTo,unionid,isRegister);
                        }
                    }
                    @Override
                    public void onFailed(Response<DataResponse<Boolean>> response, String error_code, String error_msg) {
                        mView.oHindingView();
                        mView.errorView(error_code,error_msg);
                    }

                });
    }

    /**
     * Asks the server to attach unionId to an account with this phone. Success means the phone
     * already has an account: in register mode the user gets a toast, otherwise the unionid login
     * runs.
     */
    public void bindWxToExistPhone(String phone,String unionId,boolean isRegister) {
        OkGo.<DataResponse<Boolean>>post("https://api.exam-school.example/account/common/account/bindWxToExistPhone")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone",phone)
                .params("unionid",unionId)
                .execute(new JsonCallback<DataResponse<Boolean>>(){
                    @Override
                    public void onStart(Request<DataResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }
                    @Override
                    public void onSuccess(Response<DataResponse<Boolean>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        if(isRegister){
                            Toast.makeText(BaseApplication.getInstance(),"手机号已存在,请登录",Toast.LENGTH_LONG).show();
                        }else{
                            loginInfo(unionId);
                        }
                    }
                    @Override
                    public void onFailed(Response<DataResponse<Boolean>> response, String error_code, String error_msg) {
                        mView.oHindingView();
                        // The error code phone404 means no account has this phone. It is reported
                        // as checkCodeSuccessView(true) instead of an error; every other failure
                        // goes to errorView.
                        if ("phone404".equals(error_code)) {
                            //不存在的手机号
                            mView.checkCodeSuccessView(true);
                            return;
                        }
                        mView.errorView(error_code,error_msg);
                    }

                });
    }

    /**
     * Logs in with only the unionid and passes the returned UserModel to registerSuccessView. It
     * is reached after a successful binding outside register mode.
     */
    public void loginInfo(String unionId) {
        OkGo.<DataResponse<UserModel>>post("https://api.exam-school.example/school/stu/login")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("unionid",unionId)
                .execute(new JsonCallback<DataResponse<UserModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<UserModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.registerSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserModel>> response, String error_code, String error_msg) {
                        mView.oHindingView();
                        mView.errorView(error_code,error_msg);
                    }

                });
    }

    /**
     * Entry point of registration. Loading is shown once for the whole chain. With an empty avatar
     * list it skips compression and upload and registers at once with an empty avatar.
     */
    @Override
    public void registerInfo(ArrayList<String> avatarList, String typeId, String mobile, String name, String gender, String school, UserModel.StudentModel.GradeModel gradeModels, List<UserModel.StudentModel.AddresstModel> addressModels, String areaId, String unionId, String codeKey, String code,String password) {
        mView.onLoadingView();
        // Storing the caller's list in the field means the removals in compressImage also change
        // the caller's list.
        this.avatarList=avatarList;
        // Clears any value left by an earlier registration, so a run where every image is missing
        // or fails to compress registers with an empty avatar.
        imgUrl="";
        if(!ListUtils.isEmpty(this.avatarList)){
            compressImage(this.avatarList,null,typeId,mobile,name,gender,school,gradeModels,addressModels,areaId,unionId,codeKey,code,password);

        }else{
            registerInfoSuccess("",typeId,mobile,name,gender,school,gradeModels,addressModels,areaId,unionId,codeKey,code,password);

        }
    }
    /**
     * Compresses the paths one at a time by recursion. Each call handles only the head of
     * srcPathList, removes it, and calls itself again from the Luban callback, so the next file
     * starts only after the previous one finishes. orgList collects output paths; passing null on
     * the first call starts a new list. Example: with three paths where the second file is
     * missing, two are compressed, one is skipped, and a fourth call finds the list empty and
     * passes two output paths to uploadImg.
     */
    private void compressImage(ArrayList<String> srcPathList,
                               ArrayList<String> orgList,
                               String typeId, String mobile, String name, String gender, String school, UserModel.StudentModel.GradeModel gradeModels, List<UserModel.StudentModel.AddresstModel> addressModels, String areaId, String unionId, String codeKey, String code, String password) {
        if (orgList == null) {
            orgList = new ArrayList<String>();
        }

        if (!ListUtils.isEmpty(srcPathList)) {
            //获取要压缩的文件
            final File srcFile = new File(srcPathList.get(0));
            if (srcFile.exists()) {//如果文件存在才去压缩
                // ignoreBy(1000) sets Luban's size threshold below which a file is not compressed.
                // The output goes to the configured compression directory.
                Luban.Builder builder = Luban.with(BaseApplication.getInstance())
                        .load(srcFile)
                        .ignoreBy(1000)
                        .setTargetDir(ProConfig.getInstance().getImgCompressPath())
                        .setFocusAlpha(true)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returns false for an empty path or any path ending in .gif, in
                                // any letter case, so those files are excluded from compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        });

                // The anonymous listener can only capture effectively final locals, and orgList is
                // reassigned above, so a final copy is made for it.
                final ArrayList<String> finalOrgList = orgList;
                builder.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        String fileSize = FileUtils.GetFileSize(srcFile);
                        Logger.d("compressImage onStart,srcFile:" + srcFile + ", 压缩前的文件size:" + fileSize);
                    }

                    @Override
                    public void onSuccess(File file) {
                        String fileSize = FileUtils.GetFileSize(file);
                        Logger.d("compressImage onSuccess,file:" + file + ", 压缩后的文件size:" + fileSize);
                        //压缩成功后继续压缩
                        srcPathList.remove(0);
                        finalOrgList.add(file.getPath());
                        compressImage(srcPathList, finalOrgList,typeId,mobile,name,gender,school,gradeModels,addressModels,areaId,unionId,codeKey,code,password);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("compressImage onError...", e);
                        //压缩失败继续压缩
                        srcPathList.remove(0);
                        compressImage(srcPathList, finalOrgList,typeId,mobile,name,gender,school,gradeModels,addressModels,areaId,unionId,codeKey,code,password);
                    }
                }).launch();
            } else {//如果文件不存在则跳过，继续压缩下一个
                // A path whose file does not exist is skipped the same way, without starting
                // Luban.
                srcPathList.remove(0);
                compressImage(srcPathList, orgList,typeId,mobile,name,gender,school,gradeModels,addressModels,areaId,unionId,codeKey,code,password);
            }
        } else {//压缩完成
            Logger.d("全部压缩完成，压缩了几张图片：" + orgList.size());
            // The list may be empty if every file was missing or failed. uploadImg then registers
            // straight away with imgUrl still empty.
            uploadImg(orgList,typeId,mobile,name,gender,school,gradeModels,addressModels,areaId,unionId,codeKey,code,password);
        }
    }
    /**
     * Uploads the compressed paths one at a time with the same remove-the-head-and-recurse
     * pattern, passing each path together with its file name to OBSManager.uploadPoint. When the
     * list is empty it sends the register request with the current imgUrl. An upload failure hides
     * the loading view, toasts the message, and ends the chain without registering.
     */
    private void uploadImg(ArrayList<String> orgList,String typeId, String mobile, String name, String gender, String school, UserModel.StudentModel.GradeModel gradeModels, List<UserModel.StudentModel.AddresstModel> addressModels, String areaId, String unionId, String codeKey, String code, String password) {
        if (!ListUtils.isEmpty(orgList)) {
            OBSManager.uploadPoint(orgList.get(0), new File(orgList.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onSuccess(String data) {
                    // Only a non-empty result removes the head, stores the value through
                    // EncodingUtils.toURLSpace and moves on to the next path.
                    if (!TextUtils.isEmpty(data)) {
                        orgList.remove(0);
                        imgUrl= EncodingUtils.toURLSpace(data);
                        uploadImg(orgList,typeId, mobile, name, gender, school, gradeModels, addressModels, areaId, unionId, codeKey, code, password);

                    }
                }

                @Override
                public void onFailed(String msg) {
                    mView.oHindingView();
                    Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStart() {

                }
            });
        } else {
            registerInfoSuccess(imgUrl,typeId, mobile, name, gender, school, gradeModels, addressModels, areaId, unionId, codeKey, code, password);

        }
    }
    /**
     * Fetches the grade list with no parameters and passes the data list to listGradesSuccessView.
     */
    @Override
    public void listGrades() {
        OkGo.<DataResponse<List<GradeListInfoModel>>>post("https://api.exam-school.example/school/stu/common/listGrades")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<List<GradeListInfoModel>>>(){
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
                    public void onFailed(Response<DataResponse<List<GradeListInfoModel>>> response, String error_code, String error_msg) {
                        mView.oHindingView();
                        mView.errorView(error_code,error_msg);
                    }

                });
    }
    /**
     * Builds the JSON body by hand and posts it as application/json instead of form params. The
     * profile sits under studentModel, the hashed password is repeated at the top level, and
     * codeKey and code go under code as key and code. grade is an object of lv and name; address
     * is an array of id, level and name objects in list order, so two address entries give an
     * array of two objects.
     */
    private void registerInfoSuccess(String avatar, String typeId, String mobile, String name, String gender, String school, UserModel.StudentModel.GradeModel gradeModels, List<UserModel.StudentModel.AddresstModel> addressModels, String areaId, String unionId, String codeKey, String code, String password) {
        JSONObject object = new JSONObject();
        JSONObject object1 = new JSONObject();
        JSONObject object2 = new JSONObject();
        try {
            object1.put("mobile",mobile);
            // The password is sent as the string Codec.MD5.getMD5Str returns for it, here, at the
            // top level, and again in the login that follows.
            object1.put("password", Codec.MD5.getMD5Str(password));
            object1.put("type",typeId);
            object1.put("avatar",avatar);
            object1.put("school",school);
            object1.put("name",name);
            object1.put("sex",gender);
            JSONObject gradeModel=new JSONObject();
            // gradeModels and addressModels must not be null. A null one throws a
            // NullPointerException, which the JSONException catch does not handle.
            gradeModel.put("lv",gradeModels.getLv());
            gradeModel.put("name",gradeModels.getName());
            object1.put("grade",gradeModel);
            JSONArray addressModel=new JSONArray();
            for (int i = 0; i < addressModels.size(); i++) {
                JSONObject object4 = new JSONObject();
                object4.put("id", addressModels.get(i).getId());
                object4.put("level", addressModels.get(i).getLevel());
                object4.put("name", addressModels.get(i).getName());
                addressModel.put(object4);
            }
            object1.put("address",addressModel);
            object1.put("wxUnionId",unionId);
            object1.put("areaId",areaId);
            object.put("studentModel",object1);
            object.put("password",Codec.MD5.getMD5Str(password));
            object2.put("key",codeKey);
            object2.put("code",code);
            object.put("code",object2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // String.valueOf serialises the JSONObject through its toString.
        RequestBody body = RequestBody.create(JSON, String.valueOf(object));
        OkGo.<DataResponse<UserModel>>post("https://api.exam-school.example/school/stu/register")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<UserModel>>() {

                    // Unlike the other callbacks, onStart does not show loading here, because
                    // registerInfo already showed it at the start of the chain.
                    @Override
                    public void onStart(Request<DataResponse<UserModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // After registration the user is logged in right away with the mobile and
                        // hashed password, so the view gets its UserModel from the login response
                        // and not from the register response.
                        loginInfo(mobile,Codec.MD5.getMD5Str(password));

                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserModel>> response, String error_code, String error_msg) {
                        mView.oHindingView();
                        mView.errorView(error_code,error_msg);
                    }

                });
    }
    /**
     * Password login. codeKey, code and unionid are sent empty and loginCode is fixed at 3, and
     * the caller must pass the password already hashed. The error code account404 produces a
     * toast, and only when phone is not empty; any other failure goes to errorView.
     */
    public void loginInfo(String phone, String password) {
        OkGo.<DataResponse<UserModel>>post("https://api.exam-school.example/school/stu/login")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("mobile",phone)
                .params("codeKey","")
                .params("code","")
                .params("unionid","")
                .params("loginCode",3)
                .params("password",password)
                .execute(new JsonCallback<DataResponse<UserModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<UserModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.registerSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserModel>> response, String error_code, String error_msg) {
                        mView.oHindingView();
                        if("account404".equals(error_code)){
                            if(!TextUtils.isEmpty(phone)){
                                Toast.makeText(BaseApplication.getInstance(),"手机号不存在,请注册",Toast.LENGTH_LONG).show();
                            }
                        }else{
                            mView.errorView(error_code,error_msg);
                        }
                    }

                });

    }

    /**
     * Loads the child areas of areaId, sent as parentId, and passes the caller's type unchanged to
     * listArearSuccessView along with the data.
     */
    @Override
    public void listAear(String areaId, final String type) {
        OkGo.<DataResponse<List<AearInfoListModel>>>post("https://api.exam-school.example/account/common/listAear")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("parentId", areaId)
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
                        mView.listArearSuccessView(response.body().data,type);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AearInfoListModel>>> response, String error_code, String error_msg) {
                        mView.oHindingView();
                        mView.errorView(error_code,error_msg);
                    }

                });
    }
}
