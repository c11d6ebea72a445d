/*
 * Reopens a stored forum draft for editing and submitting. initTopicViews reads "tag_draft_id"
 * from the arguments, loads that draft from the forum draft store into the inherited draftModel
 * and sets up the title and content views by draft type; if no draft is found, the activity
 * finishes. The shouldSaveDraft flag ties the lifecycle hooks together: onDraftLoaded clears it
 * and a failed submit sets it again. While it is set, onPause saves the editor's content and
 * images back to the draft, and onDestroyView deletes the draft if a submit is still running. A
 * successful submit opens the new topic by its tid, and ClassifyParamsHandler adds the
 * classification parameter to each submit request.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.db.DraftStore;
import com.branonex.libries.send.draft.DraftHelper;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.ForumDraftSender;
import com.branonex.libries.send.service.SubmitTopicTask;
import com.branonex.libries.topic.event.PositionHolder;
import com.branonex.libries.topic.fragment.SyncTopicFragment;
import com.google.gson.JsonElement;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 重新编辑草稿
 */
public final class EditDraftFragment extends SyncTopicFragment<SuccessModel> {

	/**
	 * Starts true so edits are written back on pause. It is cleared in onDraftLoaded and set again
	 * in onSubmitFailed.
	 */
	private boolean shouldSaveDraft = true;

	public static final Companion companion = new Companion();

	public static final class Companion {
		private Companion() {
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the inherited tip dialog from being cancelled by the user while this screen uses
		// it.
		tipDialog.setCancelable(false);
	}

	@Override
	protected ForumDraftSender<SuccessModel> getTask() {
		// Each call builds a new SubmitTopicTask bound to the current context.
		return new SubmitTopicTask(getContext());
	}

	@Override
	protected void initTopicViews() {
		Integer draftId = null;

		Bundle arguments = getArguments();
		if (arguments != null) {
			// The default of -1 means that a present Bundle without the key still yields -1, not
			// null, so the lookup runs with id -1. draftId stays null only when there are no
			// arguments.
			draftId = arguments.getInt("tag_draft_id", -1);
		}

		if (draftId != null) {

			int id = draftId;
			DraftStore db = CommunityConfig.Companion.getForumDbTools();
			// Stores the result in the inherited draftModel. A null result means there is no draft
			// with this id and leads to the finish branch below.
			draftModel = db.getDraft(id);

			if (null != draftModel) {
				Bundle arguments1 = getArguments();
				if (arguments1 != null) {
					// Records the drafts-box label under "from" before the UI is built from the
					// draft.
					arguments1.putString("from", "草稿箱");
				}
				ForumDraftModel fdm = draftModel;
				setupDraftUi(fdm);
			} else {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.finish();
				}
				// Returning here skips the store update and the broadcast for a missing draft.
				return;
			}

			// Writes the loaded draft back to the store before other screens are notified.
			db.update(draftModel);

			FragmentActivity activity = getActivity();
			if (activity != null) {
				// Sends the "receiver_type_question" action only to receivers in this process,
				// through LocalBroadcastManager.
				LocalBroadcastManager.getInstance((Context) activity).sendBroadcast(new Intent("receiver_type_question"));
			}
		} else {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@Override
	protected void onDraftLoaded(ForumDraftModel draftModel) {
		super.onDraftLoaded(draftModel);
		shouldSaveDraft = false;
	}

	@Override
	protected void onSubmitFailed(FailModel model) {
		super.onSubmitFailed(model);
		shouldSaveDraft = true;
	}

	@Override
	protected void onSubmitSuccess(SuccessModel model) {
		super.onSubmitSuccess(model);
		// The callback can arrive after the fragment is gone, and requireContext and
		// requireActivity would throw then.
		if (LifecycleUtils.isFragmentDestroyed(this)) {
			return;
		}
		// Reads topic.tid from the response JSON. For example, {"topic":{"tid":"123"}} gives
		// "123", which is the topic opened next.
		JsonElement asJsonObject = model.getObject().getAsJsonObject("topic").get("tid");
		String tid = asJsonObject.getAsString();

		ForumSingleActivity.Launcher launcher = ForumSingleActivity.launcher;
		Context context = requireContext();
		launcher.start(context, tid);
		requireActivity().finish();
	}

	/**
	 * Binds the draft content, clears the toolbar title, then configures the views by type. Type 1
	 * keeps the title with an optional-title hint. Type 3 hides the title and divider, uses a
	 * question hint and sets msgView type 29. Type 11 does the same with a description hint and
	 * type 53. Any other type only gets the binding and the cleared title.
	 */
	private final void setupDraftUi(ForumDraftModel forumDraftModel) {
		bindDraftContent(forumDraftModel);
		toolbar.setTitle("");
		int type = forumDraftModel.getType();
		if (type != 1) {
			if (type != 3) {
				if (type == 11) {
					RichEditText titleText = titleEditText;
					// The title is emptied before it is hidden, so no leftover title text stays in
					// the field that saveDraft passes to DraftHelper.
					titleText.setText(null);
					RichEditText titleView = titleEditText;
					View titleEditText = titleView;
					titleEditText.setVisibility(View.GONE);
					View lineView = dividerLine;
					lineView.setVisibility(View.GONE);
					contentGroupView.setTextHint("输入描述");
					msgView.setType(53);
				}
			} else {
				RichEditText titleText = titleEditText;
				titleText.setText(null);
				RichEditText titleView = titleEditText;
				View titleEditText = titleView;
				titleEditText.setVisibility(View.GONE);
				View lineView = dividerLine;
				lineView.setVisibility(View.GONE);
				contentGroupView.setTextHint("输入问题");
				msgView.setType(29);
			}
		} else {
			RichEditText titleText = titleEditText;
			titleText.setHint("标题（选填，最多20字）");
			contentGroupView.setTextHint("输入内容");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The draft is deleted only while saving is still enabled and a submit is in progress when
		// the view is destroyed.
		if (shouldSaveDraft && draftModel != null) {
			boolean isSubmit = isSubmitting();
			if (isSubmit) {
				DraftStore db = CommunityConfig.Companion.getForumDbTools();
				ForumDraftModel fdm2 = draftModel;
				db.deleteDraft(fdm2.getId());
			}
		}
		FragmentActivity activity = getActivity();
		if (activity != null) {
			FragmentActivity fragmentActivity = activity;
			if (draftModel != null) {
				Intent intent = new Intent();
				ForumDraftModel ddd = draftModel;
				intent.putExtra("tag_draft_id", ddd.getId());
				// -1 equals Activity.RESULT_OK; the result carries the draft id back to the
				// caller.
				fragmentActivity.setResult(-1, intent);
			}
		}
		if (draftModel != null) {
			PositionHolder positionHolder = new PositionHolder();
			ForumDraftModel ddd2 = draftModel;
			positionHolder.setPosition(ddd2.getId());
			// Posts the draft id on the default EventBus so that subscribers can locate this
			// draft.
			EventBus.getDefault().post(positionHolder);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (shouldSaveDraft) {
			if (draftModel != null) {
				boolean isSubmit = isSubmitting();
				// Saving is skipped while a submit is running, so the draft being sent is not
				// overwritten.
				if (!isSubmit) {
					int draftType = 16;
					Pair<String, List<TopicImageModel>> pair = DraftHelper.buildSendContent(contentGroupView);
					// The stored images are replaced before the draft itself is saved, using the
					// image list collected from the content view.
					uploadDraftImages(pair);
					ForumDraftModel fdm = draftModel;
					// Saves with status 16 and forceEmpty set to true.
					saveDraft(fdm, draftType, pair, true);
				}
			}
		}
	}

	@Override
	protected void attachTask(ForumDraftSender<SuccessModel> task) {
		super.attachTask(task);
		// Called after the base attach, so each submit of this task gets the "classifty" parameter
		// from ClassifyParamsHandler.
		task.setCallback(ClassifyParamsHandler.instance);
	}

	protected boolean saveDraft(ForumDraftModel draft, int status, Pair<String, List<TopicImageModel>> pair, boolean forceEmpty) {
		// DraftHelper copies the current view contents into the draft. Only when it reports
		// success is the draft written to the forum draft store; the same boolean is returned.
		boolean succeed = DraftHelper.saveDraft(getActivity(), draft, chelunhuiView, titleEditText, contentGroupView, msgView, status, pair, forceEmpty);
		if (succeed) {
			DraftStore db = CommunityConfig.Companion.getForumDbTools();
			db.update(draft);
		}
		return succeed;
	}

	/**
	 * Replaces the draft's stored images: all images for the draft id are deleted, then
	 * pair.second is inserted under that id. This does nothing when there is no draft or its id is
	 * empty.
	 */
	private void uploadDraftImages(Pair<String, List<TopicImageModel>> pair) {
		if (draftModel != null) {
			ForumDraftModel fdm = draftModel;
			if (EmptyChecks.isNotEmpty(fdm.getId())) {
				DraftStore context = SendManager.getDraftStore(getContext());
				ForumDraftModel fdm2 = draftModel;
				context.deleteImagesByDraft(fdm2.getId());
				DraftStore draftStore = SendManager.getDraftStore(getContext());
				List<TopicImageModel> second = pair.second;
				ForumDraftModel fdm3 = draftModel;
				draftStore.insertImages(second, fdm3.getId());
			}
		}
	}
}
