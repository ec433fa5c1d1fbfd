/*
 * Runs AppListLoaderKt.loadAppList once for a view model, as a coroutine. invoke makes a fresh
 * instance through create and starts it. invokeSuspend either finishes at once or returns the
 * suspension marker, and it is entered again when loadAppList resumes.
 */
package app.download;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import support.RuntimeBase;

/**
 * Coroutine body of refreshApps: runs loadAppList for the view model. Label 0 starts it, label 1
 * resumes after loadAppList suspended.
 */
public final class AppListLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final AppDownloadViewModel viewModel;

    public AppListLoader(AppDownloadViewModel appDownloadViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = appDownloadViewModel;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Each invoke runs on a new instance, so repeated invokes don't share a label.
        return ((AppListLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new AppListLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0:
                RuntimeBase.throwOnFailure(obj);
                // The label is set before the call, so a resume after suspension takes case 1 and
                // doesn't start loadAppList a second time.
                this.label = 1;
                if (AppListLoaderKt.loadAppList(this.viewModel, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                // loadAppList finished without suspending, so the result is returned at once.
                break;
            case 1:
                RuntimeBase.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
