package com.dratetia.support.push;

import android.content.Context;

public class PushCallbackHub {

    /**
     * Read by PushCallbackForwarder without a null check, so it must be set before events arrive.
     */
    PushCallback callback;

    private PushCallbackHub() { }

    public static PushCallbackHub getInstance() {
        return InstanceHolder.instance;
    }
    
    public void start(Context context) {
        
    }
    
    
    private static class InstanceHolder {
        private static final PushCallbackHub instance = new PushCallbackHub();
    }
}
