/*
 * Starts and binds MatchCollectionService from a given Context, then exposes the bound instance
 * through collectionService and tells a listener once it is available. collectionService stays
 * null until the binder arrives as a MyBinder, and it goes back to null on disconnect. The bound
 * flag stops start from binding twice and tells stop whether an unbind is needed.
 */
package cn.branonex.baojia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.branonex.baojia.service.MatchCollectionService;
import cn.branonex.baojia.service.MyBinder;

public class CollectionServiceConnector {

    private boolean bound = false;

    public MatchCollectionService collectionService;

    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof MyBinder) {
                MyBinder binder = (MyBinder) service;
                collectionService = binder.getService();
                // onReady fires at most once per connector, because callbackInvoked is set here
                // and is never cleared, not even by stop.
                if (listener != null && !callbackInvoked) {
                    callbackInvoked = true;
                    listener.onReady();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            collectionService = null;
        }

    };

    private ServiceReadyListener listener;
    private Context context;
    private boolean callbackInvoked;

    public CollectionServiceConnector(Context context) {
        this.context = context;
    }

    public void start(boolean isPushStart, ServiceReadyListener listener) {
        if (bound) return;
        this.listener = listener;
        try {
            Intent intent = new Intent(context, MatchCollectionService.class);
            intent.putExtra("isPushStart", isPushStart);
            // The service is started as well as bound, so it keeps running after an unbind until
            // stop calls stopService.
            context.startService(intent);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            bound = true;
        } catch (Exception e) {
            // If starting or binding throws, bound stays false and a later start can try again.
            bound = false;
        }
    }

    public void stop() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // stopService runs even when nothing was bound.
        context.stopService(new Intent(context, MatchCollectionService.class));
    }

    public interface ServiceReadyListener {
        void onReady();
    }

}
