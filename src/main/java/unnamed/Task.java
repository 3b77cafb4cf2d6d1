package unnamed;

/**
 * A queued unit of work producing a T.
 */
public interface Task<T> extends Runnable {
}
