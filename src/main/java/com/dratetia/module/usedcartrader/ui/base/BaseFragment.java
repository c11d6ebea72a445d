/*
 * Base fragment that keeps a weak reference to its activity and can listen for local broadcasts.
 * In onCreate, a subclass fills the filter through shouldRegisterReceiver, and returning true
 * registers a receiver that forwards every intent to onReceiveIntent. onDestroy unregisters that
 * receiver.
 */
package com.dratetia.module.usedcartrader.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    protected WeakReference<Activity> activityRef;
    private IntentFilter filter = new IntentFilter();
    protected LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragment.this.onReceiveIntent(intent);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The reference is weak, so the fragment does not keep a destroyed activity alive, and
        // get() may return null.
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getActivity is non-null here because onCreate follows onAttach.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The default returns false, so a subclass must add actions and return true to receive
        // anything.
        if (shouldRegisterReceiver(this.filter)) {
            this.localBroadcastManager.registerReceiver(this.receiver, this.filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs unconditionally. LocalBroadcastManager ignores a receiver that was never
        // registered.
        this.localBroadcastManager.unregisterReceiver(this.receiver);
    }

    protected void onReceiveIntent(Intent intent) {
    }

    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }
}
