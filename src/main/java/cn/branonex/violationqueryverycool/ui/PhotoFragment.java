/*
 * Base fragment for photo screens on CLPMPhotoFragment that lets a subclass opt into local
 * broadcasts. In onCreate the subclass fills the filter and returns true from registerReceiver,
 * and matching intents then go to doReceive. It also keeps a weak reference to the attaching
 * activity, shared Gson and Handler instances, and a check for whether the host activity is
 * finishing or gone.
 */
package cn.branonex.violationqueryverycool.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.support.photomaster.CLPMPhotoFragment;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public abstract class PhotoFragment extends CLPMPhotoFragment {

    /**
     * Weak, so the fragment does not keep a finished activity alive; get() may return null.
     */
    protected WeakReference<Activity> activityRef;
    protected LocalBroadcastManager localBroadcast;
    private IntentFilter filter = new IntentFilter();

    protected Gson gson = new Gson();
    protected Handler handler = new Handler();

    /**
     * Unlike the activity base, no action is handled here, so every intent that matches the filter
     * goes to doReceive.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceive(intent);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity needs the fragment to be attached, which holds here because onCreate runs
        // after onAttach.
        localBroadcast = LocalBroadcastManager.getInstance(getActivity());
        if (this.registerReceiver(filter)) {
            localBroadcast.registerReceiver(receiver, filter);
        }
    }

    /**
     * 注册监听器
     *
     * @param filter 需要接收的广播
     * @return boolean
     */
    protected boolean registerReceiver(IntentFilter filter) {
        return false;
    }

    /**
     * 接收处理
     *
     * @param intent intent
     */
    protected void doReceive(Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters even when registerReceiver returned false; localBroadcast is already set
        // because onCreate runs first.
        localBroadcast.unregisterReceiver(receiver);
    }

    final protected boolean isActivityFinished() {
        FragmentActivity activity = getActivity();
        // A detached fragment counts as finished, and isDestroyed is only checked on API 17 and
        // up.
        boolean finished = true;
        if (activity != null) {
            finished = activity.isFinishing();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                finished = finished || activity.isDestroyed();
            }
        }
        return finished;
    }

    public CLPMTakePhotoOptions.Builder getTakePhoto() {
        return takePhoto();
    }
}
