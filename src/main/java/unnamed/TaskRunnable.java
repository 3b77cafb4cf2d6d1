/*
 * Defers registering the RequestManager as a Lifecycle listener until run is called, so whoever
 * executes it decides when and on which thread that happens.
 */
package unnamed;

//runnable que repassa o RequestManager ao Lifecycle
public class TaskRunnable implements Runnable {
    public final RequestManager requestManager;
    public final Lifecycle lifecycle;

    public TaskRunnable(RequestManager requestManager, Lifecycle lifecycle) {
        this.requestManager = requestManager;
        this.lifecycle = lifecycle;
    }

    @Override
    public void run() {
        lifecycle.addListener(requestManager);
    }
}
