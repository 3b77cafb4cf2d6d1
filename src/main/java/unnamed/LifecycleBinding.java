/*
 * Keeps an observer in a registry only while a lifecycle is at or above a target state. Reaching
 * the state adds it, falling below removes it, and both run onInvalidate; ON_DESTROY removes it
 * through removeObserver.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public final class LifecycleBinding implements LifecycleEventCallback {

    public final ObserverRegistry registry;
    public final Lifecycle.State state;
    public final ObserverWrapper observer;

    public LifecycleBinding(ObserverRegistry registry, Lifecycle.State state, ObserverWrapper observer) {
        this.registry = registry;
        this.state = state;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // For STARTED, upTo gives ON_START and downFrom gives ON_STOP.
        if (event == Lifecycle.Event.upTo(state)) {
            registry.observers.add(observer);
            registry.onInvalidate.run();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            registry.removeObserver(observer);
        } else if (event == Lifecycle.Event.downFrom(state)) {
            registry.observers.remove(observer);
            registry.onInvalidate.run();
        }
    }

}
