package unnamed;

/**
 * Chooses how a RequestManager watches connectivity.
 */
public class ConnectivityMonitorFactory {
}
