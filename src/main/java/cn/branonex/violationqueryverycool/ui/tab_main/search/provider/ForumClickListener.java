/*
 * Handles a tap on one forum row in the search results: it logs a "800_search_result" event tagged
 * "车轮会", then asks ForumRouter to open the main area of the forum identified by the model's fid.
 * The holder and model are captured for each bound row, so each listener serves exactly one row.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.model.main.search.SearchForumModel;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class ForumClickListener implements View.OnClickListener {
    final SearchForumProvider.ForumHolder holder;
    final SearchForumModel model;

    @Override
    public final void onClick(View view) {

        EventLogger.logEventWithKey(CommunityExtKt.getViewHolderContext(this.holder), "800_search_result", "车轮会");

        ForumRouter.openMainArea(CommunityExtKt.getViewHolderContext(this.holder), this.model.getFid());
    }

    ForumClickListener(SearchForumProvider.ForumHolder forumHolder, SearchForumModel searchForumModel) {
        this.holder = forumHolder;
        this.model = searchForumModel;
    }
}
