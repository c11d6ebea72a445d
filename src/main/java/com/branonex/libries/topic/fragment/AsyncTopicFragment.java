/*
 * Handles the publish step of the send screen. It builds the content from the editor and checks
 * the forum, the vote options, and the title and content. It then saves the post as a draft, hands
 * sending to the ServiceSubmitTopic background service and closes the activity. Each failed check
 * clears isPublishing and returns before the service is started.
 */
package com.branonex.libries.topic.fragment;

import android.content.Intent;

import androidx.core.util.Pair;

import com.dratetia.libraries.clui.tips.Tips;
import com.branonex.libries.send.draft.DraftHelper;
import com.branonex.libries.send.service.ServiceSubmitTopic;

/**
 * 保存草稿，点击发布后交由后台服务提交
 */

public abstract class AsyncTopicFragment extends BaseSendFragment {

    @Override
    protected void publish() {
        // isPublishing stays true only when the flow reaches loadData.
        isPublishing = true;
        Pair contentPair = DraftHelper.buildSendContent(contentGroupView);

        // Images are saved before any check runs, so they are kept even when publishing is then
        // refused.
        saveImages(contentPair);

        if(!checkForumSelected()) {
            isPublishing = false;
            return;
        }

        if(msgView.getRankView().getVoteCount() == 1){ // 不允许只有1个
            Tips.show(getActivity(), "\u8bf7\u6dfb\u52a0\u4f60\u7684\u6295\u7968\u9009\u9879\uff0c\u4e0d\u5c11\u4e8e2\u4e2a");
            isPublishing = false;
            return;
        }

        String title = titleEditText.getOriginalText().toString();
        if(!DraftHelper.validateTitleAndContent(getActivity(), title, (String) contentPair.first)) {
            isPublishing = false;
            return;
        }
        // A hook for subclasses; returning false stops publishing like a failed check.
        if(!initToolbar()) {
            isPublishing = false;
            return;
        }

        // A draft that already has images is saved again; otherwise a new draft is created. Both
        // pass 1 as the state, and a failed save ends the flow.
        if(draftModel != null && draftModel.getImages() != null && !draftModel.getImages().isEmpty()) {
            if(!saveDraft(draftModel, 1, contentPair, false)) {
                isPublishing = false;
                return;
            }
        } else {
            if(!createDraft(1, contentPair, false)) {
                isPublishing = false;
                return;
            }
        }
        loadData();
    }

    protected boolean initToolbar() {
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();

        // Runs on every pause, including the one that follows finish() in loadData.
        publishDraft();
    }

    @Override
    final protected void loadData() {
        // The intent carries no extras. The activity finishes right after the service is started,
        // leaving submission to the service.
        Intent loadDataIntent = new Intent(getActivity(), ServiceSubmitTopic.class);
        getActivity().startService(loadDataIntent);
        getActivity().finish();
    }


}
