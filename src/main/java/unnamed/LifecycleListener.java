package unnamed;

/**
 * Receives a Lifecycle's calls; each does nothing unless overridden.
 */
public interface LifecycleListener {
    default void resumeRequests() {
    }

    default void onStop() {
    }

    default void clearRequests() {
    }
}
