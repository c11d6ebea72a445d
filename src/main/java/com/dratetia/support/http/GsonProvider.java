package com.dratetia.support.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The one Gson of the http module: from the GsonBuilder that ApiConfig gives, else a plain one. */
public final class GsonProvider {

    private static GsonBuilder builder;
    private static Gson gson;

    private GsonProvider() {
    }

    public static synchronized void register(GsonBuilder gsonBuilder) {
        builder = gsonBuilder;
        gson = null;
    }

    public static synchronized Gson get() {
        if (gson == null) {
            gson = builder != null ? builder.create() : new Gson();
        }
        return gson;
    }

    public static Gson getGson() {
        return get();
    }

    public static Gson getGsonInstance() {
        return get();
    }

    public static Gson getInstance() {
        return get();
    }
}
