/*
 * Base fragment that keeps a weak reference to its host activity, a Gson instance and a Handler
 * for subclasses. Local broadcasts are opt-in. A subclass overrides shouldRegisterReceiver to add
 * actions to the filter and return true, and each matching intent is then passed to
 * onReceiveIntent. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.dratetia.libraries.clcommunity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    protected LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter = new IntentFilter();

    protected WeakReference<Activity> activityRef;
    protected Gson gson = new Gson();
    protected Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Weak so that holding the fragment does not keep a destroyed activity alive.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The filter is handed to the subclass first so its actions are in place before
        // registration.
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            // This runs even when the receiver was never registered; LocalBroadcastManager ignores
            // receivers it does not know.
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }


    /**
     * Forwards every delivered intent to onReceiveIntent, which does nothing unless overridden.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveIntent(intent);
        }
    };

    protected void onReceiveIntent(Intent intent) {

    }

}
