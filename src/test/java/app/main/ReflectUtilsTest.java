/*
 * Checks that calls made by name through ReflectUtils can pass null into a reference parameter, on
 * both a static method and an instance method.
 */
package app.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReflectUtilsTest {
    static String describe(String value) {
        return "value " + value;
    }

    @Test
    public void aNullArgumentReachesAReferenceParameter() throws Exception {
        // The (Object) cast makes the varargs array hold one null element, instead of the null
        // being taken as the whole array.
        assertEquals("value null", ReflectUtils.invokeStatic(ReflectUtilsTest.class, "describe", (Object) null));
        assertEquals(false, ReflectUtils.invokeMethod("abc", "equals", (Object) null));
    }
}
