/*
 * Sets up every screen in a fixed order inside onCreate: the pre-create hook, layout inflation,
 * the tip dialog and toolbar, an optional local broadcast receiver, then initView and initData.
 * Subclasses supply the layout and the view setup. They opt into broadcasts by adding actions to
 * the shared filter inside isReceiverEnabled and returning true. onPause hides the soft keyboard,
 * and onDestroy cancels the dialog and unregisters the receiver.
 */
package cn.branonex.clbussinesscommon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.clbussinesscommon.R;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.AdLog;

public abstract class BaseActivity extends NoStatusBarActivity implements View.OnClickListener {
    static {
        // Runs once when the class loads, before any subclass inflates a layout, so AppCompat can
        // load vector drawables from resources.
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    protected ClToolbar toolbar;
    protected TipDialog tipDialog;
    protected LocalBroadcastManager broadcastManager;
    /**
     * Subclasses fill this filter inside isReceiverEnabled, and it is registered only if that
     * method returns true.
     */
    private IntentFilter receiverFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so work that must come before the framework's setup belongs
        // in onPreCreate.
        onPreCreate();
        super.onCreate(savedInstanceState);

        AdLog.setPageName(getClass().getSimpleName());

        int layoutId = getLayoutId();
        // Returning 0 from getLayoutId skips inflation here.
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        tipDialog = new TipDialog(this);

        // The toolbar is optional: if the layout has no navigationBar view it stays null, and
        // setTitle then does nothing.
        toolbar = findViewById(R.id.navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }

        broadcastManager = LocalBroadcastManager.getInstance(this);
        if(isReceiverEnabled(receiverFilter)){
            broadcastManager.registerReceiver(receiver, receiverFilter);
        }

        // Runs after the toolbar listener is set, so a subclass can replace that listener in
        // initView.
        initView();
        initData(savedInstanceState);
    }

    /**
     * The default of false means no receiver is registered.
     */
    protected boolean isReceiverEnabled(IntentFilter filter){
        return false;
    }

    protected void onPreCreate() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    private void onNavigationClick(View v) {
        finish();
    }

    protected void onBroadcastReceived(Intent intent){}

    public void showKeyBoard(View focus) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(focus, 0);
    }

    /**
     * Does nothing when no view has focus; subclasses can override getFocusedView to choose the
     * view.
     */
    protected void hideKeyBoard() {
        View view = getFocusedView();
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected View getFocusedView() {
        return getCurrentFocus();
    }

    @Override
    public void setTitle(CharSequence titleId) {
        if (toolbar != null) {
            toolbar.setTitle(titleId);
        }
    }

    @Override
    protected void onPause() {
        hideKeyBoard();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Exceptions from cancel are swallowed so that the receiver is still unregistered and
        // super.onDestroy still runs.
        try {
            if (tipDialog != null) {
                tipDialog.cancel();
            }
        }catch (Exception ignored){
        }

        if (broadcastManager != null) {
            // This also runs when isReceiverEnabled returned false and the receiver was never
            // registered.
            broadcastManager.unregisterReceiver(receiver);
        }

        super.onDestroy();
    }
}
