/*
 * List adapter for a feed of answers, in which every MainTopicModel item is drawn by an
 * AnswerProvider registered in the constructor.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AnswerProvider;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class MyAnswerAdapter extends ListAdapter {

    public MyAnswerAdapter() {
        register(MainTopicModel.class, new AnswerProvider());
    }

}
