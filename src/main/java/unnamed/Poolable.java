package unnamed;

/**
 * An object that a KeyPool can keep for reuse.
 */
public interface Poolable {
}
