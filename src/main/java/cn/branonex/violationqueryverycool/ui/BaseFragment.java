/*
 * Base fragment with the same opt-in local broadcast pattern as BaseActivity: override
 * registerReceiver to fill the filter and return true, then handle intents in doReceive. The
 * receiver is registered in onCreate and unregistered in onDestroy. It also provides a shared
 * Gson, a Handler and keyboard helpers.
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

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {
	protected LocalBroadcastManager localBroadcast;
	private IntentFilter filter = new IntentFilter();
	protected Gson mGson = new Gson();
	protected Handler mHandler = new Handler();

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// fragment的视图已销毁时不处理广播消息
			if (getView() != null) {
				// Broadcasts are delivered only while the fragment's view exists, so doReceive can
				// touch views safely.
				doReceive(intent);
			}
		}
	};

	protected boolean registerReceiver(IntentFilter filter) {
		return false;
	}

	protected void doReceive(Intent intent) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requireContext throws if the fragment is not attached; at onCreate it is attached.
		localBroadcast = LocalBroadcastManager.getInstance(requireContext());
		if (registerReceiver(filter)) {
			localBroadcast.registerReceiver(receiver, filter);
		}
	}

	public void showKeyBoard(View focusedView) {
		// Both keyboard helpers dereference getActivity(), so they must only be called while the
		// fragment is attached.
		InputMethodManager imm = (InputMethodManager)  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focusedView,0);
	}

	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// 当前获得焦点的视图
		if (getActivity().getCurrentFocus() != null) {
			// 关闭输入法
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters even when registerReceiver returned false.
		localBroadcast.unregisterReceiver(receiver);
	}

	protected final boolean isActivityDead() {
		return ActivityStateUtils.isDestroyed(this);
	}

}
