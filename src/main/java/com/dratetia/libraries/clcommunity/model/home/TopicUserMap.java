/*
 * Holds a list of ForumTopicModel topics and a map from string keys to UserInfo.
 */
package com.dratetia.libraries.clcommunity.model.home;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;

import java.util.List;
import java.util.Map;

public class TopicUserMap {

    public List<ForumTopicModel> topic;
    public Map<String, UserInfo> user;
}
