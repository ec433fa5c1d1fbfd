/*
 * Holds a lock object and a volatile slot for a main-thread Handler, and on construction builds a
 * four-thread pool from BackgroundThreadFactory.
 */
package app.concurrent;

import android.os.Handler;

import java.util.concurrent.Executors;

import support.RuntimeBase;

public final class BackgroundExecutors extends RuntimeBase {
    public final Object lock;
    public volatile Handler mainHandler;

    public BackgroundExecutors() {
        this.lock = new Object();
        Executors.newFixedThreadPool(4, new BackgroundThreadFactory());
    }
}
