// Stand-in for the Unity bridge library's parameter annotation (com.bytedance.unbridge).
// value is the key of the parameter in the game's JSON; an UNBridgeContext parameter has none.
package com.bytedance.unbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface UNBridgeParam {
    String value() default "";
}
