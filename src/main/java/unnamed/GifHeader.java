package unnamed;

/**
 * A GIF's frame count and the display time of each frame in milliseconds.
 */
public class GifHeader {
    public int frameCount;
    /**
     * Starts empty; set frameCount entries before getDelay is used.
     */
    public int[] delays = new int[0];
}
