/*
 * Takes a file URL, with name, type and title, from the intent and decides how to show it. Media
 * types go to PLVideoViewActivity, which streams the URL, and this screen closes. Other files are
 * downloaded with OkGo's OkHttpClient into a ".part" file that is renamed to the final name only
 * after a complete read; a non-empty file already present is reused. The open button is enabled
 * only then, and it launches ACTION_VIEW on a FileProvider URI with read permission granted.
 */
package com.syrovio.library.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.syrovio.library.R;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.playvideo.PLVideoViewActivity;
import com.syrovio.library.utils.MediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件预览: audio and video play in the player; documents (doc, xls, ppt, pdf ...) are downloaded
 * and opened with an app that reads them. "save" (default true) keeps the file in the app's
 * download folder, otherwise in its cache.
 */
public class PreviewFileActivity extends ToolbarActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTvStatus;
    private TextView mBtnOpen;
    /**
     * Set in initView only when a URL is present; it is also the base for the .part name.
     */
    private File mFile;
    /**
     * Extension without a leading dot, used by both the media check and the MIME lookup.
     */
    private String mFileType;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_preview_file;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        String fileName = getIntent().getStringExtra("file_name");
        mFileType = getIntent().getStringExtra("file_type");
        setTitle(getIntent().getStringExtra("title"));
        TextView tvName = findViewById(R.id.tv_file_name);
        mTvStatus = findViewById(R.id.tv_file_status);
        mBtnOpen = findViewById(R.id.btn_open_file);
        tvName.setText(fileName);
        // Stays disabled until downloaded() runs, so a tap cannot open a file that is not on disk
        // yet.
        mBtnOpen.setEnabled(false);
        mBtnOpen.setOnClickListener(v -> openFile());
        if (url == null || url.isEmpty()) {
            mTvStatus.setText(R.string.file_download_failed);
            return;
        }
        // The extension gets a leading dot for MediaFile's checks; for example, file_type "mp4" is
        // tested as ".mp4".
        if (MediaFile.isVideoFileType("." + mFileType) || MediaFile.isAudioFileType("." + mFileType)) {
            Intent intent = new Intent(this, PLVideoViewActivity.class);
            intent.putExtra("videoPath", url);
            startActivity(intent);
            // finish closes this screen, so going back from the player returns to whatever opened
            // the preview.
            finish();
            return;
        }
        File dir = getIntent().getBooleanExtra("save", true)
                ? getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : getCacheDir();
        // Without a file_name, the last path segment of the URL names the file; for example,
        // .../docs/plan.pdf?v=2 gives plan.pdf.
        mFile = new File(dir, fileName == null || fileName.isEmpty() ? Uri.parse(url).getLastPathSegment() : fileName);
        // An earlier complete download is reused. Partial data is written to the .part file and
        // only renamed to this name when finished.
        if (mFile.isFile() && mFile.length() > 0) {
            downloaded();
        } else {
            download(url);
        }
    }

    private void download(String url) {
        // Shows 0 percent at once, before the first bytes arrive.
        mTvStatus.setText(getString(R.string.file_downloading, 0));
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> mTvStatus.setText(R.string.file_download_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Bytes are written beside the target under a .part name, so an interrupted
                // download leaves the final file untouched.
                File part = new File(mFile.getPath() + ".part");
                boolean ok = false;
                // try-with-resources closes both streams even on error. A non-2xx response still
                // creates an empty .part file but writes nothing and leaves ok false.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    if (response.isSuccessful()) {
                        long total = response.body().contentLength();
                        long read = 0;
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // With an unknown length (-1) no percent is shown, so the text stays
                            // at 0 until the end.
                            if (total > 0) {
                                // For example, 3 MB read of 12 MB gives 25. A post goes out for
                                // every read, not only when the percent changes.
                                final int percent = (int) (read * 100 / total);
                                mHandler.post(() -> mTvStatus.setText(getString(R.string.file_downloading, percent)));
                            }
                        }
                        ok = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                // The rename runs only if the whole body was read; if the rename fails, the
                // download counts as failed too.
                final boolean done = ok && part.renameTo(mFile);
                mHandler.post(() -> {
                    // The callback may arrive after the user has left; views of a finishing
                    // activity are not touched.
                    if (isFinishing()) {
                        return;
                    }
                    if (done) {
                        downloaded();
                    } else {
                        mTvStatus.setText(R.string.file_download_failed);
                    }
                });
            }
        });
    }

    private void downloaded() {
        mTvStatus.setText(getString(R.string.file_downloaded, mFile.getAbsolutePath()));
        mBtnOpen.setEnabled(true);
    }

    private void openFile() {
        String type = mFileType == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(mFileType.toLowerCase(Locale.ROOT));
        // getUriForFile throws unless a FileProvider with this authority, the package name plus
        // ".provider", covers the file's folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.file_no_app));
        }
    }
}
