/*
 * A LifecycleListener that is also handed androidx lifecycle events and their source.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public interface LifecycleEventCallback extends LifecycleListener {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
