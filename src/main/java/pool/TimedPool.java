package pool;

import java.util.concurrent.TimeUnit;

import tasks.TaskScheduler;

/**
 * An idle pool: the scheduler of its clean-up and the unit its idle times are counted in.
 */
public final class TimedPool {
    public final TaskScheduler scheduler;
    public final TimeUnit timeUnit;

    public TimedPool(TaskScheduler scheduler, TimeUnit timeUnit) {
        this.scheduler = scheduler;
        this.timeUnit = timeUnit;
    }
}
