/*
 * Stateless click listener, shared through INSTANCE, that starts QuestionAndAnswerSearchActivity
 * through its Companion.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.content.Context;
import android.view.View;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionAndAnswerSearchActivity;

final class SearchClickListener implements View.OnClickListener {
    public static final SearchClickListener INSTANCE = new SearchClickListener();

    SearchClickListener() {
    }

    /**
     * Uses the clicked view's own context as the context the search screen is started from.
     */
    @Override
    public final void onClick(View view) {
        QuestionAndAnswerSearchActivity.Companion companion = QuestionAndAnswerSearchActivity.Companion;
        Context context = view.getContext();
        companion.start(context);
    }
}
