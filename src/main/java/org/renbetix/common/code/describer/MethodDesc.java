package org.renbetix.common.code.describer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法描述: the method's parameters (in order) and its return value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodDesc {
    String comment() default "";

    ParamDesc[] params() default {};

    ReturnDesc returns() default @ReturnDesc;
}
