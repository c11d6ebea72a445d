/*
 * Opens community screens from plain arguments. Two methods pack the forum id, topic name, feature
 * id and tag list into a Bundle and pass it with a target class to SendActivity. The other two
 * send a module/path request for the "main" module's user and browser screens through
 * CourierManager. Every method rejects a null context before building anything; uid and url are
 * also checked.
 */
package com.dratetia.libraries.clcommunity.router;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.libraries.clcommunity.ui.send.JiWenSendTopic;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.branonex.libries.topic.SendActivity;
import com.branonex.libries.topic.fragment.NormalSyncFragment;
import com.branonex.libries.topic.model.TagModel;

import java.util.ArrayList;

/**
 * TopicLauncher, 打开话题。
 */

public final class TopicLauncher {

    public static final void openNormalTopic(Context context, String forumId, String tagTopicName,
                                             String feature_id, ArrayList<TagModel> arrayList, boolean open_forum) {
        // Fails fast on a null context; the string and list arguments are not checked and may go
        // into the Bundle as null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Bundle args = new Bundle();
        args.putString("tag_forum_id", forumId);
        args.putString("tag_topic_name", tagTopicName);
        args.putString("tag_feature_id", feature_id);
        args.putBoolean("tag_open_forum", open_forum);
        args.putParcelableArrayList("tags_key", arrayList);

        // The target class and its args are handed to SendActivity together, which reads the
        // "tag_*" and "tags_key" entries.
        SendActivity.startActivity(context, NormalSyncFragment.class, args);
    }

    /**
     * Same keys as openNormalTopic except the open-forum flag, which is replaced by
     * "tag_open_question_home"; the target is JiWenSendTopic.
     */
    public static final void openJiWenTopic(Context context, String forumId, String tagTopicName,
                                            String feature_id, ArrayList<TagModel> arrayList, boolean isQuestionHome) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Bundle args = new Bundle();
        args.putString("tag_forum_id", forumId);
        args.putString("tag_topic_name", tagTopicName);
        args.putString("tag_feature_id", feature_id);
        args.putParcelableArrayList("tags_key", arrayList);
        args.putBoolean("tag_open_question_home", isQuestionHome);

        SendActivity.startActivity(context, JiWenSendTopic.class, args);
    }

    public static final void openUserProfile(Context context, String uid) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uid, "uid");

        Bundle args = new Bundle();
        args.putString("extra_uid", uid);
        // The request is addressed by module "main" and path "user", and the user id travels as
        // the "extra_uid" extra.
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder()
                .setModule("main").setPath("user").setExtras(args).build());
    }

    public static final void openBrowser(Context context, String url) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Bundle bundle = new Bundle();
        bundle.putString("news_url", url);
        // Same routing pattern as openUserProfile, with path "browser" and the address carried
        // under "news_url".
        CourierRequest courierRequest = new CourierRequest.CourierRequestBuilder()
                .setModule("main")
                .setPath("browser")
                .setExtras(bundle)
                .build();
        CourierManager.getInstance().startActivity(context, courierRequest);
    }
}
