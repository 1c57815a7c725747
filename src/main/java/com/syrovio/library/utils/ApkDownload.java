/*
 * Downloads a file through the system DownloadManager, with a notification that stays after
 * completion. The constructor only stores the arguments; execute does all the work. It removes any
 * old file of the same name from the app's external downloads folder and enqueues the request
 * there. Only when the name ends in ".apk", in any case, does it register a one-shot receiver that
 * waits for this download's completion broadcast, unregisters itself and passes the file to
 * install.
 */
package com.syrovio.library.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件下载 through the system DownloadManager (with its notification). A downloaded .apk (the
 * version update) is handed to the installer.
 */
public class ApkDownload {

    private final Context context;
    private final String url;
    private final String fileName;
    private final String title;
    private final String description;

    public ApkDownload(Context context, String url, String fileName, String title, String description) {
        // The application context outlives the calling screen, which matters because the receiver
        // and install may run after that screen is gone.
        this.context = context.getApplicationContext();
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.description = description;
    }

    public void execute() {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (fileName != null) {
            // Clearing an old copy first makes the install path built later point at the new
            // download, not at a leftover file.
            new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).delete();
        }
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        // Completion broadcasts arrive for every download; this id is how the receiver picks out
        // its own.
        final long id = manager.enqueue(request);
        if (fileName == null || !fileName.toLowerCase().endsWith(".apk")) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Other downloads are ignored and the receiver stays registered until its own id
                // arrives.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistering before install makes the receiver run once.
                context.unregisterReceiver(this);
                install(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName));
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The flags overload and RECEIVER_EXPORTED exist from API 33; the exported flag lets the
        // broadcast from the system download service reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void install(File apk) {
        // If no file exists when the broadcast arrives, nothing is started.
        if (!apk.isFile()) {
            return;
        }
        // The authority must match the FileProvider declared for this app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because this is the application context; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
