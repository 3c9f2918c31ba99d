package app.main;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class providing reflection-based helper methods.
 * Handles both static and instance method invocation as well as
 * object instantiation through constructors.
 * Includes method caching to improve performance.
 */
public final class ReflectUtils {

    /**
     * Cache keyed by the string from buildMethodKey. It holds both exact matches and methods
     * chosen by the boxing-aware scan, so one key maps to whichever method that scan picked. All
     * reads and writes lock on this map.
     */
    private static Map<String, Method> methodCache = new HashMap<>();
    /**
     * Used only by isAssignableWithBoxing to pair a primitive with its wrapper, e.g. an Integer
     * argument against an int parameter.
     */
    private static final HashMap<Class<?>, Class<?>> primitiveToWrapper =
            new HashMap<Class<?>, Class<?>>();

    static {
        primitiveToWrapper.put(boolean.class, Boolean.class);
        primitiveToWrapper.put(byte.class, Byte.class);
        primitiveToWrapper.put(char.class, Character.class);
        primitiveToWrapper.put(short.class, Short.class);
        primitiveToWrapper.put(int.class, Integer.class);
        primitiveToWrapper.put(long.class, Long.class);
        primitiveToWrapper.put(double.class, Double.class);
        primitiveToWrapper.put(float.class, Float.class);
        primitiveToWrapper.put(void.class, Void.class);
    }
    private ReflectUtils() {
    }

    /**
     * Invokes a static method on the specified class using reflection.
     *
     * @param clazz The class containing the static method
     * @param methodName The name of the method to invoke
     * @param params The parameters to pass to the method
     * @return The return value of the method
     * @throws IllegalAccessException If the method is not accessible
     * @throws InvocationTargetException If the method invocation throws an exception
     */
    public static Object invokeStatic(Class clazz, String methodName, Object... params) throws IllegalAccessException, InvocationTargetException {
        // Varargs arguments arrive boxed, so an int argument is passed as an Integer. Methods
        // declaring int are then reached only through the assignability scan in findMethod, not
        // the exact lookup.
        params = ArrayUtils.nullToEmpty(params);
        return invokeStatic(clazz, methodName, params, ArrayUtils.toClassArray(params));
    }

    /**
     * Invokes a static method on the specified class using reflection,
     * with explicit parameter types.
     *
     * @param clazz The class containing the static method
     * @param methodName The name of the method to invoke
     * @param params The parameters to pass to the method
     * @param types The parameter types of the method
     * @return The return value of the method
     * @throws IllegalAccessException If the method is not accessible
     * @throws InvocationTargetException If the method invocation throws an exception
     */
    public static Object invokeStatic(Class clazz, String methodName, Object[] params, Class<?>[] types) throws IllegalAccessException, InvocationTargetException {
        Class<?>[] parameterTypes = ArrayUtils.nullToEmptyTypes(types);
        Object[] args = ArrayUtils.nullToEmpty(params);
        // Null means no match up the whole superclass chain. That yields a null return instead of
        // an exception, the same as a method that returned null.
        Method invoker = findMethod(clazz, methodName, parameterTypes);
        if (invoker != null) {
            // The null receiver is what makes this a static call.
            return invoker.invoke(null, args);
        }
        return null;
    }

    /**
     * Creates a new instance of the specified class using reflection.
     *
     * @param clazz The class to instantiate
     * @param params The constructor parameters
     * @return A new instance of the specified class
     * @throws IllegalAccessException If the constructor is not accessible
     * @throws InstantiationException If the class cannot be instantiated
     * @throws InvocationTargetException If the constructor invocation throws an exception
     */
    public static <T> T newInstance(Class<T> clazz, Object... params) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Object[] preparedParams = ArrayUtils.nullToEmpty(params);
        return newInstance(clazz, preparedParams, ArrayUtils.toClassArray(preparedParams));
    }

    /**
     * Creates a new instance of the specified class using reflection,
     * with explicit parameter types.
     *
     * @param clazz The class to instantiate
     * @param params The constructor parameters
     * @param types The parameter types of the constructor
     * @return A new instance of the specified class
     * @throws IllegalAccessException If the constructor is not accessible
     * @throws InstantiationException If the class cannot be instantiated
     * @throws InvocationTargetException If the constructor invocation throws an exception
     */
    public static <T> T newInstance(Class<T> clazz, Object[] params, Class<?>[] types) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Object[] args = ArrayUtils.nullToEmpty(params);
        // Only constructors declared by clazz itself are searched, with exact types. There is no
        // boxing-aware fallback as in findMethod; no match returns null.
        Constructor<T> constructor = findConstructor(clazz, ArrayUtils.nullToEmptyTypes(types));
        if (constructor != null) {
            return constructor.newInstance(args);
        }
        return null;
    }

    /**
     * Invokes an instance method on the specified object using reflection.
     *
     * @param obj The object on which to invoke the method
     * @param methodName The name of the method to invoke
     * @param params The parameters to pass to the method
     * @return The return value of the method
     * @throws IllegalAccessException If the method is not accessible
     * @throws InvocationTargetException If the method invocation throws an exception
     */
    public static Object invokeMethod(Object obj, String methodName, Object... params) throws IllegalAccessException, InvocationTargetException {
        params = ArrayUtils.nullToEmpty(params);
        return invokeMethod(obj, methodName, params, ArrayUtils.toClassArray(params));
    }

    /**
     * Invokes an instance method on the specified object using reflection,
     * with explicit parameter types.
     *
     * @param obj The object on which to invoke the method
     * @param methodName The name of the method to invoke
     * @param params The parameters to pass to the method
     * @param types The parameter types of the method
     * @return The return value of the method
     * @throws IllegalAccessException If the method is not accessible
     * @throws InvocationTargetException If the method invocation throws an exception
     */
    public static Object invokeMethod(Object obj, String methodName, Object[] params, Class<?>[] types) throws IllegalAccessException, InvocationTargetException {
        Class<?>[] parameterTypes = ArrayUtils.nullToEmptyTypes(types);
        Object[] args = ArrayUtils.nullToEmpty(params);
        // Lookup starts at the runtime class, so methods declared on a subclass of the static type
        // are found. obj must not be null.
        Method invoker = findMethod(obj.getClass(), methodName, parameterTypes);
        if (invoker != null) {
            return invoker.invoke(obj, args);
        }
        return null;
    }

    /**
     * Finds a constructor with the specified parameter types.
     * If the constructor is not accessible, its accessibility is set to true.
     *
     * @param clazz The class containing the constructor
     * @param paramTypes The parameter types of the constructor
     * @return The Constructor object, or null if not found
     */
    public static <T> Constructor<T> findConstructor(Class<T> clazz, Class... paramTypes) {
        // Fails with IllegalArgumentException, not NullPointerException.
        Preconditions.checkNotNull(clazz, "class cannot be null");
        Constructor<T> constructor = null;
        try {
            // Parameter types must match exactly; an Integer type does not select an int
            // constructor parameter.
            constructor = clazz.getDeclaredConstructor(paramTypes);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor;
        } catch (NoSuchMethodException e) {
        }
        return null;
    }

    /**
     * Finds a method with the specified name and parameter types in the class
     * or its superclasses, making it accessible and caching the result.
     *
     * @param clazz The class to search
     * @param methodName The name of the method
     * @param paramTypes The parameter types of the method
     * @return The Method object, or null if not found
     */
    @Nullable
    public static Method findMethod(Class<?> clazz,
                                    String methodName,
                                    Class... paramTypes) {
        // checkState also throws IllegalArgumentException, so both failures surface as the same
        // exception type.
        Preconditions.checkNotNull(clazz, "The class must not be null");
        Preconditions.checkState(
                !TextUtils.isEmpty(methodName),
                "The method name must not be blank");

        // The key uses the requested types, not the resolved method's types, so one Method can be
        // cached under several keys.
        String key = buildMethodKey(clazz, methodName, paramTypes);
        Method method = null;
        synchronized (methodCache) {
            method = methodCache.get(key);
        }

        if (null != method) {
            // Entries are stored already accessible; this repeats the call only if the flag was
            // cleared since.
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return method;
        }

        // Walks from clazz up through each superclass to Object. Interfaces are not searched, so a
        // default method declared only on an interface is not found.
        while (clazz != null) {
            try {
                // When enabled and present, the hook provider gets the first chance;
                // getDeclaredMethod is used when it returns null.
                if (ReflectionAccessCheck.isEnabled()
                        && ReflectionHookProvider.getInstance() != null) {
                    method = ReflectionHookProvider.getInstance().findMethod(clazz, methodName, paramTypes);
                    if (method == null) {
                        method = clazz.getDeclaredMethod(methodName, paramTypes);
                    }
                } else {
                    method = clazz.getDeclaredMethod(methodName, paramTypes);
                }
            } catch (NoSuchMethodException e) {
            }

            // Fallback for non-exact types: scans declared methods by name and checks each
            // parameter with isAssignableWithBoxing. The loop does not stop at a match, so the
            // last fitting candidate wins. getDeclaredMethods has no defined order, so the choice
            // among several fitting overloads is unspecified.
            if (method == null) {
                Method[] methods = clazz.getDeclaredMethods();
                if (methods != null) {
                    for (Method candidate : methods) {
                        if (candidate != null
                                && TextUtils.equals(candidate.getName(), methodName)) {
                            Class<?>[] parameterTypes = candidate.getParameterTypes();
                            // Null paramTypes never matches here, and arity must be equal. A
                            // varargs method matches only when its array parameter type is passed
                            // as one argument.
                            if (paramTypes != null && paramTypes.length == parameterTypes.length) {
                                boolean isAssignable = true;
                                for (int i = 0; i < paramTypes.length; i++) {
                                    if (!isAssignableWithBoxing(paramTypes[i], parameterTypes[i])) {
                                        isAssignable = false;
                                    }
                                }

                                if (isAssignable) {
                                    method = candidate;
                                }
                            }
                        }
                    }
                }
            }

            // Cached under the original key even when found on a superclass, so later calls skip
            // the walk.
            if (method != null) {
                method.setAccessible(true);
                synchronized (methodCache) {
                    methodCache.put(key, method);
                }
                break;
            }
            // Reached only when nothing matched at this level; past Object the loop ends with
            // method still null.
            clazz = clazz.getSuperclass();
        }
        return method;
    }

    /**
     * rhsType is the supplied argument type and lhsType the declared parameter type. A null
     * rhsType stands for a null argument: it fits any reference parameter but no primitive.
     */
    public static boolean isAssignableWithBoxing(Class<?> rhsType, Class<?> lhsType) {
        if (lhsType == null) {
            return false;
        }
        if (rhsType == null) {
            return !lhsType.isPrimitive();
        }

        Class<?> wrapRhsType = rhsType;
        // Each side is boxed only when the other is not primitive. int vs Integer, Integer vs int,
        // int vs Number and int vs Object are true. int vs long stays primitive on both sides and
        // is false.
        if (rhsType.isPrimitive() && !lhsType.isPrimitive()) {
            wrapRhsType = primitiveToWrapper.get(rhsType);
        }
        Class<?> wrapLhsType = lhsType;
        if (lhsType.isPrimitive() && !rhsType.isPrimitive()) {
            wrapLhsType = primitiveToWrapper.get(lhsType);
        }
        return wrapLhsType.isAssignableFrom(wrapRhsType);
    }

    /**
     * Key is the class string, "#", the name, then each type followed by "#", or Void's class
     * string when there are no types. For example, String.substring(int, int) gives "class
     * java.lang.String#substringint#int#". Null and empty type arrays produce the same key.
     */
    private static String buildMethodKey(Class<?> clazz,
                                         String methodName,
                                         Class... paramTypes) {
        StringBuilder sb = new StringBuilder();
        sb.append(clazz.toString());
        sb.append("#");
        sb.append(methodName);

        if (paramTypes != null && paramTypes.length > 0) {
            for (Class paramType : paramTypes) {
                sb.append(paramType);
                sb.append("#");
            }
        } else {
            sb.append(Void.class.toString());
        }
        return sb.toString();
    }
}
