package cn.branonex.baojia.service;

import android.os.Binder;

/**
 * The binder MatchCollectionService hands to the clients that bind it: it gives them the
 * service itself (the service runs in the app's process).
 */
public class MyBinder extends Binder {

    private final MatchCollectionService service;

    public MyBinder(MatchCollectionService service) {
        this.service = service;
    }

    public MatchCollectionService getService() {
        return service;
    }
}
