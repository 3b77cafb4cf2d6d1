/*
 * Tracks image requests for one lifecycle, pausing running ones on onStop and restarting
 * unfinished ones on resumeRequests, and creates builders for String models through load. The
 * constructor registers this manager with the lifecycle, through a TaskRunnable posted to the main
 * looper when built on a background thread. It also always registers a connectivity monitor.
 * Requests live in the shared RequestTracker, whose isPaused flag and pendingRequests set these
 * callbacks update.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Iterator;

public class RequestManager implements LifecycleListener {
    public final Context context;
    public final Lifecycle lifecycle;
    public final RequestTracker requestTracker;
    public final Glide glide;
    public final RequestBuilderFactory requestBuilderFactory;

    public RequestManager(Context context, Lifecycle lifecycle, ConnectivityMonitorFactory connectivityMonitorFactory) {
        RequestTracker requestTracker = new RequestTracker();
        this.context = context.getApplicationContext();
        this.lifecycle = lifecycle;
        this.requestTracker = requestTracker;
        this.glide = Glide.get(context);
        this.requestBuilderFactory = new RequestBuilderFactory();
        TrackerConnectivityListener connectivityListener = new TrackerConnectivityListener(requestTracker);
        // Without the ACCESS_NETWORK_STATE permission a NoOpConnectivityMonitor is used, and the
        // tracker-backed listener is never handed to a monitor.
        LifecycleListener connectivityMonitor = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED?
                new NoOpConnectivityMonitor():
                new DefaultConnectivityMonitor(context, connectivityListener);
        // From a background thread the registration is posted to the main looper, so this listener
        // may be added after the constructor returns, and after the connectivity monitor.
        if(GlideUtils.isOnBackgroundThread()) {
            (new Handler(Looper.getMainLooper())).post(new TaskRunnable(this, lifecycle));
        } else {
            lifecycle.addListener(this);
        }

        lifecycle.addListener(connectivityMonitor);
    }

    @Override
    public void resumeRequests() {
        GlideUtils.assertMainThread();
        requestTracker.isPaused = false;
        // Loops over the result of GlideUtils.getSnapshot rather than the live requests set, so
        // starting requests cannot disturb the iteration.
        Iterator i$ = GlideUtils.getSnapshot(requestTracker.requests).iterator();

        while(i$.hasNext()) {
            Request request = (Request)i$.next();
            // Only requests that are not complete, not cancelled and not running are started;
            // pendingRequests is then emptied, since its paused entries were begun by this loop.
            if(!request.isComplete() && !request.isCancelled() && !request.isRunning()) {
                request.begin();
            }
        }

        requestTracker.pendingRequests.clear();
    }

    @Override
    public void clearRequests() {
        Iterator i$ = GlideUtils.getSnapshot(requestTracker.requests).iterator();

        while(i$.hasNext()) {
            Request request = (Request)i$.next();
            // Every tracked request is cleared, paused ones included, and isPaused is left as it
            // was.
            request.clear();
        }

        requestTracker.pendingRequests.clear();
    }
    public RequestBuilder<String> load(String string) {
        ModelLoader streamModelLoader = Glide.buildModelLoader(String.class, InputStream.class, context);
        ModelLoader fileDescriptorModelLoader = Glide.buildModelLoader(String.class, ParcelFileDescriptor.class, context);
        // Either loader alone is enough; the call is rejected only when String has neither an
        // InputStream nor a ParcelFileDescriptor loader.
        if(streamModelLoader == null && fileDescriptorModelLoader == null) {
            throw new IllegalArgumentException("Unknown type " + String.class + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
        } else {
            RequestBuilder requestBuilder = new RequestBuilder(String.class, streamModelLoader, fileDescriptorModelLoader, context, glide, requestTracker, lifecycle, requestBuilderFactory);
            // The model is assigned directly and isModelSet is raised, so the returned builder
            // already carries the string.
            requestBuilder.model = string;
            requestBuilder.isModelSet = true;
            return requestBuilder;
        }
    }

    @Override
    public void onStop() {
        GlideUtils.assertMainThread();
        requestTracker.isPaused = true;
        Iterator i$ = GlideUtils.getSnapshot(requestTracker.requests).iterator();

        while(i$.hasNext()) {
            Request request = (Request)i$.next();
            // Only running requests are paused and remembered in pendingRequests, which
            // resumeRequests later empties.
            if(request.isRunning()) {
                request.pause();
                requestTracker.pendingRequests.add(request);
            }
        }
    }

    /**
     * Handed to DefaultConnectivityMonitor, wrapping the same tracker this manager uses.
     */
    public static class TrackerConnectivityListener implements ConnectivityListener {
        public final RequestTracker requestTracker;
        public TrackerConnectivityListener(RequestTracker requestTracker) {
            this.requestTracker = requestTracker;
        }
    }

    public class RequestBuilderFactory {

    }
}
