/*
 * Base activity for photo screens on CLPMPhotoActivity. onCreate runs a fixed order: record the
 * class name, run preSuperOnCreate, call the parent, set the layout, bind the toolbar and dialog,
 * register a local broadcast receiver if the subclass asks, then call init and afterInit.
 * Subclasses supply getLayoutId and init, and opt into broadcasts by adding actions in
 * registerReceiver and handling them in doReceive. The other lifecycle methods hide the keyboard
 * and stop voice playback on pause, clear playback on finish, and cancel the dialog and unregister
 * the receiver on destroy.
 */
package cn.branonex.violationqueryverycool.ui;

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

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DeviceUtils;
import com.dratetia.support.photomaster.CLPMPhotoActivity;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;

public abstract class PhotoActivity extends CLPMPhotoActivity implements View.OnClickListener {

    /** 当前Activity名字 */
    public static String CURRENT_ACTIVITY_NAME;

    protected TipDialog tipDialog;
    protected ClToolbar titleBar;

    /**
     * Created while the activity is constructed, which happens on the main thread, so posted work
     * runs on the UI thread.
     */
    protected final Handler mHandler = new Handler();
    protected CustomApplication mApplication;
    protected LocalBroadcastManager localBroadcast;

    /**
     * Starts empty; a subclass adds actions through registerReceiver(filter), and the same filter
     * is then used to register the receiver.
     */
    private IntentFilter filter = new IntentFilter();

    /**
     * The finish action is handled here for every subclass, but it only arrives if the subclass
     * added RECEIVER_FINISH_ACTIVITY to the filter and returned true; any other matching action
     * goes to doReceive.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), RECEIVER_FINISH_ACTIVITY)) {
                finish();
            } else {
                doReceive(intent);
            }
        }
    };

    public static final String RECEIVER_FINISH_ACTIVITY = "receiver_finish_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it names the activity created most recently, not the one
        // on screen, and nothing here resets it.
        CURRENT_ACTIVITY_NAME = this.getClass().getSimpleName();
        // Runs before the parent's onCreate; the default does nothing.
        preSuperOnCreate();
        super.onCreate(savedInstanceState);
        AdLog.logPage(this.getClass().getSimpleName());

        // Zero skips setContentView, leaving the content to the subclass; the toolbar lookup below
        // then finds nothing unless content is already set.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        mApplication = (CustomApplication) getApplication();

        tipDialog = new TipDialog(this);
        // Null for layouts without navigationBar, which is why setTitle and this block check it
        // before use.
        titleBar = findViewById(R.id.navigationBar);
        if (titleBar != null) {
            titleBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        localBroadcast = LocalBroadcastManager.getInstance(this);
        // Registration happens only when the subclass returns true; with the default false the
        // receiver is never registered.
        if (this.registerReceiver(filter)) {
            localBroadcast.registerReceiver(receiver, filter);
        }

        // init runs once the toolbar, dialog and receiver are ready, and afterInit gets the saved
        // state last.
        init();
        this.afterInit(savedInstanceState);
    }

    /**
     * 子类实现
     *
     * @return 返回界面id
     */
    protected abstract int getLayoutId();

    /**
     * 取消注册的广播
     */
    protected void unregisterReceiver() {
        // Lets a subclass stop receiving before destruction; onDestroy unregisters the same
        // receiver again.
        if (localBroadcast != null) {
            localBroadcast.unregisterReceiver(receiver);
        }
    }

    protected void preSuperOnCreate() {}

    /**
     * 添加需要接收的广播
     *
     * @param filter
     * @return 是否需要注册的广播，如需要，就在后面注册监听
     */
    protected boolean registerReceiver(IntentFilter filter) {
        return false;
    }

    /**
     * 接收广播后处理
     */
    protected void doReceive(Intent intent) {}

    protected abstract void init();

    protected void afterInit(Bundle savedInstanceState) {}

    @Override
    public void onBackPressed() {
        // On one device brand with API 22 or lower, back finishes the activity directly instead of
        // going through the parent's back handling; every other device uses the parent's handling.
        if (DeviceUtils.isBrand("OPPO")) {
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                finish();
            }else{
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void showKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    protected void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // shown hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    protected void hideKeyBoard() {
        // Uses the focused view's window token; with nothing focused, no keyboard is hidden.
        // Subclasses can override getSoftKeyBoardView to supply a different view.
        View view = getSoftKeyBoardView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected View getSoftKeyBoardView() {
        return getCurrentFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The parent setTitle is never called, so without a toolbar the title is dropped.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public ClToolbar getToolbar() {
        return titleBar;
    }

    public int getColorCompat(int resId) {
        return ResourcesCompat.getColor(getResources(), resId, getTheme());
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the parent pause and voice playback is stopped after it.
        hideKeyBoard();
        super.onPause();
        VoicePlayer.obtain(getBaseContext()).stop();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the finish broadcast and the toolbar's navigation click.
        VoicePlayer.obtain(getBaseContext()).clear();
    }

    @Override
    protected void onDestroy() {
        // Any exception from cancelling the dialog is ignored, so unregistering and
        // super.onDestroy still run.
        try {
            if (tipDialog != null) {
                tipDialog.cancel();
            }
        } catch (Exception ignored) {
        }

        // Runs whether or not onCreate registered the receiver.
        if (localBroadcast != null) {
            localBroadcast.unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    public final boolean isActivityDead() {
        // True once finish has been called or after the activity is destroyed.
        return isFinishing() || isDestroyed();
    }

    public CLPMTakePhotoOptions.Builder getTakePhoto() {
        return takePhoto();
    }
}
