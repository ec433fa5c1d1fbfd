package main;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.launcher.item.AppContainer;
import app.launcher.item.AppsGroup;

import com.galvilia.galvilia.MainActivity;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the activity does with a value from its view model: kind 0 shows the app list, kind 1
 * installs a downloaded APK, kind 2 refreshes the rows of an app whose download ended.
 */
public final class StateAction implements Function1<Object, Unit> {
    public static final String FILE_PROVIDER = "com.galvilia.galvilia.fileprovider";

    public final MainActivity activity;
    public final int kind;

    public StateAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        switch (kind) {
            case 0:
                activity.adapter.setGroups((List<AppsGroup>) value);
                ((SwipeRefreshLayout) activity.binding.extra).setRefreshing(false);
                break;
            case 1:
                final Uri apk = FileProvider.getUriForFile(activity, FILE_PROVIDER, (File) value);
                final Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(install);
                // The installed app shows up in the list once the activity resumes.
                activity.needsRefresh = true;
                break;
            default:
                activity.removeAppInfo(((AppContainer) value).appInfo);
                break;
        }
        return Unit.INSTANCE;
    }
}
