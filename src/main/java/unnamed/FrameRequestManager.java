/*
 * Drives frame-by-frame loading of an animated GIF. Each step advances the GifDecoder, asks one
 * shared RequestBuilder to decode the current frame into a new FrameTarget, and that target posts
 * itself to a main-looper Handler at the frame's due time. The handler swaps the shown frame,
 * updates the AnimatedGifDrawable's loop count, stops it when done, releases the previous frame's
 * request and schedules the next frame. isLoading keeps a single frame request in flight,
 * isRunning gates scheduling, and isRecycled makes late frames get cleared instead of shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.security.MessageDigest;
import java.util.UUID;

public class FrameRequestManager 
{
    public final FrameCallback callback;
    public final Handler handler;
    public final GifDecoder frameLoader;
    public RequestBuilder<GifDecoder> requestBuilder;
    public boolean isRunning;
    public boolean isLoading;
    public boolean isRecycled;
    public FrameTarget currentFrame;

    /**
     * Builds one reusable request whose model is the shared decoder and whose output is a Bitmap,
     * with a pool-backed transformation and a fixed width by height override; each frame later
     * differs only by its signature.
     */
    public FrameRequestManager(Context context, FrameCallback callback, GifDecoder frameLoader, int width, int height)
    {
        BitmapPool bitmapPool = Glide.get(context).bitmapPool;
        BitmapPoolWrapper bitmapTransformation = new BitmapPoolWrapper(bitmapPool);
        GifTranscoder bitmapManager = new GifTranscoder();
        // Each frame has its own unique signature, so frames skip the disk cache.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;
        RequestManager requestManager = RequestManagerProvider.INSTANCE.get(context);
        RequestManager.RequestBuilderFactory optionsApplier = requestManager.requestBuilderFactory;
        RequestBuilder requestBuilder = new GenericModelBuilder<>(requestManager.context, requestManager.glide, GifDecoder.class, bitmapManager, GifDecoder.class, Bitmap.class, requestManager.requestTracker, requestManager.lifecycle, optionsApplier);
        requestBuilder.model = frameLoader;
        requestBuilder.isModelSet = true;
        LoadProvider loadProvider = requestBuilder.loadProvider;
        if (loadProvider != null)
        {
            loadProvider.diskCacheStrategy = diskCacheStrategy;
        }
        if (loadProvider != null)
        {
            loadProvider.transformation = bitmapTransformation;
        }
        requestBuilder.skipMemoryCache = false;
        requestBuilder.priority = Priority.NONE;
        requestBuilder.override(width, height);

        // The main looper puts every frame message, and so every change of currentFrame and of the
        // drawable, on the UI thread, which assertMainThread checks below.
        Handler handler = new Handler(Looper.getMainLooper(), new FrameHandlerCallback());
        this.isRunning = false;
        this.isLoading = false;
        this.callback = callback;
        this.frameLoader = frameLoader;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Stops scheduling, clears the shown frame's request and marks the manager recycled, so frames
     * that finish afterwards are cleared on arrival instead of displayed.
     */
    public void cancel()
    {
        isRunning = false;
        if (currentFrame != null)
        {
            GlideUtils.assertMainThread();
            Request request = currentFrame.request;
            if (request != null)
            {
                request.clear();
                currentFrame.request = null;
            }
            currentFrame = null;
        }

        isRecycled = true;
    }

    /**
     * Does nothing unless running and idle; isLoading is cleared only when a frame is handled, so
     * calls in between are ignored.
     */
    public final void scheduleNextFrame()
    {
        if (!isRunning)
        {
            return;
        }
        if (isLoading)
        {
            return;
        }
        isLoading = true;

        long uptimeMillis = SystemClock.uptimeMillis();
        // Delay of the current frame, or -1 when there is no frame to show
        int index;
        int delay;
        // The delay belongs to the frame being left and is measured from now. For example, at
        // uptime 10000 ms with a current delay of 100 ms, the next frame is due at 10100. With no
        // frames or a negative index the delay is -1, so the frame is already due when it decodes.
        if (frameLoader.header.frameCount > 0 && (index = frameLoader.currentFrameIndex) >= 0)
        {
            delay = frameLoader.getDelay(index);
        }
        else
        {
            delay = -1;
        }
        long targetTime = uptimeMillis + delay;

        // Advance must follow the delay read because it moves currentFrameIndex, which then names
        // the frame to load.
        frameLoader.advance();

        FrameTarget target = new FrameTarget(handler, frameLoader.currentFrameIndex, targetTime);
        // A fresh random UniqueKey gives every request a distinct key, so each frame is decoded
        // anew from the decoder's current position.
        requestBuilder
                .signature(new UniqueKey())
                .into(target);
    }

    public class FrameHandlerCallback implements Handler.Callback
    {
        @Override
        public boolean handleMessage(Message message)
        {
            // Message 1 delivers a decoded frame at its due time; message 2 releases a frame's
            // request.
            if (message.what == 1)
            {
                FrameTarget target = (FrameTarget) message.obj;
                if (isRecycled)
                {
                    // After cancel, a late frame is released instead of shown, and no further
                    // frame is scheduled.
                    handler.obtainMessage(2, target).sendToTarget();
                }
                else
                {
                    FrameTarget previous = currentFrame;
                    currentFrame = target;

                    //Callback de sequencia de frames
                    int frameIndex = target.index;
                    AnimatedGifDrawable drawable = (AnimatedGifDrawable) callback;
                    // A drawable with no callback is stopped and its loader cancelled instead of
                    // counting loops.
                    if (drawable.getCallback() == null)
                    {
                        drawable.stop();
                        drawable.frameLoader.cancel();
                        drawable.invalidateSelf();
                    }
                    else
                    {
                        drawable.invalidateSelf();
                        // Showing the last index counts one finished loop. For example, with
                        // maxLoopCount 2 the drawable stops the second time the last frame shows;
                        // -1 means no limit.
                        if (frameIndex == drawable.decoder.header.frameCount - 1)
                        {
                            drawable.loopCount++;
                        }
                        int maxLoopCount = drawable.maxLoopCount;
                        if (maxLoopCount != -1 && drawable.loopCount >= maxLoopCount)
                        {
                            drawable.stop();
                        }
                    }

                    // The previous frame's request is cleared through a posted message, so the
                    // clearing runs after this handling returns.
                    if (previous != null)
                    {
                        handler.obtainMessage(2, previous).sendToTarget();
                    }

                    // isLoading must be cleared before scheduleNextFrame, which returns early
                    // while it is set.
                    isLoading = false;

                    scheduleNextFrame();
                }
                return true;
            }
            else if (message.what == 2)
            {
                FrameTarget target = (FrameTarget) message.obj;
                GlideUtils.assertMainThread();
                Request request = target.request;
                if (request != null)
                {
                    request.clear();
                    target.request = null;
                }
            }
            // Message 2 and unknown codes report the message as not handled.
            return false;
        }
    }

    public static class FrameTarget extends SimpleTarget<Bitmap>
    {
        public final int index;
        public final Handler handler;
        public final long frameTime;
        public Bitmap resource;

        public FrameTarget(Handler handler, int index, long frameTime)
        {
            this.handler = handler;
            this.index = index;
            this.frameTime = frameTime;
        }

        @Override
        public void onResourceReady(Object resource, GlideAnimation<? super Bitmap> glideAnimation)
        {
            // Keeps the bitmap and queues itself for frameTime, which is on the
            // SystemClock.uptimeMillis base that sendMessageAtTime expects.
            this.resource = (Bitmap) resource;
            Message message = handler.obtainMessage(1, this);
            handler.sendMessageAtTime(message, frameTime);
        }
    }

    // Needed for signature.
    public static class UniqueKey implements CacheKey
    {
        /**
         * Equality and hashing follow this random UUID, so keys from separate constructions never
         * match in practice.
         */
        public final UUID id;

        public UniqueKey()
        {
            id = UUID.randomUUID();
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof UniqueKey)
            {
                UniqueKey other = (UniqueKey) o;
                return other.id.equals(id);
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            return id.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest)
        {
            throw new UnsupportedOperationException("Not implemented");
        }
    }
    /**
     * Has no methods; the handler casts the callback to AnimatedGifDrawable, so that is the type
     * it must be.
     */
    public interface FrameCallback
    {
    }


}
