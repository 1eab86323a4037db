/*
 * Method-level marker kept at runtime, carrying an optional log name that defaults to empty.
 */
package com.ixretor.zcode.base.log.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {

    /**
     * 日志名称
     */
    String value() default "";
}
