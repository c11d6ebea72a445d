/*
 * Holds a list of MainTopicModel topics, one FeatureCard as tag info, and a pos string.
 */
package com.dratetia.libraries.clcommunity.model.tag;

import com.dratetia.libraries.clcommunity.model.feature.FeatureCard;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import java.util.List;

public class TagTopicList {

    public List<MainTopicModel> topic;
    public FeatureCard tagInfo;
    public String pos;

}
