/*
 * Handles clicks on a car row's ask-price button. It keeps the CommonCarInfo it was created with
 * and opens that car's inquiry URL through UrlRouter, passing null as the last argument.
 */
package cn.branonex.baojia.ui.pic.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import cn.branonex.baojia.model.CommonCarInfo;
import cn.branonex.baojia.utils.UrlRouter;

final class InquiryClickListener implements View.OnClickListener {
    final CommonCarInfo info;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");
        UrlRouter.openUrl(view.getContext(), this.info.getInquiry_url(), null);
    }

    InquiryClickListener(CommonCarInfo commonCarInfo) {
        this.info = commonCarInfo;
    }
}
