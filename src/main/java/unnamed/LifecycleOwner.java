package unnamed;

/**
 * Implemented by objects that expose a Lifecycle2 for others to observe.
 */
public interface LifecycleOwner {

    Lifecycle2 getLifecycle();

}
