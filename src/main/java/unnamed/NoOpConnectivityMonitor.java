package unnamed;

/**
 * Connectivity monitor that watches nothing.
 */
public class NoOpConnectivityMonitor implements LifecycleListener {
}
