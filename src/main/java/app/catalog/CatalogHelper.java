package app.catalog;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Starts the download of an app's APK.
 */
public final class CatalogHelper {
    private CatalogHelper() {
    }

    /**
     * Asks DownloadManager for url, saved in the app's external Downloads directory as name plus
     * ".apk", where ApkInstaller looks for it. Returns the download id, or null without a
     * DownloadManager.
     */
    public static Long enqueueDownload(Context context, String url, String name) {
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return null;
        }
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        return downloadManager.enqueue(request);
    }
}
