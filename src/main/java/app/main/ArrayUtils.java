/*
 * Replaces null arrays with shared zero-length arrays and turns argument values into their runtime
 * classes.
 */
package app.main;

/** Array helpers for ReflectUtils. */
final class ArrayUtils {
    /**
     * These are zero-length, so callers can share them without seeing each other's changes.
     */
    private static final Object[] EMPTY = new Object[0];
    private static final Class<?>[] EMPTY_TYPES = new Class<?>[0];

    private ArrayUtils() {
    }

    static Object[] nullToEmpty(Object[] array) {
        return array == null ? EMPTY : array;
    }

    static Class<?>[] nullToEmptyTypes(Class<?>[] types) {
        return types == null ? EMPTY_TYPES : types;
    }

    /** The class of each element; null for a null element. */
    static Class<?>[] toClassArray(Object[] array) {
        Object[] values = nullToEmpty(array);
        Class<?>[] types = new Class<?>[values.length];
        for (int i = 0; i < values.length; i++) {
            // For example, {"a", null} gives {String.class, null}.
            types[i] = values[i] == null ? null : values[i].getClass();
        }
        return types;
    }
}
