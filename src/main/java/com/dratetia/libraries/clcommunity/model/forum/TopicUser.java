package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.UserInfo;

/**
 * The author of a topic or reply as the topic lists send it: UserInfo with whether the current
 * user follows them (1) or not (0).
 */
public class TopicUser extends UserInfo {
    public int is_following;
}
