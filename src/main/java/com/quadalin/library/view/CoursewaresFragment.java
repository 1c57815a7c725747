/*
 * Lists the course attachments passed in through the fragment arguments, and opens each one by its
 * file extension when tapped. newInstance stores the list, and initData builds the recycler view,
 * the empty view and the click handling, then fills the adapter from the arguments. A tap previews
 * images in an image viewer, sends office, PDF, audio and video types to a file preview screen,
 * and starts a download for anything else. The adapter takes each row's title and type icon from
 * the same URL extension, and setViewPager lets a hosting pager size itself to this page's
 * content.
 */
package com.quadalin.library.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.ui.PreviewFileActivity;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.ApkDownload;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadalin.library.R;
import com.quadalin.library.model.CourseWareDeatilsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课件列表
 */
public class CoursewaresFragment extends BaseFragment {
    private RecyclerView mViewList;
    private LinearLayout mLayoutContent;
    private CoursewareDetailsListAdapter mCoursewareDetailsListAdapter;
    private AutofitHeightViewPager contentViewPager;
    /**
     * Index of this page in the hosting pager; it is used only together with contentViewPager.
     */
    private int position;

    /**
     * This must be called before initData runs for the pager to learn about this page; otherwise
     * contentViewPager stays null and setViewPagerHeight does nothing.
     */
    public void setViewPager(AutofitHeightViewPager viewPager, int pos) {
        contentViewPager = viewPager;
        position = pos;
    }
    public static CoursewaresFragment newInstance(List<CourseWareDeatilsInfo> selectModel){
        CoursewaresFragment fragment = new CoursewaresFragment();
        Bundle bundle = new Bundle();
        // The cast needs the list passed in to implement Serializable; a list that does not makes
        // the cast throw.
        bundle.putSerializable("select_model", (Serializable)selectModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.frg_courseware_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLayoutContent = findViewById(R.id.layout_content);
        mViewList = findViewById(R.id.view_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        mViewList.setLayoutManager(layoutManager);
        mCoursewareDetailsListAdapter = new CoursewareDetailsListAdapter();
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setLayoutBackgroundColor(Color.WHITE);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        // Gives the empty view full width and a fixed height of 260 dp, converted to pixels.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 260));
        emptyView.setLayoutParams(lp);
        mCoursewareDetailsListAdapter.setEmptyView(emptyView);
        mViewList.setAdapter(mCoursewareDetailsListAdapter);
        // Must run after mLayoutContent is looked up, as it passes that layout to the pager.
        setViewPagerHeight();

        mViewList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
                CourseWareDeatilsInfo info = (CourseWareDeatilsInfo) adapter.getItem(pos);
                // Rows with no item or no URL ignore the tap, so the extension parsing below never
                // sees an empty URL.
                if (info == null || TextUtils.isEmpty(info.getUrl())) {
                    return;
                }
                // The extension is whatever follows the last dot, e.g. a URL ending in "notes.pdf"
                // gives "pdf"; with no dot, lastIndexOf returns -1 and the whole URL is taken.
                String extension = info.getUrl().substring(info.getUrl().lastIndexOf(".") + 1);
                String downloadUrl = info.getUrl();
                String fileName = info.getName();
                String title = info.getName();
                // Images open in the image previewer as a one-item list starting at index 0.
                if (FileUtils.isImage(extension)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(downloadUrl);
                    PreviewImageActivity.launch(context, list, false, 0);
                } else if ("doc".equalsIgnoreCase(extension)
                        || "docx".equalsIgnoreCase(extension)
                        || "xls".equalsIgnoreCase(extension)
                        || "xsl".equalsIgnoreCase(extension)
                        || "xlsx".equalsIgnoreCase(extension)
                        || "xslx".equalsIgnoreCase(extension)
                        || "ppt".equalsIgnoreCase(extension)
                        || "pptx".equalsIgnoreCase(extension)
                        || "pdf".equalsIgnoreCase(extension)
                        || "mp3".equalsIgnoreCase(extension)
                        || "mp4".equalsIgnoreCase(extension)
                        || "flv".equalsIgnoreCase(extension)
                        || "m3u8".equalsIgnoreCase(extension)
                        || "wma".equalsIgnoreCase(extension)
                        || "avi".equalsIgnoreCase(extension)) {
                    // The listed document, audio and video types are matched without regard to
                    // case and opened in the file preview screen; the item name serves as both
                    // file name and title, and save is passed as false.
                    Intent intent = new Intent(getActivity(), PreviewFileActivity.class);
                    intent.putExtra("url", downloadUrl);
                    intent.putExtra("file_name", fileName);
                    intent.putExtra("file_type", extension);
                    intent.putExtra("title", title);
                    intent.putExtra("save", false);
                    startActivity(intent);
                } else {
                    // Any other extension is downloaded directly, with a toast shown before the
                    // download task starts.
                    showToast(context.getString(R.string.start_downloading));
                    new ApkDownload(context, downloadUrl, fileName, title, "").execute();
                }
            }
        });

        // Fills the list last, after the click listener is attached; the stored list is cast back
        // to the item type, so newInstance must have been given CourseWareDeatilsInfo items.
        mCoursewareDetailsListAdapter.setNewData((List<CourseWareDeatilsInfo>) getArguments().getSerializable("select_model"));
    }

    public void setViewPagerHeight() {
        if (contentViewPager != null) {
            contentViewPager.setViewPosition(mLayoutContent, position);
        }
    }

    /**
     * Renders one attachment row, with the name plus extension as title and an icon for the file
     * type.
     */
    public class CoursewareDetailsListAdapter extends BaseQuickAdapter<CourseWareDeatilsInfo, BaseViewHolder> {

        public CoursewareDetailsListAdapter() {
            super(R.layout.item_courseware_detail);
        }

        @Override
        protected void convert(BaseViewHolder holder, CourseWareDeatilsInfo model) {
            // Rows with a URL take the extension the same way as the tap handler, e.g. name
            // "Notes" and URL "a/b.pdf" give the title "Notes.pdf" and the PDF icon.
            if (!TextUtils.isEmpty(model.getUrl())) {
                String extension = model.getUrl().substring(model.getUrl().lastIndexOf(".") + 1);
                holder.setText(R.id.tv_title, model.getName() + '.' + extension);
                //按扩展名显示文件类型图标
                ImageView imageView = holder.getView(R.id.img_ext);
                // An empty extension occurs when the URL ends in a dot, and it gets the generic
                // attachment icon.
                if (TextUtils.isEmpty(extension)) {
                    imageView.setImageResource(R.drawable.icon_fujianicon);
                } else {
                    // Matching here uses equals and so depends on case: only lower-case extensions
                    // pick a specific icon, and any other falls through to the generic one.
                    if (extension.equals("png") || extension.equals("jpg")) {
                        imageView.setImageResource(R.drawable.icon_tupian);
                    } else if (extension.equals("zip") || extension.equals("rar")) {
                        imageView.setImageResource(R.drawable.icon_zip);
                    } else if (extension.equals("doc") || extension.equals("docx")) {
                        imageView.setImageResource(R.drawable.icon_word);
                    } else if (extension.equals("xmind")) {
                        imageView.setImageResource(R.drawable.icon_xmind);
                    } else if (extension.equals("xsl") || extension.equals("xls") || extension.equals("xslx") || extension.equals("xlsx")) {
                        imageView.setImageResource(R.drawable.icon_excel);
                    } else if (extension.equals("pdf")) {
                        imageView.setImageResource(R.drawable.icon_pdf);
                    } else if (extension.equals("mp3") || extension.equals("wma")) {
                        imageView.setImageResource(R.drawable.icon_yinpin);
                    } else if (extension.equals("ppt") || extension.equals("pptx")) {
                        imageView.setImageResource(R.drawable.icon_ppt);
                    } else if (extension.equals("mp4") || extension.equals("flv") || extension.equals("avi") || extension.equals("m3u8")) {
                        imageView.setImageResource(R.drawable.icon_shipin);
                    } else {
                        imageView.setImageResource(R.drawable.icon_fujianicon);
                    }
                }
            } else {
                // Without a URL the row shows the bare name and the generic icon.
                holder.setText(R.id.tv_title, model.getName());
                ImageView imageView = holder.getView(R.id.img_ext);
                imageView.setImageResource(R.drawable.icon_fujianicon);
            }
        }
    }
}
