package unnamed;

/**
 * Which data a load keeps in the disk cache.
 */
public enum DiskCacheStrategy {
    /**
     * DEFAULT keeps the normal disk caching; NONE turns it off.
     */
    DEFAULT,
    // Nothing is written to or read from the disk cache.
    NONE
}
