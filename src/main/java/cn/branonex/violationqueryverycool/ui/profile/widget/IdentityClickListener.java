/*
 * Click handler for one identity badge that opens the identity's link through the community
 * browser helper.
 */
package cn.branonex.violationqueryverycool.ui.profile.widget;

import android.content.Context;
import android.view.View;

import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class IdentityClickListener implements View.OnClickListener {
    final  UserInfo.UserIdentity identity;
    final  PersonalIdentityView view;
    final  Integer size;

    IdentityClickListener(UserInfo.UserIdentity identity, PersonalIdentityView view, Integer size) {
        super();
        this.identity = identity;
        this.view = view;
        this.size = size;
    }

    @Override
    public final void onClick(View clicked) {
        // The context comes from the container view captured at construction, not from the clicked
        // view passed in, so every badge in a row uses the same context.
        Context context = view.getContext();
        CommunityExtKt.openNewsBrowserWithDefaults(context, identity.link, null, 4, null);
    }
}
