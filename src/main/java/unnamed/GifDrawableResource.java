package unnamed;

/**
 * Resource holding a GifDrawable; its size is the GIF data plus the first frame.
 */
public class GifDrawableResource implements Resource<GifDrawable> {
    public final GifDrawable drawable;

    public GifDrawableResource(GifDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public GifDrawable get() {
        return drawable;
    }

    @Override
    public int getSize() {
        // Example: 10 000 bytes of data plus a 100x100 ARGB_8888 frame (40 000 bytes) gives 50
        // 000.
        return drawable.state.data.length + GlideUtils.getAllocationByteCount(drawable.state.firstFrame);
    }

    @Override
    public void recycle() {
    }
}
