/*
 * Loads a class's resource list page by page, and adds new resources by uploading local files to
 * object storage and then saving each resulting URL with the server. pagedCoursewareWork sends one
 * paged POST, and its callbacks drive the loading indicator and hand rows and total to the view.
 * addClassWare shows loading and starts uploadImg. uploadImg uploads the first path, removes it on
 * success and calls itself again until the list is empty, collecting encoded URLs in the imgUrl
 * field. uploadWare then sends one save request for each collected URL. imgUrl is shared instance
 * state, so one add flow has to finish before the next one starts.
 */
package com.sollenia.art.exam.contact.personPresent;

import android.text.TextUtils;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.net.data.PageRestResponse;
import com.syrovio.library.service.IObsUploadListener;
import com.syrovio.library.service.OBSManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.ListUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.YkClassResContact;
import com.sollenia.art.exam.model.YkClassResourceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YkClassResPresenter extends BasePresenter<YkClassResContact.View> implements YkClassResContact.Presenter {
    public YkClassResPresenter(YkClassResContact.View mView) {
        super(mView);
    }


    /**
     * 课件
     */
    @Override
    public void pagedCoursewareWork(boolean isLoadMore, String classId, int pageNo, int pageSize) {
        // Each request is tagged with this presenter, so OkGo can cancel it by tag, and NO_CACHE
        // makes every page come from the server.
        OkGo.<PageRestResponse<List<YkClassResourceModel>>>post("http://api2.exam-service.example/api/center/cs/ykclassres/queryClassResList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classId", classId)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<PageRestResponse<List<YkClassResourceModel>>>() {
                    @Override
                    public void onStart(Request<PageRestResponse<List<YkClassResourceModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Only a first load or a refresh shows the full loading view; a load-more
                        // leaves the current screen as it is.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<PageRestResponse<List<YkClassResourceModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // isLoadMore is passed back so the view can decide whether to append or
                        // replace, and the total comes from the same page body.
                        mView.onCoursewareSuccessView(response.body().data.getRows(), isLoadMore, response.body().data.getTotal());
                    }

                    @Override
                    public void onFailed(Response<PageRestResponse<List<YkClassResourceModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        // The failure path also echoes isLoadMore, so the view can tell a failed
                        // first page from a failed next page.
                        mView.onCoursewareErrorView(isLoadMore, msg);
                    }

                });
    }


    /**
     * 班级管理-新增图片
     */
    ArrayList<String> imgUrl = new ArrayList<>();
    /**
     * Loading is shown once here and hidden by whichever callback ends the chain. resourceUrl
     * holds local file paths and is emptied as the uploads succeed.
     */
    @Override
    public void addClassWare(String classId,String classTitle,String resourceTitle,String tearcherId,String teacherTitle,
                             String fileType,List<String> resourceUrl) {
     mView.onLoadingView();
     uploadImg(classId,classTitle,resourceTitle,tearcherId,teacherTitle,fileType,resourceUrl);
    }

    /**
     * Recursion instead of a loop means each upload starts only after the previous one succeeds,
     * and imgUrl keeps the same order as urls. Example: with [a.jpg, b.png] the first call uploads
     * a.jpg, removes it and recurses with [b.png]; the call after that gets an empty list and
     * reaches the save branch.
     */
    private void uploadImg(String classId,String className,String resTitle,String teacherId,String teacherName,String type,List<String> urls) {
        if (!ListUtils.isEmpty(urls)) {
            OBSManager.uploadPoint(urls.get(0), new File(urls.get(0)).getName(), new IObsUploadListener() {
                @Override
                public void onSuccess(String url) {
                    // Only a non-empty returned URL moves the chain on to the next file.
                    if (!TextUtils.isEmpty(url)) {
                        // Removing the head shrinks the caller's own list, and that shrinking is
                        // what ends the recursion.
                        urls.remove(0);
                        imgUrl.add(EncodingUtils.toURLSpace(url));
                        uploadImg(classId,className,resTitle,teacherId,teacherName,type,urls);

                    }
                }
                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailed(String msg) {
                    // Dropping the URLs gathered so far makes a later retry start from an empty
                    // list, so files uploaded before the failure are not saved twice.
                    imgUrl.clear();
                    mView.oHindingView();
                    mView.errorView("", msg);
                }
            });
        } else {
            // This branch runs once every path has been uploaded, or right away when the list was
            // empty. In that case imgUrl is empty and no save request is sent.
            uploadWare(classId,className,resTitle,teacherId,teacherName,type,imgUrl);
            // By the time uploadWare returns, it has read every URL into its requests, so clearing
            // here only readies the shared list for the next add.
            imgUrl.clear();
        }
    }

    /**
     * Sends one save request per uploaded URL without waiting between them; resType is always 1.
     */
    private void uploadWare(String classId,String className,String resTitle,String teacherId,String teacherName,String type,ArrayList<String> resourceUrl){
        for (int i = 0; i < resourceUrl.size(); i++) {
            // fileType is the text after the last dot of the URL, so for .../photo.jpg it is jpg.
            // A URL with no dot gives lastIndexOf -1, so substring(0) sends the whole URL.
            OkGo.<DataResponse<YkClassResourceModel>>post("http://api2.exam-service.example/api/center/cs/ykclassres/saveClassRes")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("classId",classId)
                    .params("className",className)
                    .params("teacherId",teacherId)
                    .params("teacherName",teacherName)
                    .params("resTitle",resTitle)
                    .params("fileType",resourceUrl.get(i).substring(resourceUrl.get(i).lastIndexOf(".")+1))
                    .params("resourceUrl",resourceUrl.get(i))
                    .params("resType",1)
                    .execute(new JsonCallback<DataResponse<YkClassResourceModel>>() {

                        @Override
                        public void onStart(Request<DataResponse<YkClassResourceModel>, ? extends Request> request) {
                            super.onStart(request);
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<YkClassResourceModel>> response) {
                            super.onSuccess(response);
                            // Each successful save hides loading and reports success, so with
                            // three URLs the view can receive addClassWareSuccessView three times.
                            mView.oHindingView();
                            mView.addClassWareSuccessView();
                        }

                        @Override
                        public void onFailed(Response<DataResponse<YkClassResourceModel>> response, String code, String msg) {
                            // A failed save reports its code and message, and saves the server has
                            // already accepted stay as they are.
                            mView.oHindingView();
                            mView.errorView(code,msg);
                        }
                    });

        }
    }


}
