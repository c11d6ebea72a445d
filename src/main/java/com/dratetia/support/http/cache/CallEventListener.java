package com.dratetia.support.http.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs Retrofit's callbacks on the main thread. */
public class CallEventListener implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
