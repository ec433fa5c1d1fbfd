/*
 * Lazily creates one shared AppExecutors, which owns a BackgroundExecutors, using double-checked
 * locking on the class.
 */
package app.concurrent;

import support.RuntimeBase;

public final class AppExecutors extends RuntimeBase
{
    public static volatile AppExecutors instance;
    public final BackgroundExecutors executors;

    public AppExecutors() {
        this.executors = new BackgroundExecutors();
    }

    public static AppExecutors getInstance() {
        // Fast path without locking; because the field is volatile, a published instance is seen
        // fully built.
        if (AppExecutors.instance != null) {
            return AppExecutors.instance;
        }
        synchronized (AppExecutors.class) {
            // Rechecked under the lock so that two racing threads create only one instance.
            if (AppExecutors.instance == null) {
                AppExecutors.instance = new AppExecutors();
            }
            return AppExecutors.instance;
        }
    }
}
