package com.dratetia.support.courier.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The nick name of the module that implements a courier client interface. */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface CourierInject {
    String value();
}
