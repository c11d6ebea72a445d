/*
 * Handles a tap on a user search result: it logs a search-result event with a fixed key and label,
 * then opens the person center screen for that user's uid. It takes the context from the holder at
 * click time rather than when the listener is built.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.search.SearchUser;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class UserClickListener implements View.OnClickListener {
    final SearchUserProvider.UserHolder holder;
    final SearchUser user;

    UserClickListener(SearchUserProvider.UserHolder holder, SearchUser user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public final void onClick(View it) {
        EventLogger.logEventWithKey(CommunityExtKt.getViewHolderContext(holder), "800_search_result", "用户");
        PersonCenterActivity.start(CommunityExtKt.getViewHolderContext(holder), user.getUid());
    }
}
