/*
 * Handles a tap on a service marked unavailable. It shows a dialog with the service's unavailable
 * message, or a fixed default when that message is null or blank. It then logs an event under the
 * same event id as normal clicks, but with a fixed label. Both dialog buttons have null listeners.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.view.View;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import com.dratetia.libraries.clui.dialog.CommonDialog;

import kotlin.text.StringsKt;

final class UnavailableClickListener implements View.OnClickListener {
    final ServicesBoxServiceModel model;

    @Override
    public final void onClick(View it) {
        String message = this.model.getModel().getUnavailableMessage();
        // A null message is turned into an empty string so the blank check below covers both
        // cases.
        CharSequence c = message != null ? message : "";
        if (StringsKt.isBlank(c)) {
            c = "抱歉, 当前服务不可用";
        }

        (new CommonDialog.Builder(it.getContext(), R.style.custom_dialog_style)).setTitle("提示").setContent(c).setNegativeButton("取消", null).setPositiveButton("确定", null).show();
        Analytics.onEvent(it.getContext(), "832_icon", "不可用");
    }

    UnavailableClickListener(ServicesBoxServiceModel model) {
        this.model = model;
    }
}
