/*
 * Keeps one shared map from class to a lifecycle-method flag; createInfo records true for any
 * class passed to it.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Per class, whether it declares lifecycle event methods.
 */
public class CallbackInfoCache {
    public static final CallbackInfoCache instance = new CallbackInfoCache();

    public final Map<Class<?>, Boolean> hasLifecycleMethods = new HashMap<>();

    public void createInfo(Class<?> klass, Method[] declaredMethods) {
        hasLifecycleMethods.put(klass, true);
    }
}
