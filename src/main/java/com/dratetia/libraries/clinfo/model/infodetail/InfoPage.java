/*
 * One page of replies: a position marker, the reply list, and quoted replies and user info, each
 * keyed by string.
 */
package com.dratetia.libraries.clinfo.model.infodetail;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class InfoPage {

    public String pos;

    public List<ReplyToMeModel> post;

    public Map<String, ReplyToMeModel> quote;

    public Map<String, ClInfoUserInfo> user;
}
