/*
 * Feature entry extending BaseMainModel. It adds featureId, src_name, ctime, key, views read from
 * JSON key pv, the posting user, and a list of replies, each holding a user and its content text.
 */
package com.dratetia.libraries.clcommunity.model.feature;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeatureItem extends BaseMainModel {

    public String featureId;
    public String src_name;
    public String ctime;
    public String key;
    @SerializedName("pv")
    public String views;

    public UserInfo user;

    public List<FeatureReply> replys;

    public static class FeatureReply{
        public UserInfo user;
        public String content;
    }
}
