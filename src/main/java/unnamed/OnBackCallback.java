package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public interface OnBackCallback extends LifecycleObserver {
    /**
     * Receives the lifecycle owner and the event being dispatched.
     */
    void onBack(LifecycleOwner source, Lifecycle.Event event);
}
