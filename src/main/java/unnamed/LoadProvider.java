package unnamed;

/**
 * How a model A becomes data T, a resource Z and a result R: the disk cache strategy and the
 * decoder (held in transformation).
 */
public class LoadProvider<A, T, Z, R> {
    public DiskCacheStrategy diskCacheStrategy;
    /**
     * Typed Object, so whoever reads the decoder has to cast it back.
     */
    public Object transformation;
}
