/*
 * List adapter for question details that shows ForumTopicModel items and SearchInfo banner items.
 * The topic provider is kept in a field so the two setters can later pass user and reply lookup
 * maps straight to it. They can be called any time after construction, since the constructor
 * always sets that field.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter;

import android.content.Context;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.ForumTopicAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.QuestionInfoBannerProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.SearchResponse;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.cllistfragment.ListAdapter;

import java.util.Map;

public class QuestionInfoAdapter extends ListAdapter {
    private ForumTopicAdapter provider;
    public QuestionInfoAdapter(Context context) {
        super();
        // The same instance is registered below, so maps given to the setters reach the rows this
        // provider draws.
        provider = new ForumTopicAdapter(context, 7);
        register(ForumTopicModel.class, provider);
        register(SearchResponse.SearchData.SearchInfo.class, new QuestionInfoBannerProvider());
    }

    public void setUserInfo(Map<String, UserInfo> userInfos) {
        provider.setUserInfoMap(userInfos);
    }

    public void setReplyInfo(Map<String, ReplyToMeModel> replyToMeModelMap) {
        provider.setReplyModelMap(replyToMeModelMap);
    }
}
