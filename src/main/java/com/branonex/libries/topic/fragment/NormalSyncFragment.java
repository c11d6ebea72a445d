package com.branonex.libries.topic.fragment;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.ForumDraftSender;
import com.branonex.libries.send.service.SubmitTopicTask;

/**
 * A new topic posted at once: the kept draft of this kind and forum comes back, SubmitTopicTask
 * posts it, and the screen closes when the post is taken.
 */
public class NormalSyncFragment extends SyncTopicFragment<SuccessModel> {

    @Override
    protected ForumDraftSender<SuccessModel> getTask() {
        return new SubmitTopicTask(getContext());
    }

    @Override
    protected void initTopicViews() {
        contentGroupView.setTextHint("内容");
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
        draftModel.setType(getDraftSyncType());
    }

    @Override
    protected void onSubmitSuccess(SuccessModel result) {
        super.onSubmitSuccess(result);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected int getDraftSyncType() {
        return 1;
    }

    protected int[] getTopicTypes() {
        return new int[]{1};
    }
}
