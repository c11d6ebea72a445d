/*
 * Opens the post editor through static entry points. Each method packs its arguments into a Bundle
 * under fixed string keys and hands SendActivity the fragment class to host, so those keys must
 * match what the target fragments read. sendPkCar gathers car data from a courier module, converts
 * it to ForumCarModel and reuses sendCarVote. sendTopicModel and sendTopicModelEdit first parse
 * JSON into a ForumTopicModel and open nothing when the text is empty or parses to null.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.courier.AppCourierServer;
import cn.branonex.violationqueryverycool.extra.send.HelpChooseFragment;
import cn.branonex.violationqueryverycool.extra.send.TopicSendFragment;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;

import com.dratetia.libraries.clcommunity.ui.send.EditFragment;
import com.dratetia.libraries.clcommunity.ui.send.JiWenSendTopic;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.JiWenAsyncFragment;
import com.branonex.libries.topic.SendActivity;
import com.branonex.libries.topic.fragment.NormalFragment;
import com.branonex.libries.topic.fragment.NormalSyncFragment;
import com.branonex.libries.topic.model.TagModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicSendLauncher {

    public static int sendType = 1;

    public static void sendCarVote(Context context, ArrayList<ForumCarModel> forumCarModels) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("tag_topic_car_vote", forumCarModels);
        SendActivity.startActivity(context, HelpChooseFragment.class, bundle);
    }

    public static void sendPkCar(Context context) {
        // If the manager returns no ClbaojiaCourierClient module, or it returns no car info, the
        // method returns without opening anything.
        ClbaojiaCourierClient client = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);
        if (client == null) {
           return;
        }
        List<Map<String, String>> pkCarInfo = client.getPKCarInfo(context);
        if (pkCarInfo == null) {
           return;
        }
        // The list size is passed as the second argument, so the conversion covers every entry of
        // pkCarInfo.
        ArrayList<ForumCarModel> models = AppCourierServer.carModelTransfrom(pkCarInfo, pkCarInfo.size());
        sendCarVote(context, models);
    }


    /**
     * Opens NormalSyncFragment with only the forum id and title. No tag list or feature id is
     * passed.
     */
    public static void sendNormal(Context context, String forumId, String defaultTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_forum_id", forumId);
        bundle.putString("tag_topic_name", defaultTitle);
        SendActivity.startActivity(context, NormalSyncFragment.class, bundle);
    }

    public static void sendWithTags(Context context,
                                    String followId,
                                    String followName,
                                    String id,
                                    ArrayList<TagModel> tagModels,
                                    Boolean isAsync,
                                    boolean isFromForum) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_forum_id", followId);
        bundle.putString("tag_topic_name", followName);
        bundle.putString("tag_feature_id", id);
        bundle.putParcelableArrayList("tags_key", tagModels);
        // isAsync is a boxed Boolean, so passing null throws NullPointerException on unboxing
        // here; callers must pass true or false.
        if (isAsync) {
            SendActivity.startActivity(context, NormalFragment.class, bundle);
        } else {
            // Only the sync path receives "tag_open_forum"; NormalFragment is started without it.
            bundle.putBoolean("tag_open_forum", isFromForum);
            SendActivity.startActivity(context, NormalSyncFragment.class, bundle);
        }
    }

    public static void sendJiWen(Context context,
                                    String followId,
                                    String followName,
                                    String id,
                                    ArrayList<TagModel> tagModels,
                                    Boolean isAsync,
                                    boolean isOpenDtationDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_forum_id", followId);
        bundle.putString("tag_topic_name", followName);
        bundle.putString("tag_feature_id", id);
        bundle.putParcelableArrayList("tags_key", tagModels);
        // Unlike sendWithTags, this flag goes into the bundle before the branch, so both
        // JiWenAsyncFragment and JiWenSendTopic receive it.
        bundle.putBoolean("tag_open_question_home", isOpenDtationDetail);
        if (isAsync) {
            SendActivity.startActivity(context, JiWenAsyncFragment.class, bundle);

        } else {
            SendActivity.startActivity(context, JiWenSendTopic.class, bundle);

        }
    }

    public static void sendContent(Context context, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_content", content);
        // Uses the same JiWenSendTopic host as the sync branch of sendJiWen, but passes only
        // "tag_content".
        SendActivity.startActivity(context, JiWenSendTopic.class, bundle);
    }

    public static void sendForumTopic(Context context, String followId, String followName, int brand, int eid) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_forum_id", followId);
        bundle.putString("tag_topic_name", followName);
        // The bundle carries only the forum id and title, which matches sendNormal. The brand and
        // eid arguments do not reach the Bundle.
        SendActivity.startActivity(context, NormalSyncFragment.class, bundle);
    }

    public static void sendFeatureTopic(Context context, String id, String followId, String followName, int brand, int eid) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_forum_id", followId);
        bundle.putString("tag_topic_name", followName);
        bundle.putString("tag_feature_id", id);
        // Same as sendForumTopic plus "tag_feature_id", still opening NormalSyncFragment.
        SendActivity.startActivity(context, NormalSyncFragment.class, bundle);
    }

    public static void sendTopicModelEdit(Fragment fragment, String topicJson) {
        // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught and reaches the
        // caller.
        if (!TextUtils.isEmpty(topicJson)) {
            Gson gson = new Gson();
            ForumTopicModel forumTopicModel = gson.fromJson(topicJson, ForumTopicModel.class);
            if (forumTopicModel == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("tag_topic_model", forumTopicModel);
            // Starts from the Fragment, not a Context, and opens EditFragment, while
            // sendTopicModel opens TopicSendFragment with the same "tag_topic_model" bundle.
            SendActivity.startActivityFromFragment(fragment, EditFragment.class, bundle);
        }
    }

    public static void sendTopicModel(Context context, String topicJson) {
        if (!TextUtils.isEmpty(topicJson)) {
            Gson gson = new Gson();
            ForumTopicModel forumTopicModel = gson.fromJson(topicJson, ForumTopicModel.class);
            if (forumTopicModel == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("tag_topic_model", forumTopicModel);
            SendActivity.startActivity(context, TopicSendFragment.class, bundle);
        }
    }
}
