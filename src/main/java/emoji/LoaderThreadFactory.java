/*
 * Supplies the loader's thread. Each thread it makes drops itself to Android background priority
 * as it starts, then runs the task, and every thread gets the same name.
 */
package emoji;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes one named thread at background priority.
 */
public final class LoaderThreadFactory implements ThreadFactory {
    public final String name;

    public LoaderThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        final Thread thread = new Thread(() -> {
            // Process.setThreadPriority with no thread id changes the calling thread, so it must
            // run inside the new thread, not in newThread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, name);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
