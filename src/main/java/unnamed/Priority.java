package unnamed;

/**
 * Priority of a load.
 */
public enum Priority {
    /**
     * NONE is the only value, so loads carry no ordering.
     */
    NONE
}
