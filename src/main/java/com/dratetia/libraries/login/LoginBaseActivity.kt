/*
 * Base activity that fixes the order of onCreate steps and cleans up on destroy. onCreate calls
 * onPreCreate before super, sets the layout when getLayoutId is nonzero, creates the loading
 * dialog, makes toolbar navigation finish, and can register a local broadcast receiver before it
 * calls initView and then initData. A subclass opts in to broadcasts by filling the filter and
 * returning true from shouldRegisterReceiver, and it receives them in handleBroadcast. onPause
 * hides the keyboard. onDestroy cancels the dialog, unregisters the receiver and clears cached
 * input method views that belong to this activity.
 */
package com.dratetia.libraries.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratetia.libraries.clui.NoStatusBarActivity
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clutils.util.AdLog

abstract class LoginBaseActivity : NoStatusBarActivity(), View.OnClickListener {

    protected var loadingTips: TipDialog? = null
        private set

    var toolbar: ClToolbar? = null
        private set

    private var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * Handler() with no looper binds to the creating thread's looper, which is the main thread for
     * an activity.
     */
    protected val handler = Handler()
    private val intentFilter = IntentFilter()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleBroadcast(intent)
        }
    }

    companion object {
        /**
         * Runs once when the class is loaded, so vector drawables from resources are enabled
         * before any subclass inflates its layout.
         */
        init {
            if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            }
        }
    }

    val isFinishedOrDestroyed: Boolean
        get() {
            var isFinished = isFinishing
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isFinished = isFinished || isDestroyed
            }
            return isFinished
        }

    protected val focusedView: View?
        get() = this.currentFocus

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so a subclass can act before the base activity is created.
        onPreCreate()

        super.onCreate(savedInstanceState)

        AdLog.log(this.javaClass.simpleName)

        val layoutId = getLayoutId()
        // Returning 0 lets a subclass skip setContentView and build its content another way.
        if (layoutId != 0) {
            setContentView(layoutId)
        }

        val activity = this@LoginBaseActivity
        loadingTips = TipDialog(activity)

        // Null when the layout has no cllg_navigationBar; setTitle and back navigation then do
        // nothing.
        toolbar = findViewById(R.id.cllg_navigationBar)
        toolbar?.setNavigationOnClickListener { finish() }

        localBroadcastManager = LocalBroadcastManager.getInstance(activity)

        // The subclass adds its actions to intentFilter inside this call, and registration happens
        // only when it returns true.
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager?.registerReceiver(receiver, intentFilter)
        }

        initView()
        initData(savedInstanceState)
    }

    override fun onClick(v: View) {

    }

    protected abstract fun getLayoutId(): Int

    protected open fun onPreCreate() {

    }

    protected abstract fun initView()

    protected open fun initData(savedInstanceState: Bundle?) {

    }

    fun showKeyBoard(focusedView: View?) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(focusedView, 0)
    }

    protected fun hideKeyBoard() {
        val focusedView = focusedView
        if (focusedView != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }

    override fun setTitle(title: CharSequence) {
        toolbar?.title = title
    }

    override fun onPause() {
        hideKeyBoard()
        super.onPause()
    }

    override fun onDestroy() {
        try {
            loadingTips?.cancel()
        } catch (ignored: Exception) {
        }

        localBroadcastManager?.unregisterReceiver(receiver)
        super.onDestroy()
        releaseInputMethodViews(this)
    }

    private fun releaseInputMethodViews(context: Context?) {
        if (context == null) {
            return
        }
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val fieldNames = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        val length = fieldNames.size
        // IMM will cache some views, we must clean them
        for (i in 0 until length) {
            try {
                // The hidden fields are read by reflection; a missing field throws, is only
                // logged, and the loop moves on to the next name.
                val field = inputMethodManager.javaClass.getDeclaredField(fieldNames[i])
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                val obj_get = field.get(inputMethodManager)
                // Null and non-View fields are skipped; the first cached view whose context is not
                // this activity stops the loop and leaves the remaining fields as they are.
                if (obj_get != null && obj_get is View) {
                    if (obj_get.context === context) {
                        field.set(inputMethodManager, null)
                    } else {
                        break
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

        }
    }

    protected open fun shouldRegisterReceiver(intentFilter: IntentFilter): Boolean {
        return false
    }

    protected open fun handleBroadcast(intent: Intent) {

    }
}
