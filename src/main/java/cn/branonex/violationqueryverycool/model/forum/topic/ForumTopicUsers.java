/*
 * Response body for a paged topic list. It adds to BaseResponse the topic entries, a map of user
 * info keyed by string, the next-page cursor, and a more-pages flag that Gson fills from the
 * is_more key.
 */
package cn.branonex.violationqueryverycool.model.forum.topic;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ForumTopicUsers extends BaseResponse{

	private List<ForumTopicModel> topic;
	private Map<String, UserInfo> user;
	private String pos;
	@SerializedName(value = "is_more")
	private Boolean isMore;

	/** The cursor of the next page. */
	public String getPos() {
		return pos;
	}

	/** True only when the reply says is_more. */
	public boolean hasMore() {
		// Boolean.TRUE.equals makes a missing or null is_more read as false instead of failing on
		// unboxing.
		return Boolean.TRUE.equals(isMore);
	}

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
