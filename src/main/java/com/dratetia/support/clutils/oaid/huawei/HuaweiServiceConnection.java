/*
 * Hands the bound service's binder from the connection callback to the thread blocked in
 * queryHuaweiService, through a one-slot blocking queue.
 */
package com.dratetia.support.clutils.oaid.huawei;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 华为移动服务连接回调。
 */
class HuaweiServiceConnection implements ServiceConnection {
    public boolean inUse;
    /**
     * Capacity 1 holds one binder per connection; errors from put are swallowed.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue;

    HuaweiServiceConnection() {
        inUse = false;
        binderQueue = new LinkedBlockingQueue<>(1);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (Exception e) {
        }
    }

    /**
     * Disconnects are ignored; the caller unbinds after its single take.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
