/*
 * Mutable holder of topic data whose public fields callers set directly. position starts at -1,
 * while every other field keeps its type default of null, 0 or false until assigned.
 */
package com.dratetia.libraries.clcommunity.event;

import android.os.Bundle;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;

import java.util.ArrayList;

/**
 * 描述 帖子信息
 */
public class TopicInfo {
    public int type;
    public String content;
    public ArrayList<ReplyRecord> forumList;
    public ArrayList<ForumTopicModel.VoteOption> images;
    public String title;
    public boolean isAnonymous;
    public int position = -1;
    public String source;
    public Bundle extras;
    public ForumTopicModel.Vote topicType;
}
