// Stand-in for the annotation GET of the maker's retrofit fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** An HTTP GET to the path, relative to the base URL; without one, an @Url parameter gives it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    String value() default "";
}
