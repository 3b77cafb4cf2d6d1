package unnamed;

import androidx.lifecycle.LifecycleObserver;

/**
 * Receives a Lifecycle's calls; each does nothing unless overridden.
 */
public interface LifecycleListener extends LifecycleObserver {
    default void resumeRequests() {
    }

    /**
     * Also called when a listener joins an activity that has not started yet.
     */
    default void onStop() {
    }

    default void clearRequests() {
    }
}
