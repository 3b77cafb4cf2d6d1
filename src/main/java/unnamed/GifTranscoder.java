package unnamed;

/**
 * Model loader for GIF frames: the decoder is its own data.
 */
public class GifTranscoder implements ModelLoader<GifDecoder, GifDecoder> {

    @Override
    public GifDecoder open(GifDecoder model) {
        // Returns the same decoder, not a copy.
        return model;
    }
}
