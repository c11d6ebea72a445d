/*
 * Publishes a question-style topic. It hides the title and divider, uses a question hint and
 * msgView type 29, and reads "tag_open_question_home" from the arguments. Each submit adds pub=1
 * and sets "classifty" to "11" when a video path is present, or "2" otherwise. On success it posts
 * a TopicEvent, opens the "question" route if requested, then runs the base handling. Drafts sync
 * with type 3, and 3 is the only topic type.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dratetia.libraries.clcommunity.event.TopicEvent;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.callback.DraftHandler;
import com.branonex.libries.send.service.ForumDraftSender;
import com.branonex.libries.topic.fragment.NormalSyncFragment;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布即问
 */
public final class JiWenSendTopic extends NormalSyncFragment {

	public static final Companion companion = new Companion();
	private boolean openQuestionHome;

	public static final class Companion {
		private Companion() {
		}
	}

	@Override
	protected void initTopicViews() {
		super.initTopicViews();
		RichEditText topicTitle = this.titleEditText;
		View topicTitle2 = topicTitle;
		topicTitle2.setVisibility(View.GONE);
		View topicLine = this.dividerLine;
		topicLine.setVisibility(View.GONE);
		contentGroupView.setTextHint("输入问题");
		msgView.setType(29);
		Bundle arguments = getArguments();
		// Defaults to false when there are no arguments or the key is absent.
		this.openQuestionHome = arguments != null ? arguments.getBoolean("tag_open_question_home", false) : false;
	}


	@Override
	protected void onSubmitSuccess(SuccessModel model) {
		// Set before the event and the base handling run.
		isPublishing = true;
		EventBus.getDefault().post(new TopicEvent(null));
		// The route opens only if the fragment is still alive, since getContext depends on it.
		if (openQuestionHome && !LifecycleUtils.isFragmentDestroyed(this)) {
			CourierManager.getInstance().startActivity(getContext(), new CourierRequest.CourierRequestBuilder().setPath("question").build());
		}
		super.onSubmitSuccess(model);
	}

	@Override
	protected int getMenuLayout() {
		return R.menu.clcom_question_topic_menu;
	}

	/**
	 * True when the content view's video has a non-empty path.
	 */
	public static final Boolean isSmallVideoOf(JiWenSendTopic topic) {
		return !TextUtils.isEmpty(topic.contentGroupView.getVideoView().getPath());
	}

	@Override
	protected void attachTask(ForumDraftSender<SuccessModel> task) {
		task.setCallback(new DraftHandler() {
			@Override
			public final void handle(ForumDraftModel draftModel, Map<String, String> params) {
				params.put("pub", "1");
				Boolean smallVideo = isSmallVideoOf(JiWenSendTopic.this);
				if (smallVideo) {
					params.put("classifty", "11");
				} else {
					params.put("classifty", "2");
				}
			}
		});
	}

	@Override
	protected int getDraftSyncType() {
		return 3;
	}

	@Override
	protected int[] getTopicTypes() {
		return new int[]{3};
	}
}
