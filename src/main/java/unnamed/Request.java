package unnamed;

/**
 * One load into one target.
 */
public interface Request {
    void begin();

    /**
     * pause allows a later begin; clear also marks the request cancelled.
     */
    void pause();

    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isCancelled();
}
