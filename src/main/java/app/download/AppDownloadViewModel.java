/*
 * Keeps the launcher's downloadable apps in LiveData and listens for DownloadManager completion
 * broadcasts. The constructor registers the receiver on the application context, and onCleared
 * unregisters it and removes every download still recorded on the listed apps. refreshApps
 * launches an AppListLoader in the view-model scope; findDownloadId and onCleared both walk
 * appListState as AppsGroup entries. loadAppInfo turns an installed package into an AppContainer,
 * and ApkInstaller feeds installState.
 */
package app.download;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.launcher.item.AppContainer;
import app.launcher.item.AppsGroup;
import app.launcher.item.DrawableAppInfo;
import app.launcher.item.LauncherItem;
import app.ui.TaggedReceiver;

import com.galvilia.galvilia.GalviLiaApp;

import java.util.Iterator;

public final class AppDownloadViewModel extends AndroidViewModel {
    public final GalviLiaApp application;
    public final MutableLiveData appListState;
    public final TaggedReceiver downloadReceiver;
    public final MutableLiveData downloadState;
    public final MutableLiveData installState;

    public AppDownloadViewModel(GalviLiaApp galviLiaApp) {
        super(galviLiaApp);
        this.application = galviLiaApp;
        this.appListState = new MutableLiveData();
        this.installState = new MutableLiveData();
        this.downloadState = new MutableLiveData();
        TaggedReceiver taggedReceiver = new TaggedReceiver(1, this);
        this.downloadReceiver = taggedReceiver;
        // Only ACTION_DOWNLOAD_COMPLETE reaches the receiver; because it is registered on the
        // application context, it stays registered until onCleared removes it.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 a receiver must declare an export flag. It is exported, so
        // system broadcasts can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            galviLiaApp.registerReceiver(taggedReceiver, intentFilter, null, null, Context.RECEIVER_EXPORTED);
        } else {
            // Before API 33 a flags value of 0 is accepted, and dynamically registered receivers
            // are exported by default.
            galviLiaApp.registerReceiver(taggedReceiver, intentFilter, null, null, 0);
        }
    }

    /**
     * Returns null when the package is not installed (getPackageInfo throws and the catch swallows
     * it), when applicationInfo is null, or on any other exception; otherwise wraps the installed
     * app's label, icon and versionName.
     */
    public final AppContainer loadAppInfo(String packageName) {
        GalviLiaApp context = this.application;
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                Drawable applicationIcon = context.getPackageManager().getApplicationIcon(applicationInfo);
                Intrinsics.checkNotNullExpressionValue(applicationIcon, "getApplicationIcon(...)");
                Reflection.getOrCreateKotlinClass(AppDownloadViewModel.class).getSimpleName();
                // loadLabel falls back to the package name when the app declares no label.
                return new AppContainer(new DrawableAppInfo(applicationInfo.loadLabel(context.getPackageManager()).toString(), packageName, applicationIcon), packageInfo.versionName, 12);
            }
        }
        catch (Exception e) {
            Reflection.getOrCreateKotlinClass(AppDownloadViewModel.class).getSimpleName();
            e.toString();
        }
        return null;
    }

    @Override
    public final void onCleared() {
        // Undoes the constructor's registration; unregistering the same receiver a second time
        // throws IllegalArgumentException.
        this.application.unregisterReceiver(this.downloadReceiver);
        // appListState is read as an Iterable of AppsGroup; it stays null until a value is set,
        // and then cleanup is skipped.
        Object value = this.appListState.getValue();
        if (value != null) {
            Iterator iterator = ((Iterable)value).iterator();
            while (iterator.hasNext()) {
                Iterator iterator2 = ((AppsGroup)iterator.next()).apps.iterator();
                while (iterator2.hasNext()) {
                    AppContainer appContainer = (AppContainer)iterator2.next();
                    // A downloadingId of 0 means the container has no download to remove.
                    if (appContainer.downloadingId != 0L) {
                        // Removing an id cancels an unfinished download and deletes its file.
                        DownloadManager downloadManager = (DownloadManager)this.application.getSystemService(Context.DOWNLOAD_SERVICE);
                        if (downloadManager != null) {
                            downloadManager.remove(appContainer.downloadingId);
                        }
                    }
                }
            }
        }
    }

    public final void refreshApps() {
        // Runs in viewModelScope, so the loader is cancelled along with the view model; each call
        // starts a new loader, with no check for one already running.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppListLoader(this, null));
    }

    // Returns the download id of the listed app with the same package, or 0 if none is downloading.
    public final long findDownloadId(LauncherItem launcherItem) {
        // Reads the current value, so a list sent with postValue but not yet delivered is not
        // searched.
        Object value = this.appListState.getValue();
        if (value != null) {
            Iterator iterator = ((Iterable)value).iterator();
            while (iterator.hasNext()) {
                Iterator iterator2 = ((AppsGroup)iterator.next()).apps.iterator();
                while (iterator2.hasNext()) {
                    AppContainer appContainer = (AppContainer)iterator2.next();
                    // The first match wins, so when two listed containers share a package, the
                    // later one's id is never returned.
                    if (Intrinsics.areEqual(appContainer.appInfo.packageName, launcherItem.packageName)) {
                        return appContainer.downloadingId;
                    }
                }
            }
        }
        return 0L;
    }
}
