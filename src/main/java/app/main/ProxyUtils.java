package app.main;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Utility class for creating dynamic proxies.
 * Provides methods to create proxy objects that implement all interfaces
 * of a given class using Java's dynamic proxy API.
 */
public final class ProxyUtils {

    private ProxyUtils() {
    }

    /**
     * Creates a dynamic proxy for the specified target object.
     * The proxy will implement all interfaces of the target object's class.
     *
     * @param target The object for which to create a proxy
     * @param handler The invocation handler that will be used by the proxy
     * @return A dynamic proxy object implementing all interfaces of the target's class
     */
    public static Object createProxy(Object target, InvocationHandler handler) {
        // target must not be null. The proxy implements only interfaces, so it cannot be cast to
        // the target's class.
        final List<Class<?>> interfaces = getAllInterfaces(target.getClass());
        final Class<?>[] arr = interfaces != null && interfaces.size() > 0
                ? interfaces.toArray(new Class<?>[interfaces.size()])
                : new Class<?>[0];
        // Every collected interface must be visible from the target's class loader; otherwise
        // newProxyInstance throws IllegalArgumentException. A class with no interfaces gives a
        // proxy that implements none.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), arr, handler);

    }

    /**
     * Gets all interfaces implemented by the specified class.
     * This includes interfaces implemented by superclasses and their superclasses.
     *
     * @param clazz The class to get interfaces for
     * @return A list of all interfaces implemented by the class, or null if the class is null
     */
    private static List<Class<?>> getAllInterfaces(Class<?> clazz) {
        // Cannot be reached from createProxy, because getClass never returns null.
        if (clazz == null) {
            return null;
        }
        // Use LinkedHashSet to maintain order and avoid duplicates
        final LinkedHashSet<Class<?>> interfaces = new LinkedHashSet();
        collectInterfaces(clazz, interfaces);
        // Order is clazz's interfaces, each followed by its superinterfaces, then those found
        // through superclasses.
        return new ArrayList<>(interfaces);
    }

    /**
     * Recursively collects all interfaces implemented by a class and its superclasses.
     *
     * @param clazz The class to collect interfaces from
     * @param collection The set to collect interfaces into
     */
    private static void collectInterfaces(Class<?> clazz, HashSet<Class<?>> collection) {
        // Superclasses are walked by this loop and superinterfaces by recursion. For an interface,
        // getSuperclass is null, so the recursion visits only its superinterfaces.
        while (clazz != null) {
            final Class<?>[] interfaces = clazz.getInterfaces();
            for (Class<?> inter : interfaces) {
                // Only process interfaces we haven't seen before to avoid infinite recursion
                if (collection.add(inter)) {
                    collectInterfaces(inter, collection);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
