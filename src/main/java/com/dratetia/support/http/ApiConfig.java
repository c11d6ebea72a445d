/*
 * Carries the settings ApiClient.init reads, built through Builder, which checks that a context is
 * set and that env is 0, 1 or 2. ApiClient picks test hosts for env 1, the pre-named hosts for 2
 * and the default hosts otherwise.
 */
package com.dratetia.support.http;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

@SuppressWarnings("WeakerAccess")
public final class ApiConfig {

    final Context context;
    final int env;
    final List<Interceptor> interceptors;
    final List<Interceptor> networkInterceptors;
    final GsonBuilder gsonBuilder;
    final String assetFileName;
    final String rawConfig;
    final List<String> ignoredParams;

    /**
     * The lists are assigned, not copied, so addIgnoredParam calls on the same builder after build
     * also change this config's ignoredParams.
     */
    private ApiConfig(Builder builder) {
        context = builder.context;
        env = builder.env;
        interceptors = builder.interceptors;
        networkInterceptors = builder.networkInterceptors;
        gsonBuilder = builder.gsonBuilder;
        assetFileName = builder.assetFileName;
        rawConfig = builder.rawConfig;
        ignoredParams = builder.ignoredParams;
    }

    public static final class Builder {

        private Context context;
        /**
         * 0 is the default environment, which makes createService use the default host list.
         */
        private int env = 0;
        /**
         * Both interceptor lists may stay null; ApiClient.buildRetrofit checks each for null
         * before adding its entries.
         */
        private List<Interceptor> interceptors;
        private List<Interceptor> networkInterceptors;
        private GsonBuilder gsonBuilder;
        private String assetFileName;
        private String rawConfig;
        /**
         * Starts empty rather than null because ApiClient converts it with toArray without a null
         * check.
         */
        private List<String> ignoredParams = new ArrayList<>();

        public Builder setContext(Context context) {
            if (context == null) {
                throw new NullPointerException("scheme == null");
            }
            this.context = context;
            return this;
        }

        public Builder setEnv(int env) {
            // Any other value throws NullPointerException carrying the message env wrong.
            if (env == 0 || env == 1 || env == 2) {
                this.env = env;
            } else {
                throw new NullPointerException("env wrong");
            }

            return this;
        }

        public Builder setInterceptors(List<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public Builder setNetworkInterceptors(List<Interceptor> networkInterceptors) {
            this.networkInterceptors = networkInterceptors;
            return this;
        }

        public Builder setGsonBuilder(GsonBuilder gsonBuilder) {
            this.gsonBuilder = gsonBuilder;
            return this;
        }

        public Builder setAssetFileName(String assetFileName) {
            if (assetFileName == null) {
                throw new NullPointerException("assetFileName == null");
            }
            this.assetFileName = assetFileName;
            return this;
        }

        public Builder addIgnoredParam(String ignored) {
            ignoredParams.add(ignored);
            return this;
        }

        public ApiConfig build() {
            // The context is the only required setting; build fails without it.
            if (context == null) {
                throw new IllegalStateException("context == null");
            }
            return new ApiConfig(this);
        }
    }
}
