package app.main;

import java.lang.reflect.Method;

/**
 * Looks methods up through a reflected Class.getDeclaredMethod, so that the lookup is made by the
 * platform's own code rather than the app's. Null when that method cannot be had.
 */
final class ReflectionHookProvider {
    private static final ReflectionHookProvider INSTANCE = create();

    private final Method getDeclaredMethod;

    private ReflectionHookProvider(Method getDeclaredMethod) {
        this.getDeclaredMethod = getDeclaredMethod;
    }

    private static ReflectionHookProvider create() {
        try {
            return new ReflectionHookProvider(Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class));
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    static ReflectionHookProvider getInstance() {
        return INSTANCE;
    }

    /** The declared method, or null when the class has none that fits. */
    Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        try {
            return (Method) getDeclaredMethod.invoke(clazz, name, parameterTypes);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
