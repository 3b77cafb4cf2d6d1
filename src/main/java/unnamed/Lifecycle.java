package unnamed;

/**
 * Tells its listeners when requests should resume, pause (onStop) or be cleared.
 */
public interface Lifecycle {
    /**
     * ActivityLifecycle sends the current state to a new listener at once; ApplicationLifecycle
     * sends nothing.
     */
    void addListener(LifecycleListener listener);
}
