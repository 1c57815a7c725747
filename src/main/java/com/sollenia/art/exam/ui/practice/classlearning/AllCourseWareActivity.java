/*
 * Lists the courseware of one class, whose id arrives as the select_id intent extra, fetching it
 * page by page from the server and opening each entry according to its file type. The base list
 * activity calls loadData with a page and size, and refresh posts them, shows a loader while the
 * request runs and hands the rows and total back to the base list. Tapping an entry shows images
 * in an image previewer, opens document, spreadsheet, slide and PDF types in a file preview
 * screen, and downloads anything else.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrovio.library.adapter.CoursewareListAdapter;
import com.syrovio.library.base.ListActivity;
import com.syrovio.library.model.CoursewareInfoModel;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.ui.PreviewFileActivity;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.ApkDownload;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;

import java.util.ArrayList;
import java.util.List;

public class AllCourseWareActivity extends ListActivity implements CoursewareListAdapter.OnItemClickListener {

    protected CoursewareListAdapter mClassCoursewareListAdapter;

    /**
     * The id passed here becomes the classId sent with every page request.
     */
    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, AllCourseWareActivity.class);
        intent.putExtra("select_id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Gives the list a light background and 15 dp padding on both sides.
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.bg_color_f1f5f8));
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 15), 0, ViewUtils.dip2pxInt(context, 15), 0);
    }

    @Override
    public BaseQuickAdapter<CoursewareInfoModel, BaseViewHolder> getBaseAdapter() {
        mClassCoursewareListAdapter = new CoursewareListAdapter(false);
        mClassCoursewareListAdapter.setOnItemClickListener(this);
        com.syrovio.library.view.state.EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        // The adapter shows this empty view when a load leaves it with no rows.
        mClassCoursewareListAdapter.setEmptyView(emptyView);
        return mClassCoursewareListAdapter;
    }

    public void refresh(boolean isLoadMore, final int currentPage, int pageSize) {
        // NO_CACHE sends every call to the network, and tagging the request with this activity
        // lets OkGo cancel it by that tag.
        OkGo.<DataResponse<List<CoursewareInfoModel>>>post("https://api2.campus.example/school/teacher/class/pagedClassWare").tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("classId", getIntent().getStringExtra("select_id")).params("pageNo", currentPage)
                .params("pageSize", pageSize).execute(new JsonCallback<DataResponse<List<CoursewareInfoModel>>>() {
            @Override
            public void onStart(Request<DataResponse<List<CoursewareInfoModel>>, ? extends Request> request) {
                super.onStart(request);
                // The loader shown here is hidden again in both onSuccess and onFailed.
                showLoading();
            }

            @Override
            public void onSuccess(Response<DataResponse<List<CoursewareInfoModel>>> response) {
                super.onSuccess(response);
                hideLoading();
                // loadSuccess moves the page the next load-more asks for, and more-data is reported
                // while fewer rows than the total have been loaded.
                loadSuccess(isLoadMore, ListUtils.getSize(response.body().data), response.body().totalRow);
                onListSuccess(isLoadMore, isHasMore(), response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<List<CoursewareInfoModel>>> response, String code, String message) {
                // A failure only hides the loader, stops the pull-to-refresh animation and shows
                // the server message as a toast.
                hideLoading();
                mRefreshLayout.finishRefreshing();
                showToast(message);
            }
        });
    }

    @Override
    public void loadData(boolean isLoadMore, int page, int pageSize) {
        // Every load from the base list, first page or later ones, goes through refresh.
        refresh(isLoadMore, page, pageSize);
    }

    @Override
    public void onItemClick(CoursewareInfoModel data) {
        String type = data.getType();
        String url = data.getUrl();
        String name = data.getName();
        // The entry name is used both as the file name and as the preview title.
        String title = data.getName();

        // An image opens in the image previewer as a one-item list starting at index 0.
        if (FileUtils.isImage(type)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            PreviewImageActivity.launch(context, list, false, 0);
        } else if ("doc".equalsIgnoreCase(type) || "docx".equalsIgnoreCase(type)
                || "xls".equalsIgnoreCase(type) || "xsl".equalsIgnoreCase(type)
                || "xlsx".equalsIgnoreCase(type) || "xslx".equalsIgnoreCase(type)
                || "ppt".equalsIgnoreCase(type) || "pptx".equalsIgnoreCase(type)
                || "pdf".equalsIgnoreCase(type)) {
            // Document, spreadsheet, slide and PDF extensions, matched case-insensitively and
            // including the xsl and xslx spellings, open in the file preview screen with url,
            // name, type and title extras.
            Intent intent = new Intent(this, PreviewFileActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("file_name", name);
            intent.putExtra("file_type", type);
            intent.putExtra("title", title);
            startActivity(intent);
        } else {
            // Any other type is downloaded by ApkDownload, after a toast announcing that the
            // download has started.
            showToast(context.getString(R.string.start_downloading));
            new ApkDownload(context, url, name, title, "").execute();
        }
    }

    @Override
    public void onItemDlectClick(CoursewareInfoModel data) {

    }
}
