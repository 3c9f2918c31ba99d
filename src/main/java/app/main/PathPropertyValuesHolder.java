/*
 * Builds a PropertyValuesHolder that moves a PointF property along a Path, with a null converter
 * so the path's points are set on the property directly.
 */
package app.main;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

/**
 * A property animated along a path.
 */
public class PathPropertyValuesHolder {
    public static <T> PropertyValuesHolder ofPath(Property<T, PointF> property, Path path) {
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
