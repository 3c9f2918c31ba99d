package app.main;

/**
 * Float comparisons that treat values closer than {@link #EPSILON} as equal.
 */
public class FloatUtil {
    private static final float EPSILON = 0.0001f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) <= EPSILON;
    }

    public static boolean isGreater(float a, float b) {
        return a - b > EPSILON;
    }
}
