package threads;

import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    /**
     * A fixed pool of poolSize threads at threadPriority. Queue type 1 takes the newest waiting task
     * first (last in, first out); any other takes the oldest first.
     */
    public static Executor createExecutor(int poolSize, int threadPriority, int queueType) {
        final BlockingQueue<Runnable> queue = queueType == 1
                ? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue,
                new PoolThreadFactory(threadPriority, "image-pool-"));
    }
}
