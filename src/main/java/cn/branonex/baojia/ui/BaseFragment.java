/*
 * Abstract base for fragments that gives subclasses a weak reference to the host activity, a tip
 * dialog, a shared Gson and a Handler on the creating thread's looper.
 */
package cn.branonex.baojia.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    private IntentFilter intentFilter = new IntentFilter();
    protected WeakReference<Activity> activityRef;
    protected TipDialog tipsDialog;
    protected Gson gson = new Gson();
    protected Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A weak reference, so a subclass holding it does not keep a finished activity alive.
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because it needs the activity, which is attached by then.
        this.tipsDialog = new TipDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        // Any exception from cancel is swallowed so that super.onDestroy still runs.
        try {
            if (this.tipsDialog != null) {
                this.tipsDialog.cancel();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
