/*
 * Opens a forum's main area using the forum's fid and name, read from the model captured when the
 * row was bound.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.model.forum.BaseForumModel;

final class ForumClickListener implements View.OnClickListener {
    /**
     * Read at click time, so getFid and getName give the model's values at that moment.
     */
    final BaseForumModel forum;

    ForumClickListener(BaseForumModel baseForumModel) {
        this.forum = baseForumModel;
    }

    @Override
    public final void onClick(View it) {
        ForumRouter.openMainAreaWithTitle(it.getContext(), this.forum.getFid(), this.forum.getName());
    }
}
