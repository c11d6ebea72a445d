/*
 * Base for the app's activities. onCreate runs a fixed sequence: preSuperOnCreate, super.onCreate,
 * page logging, setting the layout, wiring the navigationBar toolbar to finish, optionally
 * registering a local broadcast receiver, then init and afterInit. A subclass opts into broadcasts
 * by overriding registerReceiver to add actions to the filter and return true; matching intents
 * then reach doReceive. On pause it hides the keyboard and stops voice playback, and finish clears
 * the voice player.
 */
package cn.branonex.violationqueryverycool.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.CLSMAppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.DeviceWorkarounds;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;
import com.dratetia.support.clutils.util.AdLog;

public abstract class BaseActivity extends NoStatusBarActivity implements
        View.OnClickListener {
	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper.
	 */
	protected final Handler mHandler = new Handler();
	private CLSMAppCompatDelegate delegate;

	static {
		// Runs once when the class loads, enabling compat vector drawables from resources before
		// any subclass inflates a layout.
		if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		}
	}

	/**
	 * Hook: add actions to filter and return true to have receiver registered during onCreate.
	 */
	protected boolean registerReceiver(IntentFilter filter) {
		return false;
	}
	protected void doReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, for setup that must happen before the framework restores
		// state.
		preSuperOnCreate();
		super.onCreate(savedInstanceState);

		AdLog.logPage(this.getClass().getSimpleName());

		int layoutId = this.getLayoutId();
		// A layout id of 0 skips setContentView, leaving the subclass to set its content itself.
		if (layoutId != 0) {
			this.setContentView(layoutId);
		}

		mApplication = (CustomApplication) this.getApplication();

		tipDialog = new TipDialog(this);

		// Looked up only after setContentView; stays null when the layout has no
		// R.id.navigationBar, in which case setTitle does nothing.
		titleBar = findViewById(R.id.navigationBar);
		if (titleBar != null) {
			titleBar.setNavigationOnClickListener(v -> finish());
		}
		localBroadcast = LocalBroadcastManager.getInstance(this);
		if (registerReceiver(filter)) {
			localBroadcast.registerReceiver(receiver, filter);
		}
		// init runs after mApplication, tipDialog, titleBar and localBroadcast are set, so
		// subclasses may use them there.
		init();
		afterInit(savedInstanceState);

	}


	protected void unregisterReceiver() {
		if (localBroadcast != null){
			localBroadcast.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onBackPressed() {
		// When DeviceWorkarounds.isOppoLegacy() is true, back finishes the activity directly
		// instead of using the default handling.
		if (DeviceWorkarounds.isOppoLegacy()) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	protected abstract int getLayoutId();

	/**
	 * initialize activity
	 */
	protected abstract void init();

	protected void preSuperOnCreate() {
	}

	protected void afterInit(Bundle savedInstanceState) {
	}

	protected CustomApplication mApplication;

	protected TipDialog tipDialog;

	protected ClToolbar titleBar;
	protected LocalBroadcastManager localBroadcast;
	private IntentFilter filter = new IntentFilter();

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			doReceive(intent);
		}
	};

	@Override
	public void onClick(View v) {

	}

	public void showKeyBoard(View focusedView) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focusedView, 0);
	}

	protected void showKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard, so calling it while the keyboard is shown hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}

	/**
	 * Uses getSoftKeyBoardView, which subclasses may override; nothing happens when it returns
	 * null.
	 */
	protected void hideKeyBoard() {
		View view = getSoftKeyBoardView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					0);
		}

	}

	protected View getSoftKeyBoardView() {
		return getCurrentFocus();
	}

	@Override
	public void setTitle(CharSequence title) {
		// The title goes only to the toolbar; super.setTitle is not called.
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
	}

	/**
	 * 获取ToolbarView
	 */
	public ClToolbar getToolbar() {
		return titleBar;
	}

	@Override
	protected void onPause() {
		hideKeyBoard();
		super.onPause();
		VoicePlayer.obtain(getBaseContext()).stop();
	}

	@Override
	public void finish() {
		super.finish();
		VoicePlayer.obtain(getBaseContext()).clear();
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception from cancel is swallowed so that unregistering and super.onDestroy
			// still run.
			if (tipDialog != null) {
				tipDialog.cancel();
			}
		} catch (Exception localException) {
		}
		if (localBroadcast != null) {
			localBroadcast.unregisterReceiver(receiver);
		}

		super.onDestroy();
	}

	public final boolean isActivityDead() {
		return ActivityStateUtils.isDestroyed(this);
	}

	@Override
	public AppCompatDelegate getDelegate() {
		// Wraps super's delegate once, caching it for later calls.
		if (delegate == null) {
			delegate = new CLSMAppCompatDelegate(super.getDelegate(), this);
		}
		return delegate;
	}
}
