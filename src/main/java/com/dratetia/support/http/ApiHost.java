package com.dratetia.support.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The host of a Retrofit service interface, read by ApiClient.createService. The service
 * interfaces name their release, pre-release and test base URLs and the key of their host
 * config under several names; ApiClient takes the first one set of each group.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiHost {

    // release (env 0)
    String releaseUrl() default "";
    String url() default "";
    String release() default "";
    String prodUrl() default "";
    String prod() default "";
    String baseUrl() default "";
    String online() default "";
    String releaseHost() default "";
    String value() default "";

    // test (env 1)
    String testUrl() default "";
    String test() default "";
    String testHost() default "";
    String testValue() default "";

    // pre-release (env 2)
    String preUrl() default "";
    String pre() default "";
    String prePublish() default "";
    String preReleaseUrl() default "";
    String preRelease() default "";
    String preHost() default "";

    // host config key
    String configKey() default "";
    String hostKey() default "";
    String name() default "";
    String tag() default "";
    String group() default "";
    String flavor() default "";
    String protocolName() default "";
    String cacheKey() default "";
    String service() default "";
    String serviceKey() default "";
    String appCode() default "";
    String module() default "";
    String appKey() default "";

    String rewriteHost() default "";
    String fallbackHost() default "";
    String suffix() default "";

    int type() default 0;
    int mode() default 0;
    int version() default 0;
    int apiVersion() default 0;
    int env() default 0;
    int timeout() default 0;
    int retryCount() default 0;
    int signMethod() default 0;
    int signType() default 0;
    boolean enabled() default true;
}
