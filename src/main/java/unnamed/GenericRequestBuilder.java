package unnamed;

import android.content.Context;

/**
 * Request builder whose load provider says how a model of M becomes data D, a resource R and
 * finally a T.
 */
public class GenericRequestBuilder<M, D, R, T> extends RequestBuilder<M> {

    public GenericRequestBuilder(Context context, Class<M> modelClass, LoadProvider<M, D, R, T> loadProvider,
                                 Class<T> transcodeClass, Glide glide, RequestTracker requestTracker, Lifecycle lifecycle) {
        // transcodeClass is not kept; the base class gets null for the remaining arguments.
        super(modelClass, null, null, context, glide, requestTracker, lifecycle, null);
        this.loadProvider = loadProvider;
    }
}
