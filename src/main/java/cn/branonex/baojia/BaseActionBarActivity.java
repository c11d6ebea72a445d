/*
 * Base activity for the module's pages that wires shared behavior into the lifecycle. onCreate
 * sets up the tip dialog and the local broadcast manager, and registers a receiver if a subclass
 * asks for one. onStart binds the toolbar's navigation button to back, and onResume and onPause
 * report to Analytics. onDestroy unregisters the receiver and cancels page work through
 * PageLifecycleHelper. Subclasses also get keyboard, loading-dialog and title helpers, and
 * isFinishingOrDestroyed guards UI work once the page is going away.
 */
package cn.branonex.baojia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.analytics.Analytics;
import cn.branonex.baojia.utils.PageLifecycleHelper;
import cn.branonex.baojia.widget.LoadingDialog;
import cn.branonex.baojia.widget.TipDialog;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

import java.lang.reflect.Method;

public class BaseActionBarActivity extends AppCompatActivity {
    protected TipDialog pageHelper;
    protected Context activityContext;
    protected ClToolbar toolbar;
    protected LocalBroadcastManager broadcastManager;
    /**
     * Starts empty; subclasses fill it inside shouldRegisterReceiver before it is used for
     * registration.
     */
    private IntentFilter receiverFilter = new IntentFilter();
    public LoadingDialog loadingDialog;

    /**
     * An intent with action receiver_finish_activity closes the page; any other action that
     * matched the filter is passed to onFinishReceived.
     */
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("receiver_finish_activity".equals(intent.getAction())) {
                finish();
            } else {
                onFinishReceived(intent);
            }
        }
    };

    protected void onFinishReceived(Intent intent) {

    }

    /**
     * Hook run once in onCreate: add actions to filter and return true to register finishReceiver.
     * The default false leaves it unregistered.
     */
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    /**
     * onStart runs on every return to the page, so this flag keeps the navigation listener from
     * being set again each time.
     */
    protected boolean navClickBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        pageHelper = new TipDialog(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        if (shouldRegisterReceiver(receiverFilter)) {
            broadcastManager.registerReceiver(finishReceiver, receiverFilter);
        }
        // Dark status bar mode is only attempted on API 23 and above, and the call quietly returns
        // false where the vendor class is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarDarkMode(getWindow(), true);
        }
    }

    protected void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A toolbar is taken only if the layout has bj_abs_toolbar of type ClToolbar; otherwise
        // toolbar keeps whatever value was set elsewhere, possibly null.
        View customerActionBar = findViewById(R.id.bj_abs_toolbar);
        if (customerActionBar != null && customerActionBar instanceof ClToolbar) {
            toolbar = (ClToolbar) customerActionBar;
            if (!navClickBound) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                navClickBound = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides any soft keyboard left open by the closing page; hideKeyboard does nothing when no
        // view has focus.
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(finishReceiver);
        }
        PageLifecycleHelper.cancelFor(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Looks the toolbar up when setTitle is called before onStart has stored it; with no such
        // view the title is dropped.
        if (toolbar == null) {
            toolbar = findViewById(R.id.bj_abs_toolbar);
        }
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(title);
        }
    }

    /**
     * @return 页面是否已经finish或者destroy了，如果已经finish或者destroy了，则返回true，否则返回false
     */
    public final boolean isFinishingOrDestroyed() {
        boolean finished = isFinishing();
        // isDestroyed exists only from API 17, so older devices report the finishing state alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finished = finished || isDestroyed();
        }
        return finished;
    }

    protected void showLoading() {
        if (!isFinishingOrDestroyed()) {
            // Created on first use and kept, so repeated calls reuse one dialog, and the isShowing
            // check prevents showing it twice.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 将状态栏设置成{@code bDark}模式
     *
     * @param window 调用该方法的Activity对象的Window对象
     * @param bDark  是否黑色模式
     * @return 设置是否成功, 设置不成功则返回false.
     */
    @SuppressWarnings("All")
    public boolean setStatusBarDarkMode(Window window, boolean bDark) {
        // Uses reflection on the vendor window class named in the string. On devices without that
        // class, Class.forName throws, the exception is swallowed and false is returned. The flag
        // is always passed as the second argument; the first is the flag to turn dark mode on, or
        // 0 to turn it off.
        boolean result = false;
        if (window != null) {
            Class<?> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, bDark ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
