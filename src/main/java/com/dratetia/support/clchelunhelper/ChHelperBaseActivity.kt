/*
 * Serves as the common base for this helper's screens: onCreate runs preInit, inflates the
 * subclass layout, wires an optional toolbar back button and an optional local broadcast receiver,
 * then calls initView and initData in that order. Pausing hides the soft keyboard and stops
 * VoicePlayer, finishing clears it, and destruction cancels the tip dialog and unregisters the
 * receiver.
 */
package com.dratetia.support.clchelunhelper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratetia.libraries.clui.NoStatusBarActivity
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clchelunhelper.voice.VoicePlayer
import com.dratetia.support.clutils.util.AdLog

abstract class ChHelperBaseActivity : NoStatusBarActivity(), View.OnClickListener {

    private var toolbar: ClToolbar? = null
    protected lateinit var tipDialog: TipDialog
    protected val handler = Handler()
    private val intentFilter = IntentFilter()
    protected lateinit var localBroadcast: LocalBroadcastManager

    protected open fun preInit() {}

    protected open fun onBroadcastReceived(intent: Intent) {}

    override fun onClick(v: View) {}

    protected abstract val layoutId: Int

    protected abstract fun initView()

    protected open fun initData(savedInstanceState: Bundle?) {}

    protected open fun shouldRegisterReceiver(filter: IntentFilter) = false

    protected fun getFocusView(): View? {
        return currentFocus
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // preInit runs before super.onCreate, so no content view, toolbar or tipDialog exists yet
        // when it is called.
        preInit()
        super.onCreate(savedInstanceState)
        AdLog.log(javaClass.simpleName)
        // a layout id of 0 means the subclass sets its content itself
        val layout = layoutId
        if (layout != 0) {
            setContentView(layout)
        }

        tipDialog = TipDialog(this)

        // If the layout has no navigationBar view this stays null, and both the back listener and
        // setTitle then do nothing.
        toolbar = findViewById(R.id.navigationBar)
        toolbar?.setNavigationOnClickListener { finish() }

        /**
         * BroadcastReceiver
         */
        localBroadcast = LocalBroadcastManager.getInstance(this)
        // Subclasses add their actions to intentFilter inside shouldRegisterReceiver and return
        // true; the default false leaves the receiver unregistered.
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcast.registerReceiver(receiver, intentFilter)
        }

        // initView runs before initData, so data loading can use views and the tipDialog created
        // above.
        initView()
        initData(savedInstanceState)
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The finish action arrives only if the subclass put it in the filter; every other
            // action goes to onBroadcastReceived.
            if (TextUtils.equals(intent.action, "receiver_finish_activity")) {
                finish()
            } else {
                onBroadcastReceived(intent)
            }
        }
    }

    fun showKeyBoard(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }

    protected fun toggleSoftInput() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    protected fun hideSoftInput() {
        val focusView = getFocusView()
        if (focusView != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focusView.windowToken, 0)
        }
    }

    override fun setTitle(title: CharSequence) {
        toolbar?.title = title
    }

    override fun onPause() {
        // The keyboard is hidden before super.onPause, using the window token of whichever view
        // still has focus.
        hideSoftInput()
        super.onPause()
        VoicePlayer.obtain(baseContext)?.stop()
    }

    override fun finish() {
        super.finish()
        VoicePlayer.obtain(baseContext)?.clear()
    }

    override fun onDestroy() {
        // Exceptions from cancelling the dialog are swallowed so the receiver is still
        // unregistered and super.onDestroy still runs.
        try {
            tipDialog.cancel()
        } catch (e: Exception) {
        }

        localBroadcast.unregisterReceiver(receiver)

        super.onDestroy()
    }
}
