/*
 * Base for fragments built on the photo fragment that may listen for local broadcasts. Subclasses
 * fill the filter and opt in during onCreate, and every received intent goes to handleBroadcast.
 * The receiver is unregistered in onDestroy. isHostFinishing treats a detached fragment as
 * finishing.
 */
package com.dratetia.module.carservice.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.support.photomaster.CLPMPhotoFragment;

/**
 * <h1>Fragment父类</h1>
 */
public abstract class CLCSPhotoFragment extends CLPMPhotoFragment {

    protected LocalBroadcastManager localBroadcastManager;
    private IntentFilter receiverFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The filter stays empty unless the subclass adds actions here and returns true.
        if (shouldRegisterReceiver(receiverFilter)) {
            localBroadcastManager.registerReceiver(receiver, receiverFilter);
        }
    }

    @Override
    public void onDestroy() {
        // Relies on onCreate having set the manager; unregistering a receiver that was never
        // registered leaves nothing to remove.
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    public final boolean isHostFinishing() {
        boolean finishing = false;
        FragmentActivity activity = getActivity();
        // No host activity means the fragment is detached, so it reports finishing.
        if (activity == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finishing = activity.isFinishing() || activity.isDestroyed();
        } else {
            finishing = activity.isFinishing();
        }
        return finishing;
    }

    /**
     * 处理广播，默认不处理
     *
     * @param intent
     */
    protected void handleBroadcast(Intent intent) {

    }

    /**
     * 是否注册广播，默认不注册，需要注册子类实现这个方法
     * @param receiverFilter 广播过滤器
     * @return 是否注册
     */
    protected boolean shouldRegisterReceiver(IntentFilter receiverFilter) {
        return false;
    }
}
