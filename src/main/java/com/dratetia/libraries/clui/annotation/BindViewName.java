package com.dratetia.libraries.clui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A BaseHolder field that BaseHolder sets to the item view's child whose resource is named so
 * (given as value or name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindViewName {
    String value() default "";

    String name() default "";

    String type() default "id";

    boolean skip() default false;
}
