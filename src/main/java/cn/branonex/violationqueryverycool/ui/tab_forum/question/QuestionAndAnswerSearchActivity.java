/*
 * Hosts QuestionAndAnswerSearchFragment in a single container; Companion.start launches the screen
 * with no extras.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public final class QuestionAndAnswerSearchActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    /**
     * Adds the fragment only when the container is empty, so after recreation the restored
     * fragment is kept rather than a second one stacked on top. commitAllowingStateLoss does not
     * throw if state was already saved.
     */
    protected void init() {
        if (this.getSupportFragmentManager().findFragmentById(R.id.question_and_answer_fragment_container) == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.question_and_answer_fragment_container, QuestionAndAnswerSearchFragment.class, (Bundle)null).commitAllowingStateLoss();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_question_and_answer_search;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the search screen from any Context, with a bare intent.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, QuestionAndAnswerSearchActivity.class);
            context.startActivity(intent);
        }
    }
}
