package com.dratetia.support.http.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * How long a service method's response may be served from the cache, and by which strategy. The
 * services name the strategy and the age under several sets of names (type, time, unit; strategy,
 * duration, timeUnit; count, duration, unit).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheStrategy {

    int type() default 0;
    long time() default 0;
    TimeUnit unit() default TimeUnit.SECONDS;

    int strategy() default 0;
    long duration() default 0;
    TimeUnit timeUnit() default TimeUnit.SECONDS;

    int count() default 0;
}
