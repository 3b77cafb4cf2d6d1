/*
 * Thread-safe lazy holder. getValue reads the volatile _value without locking once it is set;
 * otherwise it runs the initializer under the lock with a second check, stores the result and
 * drops the initializer. UninitializedValue.INSTANCE marks the unset state. Serialization replaces
 * the object with a SerializedLazy holding the computed value.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LazyValue<T> implements Lazy<T>, Serializable {
    public volatile Object _value;
    public Function0<? extends T> initializer;
    public final Object lock;

    public LazyValue(Function0 initializer, Object lock, int mask) {
        int lockDefaulted = mask & 2;
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
        // the given lock is not used; the instance itself guards initialization
        this.lock = this;
    }

    @Override
    public T getValue() {
        T t;
        T t2 = (T) this._value;
        if (t2 != UninitializedValue.INSTANCE) {
            return t2;
        }
        synchronized (this.lock) {
            t = (T) this._value;
            // The re-check inside the lock makes concurrent first calls run the initializer once;
            // if the initializer throws, _value stays unset and the initializer is kept for a
            // later call.
            if (t == UninitializedValue.INSTANCE) {
                Function0<? extends T> function0 = this.initializer;
                Intrinsics.checkNotNull(function0);
                t = function0.invoke();
                this._value = t;
                this.initializer = null;
            }
        }
        return t;
    }

    @Override
    public boolean isInitialized() {
        return this._value != UninitializedValue.INSTANCE;
    }

    @Override
    public String toString() {
        return this._value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    /**
     * Serializing forces initialization, since getValue runs here.
     */
    private final Object writeReplace() {
        return new SerializedLazy(getValue());
    }
}
