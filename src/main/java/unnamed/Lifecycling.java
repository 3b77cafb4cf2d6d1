/*
 * Decides for each observer class whether lifecycle events reach it through generated adapter
 * classes or through reflection, and caches each answer in callbackTypes. getCallbackType first
 * looks for a generated adapter named after the class. Failing that, it scans for OnLifecycleEvent
 * methods. A class without such methods takes the adapter constructors of its LifecycleListener
 * superclass and interfaces, which are resolved recursively. The constructors found are stored in
 * adapterConstructors, and newAdapter instantiates one with the observer.
 */
package unnamed;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lifecycling {

    /**
     * Cache of computed types; a hit returns at once without any reflection.
     */
    public static Map<Class<?>, Integer> callbackTypes = new HashMap<>();
    /**
     * For classes typed LIFECYCLE_ADAPTER, the constructors to call: one generated adapter, or the
     * ones gathered from the superclass and interfaces.
     */
    public static Map<Class<?>, List<Constructor<? extends GeneratedAdapter>>> adapterConstructors = new HashMap<>();
    private static final int LIFECYCLE_ADAPTER = 2;
    private static final int REFLECTIVE_CALLBACK = 1;

    /**
     * Every reflective failure, including an exception thrown inside the adapter's constructor, is
     * rethrown wrapped in RuntimeException.
     */
    public static GeneratedAdapter newAdapter(Constructor<? extends GeneratedAdapter> constructor, Object o) {
        try {
            return constructor.newInstance(o);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public static String adapterName(String className) {
        // For "Outer.Inner" this gives "Outer_Inner_LifecycleAdapter".
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    // Returns LIFECYCLE_ADAPTER when adapter constructors are known for the class itself or its parents,
    // otherwise REFLECTIVE_CALLBACK; the result is cached per class.
    public static int getCallbackType(Class<?> klass) {
        Integer klassIClassValue = callbackTypes.get(klass);
        if (klassIClassValue != null) {
            return klassIClassValue.intValue();
        }
        int callbackType;
        String canonicalName = klass.getCanonicalName();
        // Anonymous and local classes have no canonical name, so no adapter can be looked up and
        // they are marked reflective.
        if (canonicalName == null) {
            callbackType = REFLECTIVE_CALLBACK;
            callbackTypes.put(klass, callbackType);
            return callbackType;
        }

        Constructor<? extends GeneratedAdapter> constructor = null;
        try {
            Package pkg = klass.getPackage();
            canonicalName = klass.getCanonicalName();
            String pkgName = pkg != null ? pkg.getName() : "";
            if (!pkgName.isEmpty()) {
                // The package prefix is removed so that only nesting dots become underscores, then
                // added back: pkg.Outer.Inner in package pkg is looked up as
                // pkg.Outer_Inner_LifecycleAdapter.
                canonicalName = canonicalName.substring(pkgName.length() + 1);
            }
            String adapterName = adapterName(canonicalName);
            if (!pkgName.isEmpty()) {
                adapterName = pkgName + "." + adapterName;
            }
            // The adapter must declare a constructor taking exactly this class; an adapter found
            // without one ends in a RuntimeException.
            constructor = (Constructor<? extends GeneratedAdapter>) Class.forName(adapterName).getDeclaredConstructor(klass);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
        }
        catch (ClassNotFoundException e) {
            // this is ok: it just means that the class is not generated
        }
        catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        if (constructor != null) {
            adapterConstructors.put(klass, Collections.<Constructor<? extends GeneratedAdapter>>singletonList(constructor));
            callbackType = LIFECYCLE_ADAPTER;
        }
        else {
            CallbackInfoCache info = CallbackInfoCache.instance;
            // This method stores only a negative scan result itself; classes with annotated
            // methods are passed to createInfo.
            Boolean hasLifecycleMethods = info.hasLifecycleMethods.get(klass);
            if (hasLifecycleMethods == null) {
                Method[] methods = null;
                try {
                    methods = klass.getDeclaredMethods();
                }
                catch (NoClassDefFoundError e) {
                    throw new IllegalArgumentException("The observer class has some methods that use newer APIs"
                            + " which are not available in the current OS version. Lifecycles "
                            + "cannot access even other methods so you should make sure that "
                            + "your observer classes only access framework classes that are "
                            + "available in your min API level OR use lifecycle:compiler "
                            + "annotation processor.", e);
                }
                boolean hasLifecycleMethods1 = false;
                for (Method method : methods) {
                    OnLifecycleEvent callback = method.getAnnotation(OnLifecycleEvent.class);
                    if (callback != null) {
                        hasLifecycleMethods1 = true;
                        info.createInfo(klass, methods);
                        break;
                    }
                }
                if (!hasLifecycleMethods1) {
                    info.hasLifecycleMethods.put(klass, false);
                    hasLifecycleMethods = false;
                }
                else {
                    hasLifecycleMethods = true;
                }
            }

            // A class that declares OnLifecycleEvent methods is handled reflectively even when its
            // parents have adapters.
            if (hasLifecycleMethods) {
                callbackType = REFLECTIVE_CALLBACK;
            }
            else {
                Class superclass = klass.getSuperclass();
                List<Constructor<? extends GeneratedAdapter>> adapterConstructors = null;
                // Only supertypes assignable to LifecycleListener count; if any of them is
                // reflective, so is this class, cached before the early return.
                if (superclass != null && LifecycleListener.class.isAssignableFrom(superclass)) {
                    if (getCallbackType(superclass) == REFLECTIVE_CALLBACK) {
                        callbackType = REFLECTIVE_CALLBACK;
                        callbackTypes.put(klass, callbackType);
                        return callbackType;
                    }
                    // This method stores a constructor list whenever it records LIFECYCLE_ADAPTER;
                    // the copy lets interface constructors be appended without altering the
                    // superclass's list.
                    adapterConstructors = new ArrayList<>(Lifecycling.adapterConstructors.get(superclass));
                }

                for (Class intrface : klass.getInterfaces()) {
                    if (intrface != null && LifecycleListener.class.isAssignableFrom(intrface)) {
                        if (getCallbackType(intrface) == REFLECTIVE_CALLBACK) {
                            callbackType = REFLECTIVE_CALLBACK;
                            callbackTypes.put(klass, callbackType);
                            return callbackType;
                        }
                        if (adapterConstructors == null) {
                            adapterConstructors = new ArrayList<>();
                        }
                        adapterConstructors.addAll(Lifecycling.adapterConstructors.get(intrface));
                    }
                }

                // With no qualifying superclass or interface the list stays null, and the class is
                // reflective.
                if (adapterConstructors != null) {
                    callbackType = LIFECYCLE_ADAPTER;
                    Lifecycling.adapterConstructors.put(klass, adapterConstructors);
                }
                else {
                    callbackType = REFLECTIVE_CALLBACK;
                }
            }
        }

        callbackTypes.put(klass, callbackType);
        return callbackType;
    }
}
