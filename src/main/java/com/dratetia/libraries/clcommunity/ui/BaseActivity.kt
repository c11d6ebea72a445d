/*
 * Provides a base activity that runs a fixed setup order in onCreate: the preCreate hook before
 * the framework call, then layout, tip dialog, toolbar lookup with back navigation, an optional
 * local broadcast receiver, and finally the initViews and initData hooks. The later lifecycle
 * callbacks report resume and pause to Analytics, hide the keyboard and stop voice playback on
 * pause, clear playback on finish, and cancel the dialog and unregister the receiver on destroy.
 * The AppCompat delegate is wrapped once and reused.
 */
package com.dratetia.libraries.clcommunity.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.CLSMAppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.branonex.analytics.Analytics
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clui.NoStatusBarActivity
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clchelunhelper.voice.VoicePlayer
import com.dratetia.support.clutils.util.AdLog

abstract class BaseActivity : NoStatusBarActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate and used again in onDestroy, so subclasses must not touch it before
     * onCreate has run.
     */
    protected lateinit var localBroadcast: LocalBroadcastManager
    protected lateinit var tipDialog: TipDialog

    private var toolbar: ClToolbar? = null
    private val handler = Handler()
    /**
     * Starts with no actions; a subclass adds actions through shouldRegisterReceiver, and the
     * receiver listens only for what is added here.
     */
    private val intentFilter = IntentFilter()

    fun getToolbar(): ClToolbar? {
        return toolbar
    }

    fun setToolbar(toolbar: ClToolbar?) {
        this.toolbar = toolbar
    }

    protected val currentFocusView: View?
        get() = getCurrentFocus()

    /**
     * isDestroyed exists only from API 17, so older devices report just the finishing flag.
     */
    val isFinishingOrDestroyed: Boolean
        get() {
            var isFinishingOrDestroyed = isFinishing()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isFinishingOrDestroyed = isFinishingOrDestroyed or isDestroyed()
            }
            return isFinishingOrDestroyed
        }

    private var appCompatDelegate: CLSMAppCompatDelegate? = null

    protected open fun preCreate(savedInstanceState: Bundle?) {}

    protected abstract fun getLayoutResId(): Int

    protected open fun initData(savedInstanceState: Bundle?) {}

    protected abstract fun initViews()

    /**
     * preCreate comes before super.onCreate so a subclass can act before the framework restores
     * state; initViews runs before initData so views exist when data is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        preCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        AdLog.log(javaClass.simpleName)

        val layoutId = getLayoutResId()
        // A layout id of 0 skips setContentView, leaving the subclass to set its own content.
        if (layoutId != 0) {
            setContentView(layoutId)
        }

        tipDialog = TipDialog(this)
        // Needs the content view set first; if the layout has no navigationBar the toolbar stays
        // null and setupNavigationBar does nothing.
        toolbar = findViewById(R.id.navigationBar)

        setupNavigationBar()

        localBroadcast = LocalBroadcastManager.getInstance(this)

        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcast.registerReceiver(finishReceiver, intentFilter)
        }

        initViews()
        initData(savedInstanceState)
    }

    /**
     * 是否注册Broadcast
     */
    protected open fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        return false
    }

    protected open fun handleBroadcast(intent: Intent?) {

    }

    /**
     * Routes the "receiver_finish_activity" action to finish and every other received action to
     * handleBroadcast.
     */
    private val finishReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                finish()
            } else {
                handleBroadcast(intent)
            }
        }
    }

    /**
     * The keyboard is hidden through the focused view's window token; with no focused view nothing
     * happens.
     */
    protected fun hideSoftInput() {
        val focusView = currentFocusView
        if (focusView != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusView.windowToken, 0)
        }
    }

    protected fun setupNavigationBar() {
        toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun onClick(v: View) {}

    override fun onResume() {
        super.onResume()
        Analytics.onResume(this)
    }

    override fun onPause() {
        // Hiding the keyboard before super.onPause ties it to the window while it is still active.
        hideSoftInput()
        super.onPause()
        Analytics.onPause(this)
        VoicePlayer.obtain(baseContext).stop()
    }

    override fun finish() {
        super.finish()
        // After the activity finishes, the shared VoicePlayer is cleared rather than just stopped
        // as in onPause.
        VoicePlayer.obtain(baseContext).clear()
    }

    override fun onDestroy() {
        // Exceptions from cancelling the dialog are swallowed so the receiver is still
        // unregistered and super.onDestroy still runs.
        try {
            tipDialog.cancel()
        } catch (e: Exception) {
        }
        localBroadcast.unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    override fun getDelegate(): AppCompatDelegate {
        // The default delegate is wrapped only on the first call; later calls return the same
        // wrapper so AppCompat keeps one delegate.
        if (appCompatDelegate == null) {
            appCompatDelegate = CLSMAppCompatDelegate(super.getDelegate(), this)
        }
        return appCompatDelegate!!
    }

    companion object {

        /**
         * Runs once when the class loads, enabling vector drawables from resources for every
         * subclass.
         */
        init {
            // Vector兼容
            if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            }
        }
    }

}
