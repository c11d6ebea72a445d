/*
 * Question feed adapter that extends AskTopicOpenAdapter with three more item types, so one list
 * can mix the parent's items with rank blocks, ad items and a search entry. The constructor hands
 * the fragment to the parent first, then registers one provider per model class. AdProvider also
 * receives the fragment.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.model.QuestionMasterModels.QuestionMasterRankModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.AdItem;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.AdProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.QuestionSearchProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.QuestionTalentProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionHolder;

import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.AskTopicOpenAdapter;

public final class QuestionAdapter extends AskTopicOpenAdapter {

    public QuestionAdapter(Fragment fragment) {
        super(fragment);
        register(QuestionMasterRankModel.class, new QuestionTalentProvider());
        register(AdItem.class, new AdProvider(fragment));
        register(QuestionHolder.class, new QuestionSearchProvider());
    }
}
