/*
 * Request builder whose load provider is fixed at construction: the given model loader turns
 * models into data, SourceEncoder.INSTANCE encodes source data, and Glide supplies the
 * data-to-resource transcoder. The loader is also kept in a field.
 */
package unnamed;

import android.content.Context;

public class GenericModelBuilder<ModelType, DataType, ResourceType> extends GenericRequestBuilder<ModelType, DataType, ResourceType, ResourceType> {
    public final ModelLoader<ModelType, DataType> modelLoader;

    public GenericModelBuilder(Context context, Glide glide, Class<ModelType> cls, ModelLoader<ModelType, DataType> modelLoader, Class<DataType> cls2, Class<ResourceType> cls3, RequestTracker requestTracker, Lifecycle lifecycle, RequestManager.RequestBuilderFactory requestBuilderFactory) {
        // The transcoded type equals ResourceType, so cls3 serves as the resource class and as the
        // target of the transcoder.
        super(context, cls, new FixedLoadProvider<>(modelLoader, SourceEncoder.INSTANCE, glide.buildTranscoder(cls2, cls3)), cls3, glide, requestTracker, lifecycle);
        this.modelLoader = modelLoader;
    }
}
