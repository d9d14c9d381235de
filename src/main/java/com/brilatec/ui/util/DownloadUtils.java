package com.brilatec.ui.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands the update download to the system DownloadManager. The file goes to the public Downloads
 * folder under the given name, and the download's id is kept under "downloadid" in CacheUtil, where
 * DialogActivity looks up its status.
 */
public class DownloadUtils {

    private final Context context;

    public DownloadUtils(Context context) {
        this.context = context;
    }

    public void download(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        CacheUtil.putString(context, "downloadid", String.valueOf(id));
    }
}
