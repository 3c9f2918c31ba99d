package app.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bridge method: the event name pages call it by, its access level ("public" or
 * "protected") and whether it returns its result ("SYNC") or sends it later ("ASYNC"). The
 * bridge index (com.bytedance.sdk.bridge.BridgeIndex_impl) lists the same values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String value();

    String privilege() default "protected";

    String sync() default "ASYNC";
}
