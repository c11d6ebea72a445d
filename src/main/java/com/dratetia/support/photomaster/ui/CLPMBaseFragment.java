/*
 * Base fragment that can listen to in-app local broadcasts. A subclass opts in by overriding
 * shouldRegisterReceiver, adding actions to the filter it is given and returning true, then gets
 * matching intents in onReceiveBroadcast. Registration happens in onCreate and removal in
 * onDestroy.
 */
package com.dratetia.support.photomaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * @PackAgeName: com.dratetia.support.photomaster.ui
 * @ClassName: CLPMBaseFragment
 * @Description: BaseFragment基类, LocalBroadcastManager注册接收
 */
@SuppressWarnings("SameReturnValue")
public class CLPMBaseFragment extends Fragment {
    protected LocalBroadcastManager broadcastManager;
    /**
     * Passed empty to shouldRegisterReceiver, which adds the actions to listen for.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LocalBroadcastManager.getInstance returns one shared manager per process, so components
        // in the app exchange broadcasts through it.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (shouldRegisterReceiver(intentFilter)) {
            // Unregistered again in onDestroy.
            broadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        // Called even when shouldRegisterReceiver returned false and nothing was registered.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 接受发送广播及广播内容
     */
    protected void onReceiveBroadcast(Intent intent) {

    }

    /**
     * 是否注册接受广播
     *
     * @return true则注册
     */
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        // Default is false, so a plain fragment registers nothing.
        return false;
    }
}
