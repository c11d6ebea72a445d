/*
 * Handles a tap on one author row in the search results: it first logs a "800_search_result" event
 * tagged "用户", then opens the author's head link in CommonBrowserActivity. Both calls take their
 * context from the row's holder, and the holder and model are fixed when the provider binds that
 * row.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.search.SearchUserModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class AuthorClickListener implements View.OnClickListener {
    final SearchDratetiaAuthorProvider.UserHolder holder;
    final SearchUserModel model;

    @Override
    public final void onClick(View view) {

        EventLogger.logEventWithKey(CommunityExtKt.getViewHolderContext(this.holder), "800_search_result", "用户");

        CommonBrowserActivity.startWithUrl(CommunityExtKt.getViewHolderContext(this.holder), this.model.getHeadlink());
    }

    AuthorClickListener(SearchDratetiaAuthorProvider.UserHolder userHolder, SearchUserModel searchUserModel) {
        this.holder = userHolder;
        this.model = searchUserModel;
    }
}
