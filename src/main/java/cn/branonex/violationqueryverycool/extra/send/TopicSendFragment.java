/*
 * Prefills a topic-publishing screen from a ForumTopicModel handed in through the fragment
 * arguments, and shapes each outgoing send. initTopicViews reads the model and closes the hosting
 * activity when it is missing. Otherwise it stores the model, then bindTopicContent copies the
 * text, mentioned friends, images, voice and tags into the inherited views. The title, hint and
 * forum picker then depend on whether the topic is an ask type and already has a forum id. Every
 * send task the parent hands to attachTask gets PublishParamsHandler as its callback.
 */
package cn.branonex.violationqueryverycool.extra.send;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.ForumDraftSender;
import com.branonex.libries.topic.fragment.NormalSyncFragment;
import com.branonex.libries.topic.model.TagModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TopicSendFragment extends NormalSyncFragment {

    /**
     * Set only after the argument is found; bindTopicContent dereferences it, so it must be
     * assigned before that call.
     */
    private ForumTopicModel topicModel;
    private boolean askType;

    @Override
    protected int getMenuLayout() {
        return R.menu.clcom_question_topic_menu;
    }

    protected boolean isMenuEnabled() {
        return true;
    }

    @Override
    protected void initTopicViews() {
        super.initTopicViews();
        Bundle arguments = getArguments();

        ForumTopicModel forumTopicModel = null;

        // A missing bundle is treated the same as a missing topic.
        if (arguments != null) {
            forumTopicModel = arguments.getParcelable("tag_topic_model");
        }
        if (forumTopicModel == null) {
            // Nothing to edit without a topic, so close the screen
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            this.topicModel = forumTopicModel;
            bindTopicContent();
            if (askType = topicModel.isAskType()) {
                toolbar.setTitle("");
                contentGroupView.setTextHint("问题描述(发布问题即可体验星河问答)");
                msgView.setType(93);
            } else {
                toolbar.setMiddleTitle("发布话题");
            }
            // Let the user pick a forum only when the topic has none yet
            if (TextUtils.isEmpty(topicModel.getFid())) {
                chelunhuiView.setVisibility(View.VISIBLE);
            } else {
                chelunhuiView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void attachTask(ForumDraftSender<SuccessModel> task) {
        configureTask(task);
    }

    private void bindTopicContent() {
        contentGroupView.setTextHint("内容");
        contentGroupView.setText(StringUtils.nullToEmpty(topicModel.getContent()));
        // Mentions are restored only when the prefilled text is non-empty and at_friend holds
        // JSON; a null parse result is ignored.
        if (!TextUtils.isEmpty(contentGroupView.getContentText().toString()) && !TextUtils.isEmpty(topicModel.at_friend)) {
            Map<String, String> atFriendMap = GsonProvider.getGson().fromJson(topicModel.at_friend, new StringMapTypeToken().getType());
            if (atFriendMap != null) {
                contentGroupView.setAtFriends(atFriendMap);
            }
        }
        // Null image entries are skipped, so [a, null, b] yields two draft images; addImages runs
        // only when at least one remains.
        List<ForumDraftModel.Image> imageList = new ArrayList<>();
        List<ImageModel> img = topicModel.img;
        if (img != null && img.size() != 0) {
            Iterator<ImageModel> iterator = img.iterator();
            while (iterator.hasNext()) {
                ImageModel imgObj = iterator.next();
                if (imgObj != null) {
                    ForumDraftModel.Image image = new ForumDraftModel.Image();
                    image.setDescribe(imgObj.description);
                    image.setUrl(imgObj.url);
                    imageList.add(image);
                }
            }

        }
        if (!imageList.isEmpty()) {
            contentGroupView.addImages(imageList);
        }
        // Voice is restored only when media has a non-empty URL; its duration comes from
        // sound_time via parseIntOrZero.
        if (topicModel.media != null) {
            String url = topicModel.media.getUrl();
            if (!TextUtils.isEmpty(url)) {
                msgView.getVoiceView().setVoice(StringUtils.parseIntOrZero(topicModel.media.getSound_time()), url);
            }
        }
        // Each wrapper's first and second components become a TagModel's service and tag; with no
        // tags, tagView is left untouched.
        ArrayList<TagModel> tags = new ArrayList<>();
        if (topicModel.tags != null && !topicModel.tags.isEmpty()) {
            for (TagWrapper wrapper : topicModel.tags) {
                String service = wrapper.component1();
                String tag = wrapper.component2();
                tags.add(new TagModel(service, tag));
            }
            tagView.applyTags(tags);
        }
    }

    private void configureTask(ForumDraftSender<SuccessModel> task) {
        task.setCallback(PublishParamsHandler.INSTANCE);
    }
}
