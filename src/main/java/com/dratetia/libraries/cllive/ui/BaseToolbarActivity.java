/*
 * Base activity for toolbar screens that runs a fixed setup sequence in onCreate: a pre-create
 * hook, the optional layout, a tip dialog, the toolbar lookup and an optional local broadcast
 * receiver, then the subclass's view and data hooks. Subclasses supply the layout through
 * getLayoutId and the views through initViews, and may fill the intent filter in shouldRegister to
 * receive local broadcasts. A broadcast whose action is "receiver_finish_activity" closes the
 * screen, and any other goes to onBroadcast. The soft keyboard is hidden on pause, and on destroy
 * the dialog is cancelled and the receiver unregistered.
 */
package com.dratetia.libraries.cllive.ui;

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

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.ui.view.ClToolbar;
import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clutils.util.AdLog;

@SuppressWarnings({"unused", "deprecation"})
abstract class BaseToolbarActivity extends NoStatusBarActivity implements View.OnClickListener {

    protected TipDialog tipDialog;
    protected LocalBroadcastManager localBroadcastManager;
    // The no-argument Handler binds to the looper of the thread that creates the activity, so
    // posted work runs on that thread.
    protected final Handler handler = new Handler();
    protected ClToolbar toolbar;
    // Stays empty unless shouldRegister adds actions to it, and the receiver is registered only
    // when that hook returns true.
    private IntentFilter filter = new IntentFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the hook sees the activity before the parent class sets
        // anything up.
        onPreCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        AdLog.log(getClass().getSimpleName());

        int layoutId = getLayoutId();
        // A layout ID of 0 skips setContentView, which leaves setting the content to the subclass,
        // for example in initViews.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        tipDialog = new TipDialog(this);
        // Looked up after the layout is set. It is null when the layout has no view with this ID,
        // and every toolbar use in this class checks for that.
        toolbar = findViewById(R.id.navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (shouldRegister(filter)) {
            // receiver is a field initializer, so it is already assigned here even though it is
            // declared further down.
            localBroadcastManager.registerReceiver(receiver, filter);
        }

        // Views are prepared before initData runs, so data loading can use them.
        initViews();
        initData(savedInstanceState);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取页面布局
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 添加布局之前的操作
     *
     * @param savedInstanceState instances
     */
    protected void onPreCreate(Bundle savedInstanceState) {

    }

    /**
     * 注册广播
     *
     * @param filter IntentFilter
     * @return 注册与否
     */
    @Deprecated
    protected boolean shouldRegister(IntentFilter filter) {
        return false;
    }

    /**
     * 广播接收器
     *
     * @param intent intent
     */
    @Deprecated
    protected void onBroadcast(Intent intent) {

    }

    /**
     * 初始化展示View
     */
    protected abstract void initViews();

    /**
     * 获取数据
     *
     * @param savedInstanceState instances
     */
    protected void initData(Bundle savedInstanceState) {

    }

    public void showKeyBoard(final View view) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    protected void hideKeyBoard() {
        // getCurrentFocus is null when nothing in the window has focus, and then there is no
        // window token and the keyboard is left alone.
        View focusedView = getFocusedView();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    protected View getFocusedView() {
        return getCurrentFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Activity.setTitle, so without a toolbar the title is dropped rather than going
        // to the activity's own title.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The keyboard is closed whenever the screen leaves the foreground.
        hideKeyBoard();
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Exceptions from cancel are swallowed so that the receiver is still unregistered and
        // super.onDestroy still runs.
        try {
            if (tipDialog != null) {
                tipDialog.cancel();
            }
        } catch (Exception ignore) {
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.equals accepts a null action, and such an intent falls through to
            // onBroadcast.
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                finish();
            } else {
                onBroadcast(intent);
            }
        }
    };
}
