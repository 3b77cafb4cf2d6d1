package unnamed;

import java.io.Serializable;

import kotlin.Lazy;

/**
 * A lazy value already computed; the serialized form of a LazyValue.
 */
public final class SerializedLazy<T> implements Lazy<T>, Serializable {
    public final T value;

    public SerializedLazy(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean isInitialized() {
        // Always true: the value was computed before this object was made, a null value included.
        return true;
    }
}
