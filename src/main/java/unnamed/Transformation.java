package unnamed;

/**
 * Transforms a resource to the given size; the id tells transformations apart in cache keys.
 */
public interface Transformation<T> {
    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

    /**
     * Transformations that give different output must have different ids, or their cache keys
     * collide.
     */
    String getId();
}
