/*
 * Handles clicks on the right bottom service button. It first logs a "604_photo" event with the
 * entry's name as its value. It then opens the entry's URL through UrlRouter with an empty string
 * and a Bundle holding the entry's jtexts under "extra_inject_js".
 */
package cn.branonex.baojia.ui.pic.widget;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import cn.branonex.baojia.model.PicCommonModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.utils.UrlRouter;

final class RightClickListener implements View.OnClickListener {
    final PicCommonModel model;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");
        EventLogger.logEventWithValue(view.getContext(), "604_photo", this.model.getName());
        Bundle bundle = new Bundle();
        bundle.putString("extra_inject_js", this.model.getJtexts());
        UrlRouter.openUrlWithExtras(view.getContext(), this.model.getUrl(), "", bundle);
    }

    RightClickListener(PicCommonModel picCommonModel) {
        this.model = picCommonModel;
    }
}
