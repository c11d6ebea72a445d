/*
 * Shows a FragmentQuestionLabel under a fixed toolbar title and reads no intent extras.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public class QuestionLabelActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolbarTitle();
        showLabelFragment();
    }

    private void showLabelFragment() {
        // The fragment is added only when flContent is empty, so after recreation the one restored
        // by the FragmentManager is reused.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,new FragmentQuestionLabel()).commit();
        }
    }

    private void setToolbarTitle() {
        getToolbar().setTitle("问答分类标签");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_label;
    }
}
