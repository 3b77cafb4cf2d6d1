package unnamed;

/**
 * Which data a load keeps in the disk cache.
 */
public enum DiskCacheStrategy {
    DEFAULT
}
