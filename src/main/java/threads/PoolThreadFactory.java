/*
 * Names and prioritizes the threads of the pools that ExecutorFactory.createExecutor builds, which
 * pass the prefix "image-pool-".
 */
package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the pool's threads at one priority, named prefix plus a number.
 */
public final class PoolThreadFactory implements ThreadFactory {
    public final int priority;
    public final String prefix;
    /**
     * Shared by all threads from this factory. Being atomic, concurrent calls get distinct
     * numbers, and the first thread is numbered 1.
     */
    public final AtomicInteger count = new AtomicInteger();

    public PoolThreadFactory(int priority, String prefix) {
        this.priority = priority;
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        final Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
        // Thread.setPriority throws IllegalArgumentException for values outside 1 to 10.
        thread.setPriority(priority);
        return thread;
    }
}
