package unnamed;

/**
 * A drawable that plays a GIF through a FrameRequestManager, stopping after maxLoopCount loops
 * (-1 loops forever).
 */
public abstract class AnimatedGifDrawable extends AnimatedDrawable implements FrameRequestManager.FrameCallback {
    public FrameRequestManager frameLoader;
    public GifDecoder decoder;
    public int loopCount;
    /**
     * -1 means no limit; otherwise playback stops once loopCount reaches this.
     */
    public int maxLoopCount = -1;
}
