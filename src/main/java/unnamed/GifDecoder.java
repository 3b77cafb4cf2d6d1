package unnamed;

/**
 * Steps through a GIF's frames; currentFrameIndex is -1 before the first advance.
 */
public class GifDecoder {
    public GifHeader header = new GifHeader();
    public int currentFrameIndex = -1;

    /**
     * Display time of frame n in milliseconds, or -1 for an index out of range.
     */
    public int getDelay(int n) {
        // delays must hold at least frameCount entries, or a valid index throws.
        return n >= 0 && n < header.frameCount ? header.delays[n] : -1;
    }

    /**
     * Moves to the next frame, wrapping to the first after the last.
     */
    public void advance() {
        // Example: with 3 frames, index 2 goes back to 0. A frameCount of 0 throws
        // ArithmeticException.
        currentFrameIndex = (currentFrameIndex + 1) % header.frameCount;
    }
}
