/*
 * Page response for forum topics. getListData gives the generic paging base the topic list from
 * data.
 */
package cn.branonex.violationqueryverycool.model.forum;

import cn.branonex.violationqueryverycool.model.dratetia.BasePageModel;
import cn.branonex.violationqueryverycool.model.dratetia.ForumPageModel;

import java.util.List;

/**
 * 帖子列表数据
 */
public class ForumTopicListResponse extends BasePageModel {

    private ForumPageModel data;

    public ForumPageModel getData() {
        return data;
    }

    public void setData(ForumPageModel data) {
        this.data = data;
    }

    /**
     * Returns null rather than an empty list when data is missing.
     */
    @Override
    public List<?> getListData() {
        return data == null ? null : data.getTopic();
    }
}
