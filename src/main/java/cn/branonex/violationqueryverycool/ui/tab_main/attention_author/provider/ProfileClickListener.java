/*
 * A click handler for an author card that opens the author's headUrl in CommonBrowserActivity,
 * using the context of its holder. bindUser creates a new one on each bind, capturing the user
 * shown at that time.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.attention_author.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;

final class ProfileClickListener implements View.OnClickListener {
    final InfoAttentionAuthorProvider.AttentionAuthorHolder holder;
    final ClInfoUserInfo info;

    ProfileClickListener(InfoAttentionAuthorProvider.AttentionAuthorHolder holder, ClInfoUserInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        CommonBrowserActivity.startWithUrl(ViewExtKt.getContext(this.holder), this.info.headUrl);
    }
}
