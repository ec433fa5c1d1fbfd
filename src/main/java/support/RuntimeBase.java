package support;

import kotlin.ResultKt;

/**
 * Base of the app's executor holders; its helper rethrows the failure that a coroutine was resumed
 * with.
 */
public abstract class RuntimeBase {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
