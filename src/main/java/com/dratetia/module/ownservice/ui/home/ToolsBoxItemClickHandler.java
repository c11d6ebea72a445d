/*
 * Two-argument Kotlin function that handles a tap on a tools-box item. A non-blank command is
 * opened as a URL through the AppCourierClient module, and an analytics event named after the item
 * is recorded. A blank command does nothing at all, not even tracking.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.view.View;

import cn.branonex.clbussinesscommon.core.EventTracker;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;

final class ToolsBoxItemClickHandler extends Lambda implements Function2 {
    public static final ToolsBoxItemClickHandler INSTANCE = new ToolsBoxItemClickHandler();

    public final void handleItemClick(View view, ToolsBoxModel model) {
        if (!StringsKt.isBlank(model.getCmd())) {
            ((AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class)).openUrl(view.getContext(), model.getCmd(), "");
            EventTracker.trackEvent(view.getContext(), "CZFW_zhuye1.0", "运营位_" + model.getName());
        }
    }

    ToolsBoxItemClickHandler() {
        super(2);
    }

    @Override
    public Object invoke(Object view, Object model) {
        handleItemClick((View) view, (ToolsBoxModel) model);
        return Unit.INSTANCE;
    }
}
