package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads one model into a view: into(imageView) opens the model off the main thread and shows the
 * decoded bitmap in the view.
 */
public class RequestBuilder<M> {
    public final ModelLoader<M, InputStream> streamModelLoader;
    public final RequestTracker requestTracker;
    public M model;
    public boolean isModelSet;
    public LoadProvider loadProvider;
    public boolean skipMemoryCache;
    public Priority priority;
    public int overrideWidth;
    public int overrideHeight;
    public CacheKey signature;

    public RequestBuilder(Class<M> modelClass, ModelLoader<M, InputStream> streamModelLoader,
                          ModelLoader<M, ParcelFileDescriptor> fileDescriptorModelLoader, Context context, Glide glide,
                          RequestTracker requestTracker, Lifecycle lifecycle,
                          RequestManager.RequestBuilderFactory requestBuilderFactory) {
        this.streamModelLoader = streamModelLoader;
        this.requestTracker = requestTracker;
    }

    public RequestBuilder<M> override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public RequestBuilder<M> signature(CacheKey signature) {
        this.signature = signature;
        return this;
    }

    /**
     * Replaces the view's previous request and empties the view, so a recycled row never shows
     * the last model's image. A null model loads nothing. While the manager is paused the request
     * waits for resumeRequests.
     */
    public void into(ImageView view) {
        // The view's tag and the tracker are only touched on the main thread.
        GlideUtils.assertMainThread();
        Request previous = (Request) view.getTag(R.id.image_request);
        if (previous != null) {
            previous.clear();
            // Cleared before removal, so a result still in flight for the old model is dropped.
            requestTracker.requests.remove(previous);
        }
        // Emptied before the new load, so a reused view shows nothing until its own bitmap
        // arrives.
        view.setImageDrawable(null);
        if (model == null) {
            view.setTag(R.id.image_request, null);
            return;
        }
        LoadRequest<M> request = new LoadRequest<>(model, streamModelLoader, new ImageViewTarget(view));
        view.setTag(R.id.image_request, request);
        requestTracker.requests.add(request);
        // A paused manager keeps the request in pendingRequests instead of starting it.
        if (requestTracker.isPaused) {
            requestTracker.pendingRequests.add(request);
        } else {
            request.begin();
        }
    }

    /**
     * GIF frames are not decoded in this app, so the target gets no request and no frame.
     */
    public <Z> SimpleTarget<Z> into(SimpleTarget<Z> target) {
        return target;
    }

    /**
     * Opens and decodes the model on a background thread, then shows the bitmap on the main thread.
     * Only the latest begin delivers, and only while the request is running; a failed load shows
     * nothing and is retried by the next resumeRequests.
     */
    public static class LoadRequest<M> implements Request {
        public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

        public final M model;
        public final ModelLoader<M, InputStream> loader;
        public final ViewTarget target;
        public Object attempt;
        public boolean running;
        public boolean complete;
        public boolean cancelled;

        public LoadRequest(M model, ModelLoader<M, InputStream> loader, ViewTarget target) {
            this.model = model;
            this.loader = loader;
            this.target = target;
        }

        @Override
        public void begin() {
            // A fresh token per begin, so results of earlier begins are recognised as stale in
            // onLoaded.
            final Object attempt = new Object();
            this.attempt = attempt;
            running = true;
            cancelled = false;
            // Opening and decoding run on a pool thread, never on the main thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                Bitmap bitmap = null;
                try (InputStream stream = loader.open(model)) {
                    bitmap = BitmapFactory.decodeStream(stream);
                } catch (IOException e) {
                    // bitmap stays null
                }
                final Bitmap result = bitmap;
                // Posted back to the main thread, where the request's state and the view are
                // touched.
                MAIN_HANDLER.post(() -> onLoaded(attempt, result));
            });
        }

        public void onLoaded(Object attempt, Bitmap bitmap) {
            // A result from an older begin, or one arriving after pause or clear, is dropped.
            if (attempt != this.attempt || !running) {
                return;
            }
            // Running ends even on failure, so the request neither delivers twice nor counts as
            // complete.
            running = false;
            if (bitmap != null) {
                complete = true;
                target.onResourceReady(bitmap);
            }
        }

        @Override
        public void pause() {
            running = false;
            // Dropping the token discards the load that is still in flight.
            attempt = null;
        }

        @Override
        public void clear() {
            pause();
            cancelled = true;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public boolean isComplete() {
            return complete;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
