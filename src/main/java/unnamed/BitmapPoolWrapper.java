package unnamed;

/**
 * Frame decoder setting: the pool that GIF frames are drawn from.
 */
public class BitmapPoolWrapper {
    public final BitmapPool bitmapPool;

    /**
     * Only carries the pool; this class does no work of its own.
     */
    public BitmapPoolWrapper(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }
}
