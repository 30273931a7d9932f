package org.renbetix.common.code.describer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 嵌套的一层描述 (a Map key or List entry of a ParamDesc or ReturnDesc); an annotation cannot
 * hold its own type, so nesting stops here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface SubDesc {
    String name() default "";

    int idx() default -1;

    String comment() default "";

    boolean unnull() default false;

    /** 校验规则(正则表达式) */
    String validate() default "";

    /** 字符串最大长度(超出截断), -1 不限 */
    int length() default -1;

    /** 键(Map 的键或 keyFrom 类的字段名) */
    String key() default "";

    Class<?> keyFrom() default CNull.class;

    Class<?> subKeyFrom() default CNull.class;

    Class<?> type() default CNull.class;

    boolean vfield() default true;

    String message() default "";

    boolean filter() default true;

    boolean each() default true;
}
