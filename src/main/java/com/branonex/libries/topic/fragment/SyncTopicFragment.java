package com.branonex.libries.topic.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.branonex.libries.send.draft.DraftHelper;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.ForumDraftSender;
import com.branonex.libries.send.service.callback.ResultCallback;

import java.util.List;

/**
 * 直接发布：the topic is posted from this screen (uploads, then the post) while a tip waits,
 * instead of through the background service. Subclasses give the sender (getTask) and fill the
 * views (initTopicViews); leaving the screen unsent keeps the text as a draft (canSaveDraft).
 *
 * @param <T> what the sender answers on success
 */
public abstract class SyncTopicFragment<T> extends BaseSendFragment {

    protected TipDialog tipDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipDialog = new TipDialog(requireContext());
    }

    /** The sender that posts this kind of topic. */
    protected abstract ForumDraftSender<T> getTask();

    /** Lets a screen add its own request fields (the sender's DraftHandler); none by default. */
    protected void attachTask(ForumDraftSender<T> task) {
    }

    /** Fills the views for this kind of topic; a screen that edits a draft loads it into draftModel. */
    protected abstract void initTopicViews();

    @Override
    protected void loadDraft() {
        initTopicViews();
    }

    /** Puts the forum and topic ids on the draft before it is posted; false stops the post. */
    protected boolean fillDraftIds() {
        return true;
    }

    /** Whether leaving the screen unsent keeps the text as a draft. */
    protected boolean canSaveDraft() {
        return true;
    }

    public boolean isSubmitting() {
        return isPublishing;
    }

    protected void bindDraftContent(ForumDraftModel draft) {
        fillDraftData(draft);
    }

    @Override
    protected void publish() {
        if (isPublishing || !checkForumSelected()) {
            return;
        }
        if (msgView.getRankView().getVoteCount() == 1) {
            Tips.show(getActivity(), "请添加你的投票选项，不少于2个");
            return;
        }
        Pair<String, List<TopicImageModel>> content = DraftHelper.buildSendContent(contentGroupView);
        if (!DraftHelper.validateTitleAndContent(getActivity(), titleEditText.getOriginalText().toString(), content.first)) {
            return;
        }
        if (draftModel == null) {
            draftModel = new ForumDraftModel();
        }
        if (!DraftHelper.saveDraft(getActivity(), draftModel, chelunhuiView, titleEditText, contentGroupView, msgView, 1, content, false)
                || !fillDraftIds()) {
            return;
        }
        fillDraftExtra(draftModel, draftModel.getExtra());
        loadData();
    }

    @Override
    protected void loadData() {
        isPublishing = true;
        tipDialog.showLoading("正在发布");
        ForumDraftSender<T> task = getTask();
        attachTask(task);
        task.send(draftModel, new ResultCallback<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDraftSaved(ForumDraftModel draft) {
                onDraftLoaded(draft);
            }

            @Override
            public void onSuccess(T result) {
                onSubmitSuccess(result);
            }

            @Override
            public void onFail(FailModel model) {
                isPublishing = false;
                onSubmitFailed(model);
            }
        });
    }

    /** The draft is in the sender's hands. */
    protected void onDraftLoaded(ForumDraftModel draft) {
    }

    protected void onSubmitSuccess(T result) {
        tipDialog.showSuccess("发布成功");
    }

    protected void onSubmitFailed(FailModel model) {
        tipDialog.showFail(model != null && !TextUtils.isEmpty(model.getMsg()) ? model.getMsg() : "发布失败");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (canSaveDraft()) {
            publishDraft();
        }
    }
}
