package com.dratetia.libraries.clui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A BaseHolder field that BaseHolder sets to the item view's child of this id (given as value or
 * id).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindViewId {
    int value() default 0;

    int id() default 0;

    boolean skip() default false;
}
