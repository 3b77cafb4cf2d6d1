package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gives each activity its own RequestManager, paused while the activity is stopped and cleared
 * when it is destroyed. Other contexts, and calls off the main thread, share one app-wide manager.
 */
public final class RequestManagerProvider {
    public static final RequestManagerProvider INSTANCE = new RequestManagerProvider();

    public final Map<Context, RequestManager> managers = new WeakHashMap<>();
    public RequestManager applicationManager;

    public RequestManager get(Context context) {
        // Off the main thread, or for a context that is not a LifecycleOwner, the app-wide manager
        // is used.
        if (GlideUtils.isOnMainThread() && context instanceof LifecycleOwner) {
            // The map is used only on the main thread; weak keys let a destroyed activity's entry
            // go.
            RequestManager manager = managers.get(context);
            if (manager == null) {
                manager = new RequestManager(context, new ActivityLifecycle(((LifecycleOwner) context).getLifecycle()), null);
                managers.put(context, manager);
            }
            return manager;
        }
        // Synchronized because this branch may run on any thread; the first caller's context
        // builds the shared manager.
        synchronized (this) {
            if (applicationManager == null) {
                applicationManager = new RequestManager(context, new ApplicationLifecycle(), null);
            }
            return applicationManager;
        }
    }

    /**
     * Passes an activity's start, stop and destroy to the listeners.
     */
    public static class ActivityLifecycle implements Lifecycle, LifecycleEventObserver {
        public final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
        public final androidx.lifecycle.Lifecycle lifecycle;

        public ActivityLifecycle(androidx.lifecycle.Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            // A new observer gets the events up to the current state, but no listener exists yet,
            // so addListener sends the current state instead.
            lifecycle.addObserver(this);
        }

        /**
         * A new listener first gets the call for the activity's current state, so a manager made
         * for a stopped activity starts paused.
         */
        @Override
        public void addListener(LifecycleListener listener) {
            listeners.add(listener);
            androidx.lifecycle.Lifecycle.State state = lifecycle.getCurrentState();
            // DESTROYED is checked first: it is also below STARTED and would otherwise be treated
            // as a stop.
            if (state == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                listener.clearRequests();
            } else if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                listener.resumeRequests();
            } else {
                listener.onStop();
            }
        }

        @Override
        public void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
            // A copy-on-write list, so listeners added during dispatch do not disturb the loop.
            for (LifecycleListener listener : listeners) {
                // ON_CREATE, ON_RESUME and ON_PAUSE are ignored.
                if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
                    listener.resumeRequests();
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                    listener.onStop();
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    listener.clearRequests();
                }
            }
        }
    }

    /**
     * The application is never stopped, so its listeners get no calls.
     */
    public static class ApplicationLifecycle implements Lifecycle {

        @Override
        public void addListener(LifecycleListener listener) {
        }
    }
}
