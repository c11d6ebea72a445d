/*
 * Base fragment with a shared Gson, a handler, keyboard helpers and a local broadcast receiver
 * that subclasses opt into. The receiver is registered in onCreate only when
 * shouldRegisterReceiver fills the filter and returns true, and it is unregistered in onDestroy.
 */
package cn.branonex.oilcardrecharg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

public abstract class ClRecBaseFragment extends Fragment {

    protected Gson gson = new Gson();
    protected Handler handler = new Handler();
    protected LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the fragment has no view are dropped, so
            // onReceiveBroadcast can rely on its views being there.
            if (getView() != null) {
                onReceiveBroadcast(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireContext means the fragment must already be attached at this point.
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());

        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    protected void onReceiveBroadcast(Intent intent) {
        
    }

    /**
     * Both keyboard helpers go through getActivity, so they need the fragment to be attached to an
     * activity.
     */
    public void showKeyboard(View view) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }
    public void hideKeyboard() {
        final View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }
}
