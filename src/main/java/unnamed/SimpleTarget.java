package unnamed;

/**
 * Target that only receives the loaded resource; request is the load currently bound to it.
 */
public abstract class SimpleTarget<Z> {
    public Request request;

    /**
     * Called when the load finishes; resource is untyped, and Z only bounds the animation.
     */
    public abstract void onResourceReady(Object resource, GlideAnimation<? super Z> glideAnimation);
}
