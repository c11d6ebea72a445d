/*
 * A base screen that runs a fixed setup order in onCreate. The order is onPreCreate,
 * super.onCreate, optional layout, tip dialog, toolbar wiring, optional local receiver, then
 * initViews and initData. The teardown steps mirror that setup: pause hides the keyboard and stops
 * voice playback, finish clears the player, and destroy cancels the dialog and unregisters the
 * receiver. The shared local receiver finishes the screen on one fixed action and hands every
 * other intent to onBroadcastReceived.
 */
package com.dratetia.libraries.clinfo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.CLSMAppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;
import com.dratetia.support.clutils.util.AdLog;

public abstract class ClInfoBaseActivity extends NoStatusBarActivity implements View.OnClickListener {

    static {
        // Runs once, when the class is loaded, and turns on AppCompat's process-wide switch for
        // vector drawables from resources before any subclass inflates a layout.
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * normally the main thread.
     */
    protected final Handler handler = new Handler();
    protected ClToolbar toolbar;

    private CLSMAppCompatDelegate delegate;

    protected TipDialog tipsHelper;


    protected LocalBroadcastManager localBroadcastManager;
    /**
     * The filter starts empty, and shouldRegisterReceiver adds actions to it; a registered
     * receiver only hears the actions added there.
     */
    private final IntentFilter intentFilter = new IntentFilter();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The hook runs before super.onCreate, so subclasses can act before AppCompat's own setup.
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        AdLog.d(getClass().getSimpleName());
        int layoutId = getLayoutId();
        // A layout id of 0 skips inflation, for subclasses that set their content themselves; the
        // toolbar lookup below may then return null.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        tipsHelper = new TipDialog(this);

        // The result is null when the layout has no view with this id; initToolbar checks for
        // that.
        toolbar = findViewById(R.id.clinfo_navigationBar);
        initToolbar();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // To get finish-on-broadcast, a subclass must add "receiver_finish_activity" to the filter
        // and return true; with the default false, nothing is registered.
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(finishReceiver, intentFilter);
        }

        // Views are built only after the content, the toolbar and the receiver exist, and the data
        // step runs after the views.
        initViews();
        initData(savedInstanceState);
    }

    protected void onPreCreate(@Nullable Bundle savedInstanceState) {

    }

    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Uses the focused view's window token to close the soft keyboard; with no focused view it
     * returns at once.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocusView();
        if (view == null) {
            return;
        }
        if (getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
            //隐藏软键盘
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(),
                            0);
        }

    }

    /**
     * Overridable, so a subclass can name another view whose window token closes the keyboard.
     */
    protected View getCurrentFocusView() {
        return this.getCurrentFocus();
    }

    protected void initToolbar() {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
    }

    private void onNavigationClick(View view) {
        finish();
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.onResume(this);

    }

    @Override
    protected void onPause() {
        // The keyboard is closed before super.onPause, while the focused view still has its window
        // token.
        hideKeyboard();
        super.onPause();

        Analytics.onPause(this);
        // Playback is only stopped here, so it can resume; finish clears the player fully.
        VoicePlayer.obtain(getBaseContext()).stop();
    }

    @Override
    public void finish() {
        super.finish();

        VoicePlayer.obtain(getBaseContext()).clear();
    }

    @Override
    protected void onDestroy() {
        // Any failure while cancelling is swallowed so that unregistering and super.onDestroy
        // still run.
        try {
            if (tipsHelper != null) {
                tipsHelper.cancel();
            }
        } catch (Exception ignored) {
        }

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(finishReceiver);
        }

        super.onDestroy();
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Built once, on the first call, around AppCompat's own delegate; every later call returns
        // the same wrapper.
        if (delegate == null) {
            delegate = new CLSMAppCompatDelegate(super.getDelegate(), this);
        }
        return delegate;

    }

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For example, an intent with action "receiver_finish_activity" finishes this screen,
            // while any other action goes to the hook below.
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                ClInfoBaseActivity.this.finish();
            } else {
                onBroadcastReceived(intent);
            }
        }
    };

    /**
     * No-op by default; it receives each intent that matched the filter but is not the finish
     * action.
     */
    protected void onBroadcastReceived(Intent intent) {
    }

}
