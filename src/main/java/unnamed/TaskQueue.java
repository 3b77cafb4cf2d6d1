package unnamed;

/**
 * Ring buffer of tasks: elements from head (inclusive) to tail (exclusive); the length stays a
 * power of two.
 */
public class TaskQueue<T> {
    /**
     * Starts at 16, a power of two as the class requires.
     */
    public Object[] elements = new Object[16];
    public int head;
    public int tail;
}
