package org.renbetix.common.code.describer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类描述: a parameter or return type carrying it lends its fields (FieldDesc) to nested entries.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassDesc {
    String comment() default "";
}
