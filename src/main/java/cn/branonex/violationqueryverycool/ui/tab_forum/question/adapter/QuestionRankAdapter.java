/*
 * List adapter for a ranking list, in which every UserInfo item is drawn by a QuestionRankProvider
 * registered in the constructor.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter;

import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.QuestionRankProvider;

import com.dratetia.support.cllistfragment.ListAdapter;

public class QuestionRankAdapter extends ListAdapter {

    public QuestionRankAdapter(){
        super();
        register(UserInfo.class, new QuestionRankProvider());
    }
}
