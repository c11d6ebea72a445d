/*
 * List adapter for the information tab that binds three model classes to their own row binders:
 * banner items, forum topics and empty-forum header rows. It keeps a reference to the topic binder
 * so a keyword can reach it later.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter2;

import cn.branonex.violationqueryverycool.model.activity.BannerData;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.forum.EmptyForumModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter.BannerAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter.HeaderAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter.TopicItemAdapter;

import com.dratetia.support.cllistfragment.ListAdapter;

public class InformationAblumAdapter extends ListAdapter {

    /**
     * Held in a field so setKeyword reaches the same binder instance that was registered for
     * ForumTopicModel rows.
     */
    private TopicItemAdapter topicBinder;

    public InformationAblumAdapter() {
        super();
        topicBinder = new TopicItemAdapter();
        register(BannerData.BannerItem.class, new BannerAdapter());
        register(ForumTopicModel.class, topicBinder);
        register(EmptyForumModel.class, new HeaderAdapter());
    }

    public void setKeyword(String keyword) {
        if (topicBinder != null) {
            topicBinder.setFeatureId(keyword);
        }
    }
}
