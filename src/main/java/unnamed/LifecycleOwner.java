package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * Implemented by objects that expose a Lifecycle for others to observe.
 */
public interface LifecycleOwner {

    Lifecycle getLifecycle();

}
