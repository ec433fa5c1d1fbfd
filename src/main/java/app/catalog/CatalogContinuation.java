/*
 * Lets AppListLoader.loadApps resume after a suspension: invokeSuspend stores the resumed value,
 * flags label and calls loadApps again with this frame.
 */
package app.catalog;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for AppListLoader.loadApps. It keeps the label, the result and the locals across
 * suspensions.
 */
public final class CatalogContinuation extends ContinuationImpl {
    public AppListLoader catalog;
    public Context context;
    public int label;
    public final AppListLoader loader;
    public Object result;

    public CatalogContinuation(AppListLoader catalogLoader, ContinuationImpl continuation) {
        super(continuation);
        this.loader = catalogLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting only the sign bit leaves the lower 31 bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.loader.loadApps(null, this);
    }
}
