package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A cache key that writes its identifying bytes into a digest.
 */
public interface CacheKey {
    /**
     * Keys that are equal must write the same bytes, or their digests differ.
     */
    void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
