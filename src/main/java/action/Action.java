package action;

/**
 * Something to run.
 */
public interface Action {
    void execute();
}
