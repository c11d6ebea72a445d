package com.dratetia.support.courier;

import android.net.Uri;
import android.os.Bundle;

/** What to open: a class name, a clcourier URI, or a module and page; with extras and options. */
public final class CourierRequest {

    private String className;
    private Uri uri;
    private String module;
    private String page;
    private Bundle extras;
    private Bundle options;

    public String getClassName() {
        return className;
    }

    public Uri getUri() {
        return uri;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getOptions() {
        return options;
    }

    public static class CourierRequestBuilder {
        private final CourierRequest request = new CourierRequest();

        public CourierRequestBuilder className(String className) {
            request.className = className;
            return this;
        }

        public CourierRequestBuilder uri(Uri uri) {
            request.uri = uri;
            return this;
        }

        public CourierRequestBuilder module(String module) {
            request.module = module;
            return this;
        }

        public CourierRequestBuilder setModule(String module) {
            return module(module);
        }

        public CourierRequestBuilder host(String module) {
            return module(module);
        }

        public CourierRequestBuilder setHost(String module) {
            return module(module);
        }

        public CourierRequestBuilder moduleName(String module) {
            return module(module);
        }

        public CourierRequestBuilder page(String page) {
            request.page = page;
            return this;
        }

        public CourierRequestBuilder target(String page) {
            return page(page);
        }

        public CourierRequestBuilder setTarget(String page) {
            return page(page);
        }

        public CourierRequestBuilder path(String page) {
            return page(page);
        }

        public CourierRequestBuilder setPath(String page) {
            return page(page);
        }

        public CourierRequestBuilder route(String page) {
            return page(page);
        }

        public CourierRequestBuilder setRoute(String page) {
            return page(page);
        }

        public CourierRequestBuilder action(String page) {
            return page(page);
        }

        public CourierRequestBuilder setAction(String page) {
            return page(page);
        }

        public CourierRequestBuilder type(String page) {
            return page(page);
        }

        public CourierRequestBuilder setName(String page) {
            return page(page);
        }

        public CourierRequestBuilder extras(Bundle extras) {
            request.extras = extras;
            return this;
        }

        public CourierRequestBuilder setExtras(Bundle extras) {
            return extras(extras);
        }

        public CourierRequestBuilder bundle(Bundle extras) {
            return extras(extras);
        }

        public CourierRequestBuilder setBundle(Bundle extras) {
            return extras(extras);
        }

        public CourierRequestBuilder params(Bundle extras) {
            return extras(extras);
        }

        public CourierRequestBuilder setParams(Bundle extras) {
            return extras(extras);
        }

        public CourierRequestBuilder options(Bundle options) {
            request.options = options;
            return this;
        }

        public CourierRequest build() {
            return request;
        }
    }

    /** The same builder under its short name. */
    public static class Builder extends CourierRequestBuilder {
    }
}
