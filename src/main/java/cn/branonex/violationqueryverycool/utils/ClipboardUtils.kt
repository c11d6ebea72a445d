/*
 * Copies text to the system clipboard as plain text and confirms it with a tip, either directly or
 * from a long-press listener bound to a view.
 */
package cn.branonex.violationqueryverycool.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.dratetia.libraries.clui.tips.Tips

/**
 * 复制粘贴板工具类
 */
object ClipboardUtils {

    /**
     * view 绑定粘贴板的长按事件
     */
    @JvmStatic
    fun bindCopyOnLongClick(view: View, text: String?) {
        // The text is captured when the listener is bound, so a later change needs a new bind;
        // returning true consumes the long press.
        view.setOnLongClickListener {
            copyToClipboard(view.context, text)
            return@setOnLongClickListener true
        }
    }

    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) {
        // A null text leaves the clipboard unchanged and shows no tip.
        text?.let {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("ClWebView", it))
            Tips.show(context, "已复制到剪贴板")
        }
    }
}
