/*
 * Button listener with no action; AlertDialog dismisses itself after the click.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // 点击按钮后对话框自行关闭，无需额外处理
    }

}
