package com.tecxy.libapie;

import android.content.Context;

/**
 * Stand-in for the request-signing SDK (com.tecxy.libapie), which no registry serves. ApiClient
 * calls init once with the application context; the stand-in only keeps it.
 */
public final class BranonexProtocol {

    private static Context context;

    private BranonexProtocol() {
    }

    public static void init(Context context) {
        BranonexProtocol.context = context == null ? null : context.getApplicationContext();
    }
}
