package cn.branonex.violationqueryverycool.ui.tab_main.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.toolsbox.ToolsBoxModel

/**
 * Opens a tool of a tools box: its cmd is a link (a leading "url:" or "app:" is dropped) that the
 * app's courier opens, with the tool's injected JS when it has some.
 */
object ToolsBoxUtils {
    @JvmStatic
    fun openTool(model: ToolsBoxModel, context: Context?) {
        val cmd = model.cmd ?: return
        context ?: return
        val bundle = Bundle()
        if (!TextUtils.isEmpty(model.jtexts)) {
            bundle.putString("extra_inject_js", model.jtexts)
        }
        CourierManager.getInstance().getModule(AppCourierClient::class.java)
            ?.openUrlWithBundle(context, cmd.removePrefix("url:").removePrefix("app:"), model.name ?: "", bundle)
    }
}
