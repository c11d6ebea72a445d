/*
 * Builds a dialog styled with common_dialog whose window fills the screen width and is as tall as
 * the screen minus the status bar, with content supplied by a subclass through getLayoutId. All
 * setup happens in the constructor, so a subclass can only add behaviour after it. show displays
 * the dialog only when a window was obtained.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.widget

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import cn.branonex.violationqueryverycool.R
import com.dratetia.support.clutils.util.StatusBarUtils

/**
 *  宽度铺满、高度为屏幕高度减去状态栏高度的dialog
 */

abstract class BaseFullScreenDialog constructor(
    var context: Context
){

    protected var dialog: Dialog = Dialog(context, R.style.common_dialog)
    protected var window: Window? = null

    /**
     * getLayoutId is called here, during base construction and before any subclass property is
     * initialized, so it must return a value that does not depend on them.
     */
    init {
        window = dialog.window
        window?.let {
            it.setContentView(getLayoutId())

            val systemService = context.getSystemService(Context.WINDOW_SERVICE)
            val windowManager: WindowManager = systemService as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)//获取当前设备屏幕的度量信息
            // The height is derived from the display, e.g. a 2340-pixel display with a 60-pixel
            // status bar gives a 2280-pixel window.
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                displayMetrics.heightPixels - StatusBarUtils.getStatusBarHeight(context)
            )
        }
    }

    protected abstract fun getLayoutId(): Int

    /**
     * Does nothing when the dialog had no window at construction.
     */
    fun show() {
        window?.let {
            dialog.show()
        }
    }
}
