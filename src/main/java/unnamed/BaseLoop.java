package unnamed;

/**
 * Base of loops that run queued tasks on the caller's thread.
 */
public abstract class BaseLoop {
}
