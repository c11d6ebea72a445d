/*
 * Static helpers that open community pages through the CourierManager singleton. Most put string
 * or int values into a Bundle and send a CourierRequest with module "community" and a named
 * target: "forumSingle", "classify", "mainArea" or "drafts". The three send-topic helpers instead
 * ask the ClcommunityCourierClient module for a fragment class and start SendActivity with it,
 * passing the forum id and topic name. If the module or the class is null, those helpers do
 * nothing.
 */
package cn.branonex.violationqueryverycool.courier.forum;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.ClcommunityCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.branonex.libries.topic.SendActivity;

public class ForumRouter {

    /**
     * 通过评论id打开评论详情
     * @param context   上下文
     * @param tid       需要打开的评论/回复所在的帖子id
     * @param quoteId   需要打开的评论id
     */
    public static void openSingleForumQuote(Context context, String tid, String quoteId){
        // Same "forumSingle" target as the other post openers; this one adds the comment id under
        // "quote_id" and sends no "fid".
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        bundle.putString("quote_id", quoteId);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("forumSingle").setModule("community").setParams(bundle).build());
    }
    
    /**
     * 通过帖子id与话题id打开帖子详情
     * @param context   上下文
     * @param tid       需要打开帖子的id
     * @param fid       需要打开帖子所在话题id
     */
    public static void openSingleForumByFid(Context context, String tid, String fid){
        // Sends the topic id under "fid" next to "tid", and no "quote_id".
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        bundle.putString("fid", fid);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("forumSingle").setModule("community").setParams(bundle).build());
    }

    /**
     * 打开帖子详情
     * @param context   上下文
     * @param tid       需要打开的帖子id
     */
    public static void openSingleForum(Context context, String tid){
        // Only "tid" is sent, so the page to open depends on that key alone.
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("forumSingle").setModule("community").setParams(bundle).build());
    }

    /**
     * 打开帖子详情
     * @param context   上下文
     * @param cid       帖子id
     * @param name      未使用
     */
    @Deprecated
    public static void openSingleForumLegacy(Context context, String cid, String name){
        // name is dropped, and cid is passed on as the tid.
        openSingleForum(context, cid);
    }

    /**
     * 话题更多
     * @param context   上下文
     */
    public static void openClassify(Context context) {
        // No Bundle is attached, unlike openClassifyWithType, which opens the same target.
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("classify").setModule("community").build());
    }

    /**
     * 话题更多
     * @param context   上下文
     * @param type      处理类型
     */
    public static void openClassifyWithType(Context context, int type){
        Bundle bundle = new Bundle();
        // Stored with putInt, so the receiving page must read it as an int.
        bundle.putInt("tag_handle_type", type);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("classify").setModule("community").setParams(bundle).build());
    }

    /**
     * 归档二级页
     * @param context   上下文
     * @param typeId    话题分类id
     */
    public static void openMainArea(Context context, String typeId) {
        Bundle bundle = new Bundle();
        // The category id goes under "tag_forum_model_main", the same key that
        // openMainAreaWithTitle uses.
        bundle.putString("tag_forum_model_main", typeId);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("mainArea").setModule("community").setParams(bundle).build());
    }

    /**
     * 归档二级页（带title）
     * @param context   上下文
     * @param typeId    归档分类id
     * @param title     title
     */
    public static void openMainAreaWithTitle(Context context, String typeId, String title){
        Bundle bundle = new Bundle();
        bundle.putString("tag_forum_model_main", typeId);
        // The only difference from openMainArea is the extra "topic_title" value.
        bundle.putString("topic_title", title);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("mainArea").setModule("community").setParams(bundle).build());
    }

    /**
     * 打开提问页面
     * @param context  上下文
     * @param fid      fid
     * @param topic    topic
     */
    public static void openSendQuestionTopic(Context context, String fid, String topic){
        ClcommunityCourierClient client = CourierManager.getInstance().getModule(ClcommunityCourierClient.class);
        // With a null module the send page cannot be opened, and the call returns silently.
        if (client != null) {
            Class sendQuestionTopicFragment = client.getSendQuestionTopicFragment();
            if (sendQuestionTopicFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("tag_forum_id", fid);
                bundle.putString("tag_topic_name", topic);
                SendActivity.startActivity(context, sendQuestionTopicFragment, bundle);
            }
        }
    }

    /**
     * 新车模块发文页
     * @param context  上下文
     * @param fid      fid
     * @param topic    topic
     */
    public static void openSendNewCarModelTopic(Context context, String fid, String topic){
        // Same lookup and keys as openSendQuestionTopic; only the fragment class requested from
        // the module differs.
        ClcommunityCourierClient client = CourierManager.getInstance().getModule(ClcommunityCourierClient.class);
        if (client != null) {
            Class sendNewCarModelTopicFragment = client.getSendNewCarModelTopicFragment();
            if(sendNewCarModelTopicFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("tag_forum_id", fid);
                bundle.putString("tag_topic_name", topic);
                SendActivity.startActivity(context, sendNewCarModelTopicFragment, bundle);
            }
        }
    }

    /**
     * 新车提问发文页
     * @param context  上下文
     * @param fid      fid
     * @param topic    topic
     */
    public static void openSendNewCarQuestionTopic(Context context, String fid, String topic){
        // Same pattern again, with the fragment class for new-car questions.
        ClcommunityCourierClient client = CourierManager.getInstance().getModule(ClcommunityCourierClient.class);
        if (client != null) {
            Class sendNewCarQuestionTopicFragment = client.getSendNewCarQuestionTopicFragment();
            if(sendNewCarQuestionTopicFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("tag_forum_id", fid);
                bundle.putString("tag_topic_name", topic);
                SendActivity.startActivity(context, sendNewCarQuestionTopicFragment, bundle);
            }
        }
    }

    /**
     * 打开发文草稿列表
     * @param context   上下文
     */
    public static void openDrafts(Context context){
        // The request is built into a local first, but otherwise matches openClassify: a target
        // and a module, with no params.
        CourierRequest request = new CourierRequest.CourierRequestBuilder().setTarget("drafts").setModule("community").build();
        CourierManager.getInstance().startActivity(context, request);
    }


}
