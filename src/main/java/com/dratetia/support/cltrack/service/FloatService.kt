/*
 * Adds a single image button to an overlay window while the service runs and removes it when the
 * service is destroyed. onStartCommand checks overlay permission first. If the check passes,
 * showFloatButton builds the window params and the view, but only once per service instance. If it
 * fails, PermissionActivity is started instead. Taps go to FloatManager's showFeedbackDialog, and
 * a FloatTouchListener is given the same params and window manager used to add the view.
 */
package com.dratetia.support.cltrack.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import com.dratetia.support.cltrack.R

/**
 * 显示悬浮按钮的服务
 *
 */
class FloatService : Service() {

    private lateinit var windowManager: WindowManager

    private lateinit var floatButton: AppCompatImageView

    /**
     * A single stateless listener is shared by any button created. An Exception thrown while
     * showing the dialog is printed and does not propagate out of the click.
     */
    private object ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

            try {
                FloatManager.getInstance().showFeedbackDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        this.windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Runtime overlay permission exists only from API 23, so below that the check is treated
        // as passed.
        val canDrawOverlays = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this)
        } else {
            true
        }

        if (canDrawOverlays) {
            // onStartCommand runs on every startService call, so this guard keeps repeat starts
            // from adding a second button.
            if (!this::floatButton.isInitialized) {
                showFloatButton()
            }
        } else {
            val permission = Intent(application, PermissionActivity::class.java)
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            permission.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(permission)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun showFloatButton() {
        val params = WindowManager.LayoutParams()
        // From API 26, app overlay windows must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is
        // used only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // NOT_FOCUSABLE leaves key input to the window underneath, and NOT_TOUCH_MODAL lets
        // touches outside the button reach other windows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.format = PixelFormat.RGBA_8888
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT

        this.floatButton = AppCompatImageView(application)
        floatButton.setImageResource(R.drawable.cltrack_float_button)
        floatButton.setOnClickListener(ClickListener)
        // The touch listener holds the same params instance that is passed to addView below.
        floatButton.setOnTouchListener(FloatTouchListener(params, windowManager))

        windowManager.addView(floatButton, params)
    }

    private fun removeFloatButton() {
        // Both lateinit fields are checked because onDestroy can run without onStartCommand having
        // shown the button.
        if (this::windowManager.isInitialized && this::floatButton.isInitialized) {
            windowManager.removeView(floatButton)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeFloatButton()
    }
}
