/*
 * Click handler for the promo link. When the link needs login and the user is not logged in, it
 * asks the courier app module to start login. Otherwise it opens the link URL through the same
 * module.
 */
package cn.branonex.oilcardrecharg.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.branonex.oilcardrecharg.model.LinkInfo;
import cn.branonex.oilcardrecharg.storage.UserPrefs;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class OperateLinkClickListener implements View.OnClickListener {
    final LinkInfo linkInfo;

    OperateLinkClickListener(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    @Override
    public final void onClick(View view) {
        // Only a needLogin value of exactly "1" gates the link; null or any other value opens it
        // directly.
        if (TextUtils.equals("1", linkInfo.needLogin)) {
            Context context = view.getContext();
            if (!UserPrefs.isLoggedIn(context)) {
                Toast.makeText(view.getContext(), "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                if (appCourierClient != null) {
                    appCourierClient.doLogin(view.getContext(), "添加油卡", true);
                }
                // Returns after starting login, so the URL is not opened on this click.
                return;
            }
        }
        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (appCourierClient != null) {
            // If no courier module is registered, the click does nothing.
            appCourierClient.openUrl(view.getContext(), linkInfo.url, "");
        }
    }
}
