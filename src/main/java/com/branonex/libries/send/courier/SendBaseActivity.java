/*
 * Base activity for the send screens, with the same creation order as the photo base plus an
 * optional local broadcast registration made just before initViews and initData. Subclasses join
 * local broadcasts by adding actions to the filter in shouldRegister and returning true. The
 * action "receiver_finish_activity" finishes the activity, and every other delivered intent goes
 * to handleBroadcast. Pausing hides the soft keyboard. Destroying cancels the tip dialog,
 * unregisters the receiver and clears input method manager fields that still hold this activity's
 * views.
 */
package com.branonex.libries.send.courier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.AdLog;
import com.branonex.libries.send.R;

import java.lang.reflect.Field;

public abstract class SendBaseActivity extends NoStatusBarActivity implements View.OnClickListener {

    /**
     * Created with the activity, so it posts to the looper of the thread that built it.
     */
    protected final Handler handler = new Handler();
    protected ClToolbar toolbar;
    protected TipDialog tipView;


    protected LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.equals accepts a null action, which falls through to handleBroadcast.
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                finish();
            } else {
                handleBroadcast(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        int layoutId;
        AdLog.log(getClass().getSimpleName());

        layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        tipView = new TipDialog(SendBaseActivity.this);

        toolbar = findViewById(R.id.cs_navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The shared filter stays empty unless shouldRegister fills it; with the default false,
        // nothing is registered.
        if (shouldRegister(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }

        initViews();
        initData(savedInstanceState);
    }

    private void onNavigationClick(View view) {
        SendBaseActivity.this.finish();
    }

    public void showKeyBoard(View view) {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, 0);
    }

    protected void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    protected void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focusView = getFocusedView();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Overridable to pick which view's window token hideKeyboard uses.
     */
    protected View getFocusedView() {
        return getCurrentFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }

    protected void preCreate(Bundle savedInstanceState) {

    }

    /**
     * Receives the filter that onCreate registers. Add actions to it and return true to receive
     * them, including "receiver_finish_activity" if finishing by broadcast is wanted.
     */
    protected boolean shouldRegister(IntentFilter intentFilter) {
        return false;
    }

    protected void handleBroadcast(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the superclass pause and the Analytics report.
        hideKeyboard();
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 用该方法获取Layout布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void initData(Bundle savedInstState) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        try {
            if (null != tipView) {
                tipView.cancel();
            }
        } catch (Exception e) {
        }
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
        clearInputMethodLeak(this);
    }

    private static final String[] inputMethodLinks = {"mCurRootView", "mServedView", "mNextServedView"};

    /**
     * Clean the InputMethodManager context reference
     */
    private void clearInputMethodLeak(Context context) {
        if (null == context) {
            return;
        }

        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }

        // For each name, a View held there that belongs to this activity is nulled. The first view
        // of another context stops the loop, while null or non-View values are skipped. Reflection
        // errors, such as a field that does not exist, are printed and the loop continues with the
        // next name.
        for (String link : inputMethodLinks) {
            try {
                final Field f = manager.getClass().getDeclaredField(link);
                if (!f.isAccessible())
                    f.setAccessible(true);

                final Object obj = f.get(manager);
                if (obj != null && obj instanceof View) {
                    final View v = (View) obj;
                    if (v.getContext() == context) {
                        f.set(manager, null); //设置null以断开依赖关系
                    } else {
                        //如果不是当前的引用，停止循环
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
