/*
 * Base screen for the feedback module. onCreate runs the subclass's initData before the framework
 * onCreate. It then sets the layout from getLayoutId, wires an optional toolbar's back arrow to
 * onBackPressed and, if the subclass opts in, registers finishReceiver on the local broadcast bus.
 * A broadcast with the action receiver_finish_activity closes the screen, and any other delivered
 * broadcast goes to onBroadcastReceived. Resume and pause are reported to Analytics, pause also
 * hides the soft keyboard, and onDestroy cancels the tip dialog and unregisters the receiver.
 */
package com.dratetia.module.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import cn.branonex.analytics.Analytics;

abstract class BaseFeedbackActivity extends NoStatusBarActivity {
    protected LocalBroadcastManager broadcastManager;

    protected TipDialog tipsHelper;

    protected ClToolbar toolbar;

    /**
     * Starts empty, so only actions a subclass adds in shouldRegisterReceiver are delivered; the
     * finish action must be added there too for finishReceiver to see it.
     */
    private IntentFilter receiverFilter = new IntentFilter();

    /**
     * 关闭事件通知
     */
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                finish();
            } else {
                onBroadcastReceived(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先初始化数据
        initData(savedInstanceState);

        super.onCreate(savedInstanceState);

        // 设置layout
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, so the toolbar lookup below finds nothing and
        // setTitle has no effect.
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        // 初始化提示框
        tipsHelper = new TipDialog(this);

        // 如果有标题栏
        toolbar = findViewById(R.id.clfb_title_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is registered only when the subclass returns true, after it has added its
        // actions to the filter.
        if (shouldRegisterReceiver(receiverFilter)) {
            broadcastManager.registerReceiver(finishReceiver, receiverFilter);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            setMIUIStatusBarLightMode(getWindow(), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Failures while cancelling the dialog are swallowed so teardown still reaches the
            // receiver unregistration.
            if (tipsHelper != null)
                tipsHelper.cancel();
        } catch (Exception ignored) {}
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * 检测activity是否正在结束或已销毁
     */
    protected final boolean isActivityFinishing() {
        boolean result = this.isFinishing();
        // isDestroyed exists only from API 17, so older devices report only isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result |= this.isDestroyed();
        }
        return result;
    }

    /**
     * 初始化数据
     */
    protected void initData(Bundle savedInstanceState) {

    }

    protected abstract int getLayoutId();

    /**
     * 是否需要注册广播接收器
     */
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    /**
     * 当收到广播
     */
    protected void onBroadcastReceived(Intent intent) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /***
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // Uses the focused view's window token; when no view has focus, nothing is hidden.
        View view = getCurrentFocus();
        if (view != null){
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
