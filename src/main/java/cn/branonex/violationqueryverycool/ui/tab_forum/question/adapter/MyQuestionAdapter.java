/*
 * Question list adapter that adds nothing to AskTopicOpenAdapter; it only passes the hosting
 * fragment to the parent constructor.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.AskTopicOpenAdapter;

public final class MyQuestionAdapter extends AskTopicOpenAdapter {

    public MyQuestionAdapter(Fragment fragment) {
        super(fragment);
    }
}
