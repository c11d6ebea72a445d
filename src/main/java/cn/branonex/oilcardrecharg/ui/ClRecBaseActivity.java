/*
 * Base activity that runs a fixed creation order for subclasses: preCreate, the platform onCreate,
 * an optional content view from getLayoutId, then initViews and onInitData. It also builds a tip
 * dialog and an optional toolbar whose navigation button finishes the activity. It registers a
 * local broadcast receiver only when a subclass fills the filter and returns true from
 * shouldRegisterReceiver. Subclasses share the handler and the keyboard helpers. The keyboard is
 * hidden on every pause, and onDestroy cancels the dialog and unregisters the receiver.
 */
package cn.branonex.oilcardrecharg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.oilcardrecharg.R;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DeviceUtils;
import com.dratetia.support.clutils.util.LifecycleUtils;

public abstract class ClRecBaseActivity extends NoStatusBarActivity
        implements View.OnClickListener {

    static {
        // Runs once when the class loads, turning on vector drawable support from resources for
        // every subclass.
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }
    
    /**
     * Main-thread handler shared with subclasses; clearing its callbacks is left to them.
     */
    protected final Handler handler = new Handler();
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ClRecBaseActivity.this.onReceiveBroadcast(intent);
        }
    };
    protected TipDialog tipsManager;
    protected ClToolbar toolbar;
    protected LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before the platform onCreate, so subclasses can act before any content setup.
        preCreate();
        super.onCreate(savedInstanceState);

        AdLog.log(getClass().getSimpleName());
        int layoutId = getLayoutId();
        // A zero layout id skips setContentView, leaving the subclass to supply its own content.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        tipsManager = new TipDialog(this);
        // The toolbar is optional: layouts without the navigationBar id get no navigation handler,
        // and setTitle then does nothing.
        toolbar = findViewById(R.id.navigationBar);
        if (null != toolbar) {
            toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Subclasses add actions to the shared filter inside shouldRegisterReceiver; the receiver
        // then forwards each match to onReceiveBroadcast.
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
        // initViews runs after the content view is set, so its findViewById calls can resolve;
        // onInitData follows and receives the saved state.
        initViews();
        onInitData(savedInstanceState);
    }

    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    /**
     * 导航按钮被点击
     */
    private void onNavigationClick(View view) {
        finish();
    }


    protected void preCreate() {
        
    }


    protected void onInitData(Bundle savedInstanceState) {
        
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected void onReceiveBroadcast(Intent intent) {
        
    }

    @Override
    public void onBackPressed() {
        // On OPPO devices at SDK 22 or lower the activity finishes directly instead of using the
        // default back handling.
        if (DeviceUtils.isBrand("OPPO") && Build.VERSION.SDK_INT <= 22) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
    public void showKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
    protected void hideKeyboard() {
        View focusedView = getFocusedView();
        // With nothing focused there is no window token to hide from, so the call is skipped.
        if (null != focusedView) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    protected View getFocusedView() {
        return getCurrentFocus();
    }

    @Override
    public void onClick(View view) {
        
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }


    @Override
    protected void onPause() {
        // 关闭键盘
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onDestroy() {
        // A failure while cancelling the dialog is swallowed, so the receiver is still
        // unregistered and super.onDestroy still runs.
        try {
            if (null != tipsManager) {
                tipsManager.cancel();
            }
        } catch (Exception e) {}

        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    public final boolean isFullScreenDevice() {
        // Returns what LifecycleUtils reports about whether this activity is destroyed.
        return LifecycleUtils.isActivityDestroyed(this);
    }
}
