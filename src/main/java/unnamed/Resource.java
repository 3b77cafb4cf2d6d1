package unnamed;

/**
 * A loaded resource: its value, its size in bytes, and recycle to release it.
 */
public interface Resource<Z> {
    Z get();

    int getSize();

    /**
     * After recycle the resource is released and its value is not to be used.
     */
    void recycle();
}
