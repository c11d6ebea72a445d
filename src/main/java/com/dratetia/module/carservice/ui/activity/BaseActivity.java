/*
 * Base for the module's screens, built on a status-bar-less activity. onCreate runs a fixed
 * sequence: preCreate, platform create, optional layout, toolbar wiring, optional local broadcast
 * registration, initViews, then initData. A local receiver either finishes the screen on the close
 * action or hands other intents to subclasses. Pausing hides the keyboard and reports the page to
 * analytics. Destroying unregisters the receiver, cancels the activity's requests, and on older
 * Android versions clears InputMethodManager fields that still point at this activity's views.
 */
package com.dratetia.module.carservice.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.util.ActivityRequest;
import com.dratetia.support.clutils.util.AdLog;

import java.lang.reflect.Field;

/**
 * <h1>Activity父类</h1>
 */
public abstract class BaseActivity extends NoStatusBarActivity implements View.OnClickListener {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread.
     */
    protected Handler handler = new Handler();
    protected ClToolbar toolbar;
    protected TipDialog tipView;
    protected LocalBroadcastManager localBroadcastManager;

    /**
     * Starts empty; subclasses add actions to it inside shouldRegisterReceiver, so the close
     * action is heard only if a subclass adds it.
     */
    private IntentFilter receiverFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "receiver_finish_activity")) {
                finish();
            } else {
                handleBroadcast(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the platform onCreate and before any content view exists, so overrides must
        // not touch views.
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        AdLog.log(this.getClass().getSimpleName());

        int layoutResID = getLayoutId();
        // A layout id of 0 skips setContentView, so the toolbar lookup below returns null and
        // setTitle does nothing.
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }
        tipView = new TipDialog(this);
        toolbar = findViewById(R.id.clcs_navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        //注册广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registration happens before initViews, so broadcasts can arrive once view setup starts.
        if (shouldRegisterReceiver(receiverFilter)) {
            localBroadcastManager.registerReceiver(receiver, receiverFilter);
        }
        // Views are set up before data, so initData can rely on fields assigned in initViews.
        initViews();
        initData(savedInstanceState);
    }

    /**
     * 获得当前布局的资源id
     *
     * @return int
     */
    protected abstract int getLayoutId();

    /**
     * 在调用setContentView()之前的初始化操作
     *
     * @param savedInstanceState
     */
    protected void preCreate(Bundle savedInstanceState) {
    }

    /**
     * 初始化接口，具体的初始化设置会在该方法里面实现
     */
    protected abstract void initViews();

    /**
     * 初始化接口，具体的初始化设置会在该方法里面实现
     */
    protected void initData(Bundle savedInstanceState) {
    }

    protected void hideSoftInput() {
        View focusView = getCurrentFocusView();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    protected View getCurrentFocusView() {
        return getCurrentFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public ClToolbar getToolbar(){
        return toolbar;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden while the focused view's window token is still valid.
        hideSoftInput();
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        // Requests made for this activity are cancelled before the platform teardown, so their
        // callbacks do not reach a destroyed screen.
        ActivityRequest.cancelAll(this);
        super.onDestroy();
        // Runs after the platform teardown, so the views held by the input manager already belong
        // to a destroyed activity.
        clearInputMethodReferences();
    }

    /**
     * 处理关闭页面以外的广播，默认不处理
     *
     * @param intent
     */
    protected void handleBroadcast(Intent intent) {

    }

    /**
     * 是否注册广播，默认不注册，需要注册子类实现这个方法
     * @param receiverFilter 广播过滤器
     * @return 是否注册
     */
    protected boolean shouldRegisterReceiver(IntentFilter receiverFilter) {
        return false;
    }

    protected final boolean isActivityFinishing() {
        boolean finishing = false;
        // isDestroyed exists only from API 17; older versions can check only isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finishing = this.isFinishing() || this.isDestroyed();
        } else {
            finishing = this.isFinishing();
        }
        return finishing;
    }

    /**
     * 清空InputMethodManager残留引用，防止内存泄露
     */
    private void clearInputMethodReferences() {
        // Only API 25 and below continue; newer versions return at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] viewArr;
        // The input manager's private field names differ by version: the first list covers API 23
        // and below, the second covers API 24–25.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            viewArr = new String[]{"mCurRootView", "mLastSrvView"};
        } else {
            viewArr = new String[]{"mServedView", "mNextServedView", "mLastSrvView"};
        }
        for (String viewName : viewArr) {
            try {
                Field field = imm.getClass().getDeclaredField(viewName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object value = field.get(imm);
                if (value != null && value instanceof View) {
                    View view = (View) value;
                    // Only views whose context is this activity are cleared, so focus held by
                    // other windows is left alone.
                    if (view.getContext() == this) {
                        field.set(imm, null);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
}
