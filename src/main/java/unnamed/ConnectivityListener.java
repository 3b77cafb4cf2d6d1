package unnamed;

/**
 * Listener given to a connectivity monitor.
 */
public interface ConnectivityListener {
}
