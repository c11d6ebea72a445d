/*
 * List adapter with a single item type: each LabelResponse.QuestionLabelModel is shown through a
 * QuestionLabelProvider registered at construction.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.QuestionLabelProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.LabelResponse;

import com.dratetia.support.cllistfragment.ListAdapter;

public class QuestionLabelAdapter extends ListAdapter {
    public QuestionLabelAdapter(){
        super();
        register(LabelResponse.QuestionLabelModel.class, new QuestionLabelProvider());
    }
}
