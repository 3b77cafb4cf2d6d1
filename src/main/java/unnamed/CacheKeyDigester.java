/*
 * Maps cache keys to SHA-256 hex strings and remembers up to 1000 results in an LRU cache that is
 * locked on each access.
 */
package unnamed;

import androidx.collection.LruCache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyDigester {
  public final LruCache<CacheKey, String> loadIdToSafeHash = new LruCache<>(1000);

  public String digest(CacheKey keys) {
    String safeKey = null;
    // The lock is not held while hashing, so two threads may hash the same key at once; both store
    // the same string.
    synchronized (loadIdToSafeHash) {
      safeKey = loadIdToSafeHash.get(keys);
    }
    if (safeKey == null) {
      try {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        keys.updateDiskCacheKey(messageDigest);
        // A SHA-256 digest is 32 bytes, which gives 64 hex characters.
        safeKey = GlideUtils.toHexString(messageDigest.digest());
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
      synchronized (loadIdToSafeHash) {
        loadIdToSafeHash.put(keys, safeKey);
      }
    }
    return safeKey;
  }

}
