/*
 * Ties a local broadcast receiver to the fragment's lifecycle. In onCreate the fragment passes its
 * own empty IntentFilter to shouldRegisterReceiver, and it registers the shared receiver only when
 * a subclass returns true. Every matching intent is forwarded to onBroadcastReceived, and
 * onDestroy unregisters the same receiver. Subclasses overriding either lifecycle method must call
 * super. isFinishingOrDestroyed lets callers check whether the host activity is gone before
 * touching it.
 */
package com.dratetia.module.carservice.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate from the host activity, so it is null before onCreate runs.
     */
    protected LocalBroadcastManager localBroadcastManager;

    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The subclass fills the filter inside this call, so the filter must be complete by the
        // time registration happens.
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消注册广播
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Called once from onCreate with the empty filter; add actions to it and return true to opt
     * in. The default of false registers nothing.
     */
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    /**
     * Receives each intent matching the filter from shouldRegisterReceiver; does nothing by
     * default.
     */
    protected void onBroadcastReceived(Intent intent) {
    }

    /**
     * 该fragment所在的activity是否已经finishing或者已经destroy了
     *
     * @see FragmentActivity#isDestroyed()
     */
    public final boolean isFinishingOrDestroyed() {
        FragmentActivity activity = getActivity();

        // With no activity the fragment is detached, so this counts as finished.
        if (activity == null) {
            return true;
        }

        boolean finishing = activity.isFinishing();

        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            boolean destroyed = activity.isDestroyed();
            finishing |= destroyed;
        }

        return finishing;
    }
}
