package unnamed;

/**
 * Adds the observer on the event reaching the target state and removes it on the event leaving it.
 * ON_DESTROY is checked before downFrom, so destroy always unregisters fully.
 */
public final class LifecycleBinding implements OnBackCallback {

    public final ObserverRegistry registry;
    public final Lifecycle2.State state;
    public final ObserverWrapper observer;

    public LifecycleBinding(ObserverRegistry registry, Lifecycle2.State state, ObserverWrapper observer) {
        this.registry = registry;
        this.state = state;
        this.observer = observer;
    }

    @Override
    public final void onBack(LifecycleOwner source, Lifecycle2.Event event) {
        if (event == Lifecycle2.Event.upTo(state)) {
            registry.observers.add(observer);
            registry.onInvalidate.run();
        } else if (event == Lifecycle2.Event.ON_DESTROY) {
            registry.removeObserver(observer);
        } else if (event == Lifecycle2.Event.downFrom(state)) {
            registry.observers.remove(observer);
            registry.onInvalidate.run();
        }
    }

}
