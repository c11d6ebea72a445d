package cn.branonex.violationqueryverycool.model.dictionary;

import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * A page of the votes on the user's polls: the messages, their users by id, the next cursor.
 */
public class NotifyVoteModel {
    private List<PushCampaign> notifies;
    private Map<String, UserInfo> users;
    private String pos;

    public List<PushCampaign> getNotifies() {
        return notifies;
    }

    public Map<String, UserInfo> getUsers() {
        return users;
    }

    public String getPos() {
        return pos;
    }
}
