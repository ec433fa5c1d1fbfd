/*
 * Coroutine step that looks for an already downloaded APK of one app in the app-specific Downloads
 * directory and, if the file exists, posts it wrapped in a ValueState to the view model's
 * installState. invoke makes a fresh copy through create and runs invokeSuspend at once; the body
 * never suspends and finishes with Unit.
 */
package app.download;

import app.catalog.ValueState;
import app.launcher.item.AppContainer;

import com.galvilia.galvilia.GalviLiaApp;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import android.os.Environment;

import java.io.File;

import support.RuntimeBase;

public final class ApkInstaller extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AppContainer appContainer;
    public final AppDownloadViewModel viewModel;

    public ApkInstaller(AppContainer appContainer, AppDownloadViewModel appDownloadViewModel, Continuation continuation) {
        super(2, continuation);
        this.appContainer = appContainer;
        this.viewModel = appDownloadViewModel;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ApkInstaller) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        // Each launch gets its own instance that carries the same container and view model, bound
        // to the new continuation.
        return new ApkInstaller(this.appContainer, this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RuntimeBase.throwOnFailure(obj);
        GalviLiaApp galviLiaApp = this.viewModel.application;
        String appName = this.appContainer.appInfo.name;
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(galviLiaApp, "context");
        // getExternalFilesDir returns null when shared storage is unavailable; apkPath then stays
        // null and nothing is posted.
        File externalFilesDir = galviLiaApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String apkPath = null;
        if (externalFilesDir != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(externalFilesDir.getPath());
            stringBuilder.append(File.separator);
            // For an app named POSbistro the path becomes the Downloads directory plus
            // /POSbistro.apk, so only a file named exactly after appInfo.name with .apk is found.
            stringBuilder.append(appName);
            stringBuilder.append(".apk");
            apkPath = stringBuilder.toString();
        }
        if (apkPath != null) {
            File file = new File(apkPath);
            if (file.exists()) {
                ValueState installEvent = new ValueState(file);
                // postValue works from any thread and delivers on the main thread; if several
                // posts land before delivery, observers see only the last one.
                this.viewModel.installState.postValue(installEvent);
            }
        }
        return Unit.INSTANCE;
    }
}
