/*
 * Base fragment that keeps a weak reference to its host activity and offers a shared Gson and
 * Handler to subclasses. A subclass opts into local broadcasts by overriding
 * shouldRegisterReceiver to add actions to the given filter and return true. Each received intent
 * is then passed to handleIntent. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package cn.branonex.baojia.ui;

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

import java.lang.ref.WeakReference;

public abstract class ClBaseFragment extends Fragment {

    protected Gson gson = new Gson();
    /**
     * A weak reference does not keep a destroyed activity from being collected; callers must
     * handle a null get().
     */
    protected WeakReference<Activity> activityRef;
    protected LocalBroadcastManager localBroadcastManager;
    protected Handler handler = new Handler();
    private IntentFilter filter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The subclass fills this fragment's own filter, so the actions it adds are exactly what
        // gets registered.
        if (shouldRegisterReceiver(filter)) {
            localBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whether or not registration took place.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    protected void handleIntent(Intent intent) {
    }
}
