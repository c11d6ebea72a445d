/*
 * Edits an already published topic. initTopicViews takes a ForumTopicModel from "tag_topic_model",
 * creates an empty ForumDraftModel, and fills the editor from the topic: text, title, mentioned
 * friends, images, voice and tags. It also shows or hides the vote and video sections. On submit,
 * fillDraftIds copies the topic's fid and tid into the draft, and the callback adds a "del_sound"
 * flag. A response with code 1 broadcasts the updated topic, posts an EditEvent and finishes; any
 * other code shows the server message.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clcommunity.event.EditEvent;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clcommunity.model.forum.TopicDetailResponse;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.clchelunhelper.util.NumberUtils;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.ForumDraftSender;
import com.branonex.libries.topic.fragment.SyncTopicFragment;
import com.branonex.libries.topic.model.TagModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 重新编辑帖子
 */

public class EditFragment extends SyncTopicFragment<TopicDetailResponse> {

    private ForumTopicModel topicModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ForumDraftSender<TopicDetailResponse> getTask() {
        return new ForumPostTask(getContext());
    }

    @Override
    protected void initTopicViews() {
        // Requires non-null arguments. A missing topic model finishes the activity and stops all
        // further setup.
        topicModel = getArguments().getParcelable("tag_topic_model");
        if(topicModel == null){
            getActivity().finish();
            return;
        }
        msgView.getLocationText().setVisibility(View.GONE);

        // A blank draft; its fid and tid are filled only when fillDraftIds runs.
        draftModel = new ForumDraftModel();

        fillTopicFields();
        chelunhuiView.setVisibility(View.GONE);

        // Ask-type topics use msgView type 53 and all others use 117.
        int sendType = topicModel.isAskType() ? 53 : 117;
        msgView.setType(sendType);
        toolbar.setMiddleTitle("编辑话题");
    }

    @Override
    protected void onSubmitSuccess(TopicDetailResponse model) {
        super.onSubmitSuccess(model);
        if (LifecycleUtils.isFragmentDestroyed(this)) {
            return;
        }
        // Shown before the code is checked, then replaced with the server message when code is not
        // 1.
        tipDialog.show("提交成功");
        if (model.getCode() == 1) {
            Intent intent = new Intent("action_update_topic");
            if (null != model.getData()) {
                // The extra is added only when the response has data; the broadcast is sent either
                // way.
                intent.putExtra("action_update_topic_extral", model.getData().getTopic());
            }
            LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(intent);
            EventBus.getDefault().post(new EditEvent(null != model.getData() ? model.getData().getTopic() : null));
            getActivity().finish();
        }else{
            tipDialog.show(model.getMsg(), false );
        }
    }

    @Override
    protected void onSubmitFailed(FailModel model) {
        super.onSubmitFailed(model);
    }

    @Override
    protected void attachTask(ForumDraftSender<TopicDetailResponse> task) {
        // Each submit gets a "del_sound" entry from putDelSoundParam.
        task.setCallback((model, params) -> {
            putDelSoundParam(model, params);
        });
    }

    private void putDelSoundParam(ForumDraftModel topic, Map<String, String> params) {
        String text = msgView.getRecordNum().getText().toString();
        // The value is "1" only when the topic had media and the record count text is exactly "0";
        // for example, media present and count "1" gives "0".
        params.put("del_sound", topicModel.media != null && TextUtils.equals(text, "0") ? "1" : "0");
    }

    @Override
    protected boolean fillDraftIds() {
        // Copies fid and tid so the submit refers to the existing topic; always returns true.
        draftModel.setFid(topicModel.getFid());
        draftModel.setTid(topicModel.getTid());
        return true;
    }

    private void fillTopicFields() {
        contentGroupView.setTextHint("内容");
        contentGroupView.setText(NumberUtils.nullToEmpty(topicModel.getContent()));
        titleEditText.setText(NumberUtils.nullToEmpty(topicModel.getTitle()));
        // Mentioned friends are parsed only when both the content and at_friend are non-empty,
        // from a JSON object of string pairs into a map.
        if(!TextUtils.isEmpty(contentGroupView.getContentText().toString()) && !TextUtils.isEmpty(topicModel.at_friend)){
            Map<String, String> atFriendMap = GsonProvider.getGson().fromJson(topicModel.at_friend, new TypeToken<Map<String, String>>(){}.getType());
            if (null != atFriendMap){
                contentGroupView.setAtFriends(atFriendMap);
            }
        }
        List<TopicImageModel> topicImages = new ArrayList<>();
        List<ForumDraftModel.Image> draftImages = new ArrayList<>();
        List<ImageModel> list = topicModel.img;
        // Null entries are skipped. Each image becomes a draft image with its url and description
        // and state 1; topicImages is only used to check whether any were added.
        if (list != null && list.size() != 0) {
            for (ImageModel image : list) {
                if (null != image) {
                    topicImages.add(new TopicImageModel(image.url, image.description));
                    ForumDraftModel.Image img1 = new ForumDraftModel.Image();
                    img1.setDescribe(image.description);
                    img1.setUrl(image.url);
                    img1.setState(1);
                    draftImages.add(img1);
                }
            }
        }
        if (topicImages.size() != 0) {
            contentGroupView.addImages(draftImages);
        }
        if (topicModel.media != null) {
            String path = topicModel.media.getUrl();
            // A voice is set only when the media has a non-empty url.
            if (!TextUtils.isEmpty(path)) {
                // An unparsable sound time is passed through parseInt and does not throw.
                msgView.getVoiceView().setVoice(NumberUtils.parseInt(topicModel.media.getSound_time()), path);
            }
        }

        // The rank layout is hidden when the topic has vote options and shown otherwise.
        if (topicModel.getVote_options() != null && !topicModel.getVote_options().isEmpty()) {
            msgView.getRank_layout().setVisibility(View.GONE);
        } else {
            msgView.getRank_layout().setVisibility(View.VISIBLE);
        }

        // The video picker is shown only when the topic has neither a long nor a short video.
        if ((topicModel.long_video == null || topicModel.long_video.isEmpty()) && (topicModel.short_video == null || topicModel.short_video.isEmpty())) {
            contentGroupView.getVideoView().setVisibility(View.VISIBLE);
        } else {
            contentGroupView.getVideoView().setVisibility(View.GONE);
        }
        ArrayList<TagModel> tags = new ArrayList<>();
        if (topicModel.tags != null && !topicModel.tags.isEmpty()) {
            for (TagWrapper item : topicModel.tags) {
                TagModel model = new TagModel(item.getId(), item.getName());
                tags.add(model);
            }
            // Tags are converted to TagModel entries but applied only when the send-tag view
            // exists.
            if (msgView.getSendTagView() != null) {
                msgView.getSendTagView().setTags(tags);
            }
        }
    }

    @Override
    protected boolean canSaveDraft() {
        // Always false, so the base class is told this screen cannot save drafts.
        return false;
    }
}
