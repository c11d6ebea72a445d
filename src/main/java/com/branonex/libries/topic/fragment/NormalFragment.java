/*
 * Restores the latest stored draft of topic type 1 for the selected forum, or starts a fresh
 * model, and stamps type 1 onto drafts it saves.
 */
package com.branonex.libries.topic.fragment;

import com.branonex.libries.send.draft.model.ForumDraftModel;

public class NormalFragment extends AsyncTopicFragment {

    @Override
    protected void loadDraft() {
        contentGroupView.setTextHint("内容");
        // Filters by getTopicTypes and the selector's fid, which initArguments set before
        // loadDraft runs.
        draftModel = getForumDbTool().getLatestDraft(getTopicTypes(), chelunhuiView.getFid());
        if (draftModel != null) {
            fillDraftData(draftModel);
        } else {
            draftModel = new ForumDraftModel();
        }
    }


    @Override
    protected void fillDraftExtra(ForumDraftModel draftModel, ForumDraftModel.DraftExtra draftExtra) {
        super.fillDraftExtra(draftModel, draftExtra);
        draftModel.setType(getDraftAsyncType());
    }

    /**
     * Subclasses can override this type together with getTopicTypes.
     */
    protected int getDraftAsyncType() {
        return 1;
    }

    protected int[] getTopicTypes () {
        return new int[]{1};
    }
}
