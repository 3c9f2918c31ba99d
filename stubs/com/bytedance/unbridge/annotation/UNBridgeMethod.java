// Stand-in for the Unity bridge library's method annotation (com.bytedance.unbridge).
// Marks a module method that the game calls by callName; sync methods hand their return value back.
package com.bytedance.unbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UNBridgeMethod {
    String callName();

    boolean sync() default false;
}
