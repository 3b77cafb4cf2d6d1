package unnamed;

/**
 * An object that an ObjectPool2 can keep for reuse.
 */
public interface Poolable {
}
