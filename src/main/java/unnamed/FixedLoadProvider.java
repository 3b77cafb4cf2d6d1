package unnamed;

/**
 * Load provider fixed at construction: the model loader, the transcoder and the data load
 * provider.
 */
public class FixedLoadProvider<A, T, Z, R> extends LoadProvider<A, T, Z, R> {
    public final ModelLoader<A, T> modelLoader;
    /**
     * Untyped; Glide.buildTranscoder returns null for every pair, so a transcoder taken from there
     * is null.
     */
    public final Object transcoder;
    public final Object dataLoadProvider;

    public FixedLoadProvider(ModelLoader<A, T> modelLoader, Object transcoder, Object dataLoadProvider) {
        this.modelLoader = modelLoader;
        this.transcoder = transcoder;
        this.dataLoadProvider = dataLoadProvider;
    }
}
