package tasks;

/**
 * Schedules background tasks; DEFAULT is the one shared instance.
 */
public final class TaskScheduler {
    public static final TaskScheduler DEFAULT = new TaskScheduler();
}
