/*
 * Abstract fragment base that gives subclasses a Gson instance, a Handler on the creating thread's
 * looper, and an optional local broadcast receiver. onCreate registers the receiver only when
 * needsReceiver returns true after adding actions to the filter. Each received intent goes to
 * handleBroadcast, and onDestroy unregisters the receiver.
 */
package com.dratetia.module.feedback.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {

    private IntentFilter intentFilter = new IntentFilter();
    protected LocalBroadcastManager localBroadcastManager;
    protected Gson gson = new Gson();
    protected Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(intent);
        }
    };

    /**
     * Subclasses add actions to the given filter and return true to have the receiver registered.
     */
    protected boolean needsReceiver(IntentFilter intentFilter) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate follows attachment, so getActivity returns the host here.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (needsReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered is ignored, so no needsReceiver check
        // is needed here.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    protected void handleBroadcast(Intent intent) {

    }
}
