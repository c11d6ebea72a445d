package com.dratetia.support.courier.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Holds the repeated CourierRoute annotations of one type. */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface CourierRoutes {
    CourierRoute[] value();
}
