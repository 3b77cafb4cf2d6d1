package unnamed;

public interface OnBackCallback extends LifecycleListener {
    /**
     * Receives the lifecycle owner and the event being dispatched.
     */
    void onBack(LifecycleOwner source, Lifecycle2.Event event);
}
