package cn.branonex.violationqueryverycool.ui.tab_forum.widget.callback;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;

import java.util.ArrayList;

public abstract class TopicTagCallback {
    public void onTagsChanged(ArrayList<String> arrayList, ForumTopicModel forumTopicModel) {
    }
}
