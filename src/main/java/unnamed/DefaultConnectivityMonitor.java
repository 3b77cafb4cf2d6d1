package unnamed;

import android.content.Context;

/**
 * Connectivity monitor used when the app may read the network state. It holds the listener;
 * nothing restarts requests when the network comes back.
 */
public class DefaultConnectivityMonitor implements LifecycleListener {
    public final Context context;
    public final ConnectivityListener listener;

    public DefaultConnectivityMonitor(Context context, ConnectivityListener listener) {
        // The application context, so the monitor does not keep the creating activity alive.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }
}
