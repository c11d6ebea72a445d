/*
 * Declares a repeatable annotation for types holding an action and a category, both empty by
 * default. Its SOURCE retention means it is dropped at compile time, so runtime reflection never
 * sees it.
 */
package com.dratetia.support.courier.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由注解，可在同一类型上重复标注
 *
 * @see CourierRoutes
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
@Repeatable(CourierRoutes.class)
public @interface CourierRoute {

    String action() default "";

    String category() default "";
}
