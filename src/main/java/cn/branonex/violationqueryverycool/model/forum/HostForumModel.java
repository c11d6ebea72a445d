/*
 * Holds a forum count. The @JsonAdapter annotation hands parsing to HostForumModelGosnTypeAdapter,
 * which sets only that count.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(value = HostForumModelGosnTypeAdapter.class)
public class HostForumModel {

    private int hostForums;

    private List<ForumModel> hostForumList;

    public int getHostForums() {
        return hostForums;
    }

    public void setHostForums(int hostForums) {
        this.hostForums = hostForums;
    }
}
