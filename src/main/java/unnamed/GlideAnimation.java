package unnamed;

/**
 * Animation that shows a new resource of R.
 */
public interface GlideAnimation<R> {
}
