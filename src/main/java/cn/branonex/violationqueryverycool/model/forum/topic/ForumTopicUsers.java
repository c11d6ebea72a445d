package cn.branonex.violationqueryverycool.model.forum.topic;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * Response model pairing a topic list with a map of user info, keyed by string. Both fields stay
 * null when the payload omits them.
 */
public class ForumTopicUsers extends BaseResponse{

	private List<ForumTopicModel> topic;
	private Map<String, UserInfo> user;

	public List<ForumTopicModel> getTopic() {
		return topic;
	}

	public void setTopic(List<ForumTopicModel> topic) {
		this.topic = topic;
	}

	public Map<String, UserInfo> getUser() {
		return user;
	}

	public void setUser(Map<String, UserInfo> user) {
		this.user = user;
	}

}
