package unnamed;

/**
 * Marks a lazy value not computed yet.
 */
public final class UninitializedValue {
    /**
     * Compared by identity, so a computed null is never mistaken for a value not computed yet.
     */
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
